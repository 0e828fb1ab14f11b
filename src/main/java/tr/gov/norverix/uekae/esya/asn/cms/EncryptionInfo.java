/*
 * Encodes and decodes, in ASN.1 BER, a SEQUENCE that holds an OBJECT IDENTIFIER followed by an
 * open-type value of any tag, kept in two public fields. The decode method clears both fields,
 * reads the identifier and then the next whole element, and checks the end of the sequence. The
 * encode method writes the same two parts in reverse order and then adds the SEQUENCE header, and
 * print writes both parts as indented text.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EncryptionInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Indices 0 to 2 are labels used by print, and 3 to 5 are messages for missing-field
	 * exceptions.
	 */
	private static final String[]	decodedStrings;
	public Asn1ObjectIdentifier encryptionInfoType;
	public Asn1OpenType encryptionInfoValue;
	/**
	 * Both fields start null, so the caller must set both before encode, which throws
	 * Asn1MissingRequiredException when either is null.
	 */
	public EncryptionInfo() {
		init();
	}

	public EncryptionInfo(
	Asn1ObjectIdentifier encryptionInfoType_,
	Asn1OpenType encryptionInfoValue_) {
		this.encryptionInfoType = encryptionInfoType_;
		this.encryptionInfoValue = encryptionInfoValue_;
	}

	public EncryptionInfo(
	int[] encryptionInfoType_,
	Asn1OpenType encryptionInfoValue_) {
		this.encryptionInfoType = new Asn1ObjectIdentifier(encryptionInfoType_);
		this.encryptionInfoValue = encryptionInfoValue_;
	}

	public void init() {
		this.encryptionInfoType = null;
		this.encryptionInfoValue = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength)
	throws Asn1Exception, IOException {
		int l__none = CMSVersion.flag;
		int nBytes = 0;

		// For an implicit call, the caller has already read the tag and passes the content length;
		// an explicit call reads the SEQUENCE tag here and takes its length.
		if (!explicit) {
			nBytes = implicitLength;
		}
		else {
			try {
				nBytes = matchTag(buf, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception ae__) {
				throw ae__;
			}
		}
		int len = nBytes;

		// Fields are cleared first, so that values from an earlier decode do not remain if this
		// one fails partway through.
		init();

		// The context limits reads to len bytes, so expired() reports the end of this sequence's
		// content.
		Asn1BerDecodeContext mainContext = new Asn1BerDecodeContext(buf, len);
		IntHolder lenHolder = new IntHolder();

		// universal, primitive, tag number 6 (OBJECT IDENTIFIER)
		boolean typeFound = mainContext.matchElemTag((short) 0, (short) 0, 6, lenHolder, false);
		if (typeFound) {
			encryptionInfoType = new Asn1ObjectIdentifier();
			encryptionInfoType.decode(buf, true, lenHolder.value);
		}
		if (!typeFound || l__none != 0) {
			throw new Asn1MissingRequiredException(buf, decodedStrings[3]);
		}

		// Whatever element comes next is taken as the value, whatever its tag.
		boolean valueFound = !mainContext.expired();
		if (valueFound) {
			encryptionInfoValue = new Asn1OpenType();
			encryptionInfoValue.decode(buf, true, 0);
		}
		if (!valueFound || l__none != 0) {
			throw new Asn1MissingRequiredException(buf);
		}

		// After both fields, a further OBJECT IDENTIFIER is reported as an order error; any other
		// trailing element is not checked here.
		if (!mainContext.expired()) {
			Asn1Tag lenTag = buf.peekTag();
			try {
				if (lenTag.equals((short) 0, (short) 0, 6)) {
					throw new Asn1SeqOrderException();
				}
			}
			catch (Asn1Exception rethrow_) {
				throw rethrow_;
			}
		}
		// An indefinite-length encoding ends with an end-of-contents marker, which must be
		// consumed here.
		if (explicit && len == INDEFLEN) {
			matchTag(buf, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
	throws Asn1Exception {
		int l__none = CMSVersion.flag;
		int encodeLength = 0;
		// The BER encode buffer is filled from back to front, so the value is written before the
		// type to come out after it.
		try {
			if (encryptionInfoValue != null) {
				encodeLength += encryptionInfoValue.encode(buf, true);
			}
			if (encryptionInfoValue == null || l__none != 0) {
				throw new Asn1MissingRequiredException(decodedStrings[5]);
			}
		}
		catch (Asn1Exception re__) {
			throw re__;
		}

		try {
			if (encryptionInfoType != null) {
				encodeLength += encryptionInfoType.encode(buf, true);
			}
			if (encryptionInfoType == null || l__none != 0) {
				throw new Asn1MissingRequiredException(decodedStrings[4]);
			}
		}
		catch (Asn1Exception re__) {
			throw re__;
		}

		if (explicit) {
			// The header length is added, so the result counts the bytes of the whole element.
			encodeLength += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
		}
		return encodeLength;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + decodedStrings[0]);
		if (encryptionInfoType != null) {
			encryptionInfoType.print(_out, decodedStrings[2], _level + 1);
		}
		if (encryptionInfoValue != null) {
			encryptionInfoValue.print(_out, decodedStrings[1], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}

/**
* The string table is stored XOR-masked and unmasked on class load.
*/
	static {
		String[] temp = new String[6];
		int[] mask = {71, 123, 4, 14, 55};

		for (int index = 0; index < temp.length; index++) {
			char[] chars = "".toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ mask[pos % 5]);
			}
			temp[index] = new String(chars).intern();
		}
		decodedStrings = temp;
		setKey(RuntimeKey.key);
	}

}
