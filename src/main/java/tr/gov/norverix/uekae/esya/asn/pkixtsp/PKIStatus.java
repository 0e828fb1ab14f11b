/*
 * Represents a PKI status code as an ASN.1 INTEGER. The named constants give the values 0 through
 * 5. Encoding and decoding come from the inherited integer type, and only print is overridden, to
 * write the variable name, a fixed label and the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIStatus extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    private static final String printLabel;

    static {
        // The label is computed once when the class loads, before setKey runs and before any print
        // call can read it.
        printLabel = reveal("");
        setKey(RuntimeKey.key);
    }

    /** Reverses the XOR masking applied to the string constants. */
    private static String reveal(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Each character is XORed with one of five masks chosen by its position modulo 5, so
            // the sixth character reuses the first mask. Applying the same masks again gives back
            // the input.
            switch (i % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public PKIStatus() {
    }
    public PKIStatus(long value_) {
        super(value_);
    }

    /** {@link #granted} = <tt>0</tt> */
    public static final int granted = 0;
    /** {@link #grantedWithMods} = <tt>1</tt> */
    public static final int grantedWithMods = 1;
    /** {@link #rejection} = <tt>2</tt> */
    public static final int rejection = 2;
    /** {@link #waiting} = <tt>3</tt> */
    public static final int waiting = 3;
    /** {@link #revocationWarning} = <tt>4</tt> */
    public static final int revocationWarning = 4;
    /** {@link #revocationNotification} = <tt>5</tt> */
    public static final int revocationNotification = 5;

    @Override
    public void print (PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // The output is one line holding the caller's name, then the label, then the integer as
        // given by toString. It is indented to the nesting level first.
        _out.println (_varName + printLabel + this.toString());
    }

}
