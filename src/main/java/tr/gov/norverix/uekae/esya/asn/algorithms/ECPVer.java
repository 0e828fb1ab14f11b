/*
 * A version INTEGER type that adds one named value and a one-line print to Asn1Integer and
 * inherits its encoding and decoding unchanged.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class ECPVer extends Asn1Integer {

	private static final long serialVersionUID = 55L;
	/**
	 * Named version value 1, which can be passed to the long constructor.
	 */
	public static final int ecpVer1 = 1;

	static private final String headerSuffix;
	// Unmasks the header text and registers the runtime key.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int remaining = length;
		char[] source = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		while (true) {
			if (state == 0) {
				char[] target = source;
				int position = index;
				while (true) {
					char c = target[position];
					int mask;
					// The masks cycle by index modulo 5; once the index reaches the length, the
					// result becomes headerSuffix and setKey runs.
					switch (index % 5) {
						case 0:
							mask = 87;
							break;
						case 1:
							mask = 50;
							break;
						case 2:
							mask = 50;
							break;
						case 3:
							mask = 53;
							break;
						default:
							mask = 80;
							break;
					}
					target[position] = (char) (c ^ mask);
					index++;
					if (remaining != 0) {
						break;
					}
					target = source;
					position = remaining;
				}
				state = 1;
				continue;
			}
			if (remaining <= index) {
				headerSuffix = new String(source).intern();
				setKey(RuntimeKey.key);
				break;
			}
			state = 0;
		}
	}

	public ECPVer() {
	}

	public ECPVer(long value) {
		super(value);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		this.indent(out, level);
		// Prints everything on one line: the indent, the variable name, the header text and then
		// the integer's own string form.
		out.println(varName + headerSuffix + this.toString());
	}
}
