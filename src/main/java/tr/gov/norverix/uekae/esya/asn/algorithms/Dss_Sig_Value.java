/*
 * Holds a SEQUENCE of two integers, r and s, with BER decode, encode and print. decode reads r and
 * then s within the sequence length and rejects a third INTEGER. encode writes s before r into a
 * buffer that fills from its end, so r comes first in the output. print lists the fields that are
 * set under a header line, which the static initializer builds at class load while also
 * registering the runtime key.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Dss_Sig_Value extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public Asn1Integer r;
	public Asn1Integer s;

	/**
	 * Header text appended to the variable name when printing; assigned once by the static
	 * initializer.
	 */
	static private final String headerSuffix;
	// Unmasks the header text and registers the runtime key.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int remaining = length;
		char[] source = chars;
		int state;
		// Only a one-character array enters the unmasking state directly; every other length goes
		// straight to the length check.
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
					// Each character is XORed with a mask selected by its index modulo 5 from five
					// fixed values.
					switch (index % 5) {
						case 0:
							mask = 94;
							break;
						case 1:
							mask = 105;
							break;
						case 2:
							mask = 114;
							break;
						case 3:
							mask = 77;
							break;
						default:
							mask = 110;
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
			// When the index reaches the array length, the result is interned as the header and
			// setKey runs.
			if (remaining <= index) {
				headerSuffix = new String(source).intern();
				setKey(RuntimeKey.key);
				break;
			}
			state = 0;
		}
	}

	/**
	 * Both fields start null; encode refuses to run until r and s are set.
	 */
	public Dss_Sig_Value() {
		init();
	}

	public Dss_Sig_Value(Asn1Integer r, Asn1Integer s) {
		this.r = r;
		this.s = s;
	}

	/**
	 * Each long is wrapped in its own Asn1Integer.
	 */
	public Dss_Sig_Value(long r, long s) {
		this.r = new Asn1Integer(r);
		this.s = new Asn1Integer(s);
	}

	public void init() {
		r = null;
		s = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int sz) throws Asn1Exception, IOException {
		// Read once per call; when set, a missing-required exception follows each decoded integer.
		boolean boolValue = _algorithmsValues.controlFlag;
		try {
			if (explicit) {
				// Under explicit tagging, the SEQUENCE tag is consumed here and its content length
				// becomes sz.
				sz = this.matchTag(buffer, Asn1Tag.SEQUENCE);
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
		int length = sz;
		// Resetting first ensures that a failed decode exposes only what this call read.
		this.init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder holder = new IntHolder();
		try {
			// Expects universal INTEGER (class 0, form 0, tag 2); anything else at this position
			// is reported as a missing required element.
			if (!context.matchElemTag((short) 0, (short) 0, 2, holder, false)) {
				throw new Asn1MissingRequiredException(buffer, "");
			}
			this.r = new Asn1Integer();
			this.r.decode(buffer, true, holder.value);
			if (boolValue) {
				throw new Asn1MissingRequiredException(buffer, "");
			}

			if (!context.matchElemTag((short) 0, (short) 0, 2, holder, false)) {
				throw new Asn1MissingRequiredException(buffer, "");
			}
			this.s = new Asn1Integer();
			this.s.decode(buffer, true, holder.value);
			if (boolValue) {
				throw new Asn1MissingRequiredException(buffer, "");
			}
		}
		catch (Asn1Exception asn1Exception) {
			throw asn1Exception;
		}

		// The context reports that it has expired once the sequence's declared length is used up.
		if (context.expired()) {
			return;
		}
		Asn1Tag tag = buffer.peekTag();
		try {
			// A third INTEGER is rejected as out of order; any other tag is left unread in the
			// buffer.
			if (!tag.equals((short) 0, (short) 0, 2)) {
				return;
			}
			throw new Asn1SeqOrderException();
		}
		catch (Asn1Exception asn1Exception) {
			throw asn1Exception;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean encodeTags) throws Asn1Exception {
		boolean boolValue = _algorithmsValues.controlFlag;
		int length = 0;
		try {
			// s is encoded before r because the buffer is filled backwards; a null field throws
			// before the next field is written.
			if (this.s == null) {
				throw new Asn1MissingRequiredException("");
			}
			length += this.s.encode(buffer, true);
			if (boolValue) {
				throw new Asn1MissingRequiredException("");
			}

			if (this.r == null) {
				throw new Asn1MissingRequiredException("");
			}
			length += this.r.encode(buffer, true);
			if (boolValue) {
				throw new Asn1MissingRequiredException("");
			}
		}
		catch (Asn1Exception asn1Exception) {
			throw asn1Exception;
		}

		// Example: r = 3 and s = 4 give 3 + 3 = 6 content bytes, plus a two-byte SEQUENCE header,
		// so 8 is returned when tags are encoded.
		if (encodeTags) {
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		}

		return length;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		try {
			this.indent(out, level);
			out.println(varName + headerSuffix);
			// A null field is simply omitted from the printed block.
			if (this.r != null) {
				this.r.print(out, "", level + 1);
			}
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}

		try {
			if (this.s != null) {
				this.s.print(out, "", level + 1);
			}
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}

		this.indent(out, level);
		out.println("}");
	}
}
