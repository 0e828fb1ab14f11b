/*
 * An ASN.1 INTEGER subtype whose named constants cmp1999 and cmp2000 stand for the values 1 and 2.
 * print writes the indented variable name, label and integer text on one line.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIHeader_pvno extends Asn1Integer {

	private static final long serialVersionUID = 0x37L;
	public static final int cmp1999 = 1;
	public static final int cmp2000 = 2;

	public PKIHeader_pvno() {
		super();
	}

	public PKIHeader_pvno(long _intValue) {
		super(_intValue);
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + label + toString());
	}

    private static final String label = "";

    static {
        setKey(RuntimeKey.key);
    }

}
