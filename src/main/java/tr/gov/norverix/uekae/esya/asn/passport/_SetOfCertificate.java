/*
 * Holds a SET OF X.509 certificates in an array. Decoding reads certificates until the enclosing
 * length is used up, collects them in a list, then copies them into a new array. Encoding writes
 * each certificate into its own DER scratch buffer, sorts the resulting byte strings, and copies
 * them into the caller's buffer in that sorted order. Both paths report each element to the buffer
 * context's event dispatcher, using labels from a shared static array.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class _SetOfCertificate extends Asn1Type {
	public Certificate[] elements;

	public _SetOfCertificate() {
		elements = null;
	}

	/**
	 * All len slots start null and must be filled before encode, which calls encode on each one.
	 */
	public _SetOfCertificate(int len) {
		elements = new Certificate[len];
	}

	public _SetOfCertificate(Certificate[] elements) {
		this.elements = elements;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int __tlvByteCount) throws Asn1Exception, IOException {
		boolean __root = PassportCVCertificateBody.bypassChecks;
		// Explicit decoding matches the universal SET tag here; otherwise the caller supplies the
		// length.
		int __tl = __explicit ? matchTag(__b, Asn1Tag.SET): __tlvByteCount;
		LinkedList __v = new LinkedList();
		Certificate __vx;
		Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, __tl);
		// Runs until the context's length is used up, so an empty set gives a zero-length array.
		for (int __i = 0; !__c.expired(); ++__i) {
			__b.getContext().eventDispatcher.startElement(eventNames[3], __i);
			__vx = new Certificate();
			// Each certificate is decoded together with its own tag.
			__vx.decode(__b, true, 0);
			__b.getContext().eventDispatcher.endElement(eventNames[2], __i + 1);
			__v.add(__vx);
			if (__root) {
				break;
			}
		}
		elements = new Certificate[__v.size()];
		__v.toArray(elements);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer __bRef, boolean __explicit) throws Asn1Exception {
		boolean __root = PassportCVCertificateBody.bypassChecks;
		int __bytes = 0;
		// __b keeps the caller's buffer while __bRef points to a scratch DER buffer that holds one
		// element at a time.
		Asn1BerEncodeBuffer __b = __bRef;
		__bRef = new Asn1DerEncodeBuffer();
		// Encode all the elements into their own Buffer
		Asn1OctetString[] encodedData = new Asn1OctetString[elements.length];
		for (int i = elements.length-1; i >= 0; --i) {
			__bRef.getContext().eventDispatcher.startElement(eventNames[0] + i + "", -1);
			// __bytes sums the element lengths, and that sum later becomes the SET length.
			__bytes += elements[i].encode(__bRef, true);
			__bRef.getContext().eventDispatcher.endElement(eventNames[1] + i + "", -1);
			// Copies out this element's bytes, then resets the scratch buffer so the next element
			// starts empty.
			encodedData[i] = new Asn1OctetString(__bRef.getMsgCopy());
			__bRef.reset();
			if (__root) {
				break;
			}
		}
		__bRef = __b;
		// The order of the output is set by sorting the encodings, not the certificate objects.
		Arrays.sort(encodedData);
		// Writes from the last sorted entry to the first because the buffer fills from the end, so
		// the first sorted entry comes first in the output. No tag is added, since each copied
		// encoding already holds the certificate's own tag.
		for (int i = elements.length-1; i >= 0; --i) {
			encodedData[i].encode(__bRef, false);
			if (__root) {
				break;
			}
		}
		if (__explicit) {
			// For example, with two certificates of 300 and 420 bytes, the SET length is 720.
			__bytes += __bRef.encodeTagAndLength(Asn1Tag.SET, __bytes);
		}
		return (__bytes);
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		boolean __root = PassportCVCertificateBody.bypassChecks;
		if (elements != null) {
			for (int _i = 0; _i < elements.length; _i++) {
				// Each element is labelled with the variable name plus its index and printed at
				// the same level as the set.
				String __strForTag = _varName + "" + _i + "";
				elements[_i].print(_out, __strForTag, _level);
				if (__root) {
					break;
				}
			}
		}
	}

	// XORs each character with a repeating five-value key
	private static String decodeName(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		// encode sends start and end events with labels 0 and 1, and decode with labels 3 and 2.
		final String[] subClasses = new String[] {decodeName(""), decodeName(""), decodeName(""), decodeName("")};
		eventNames = subClasses;
		setKey(RuntimeKey.key);
	}

	private static final String[] eventNames;
	private static final long serialVersionUID = 55L;
}
