/*
 * Integer subtype for the request's version number, with v1 = 1 as the defined value and a
 * one-line print form.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * ASN.1 type TimeStampReq_version.
 */
public class TimeStampReq_version extends Asn1Integer {
	private static final long serialVersionUID = 55L;
	public static final int v1 = 1;

	private final static String valueLabel;
	static {
		// Builds valueLabel once by XORing each character with a mask chosen by position modulo 5
		// (102, 120, 10, 1, 81).
		String value = "";
		char[] chars = value.toCharArray();
		int index = 0;

		// XORs every character with a repeating five-value mask
		while (index < chars.length) {
			int mask;
			switch(index % 5) {
			case 0:
				mask = 102;
				break;
			case 1:
				mask = 120;
				break;
			case 2:
				mask = 10;
				break;
			case 3:
				mask = 1;
				break;
			default:
				mask = 81;
			}

			chars[index] = (char)(chars[index] ^ mask);
			index++;
		}

		valueLabel = (new String(chars)).intern();
		setKey(RuntimeKey.key);
	}

	public TimeStampReq_version() {
		super();
	}
	
	public TimeStampReq_version(long value) {
		super(value);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		// Prints the name, the label and the integer value on one indented line.
		out.println(varName + valueLabel + toString());
	}
}
