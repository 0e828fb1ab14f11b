/*
 * Holds a certificate validity period as an ASN.1 SEQUENCE of two Time values, notBefore followed
 * by notAfter, and converts it to and from BER through the asn1j runtime. Decoding walks the
 * sequence in order and fills the fields; encoding writes them and wraps them in an optional
 * SEQUENCE header. Error and print texts come from s_messages, which a static initializer builds
 * by unmasking stored strings when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Validity extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public Time notBefore;
	public Time notAfter;

	public Validity () {
		init();
	}

	public Validity (Time notBefore_, Time notAfter_) {
		notBefore = notBefore_;
		notAfter = notAfter_;
	}

	public void init () {
		notBefore = null;
		notAfter = null;
	}

	/**
	 * Compares both fields null-safely, so two instances with the same field left null are equal.
	 */
	public boolean equals (Object obj) {
		if (this == obj) return true;

		if (!(obj instanceof Validity)) {
			return false;
		}

		Validity rhs = (Validity) obj;

		if (notBefore == null) {
			if (rhs.notBefore != null) return false;
		} else {
			if (!notBefore.equals (rhs.notBefore)) return false;
		}
		if (notAfter == null) {
			if (rhs.notAfter != null) return false;
		} else {
			if (!notAfter.equals (rhs.notAfter)) return false;
		}
		return true;
	}

	/**
	 * A null field is skipped rather than mixed in, so an instance with both fields null hashes to
	 * 1.
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		if (notBefore != null)
			result = PRIME * result + notBefore.hashCode ();
		if (notAfter != null)
			result = PRIME * result + notAfter.hashCode ();
		return result;
	}

	/**
	 * When explicit is false, implicitLen must already hold the content length because no SEQUENCE
	 * header is read.
	 */
	public void decode (Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
			throws Asn1Exception, IOException {
		int len;

		// when set, each decoded element is followed by a missing-field error
		boolean lenient = AlgorithmIdentifier.strictMode;

		try {
			len = explicit ? matchTag(_buf, Asn1Tag.SEQUENCE) : implicitLen;
			// Clears both fields so that values from an earlier decode never carry over into this
			// one.
			init ();

			// The context tracks the sequence's content length; expired() reports when those bytes
			// are used up, which here means a required element is absent.
			Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_buf, len);
			IntHolder _lenHolder = new IntHolder ();

			if (!_context.expired ()) {
				Asn1Tag _tag = _buf.peekTag ();
				// Universal tags 23 and 24 are UTCTime and GeneralizedTime, the two forms a Time
				// may take.
				if (_tag.equals ((short) 0, (short) 0, 23) ||
						_tag.equals ((short) 0, (short) 0, 24)) {
					notBefore = new Time ();
					// With explicit set to true, Time reads its own tag and length, so the
					// holder's value only fills the unused implicit-length argument.
					notBefore.decode (_buf, true, _lenHolder.value);

					if (lenient) {
						throw new Asn1MissingRequiredException (_buf,
								s_messages[2]);
					}

					if (!_context.expired ()) {
						_tag = _buf.peekTag ();
						if (_tag.equals ((short) 0, (short) 0, 23) ||
								_tag.equals ((short) 0, (short) 0, 24)) {
							notAfter = new Time ();
							notAfter.decode (_buf, true, _lenHolder.value);

							if (lenient) {
								throw new Asn1MissingRequiredException (_buf,
										s_messages[0]);
							}
						} else {
							// No content at all gives s_messages[1], a first element that is not a
							// Time gives [2], nothing after notBefore gives [3], and a second
							// element that is not a Time gives [0].
							throw new Asn1MissingRequiredException (_buf,
									s_messages[0]);
						}
					} else {
						throw new Asn1MissingRequiredException (_buf,
								s_messages[3]);
					}

				} else {
					throw new Asn1MissingRequiredException (_buf,
							s_messages[2]);
				}
			} else {
				throw new Asn1MissingRequiredException (_buf,
						s_messages[1]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	public int encode (Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
		// when set, each encoded element is followed by a missing-field error
		boolean lenient = AlgorithmIdentifier.strictMode;

		int len = 0;
		try {
			// Fields are encoded in reverse order because the BER encode buffer fills from the
			// end, so the bytes come out as notBefore, then notAfter.
			if (notAfter != null) {
				len += notAfter.encode (_buf, true);
				if (lenient) {
					throw new Asn1MissingRequiredException (s_messages[4]);
				}

				if (notBefore != null) {
					len += notBefore.encode (_buf, true);
					if (lenient) {
						throw new Asn1MissingRequiredException (s_messages[5]);
					}
				} else {
					throw new Asn1MissingRequiredException (s_messages[5]);
				}
			} else {
				throw new Asn1MissingRequiredException (s_messages[4]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// The header is written last, and len includes its bytes so callers can add this total to
		// their own lengths.
		if (explicit) len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		return len;
	}

	/**
	 * Writes a header line, then each non-null field one level deeper, then a blank line at the
	 * starting indent.
	 */
	public void print (PrintStream _out, String _varName, int _level) {
		try {
			indent (_out, _level);
			_out.println (_varName + s_messages[7]);
			if (notBefore != null)
				notBefore.print (_out, s_messages[6], _level + 1);
			if (notAfter != null)
				notAfter.print (_out, s_messages[8], _level + 1);
			indent (_out, _level);
			{
				_out.println ("");
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
	}

	/**
	 * Entries 0 to 5 are missing-field error texts, and entries 6 to 8 are print labels.
	 */
	private static final String[] s_messages;

	static {
		String[] masked = { "", "", "", "", "", "", "", "", "" };
		s_messages = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			s_messages[i] = unmask (masked[i]);
		}
		setKey (RuntimeKey.key);
	}

	// reverses the XOR masking of the stored message texts
	private static String unmask (String text) {
		// Each character is XORed with a value from a repeating five-step cycle chosen by its
		// position; because XOR undoes itself, the same cycle both masks and unmasks.
		char[] chars = text.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 52;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 97;
					break;
				default:
					mask = 36;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String (chars).intern ();
	}

}
