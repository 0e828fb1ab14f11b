/*
 * Encodes and decodes a BER value under an application-class constructed tag numbered 33. The
 * value holds two parts in a fixed order: a nested certificate body and an octet-string signature.
 * Decoding reads the body, then the signature, and rejects a repeat of either tag after them.
 * Encoding writes the parts in reverse order because the encode buffer fills from the end. Decode,
 * encode and print all take their labels from one static array built when the class loads, and
 * decode and encode both read the body class's bypassChecks flag.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PassportCVCerticate extends Asn1Type {
	/**
	 * In the runtime's tag form, 64 is the application class and 32 marks a constructed encoding;
	 * this outer tag is only matched or written when the explicit flag is true.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 33);

	public PassportCVCertificateBody certificateBody;
	public Asn1OctetString signature;

	public PassportCVCerticate() {
		init();
	}

	public PassportCVCerticate(PassportCVCertificateBody certificateBody, Asn1OctetString signature) {
		this.certificateBody = certificateBody;
		this.signature = signature;
	}
	
	public PassportCVCerticate(PassportCVCertificateBody certificateBody, byte[] signature) {
		this.certificateBody = certificateBody;
		this.signature = new Asn1OctetString(signature);
	}

	public void init() {
		certificateBody = null;
		signature = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int __tlvByteCount) throws Asn1Exception, IOException {
		boolean __root = PassportCVCertificateBody.bypassChecks;
		// With an explicit tag, the outer tag is matched here and its length is returned;
		// otherwise the caller has already consumed the tag and passes the length in. Either way
		// the length may be INDEFLEN.
		int __tl = __explicit ? matchTag(__b, TAG): __tlvByteCount;
		// Both fields are reset before reading, so no value from an earlier decode survives.
		init();
		Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, __tl);
		IntHolder __cTL = new IntHolder();
		if (__c.matchElemTag((short) 64, (short) 32, 0x4E, __cTL, false)) {
			certificateBody = new PassportCVCertificateBody ();
			certificateBody.decode(__b, true, __cTL.value);
			if (!__root) {
				// The signature tag is application-class and primitive, so the octets are read
				// raw, with the tag already consumed (explicit false).
				if (__c.matchElemTag((short) 64, (short) 0, 0x37, __cTL, true)) {
					int __bytes = __b.getByteCount();
					signature = new Asn1OctetString();
					signature.decode(__b, false, __cTL.value);
					// Compares the bytes actually consumed with the declared length. For example,
					// a declared length of 64 with 60 bytes consumed fails here. Indefinite
					// lengths skip this check.
					if (((__b.getByteCount() - __bytes) != __cTL.value) && (__cTL.value != INDEFLEN)) {
						throw new Asn1InvalidLengthException();
					}
					if (!__root) {
						// Bytes left in the context that start with a body or signature tag mean a
						// field appears twice or out of order.
						if (!__c.expired()) {
							Asn1Tag __peekTag = __b.peekTag();
							if (__peekTag.equals((short) 64, (short) 32, 0x4E) || __peekTag.equals((short) 64, (short) 0, 0x37)) {
								throw new Asn1SeqOrderException();
							}
						}
						// An indefinite-length outer encoding ends with an end-of-contents marker,
						// which must be consumed so that the buffer sits after this value.
						if (__explicit && (__tl == INDEFLEN)) {
							matchTag(__b, Asn1Tag.EOC);
						}
						return;
					}
				}
				// Reached when no signature was decoded after the body.
				throw new Asn1MissingRequiredException(__b, names[6]);
			}
		}
		// Reached when the first element does not carry the body tag.
		throw new Asn1MissingRequiredException(__b, names[5]);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) throws Asn1Exception {
		boolean __root = PassportCVCertificateBody.bypassChecks;
		int __bytes = 0;
		int __ret = 0;
		// The signature is written first so that, in a buffer filled back to front, it lands after
		// the body.
		if (signature != null) {
			__bytes = signature.encode(__b, false);
			// For a 64-byte signature, tag number 0x37 needs the two-byte high-tag form plus a
			// one-byte length, so this adds 3 and the total becomes 67.
			__bytes += __b.encodeTagAndLength ((short) 64, (short) 0, 0x37,__bytes);
			__ret += __bytes;
			if (!__root) {
				if (certificateBody != null) {
					__bytes = certificateBody.encode(__b, true);
					__ret += __bytes;
					if (!__root) {
						if (__explicit) {
							// The outer length is the sum of both parts already written.
							__ret += __b.encodeTagAndLength(TAG, __ret);
						}
						return __ret;
					}
				}
				throw new Asn1MissingRequiredException(names[3]);
			}
		}
		// A null signature is reported before the body is even checked.
		throw new Asn1MissingRequiredException(names[4]);
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// Prints a header line, then each present part one level deeper, then a blank line;
			// absent parts are skipped.
			_out.println(_varName + names[1]);
			if (certificateBody != null) {
				certificateBody.print(_out, names[2], _level + 1);
			}
			if (signature != null) {
				signature.print(_out, names[0], _level + 1);
			}
			indent(_out, _level);
			_out.println("");
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
	}

	// XORs each character with a repeating five-value key
	private static String decodeName(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 46;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning lets equal labels share one pooled instance.
		return new String(chars).intern();
	}
	
	static {
		// print uses labels 0 to 2, encode uses 3 and 4 for missing fields, and decode uses 5 and
		// 6.
		final String[] subClasses = new String[] {decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName("")};
		names = subClasses;
		setKey(RuntimeKey.key);
	}

	private static final String[] names;
	private static final long serialVersionUID = 55L;
}
