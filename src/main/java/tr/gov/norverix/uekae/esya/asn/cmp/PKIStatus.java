/*
 * An ASN.1 INTEGER subtype with named constants 0 through 6 for status values. The class adds no
 * range check of its own, and print writes the indented name, label and value on one line.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIStatus extends Asn1Integer {

	private static final long serialVersionUID = 0x37L;
	/**
	 * Plain ints meant for comparison with the inherited value; e.g. new
	 * PKIStatus(PKIStatus.rejection) holds 2.
	 */
	public static final int accepted = 0;
	public static final int grantedWithMods = 1;
	public static final int rejection = 2;
	public static final int waiting = 3;
	public static final int revocationWarning = 4;
	public static final int revocationNotification = 5;
	public static final int keyUpdateWarning = 6;

	public PKIStatus() {
		super();
	}

	public PKIStatus(long _intValue) {
		super(_intValue);
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + label + toString());
	}

    private static final String label = "";

    static {
        // Runs once when the class initialises, before any instance exists, giving the inherited
        // setKey the shared runtime key.
        setKey(RuntimeKey.key);
    }

}
