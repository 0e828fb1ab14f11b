/*
 * Holds the PFX version as an ASN.1 INTEGER with v3 as its named value, and prints it as the
 * variable name, a fixed label and the number.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PFX_version extends Asn1Integer {
	private static final long serialVersionUID = 55L;

	public static final int v3 = 3;

	private static final String label;

	// The label is stored XOR-masked and unmasked when the class is loaded.
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 85;
					break;
				case 1:
					mask = 115;
					break;
				case 2:
					mask = 101;
					break;
				case 3:
					mask = 83;
					break;
				default:
					mask = 82;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		label = new String(chars).intern();
		setKey(RuntimeKey.key);
	}

	public PFX_version() {}

	public PFX_version(long value_) {
		super(value_);
	}

	/**
	 * Overrides the Asn1Integer printout so the label built in the static block sits between the
	 * name and the value, at the caller's indent.
	 */
	public void print (PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + label + super.toString());
	}

}
