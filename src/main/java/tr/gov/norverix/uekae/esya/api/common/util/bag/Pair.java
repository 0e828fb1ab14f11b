/*
 * Two values fixed at construction, either of which may be null, read back through first and
 * second.
 */
package tr.gov.norverix.uekae.esya.api.common.util.bag;

public class Pair<A, B> {

    private final A mFirst;
    private final B mSecond;

    public Pair(A aFirst, B aSecond) {
        mFirst = aFirst;
        mSecond = aSecond;
    }

    public A first() {
        return mFirst;
    }

    public B second() {
        return mSecond;
    }
}
