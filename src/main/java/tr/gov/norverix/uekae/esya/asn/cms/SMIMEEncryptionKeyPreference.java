/*
 * Models a three-way ASN.1 CHOICE between an IssuerAndSerialNumber, a RecipientKeyIdentifier and
 * an octet string, each carried under its own context-specific tag. decode reads one tag and
 * length, picks the alternative whose tag matches, stores it with setElement and then checks that
 * the declared length equals the octets consumed. encode works from choiceID, writing the chosen
 * element and then its tag and length. print and getElemName render the chosen element under a
 * label taken from the static choiceLabels table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class SMIMEEncryptionKeyPreference extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	/**
	 * Alternative numbers held in choiceID; each maps to the context tag one lower, so 1 is [0], 2
	 * is [1] and 3 is [2].
	 */
	public static final byte _ISSUERANDSERIALNUMBER = 1;
	public static final byte _RECEIPENTKEYID = 2;
	public static final byte _SUBJECTALTKEYIDENTIFIER = 3;

	/**
	 * Labels are used by position: 0 follows the variable name in print, 1, 3 and 4 name the
	 * alternatives, and 2 is used when choiceID matches none of them.
	 */
	private static final String[] choiceLabels;


	static {
		String[] labels = new String[5];
		// each label is stored XOR-masked with a repeating five-value key
		String[] masked = { "", "", "", "", "" };
		for (int n = 0; n < masked.length; n++) {
			char[] codes = masked[n].toCharArray();
			for (int k = 0; k < codes.length; k++) {
				int mask;
				switch (k % 5) {
				case 0: mask = 34; break;
				case 1: mask = 2; break;
				case 2: mask = 124; break;
				case 3: mask = 116; break;
				default: mask = 68; break;
				}
				codes[k] = (char) (codes[k] ^ mask);
			}
			labels[n] = new String(codes).intern();
		}
		choiceLabels = labels;
		setKey(RuntimeKey.key);
	}
	
	public SMIMEEncryptionKeyPreference() {
	}
	
	/**
	 * Sets the alternative at construction; a which value other than the three constants makes
	 * encode throw, because its switch falls to the default case.
	 */
	public SMIMEEncryptionKeyPreference(byte which, Asn1Type elem) {
		setElement(which, elem);
	}
	
	@Override
	public String getElemName() {
		// The label index does not follow the constant order; for example choice 3 uses label 1
		// and choice 1 uses label 3.
		String elemName = "";
		try {
			switch(choiceID) {
			case _ISSUERANDSERIALNUMBER:
				elemName += choiceLabels[3];
				break;				

			case _RECEIPENTKEYID:
				elemName += choiceLabels[4];
				break;

			case _SUBJECTALTKEYIDENTIFIER:
				elemName += choiceLabels[1];
				break;

			default:
				elemName += choiceLabels[2];
				break;
			}
		}catch (Asn1InvalidChoiceOptionException ae) {
			throw ae;
		}
		return elemName;
	}
	
	public void set_issuerAndSerialNumber(IssuerAndSerialNumber value) {
		setElement(_ISSUERANDSERIALNUMBER, value);
	}
	
	public void set_receipentKeyId(RecipientKeyIdentifier value) {
		setElement(_RECEIPENTKEYID, value);
	}
	
	public void set_subjectAltKeyIdentifier(Asn1OctetString value) {
		setElement(_SUBJECTALTKEYIDENTIFIER, value);
	}
	
	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean tagged, int implLen)
		throws Asn1Exception, IOException {

		// Read once so every branch below sees the same value; only a zero value ends a matched
		// branch with a break out of the block.
		int test = CMSVersion.controlFlag;
		int explicitLen;
		
		Asn1Tag _tag_ = new Asn1Tag();

		_b.mark(8);
		explicitLen = _b.decodeTagAndLength(_tag_);
		// Taken after the tag and length are read, so the length check at the end counts content
		// octets only.
		int elemStart = _b.getByteCount();
		
		decoded: {
			try {
				// Context-specific constructed [0] selects IssuerAndSerialNumber; it is decoded
				// with tagged false because the [0] tag stands in for its own tag, and explicitLen
				// is passed as its content length.
				if (_tag_.equals((short) 128, (short) 32, 0)) {
					IssuerAndSerialNumber _issuerAndSerialNumber = new IssuerAndSerialNumber();
					_issuerAndSerialNumber.decode(_b, false, explicitLen);
					setElement(_ISSUERANDSERIALNUMBER,
						_issuerAndSerialNumber);
					// INDEFLEN marks an indefinite length
					if (explicitLen == INDEFLEN) {
						// An indefinite-length form must close with an end-of-contents marker,
						// which matchTag reads and checks.
						matchTag(_b, Asn1Tag.EOC);
					}
					if (test == 0)
						break decoded;
				}
			} catch (Asn1Exception ae) {
				throw ae;
			}

			try {
				if (_tag_.equals((short) 128, (short) 32, 1)) {
					RecipientKeyIdentifier _receipentKeyId = new RecipientKeyIdentifier();
					_receipentKeyId.decode(_b, false, explicitLen);
					setElement(_RECEIPENTKEYID,
						_receipentKeyId);
					if (explicitLen == INDEFLEN) {
						matchTag(_b, Asn1Tag.EOC);
					}
					if (test == 0)
						break decoded;
				}
			} catch (Asn1Exception ae) {
				throw ae;
			}

			try {
				// [2] is primitive, and primitive encodings always use a definite length, so no
				// end-of-contents check follows.
				if (_tag_.equals((short) 128, (short) 0, 2)) {
					Asn1OctetString _subjectAltKeyIdentifier = new Asn1OctetString();
					_subjectAltKeyIdentifier.decode(_b, false, explicitLen);
					setElement(_SUBJECTALTKEYIDENTIFIER,
						_subjectAltKeyIdentifier);
					if (test == 0)
						break decoded;
				}
			} catch (Asn1Exception ae) {
				throw ae;
			}

			// Reached when no branch breaks out of the block, for example when the tag is [3] or
			// carries a universal class.
			throw new Asn1InvalidChoiceOptionException(_b, _tag_);		
		}
		
		int consumed = _b.getByteCount() - elemStart;
		// Example: a declared length of 10 where the alternative reads only 8 octets gives
		// consumed 8 and fails; indefinite length skips this check.
		if (explicitLen != INDEFLEN && explicitLen != consumed) {
			throw new Asn1InvalidLengthException();
		}
	}
	
	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean tagAndLenAlreadyEncoded)
		throws Asn1Exception {

		int test = CMSVersion.controlFlag;
		int _totalLen = 0;
		int len;
		
		try {
			switch (choiceID) {
			case _ISSUERANDSERIALNUMBER:
				// The element is encoded before its header because encodeTagAndLength needs len;
				// _totalLen adds the content and header sizes.
				len = ((IssuerAndSerialNumber)getElement()).encode(_b, false);
				_totalLen += len + _b.encodeTagAndLength(
					(short) 128,
					(short) 32,
					0,
					len);
				if (test == 0)
					break;

			case _RECEIPENTKEYID:
				len = ((RecipientKeyIdentifier)getElement()).encode(_b, false);
				_totalLen += len + _b.encodeTagAndLength(
					(short) 128,
					(short) 32,
					1,
					len);
				if (test == 0)
					break;

			case _SUBJECTALTKEYIDENTIFIER:
				len = ((Asn1OctetString)getElement()).encode(_b, false);
				// Example: for a 3-octet string len is 3, and the one-octet [2] tag plus one-octet
				// length add 2, so 5 is returned.
				_totalLen += len + _b.encodeTagAndLength(
					(short) 128,
					(short) 0,
					2,
					len);
				if (test == 0)
					break;

			default:
				// Reached when no alternative has been set or choiceID holds some other value.
				throw new Asn1InvalidChoiceOptionException();
			}
		} catch (Asn1Exception ae) {
			throw ae;
		}

		return _totalLen;
		
	}
	
	@Override
	public void print(PrintStream _out, String varName,
		int level) {

		try {
			indent(_out,level);
			// The heading is the variable name plus label 0; the element prints one level deeper
			// under the name from getElemName, and only if one is set.
			_out.println(varName + choiceLabels[0]);
				if (element != null)
					element.print(_out, getElemName(), level + 1);
		} catch (Asn1InvalidChoiceOptionException ae) {
			throw ae;
		}
		
		// A line at the heading's indent closes the block.
		indent(_out,level);_out.println("");


	}

}
