/*
 * Holds the action INTEGER of a publication request; all encoding and decoding comes from
 * Asn1Integer. The constants name the values 0 and 1. print writes the variable name, the label
 * and the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIPublicationInfo_action extends Asn1Integer {

	@SuppressWarnings("unused")
	private static final long serialVersionUID = 55;

	public static final int dontPublish = 0;

	public static final int pleasePublish = 1;


	public PKIPublicationInfo_action()
	{
		super();
	}

	public PKIPublicationInfo_action(long value_)
	{
		super(value_);
	}


	private static final String label;
	static
	{
		label = "".intern ();
		setKey(RuntimeKey.key);
	}


	public void print(PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println (_varName + label + toString ());
	}

}
