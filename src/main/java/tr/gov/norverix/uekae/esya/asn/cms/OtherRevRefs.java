/*
 * Holds an object identifier paired with an OtherRevRefs_otherRevRefs value and converts the pair
 * to and from a BER SEQUENCE through the asn1j runtime. decode reads the identifier and then the
 * inner sequence, encode writes them in reverse into a back-to-front buffer, and print dumps both
 * with indentation. Both decode and encode read CMSVersion.flowFlag, and its value decides whether
 * they can finish. Error texts and printed labels come from the messages table, which is built
 * once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherRevRefs extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier otherRevRefType;
	public OtherRevRefs_otherRevRefs otherRevRefs;

	/**
	 * Texts built by make_messages: indices 0-1 are used by encode, 2-4 by print and 5-6 by
	 * decode.
	 */
	private static final String[] messages;

	// XOR key for the character at the given position of an encoded message
	private static int keyChar(int index) {
		// Cycles through five values by index % 5, so positions 0, 5 and 10 get the same value.
		switch (index % 5) {
			case 0:
				return 126;
			case 1:
				return 53;
			case 2:
				return 102;
			case 3:
				return 38;
			default:
				return 27;
		}
	}

	// Decodes the XOR-encoded message strings in order
	private static String[] make_messages() {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] temp = new String[encoded.length];
		// Each entry is XORed position by position with keyChar and then interned, so every output
		// keeps the length of its input.
		for (int k = 0; k < encoded.length; k++) {
			char[] cc = encoded[k].toCharArray();
			int ch_len = cc.length;
			for (int i = 0; i < ch_len; ++i)
				cc[i] = (char) (cc[i] ^ keyChar(i));
			temp[k] = new String(cc).intern();
		}
		return temp;
	}

	static {
		messages = make_messages();
		// Runs once per class load, after messages exists and before any instance is created.
		setKey(RuntimeKey.key);
	}

	public OtherRevRefs() {
		init();
	}

	public OtherRevRefs(Asn1ObjectIdentifier otherRevRefType_,
			OtherRevRefs_otherRevRefs otherRevRefs_) {
		otherRevRefType = otherRevRefType_;
		otherRevRefs = otherRevRefs_;
	}

	/**
	 * Builds the identifier from its arc values, so {1, 2, 3} stands for 1.2.3.
	 */
	public OtherRevRefs(int[] otherRevRefType_, OtherRevRefs_otherRevRefs otherRevRefs_) {
		otherRevRefType = new Asn1ObjectIdentifier(otherRevRefType_);
		otherRevRefs = otherRevRefs_;
	}

	public void init() {
		otherRevRefType = null;
		otherRevRefs = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int totLen)
			throws Asn1Exception, IOException {
		int flowFlag = CMSVersion.flowFlag;
		int current = 0;
		try {
			// With explicit set, the SEQUENCE tag is consumed here and its length is returned.
			// Otherwise the caller has already read the tag and passes in the content length.
			current = (explicit) ? matchTag(_b, Asn1Tag.SEQUENCE) : totLen;
		} catch (Asn1Exception e) {
			throw e;
		}
		int t = current;
		// Clearing first means a field that fails to decode stays null instead of keeping an
		// earlier value.
		init();
		// Limits element matching to the t content bytes of this SEQUENCE.
		Asn1BerDecodeContext subBuf = new Asn1BerDecodeContext(_b, t);
		IntHolder decodedLen = new IntHolder();
		try {
			// Universal primitive tag 6 is OBJECT IDENTIFIER and must come first. A nonzero
			// flowFlag raises the missing-field exception even after a successful decode, so
			// decoding completes only when flowFlag is zero.
			if (subBuf.matchElemTag((short) 0, (short) 0, 6, decodedLen, false)) {
				otherRevRefType = new Asn1ObjectIdentifier();
				otherRevRefType.decode(_b, true, decodedLen.value);
				if (flowFlag != 0)
					throw new Asn1MissingRequiredException(_b, messages[6]);
			} else
				throw new Asn1MissingRequiredException(_b, messages[6]);
			// Universal constructed tag 16, the nested SEQUENCE, is required second.
			if (subBuf.matchElemTag((short) 0, (short) 32, 16, decodedLen,
					false)) {
				otherRevRefs = new OtherRevRefs_otherRevRefs();
				otherRevRefs.decode(_b, true, decodedLen.value);
				if (flowFlag != 0)
					throw new Asn1MissingRequiredException(_b, messages[5]);
			} else
				throw new Asn1MissingRequiredException(_b, messages[5]);
			// Leftover content is accepted unless its tag repeats one of the two fields, which
			// means elements are out of order or duplicated.
			if (!subBuf.expired()) {
				Asn1Tag tag_ = _b.peekTag();
				if ((tag_.equals((short) 0, (short) 0, 6))
						|| (tag_.equals((short) 0, (short) 32, 16)))
					throw new Asn1SeqOrderException();
			}
			// For an indefinite-length outer SEQUENCE, the closing end-of-contents octets are
			// consumed here.
			if (explicit && t == INDEFLEN)
				matchTag(_b, Asn1Tag.EOC);
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
			throws Asn1Exception {
		int flowFlag = CMSVersion.flowFlag;
		int size = 0;
		// Fields are written last to first because the tag and length are added after the content,
		// so the buffer fills backwards. A null field or a nonzero flowFlag raises
		// Asn1MissingRequiredException.
		if (otherRevRefs != null) {
			size += otherRevRefs.encode(_b, true);
			if (flowFlag != 0)
				throw new Asn1MissingRequiredException(messages[0]);
		} else
			throw new Asn1MissingRequiredException(messages[0]);
		if (otherRevRefType != null) {
			size += otherRevRefType.encode(_b, true);
			if (flowFlag != 0)
				throw new Asn1MissingRequiredException(messages[1]);
		} else
			throw new Asn1MissingRequiredException(messages[1]);
		// Prefixes the content already written and adds its own bytes to the total, so 20 content
		// bytes give 22.
		if (explicit) {
			size += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		return (size);
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Prints a header line, then each non-null field one level deeper, then a closing line at
		// the starting indent. Null fields are skipped without error.
		indent(_out, _level);
		_out.println(_varName + messages[4]);
		try {
			if (otherRevRefType != null) {
				otherRevRefType.print(_out, messages[3], (_level + 1));
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (otherRevRefs != null) {
				otherRevRefs.print(_out, messages[2], (_level + 1));
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

}
