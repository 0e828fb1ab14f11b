/*
 * Holds the master list version as an ASN.1 INTEGER, keeping the integer encoding and decoding of
 * the runtime base class and changing only how the value is printed.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class CscaMasterListVersion extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    /**
     * The only named version value; the class itself accepts any long.
     */
    public static final int v1 = 1;

    private static final String label;

    static 
    {
        char ac[] = "".toCharArray();
        // every character is XOR-ed with a rolling five-value mask
        for(int k = 0; k < ac.length; k++)
        {
            int mask;
            switch(k % 5)
            {
            case 0:
                mask = 91;
                break;
            case 1:
                mask = 25;
                break;
            case 2:
                mask = 29;
                break;
            case 3:
                mask = 104;
                break;
            default:
                mask = 49;
                break;
            }
            ac[k] = (char)(ac[k] ^ mask);
        }
        label = new String(ac).intern();
        setKey(RuntimeKey.key);
    }

    public CscaMasterListVersion()
    {
    }

    public CscaMasterListVersion(long value_)
    {
        super(value_);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        // Prints the value on one indented line after the variable name and label, with no nested
        // levels.
        _out.println(_varName + label + toString());
    }

}
