/*
 * Holds a version number as an ASN.1 INTEGER with the named value v1 = 1. Encoding and decoding
 * are inherited, and print writes the variable name, a fixed label and the value on one indented
 * line.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class TSTInfo_version extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    private static final String printLabel;

    static {
        // The label is computed once when the class loads, before setKey runs and before print can
        // read it.
        printLabel = reveal("");
        setKey(RuntimeKey.key);
    }

    /** Reverses the XOR masking applied to the string constants. */
    private static String reveal(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // This uses the same position-cycled XOR as the other classes but with its own five
            // masks, so its constants reverse only through this method.
            switch (i % 5) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 26;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 25;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public TSTInfo_version() {
    }
    public TSTInfo_version(long value_) {
        super(value_);
    }

    /** {@link #v1} = <tt>1</tt> */
    public static final int v1 = 1;

    @Override
    public void print (PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println (_varName + printLabel + this.toString());
    }

}
