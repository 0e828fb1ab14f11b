/*
 * Holds the first attribute certificate version form as an ASN.1 INTEGER, with v1 naming the value
 * 0. print writes it on one indented line as the variable name, a fixed label and the value.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class AttCertVersionV1 extends Asn1Integer
{
	public static final int v1 = 0;
	private static final long serialVersionUID = 55L;

    private static final String versionLabel;

    public AttCertVersionV1()
    {
    }

    public AttCertVersionV1(long value_)
    {
        super(value_);

    }


    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + versionLabel + toString());
    }


    /**
     * Runs once at class load, copying the label out of a one-element local table before the key
     * is set.
     */
    static
    {
        String strings[] = { 
            "" };
        versionLabel = strings[0];
        setKey(RuntimeKey.key);
    }
}
