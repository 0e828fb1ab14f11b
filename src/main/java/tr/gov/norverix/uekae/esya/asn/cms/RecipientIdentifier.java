/*
 * Models a CHOICE between an IssuerAndSerialNumber SEQUENCE and a subject key identifier OCTET
 * STRING carried under implicit context tag [0]. decode reads one tag and length, picks the option
 * from the tag, decodes it and then checks the decoded byte count against the length. encode
 * dispatches on choiceID, and for the [0] option it writes the bare contents and then adds the tag
 * and length itself.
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

public class RecipientIdentifier extends Asn1Choice {

	private static final long serialVersionUID = 55L;
	/**
	 * Indexes 0–1 name the options, 2 is the name for an unknown choice, and 3 follows the
	 * variable name in print.
	 */
	private static final String messages[];
	public final static byte _ISSUERANDSERIALNUMBER = 1;
	public final static byte _SUBJECTKEYIDENTIFIER = 2;

	public RecipientIdentifier() {
	}

	/**
	 * The element's type must match choiceId, since encode casts getElement() to the type chosen
	 * by the id.
	 */
	public RecipientIdentifier(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	/**
	 * Any choiceID other than the two constants, including an unset one, yields messages[2].
	 */
	@Override
	public String getElemName() {
		try {
			switch (choiceID) {
			case _ISSUERANDSERIALNUMBER:
				return messages[0];
			case _SUBJECTKEYIDENTIFIER:
				return messages[1];
			}
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
		return messages[2];
	}

	public void set_issuerAndSerialNumber(IssuerAndSerialNumber value) {
		setElement(_ISSUERANDSERIALNUMBER, value);
	}

	public void set_subjectKeyIdentifier(Asn1OctetString value) {
		setElement(_SUBJECTKEYIDENTIFIER, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer,
			boolean explicitTag, int implicitLength) throws Asn1Exception,
			IOException {

		int explicitHeaderLength = implicitLength;
		Asn1Tag asn1Tag = new Asn1Tag();

		// Marks the position before the tag so that reset can rewind when an option must read its
		// own header again.
		asn1BerDecodeBuffer.mark(8);
		int asn1ElementLength = asn1BerDecodeBuffer.decodeTagAndLength(asn1Tag);
		int startPos = asn1BerDecodeBuffer.getByteCount();

		try {
			// For a SEQUENCE the buffer is rewound, and IssuerAndSerialNumber decodes with
			// explicitTag true, consuming the header itself.
			if (asn1Tag.equals((short) 0, (short) 32, 16)) {
				asn1BerDecodeBuffer.reset();
				IssuerAndSerialNumber issuer = new IssuerAndSerialNumber();
				issuer.decode(asn1BerDecodeBuffer, true, asn1ElementLength);
				setElement(_ISSUERANDSERIALNUMBER, issuer);

			} else if (asn1Tag.equals((short) 128, (short) 0, 0)) {
				// Implicitly tagged [0]: the tag is already consumed, decode the contents only
				Asn1OctetString skid = new Asn1OctetString();
				// explicitTag false decodes only the contents, using the length already read with
				// the [0] tag.
				skid.decode(asn1BerDecodeBuffer, false, asn1ElementLength);
				setElement(_SUBJECTKEYIDENTIFIER, skid);

			} else {
				throw new Asn1InvalidChoiceOptionException(asn1BerDecodeBuffer,
						asn1Tag);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// If the element length was definite, validate that exactly that
		// many bytes were decoded
		int bytesDecoded = asn1BerDecodeBuffer.getByteCount() - startPos;
		try {
			// Worked example: a [0] header 0x80 0x14 announces 20 content bytes, and decoding 20
			// bytes passes. Indefinite lengths skip this check.
			if (asn1ElementLength != INDEFLEN && asn1ElementLength != bytesDecoded)
				throw new Asn1InvalidLengthException();
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer,
			boolean explicitTag) throws Asn1Exception {

		int totalEncodedLength = 0;

		try {
			switch (choiceID) {
			case _ISSUERANDSERIALNUMBER:
				totalEncodedLength += ((IssuerAndSerialNumber) getElement())
						.encode(asn1BerEncodeBuffer, true);
				break;
			case _SUBJECTKEYIDENTIFIER:
				// Worked example: a 20-byte key gives len 20, the [0] header adds 2 bytes (0x80,
				// 0x14), and the result is 22.
				int len = ((Asn1OctetString) getElement()).encode(
						asn1BerEncodeBuffer, false);

				// The contents are encoded without a tag; add the implicit [0] tag and length
				totalEncodedLength += len
						+ asn1BerEncodeBuffer.encodeTagAndLength((short) 128,
								(short) 0, 0, len);
				break;
			default:
				// Reached when no option has been set.
				throw new Asn1InvalidChoiceOptionException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		return totalEncodedLength;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {

		try {
			indent(out, level);
			out.println(varName + messages[3]);
			// Prints the chosen element one level deeper under its option name, and prints nothing
			// under the header when no element is set.
			if (element != null)
				element.print(out, getElemName(), level + 1);
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
		indent(out, level);
		out.println("");
	}

	// Reverses the XOR scrambling applied to the string table
	private static String decodeMessage(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// Same scheme as in RecipientEncryptedKey, but with its own five-mask cycle.
			switch (index % 5) {
			case 0:
				mask = 69;
				break;
			case 1:
				mask = 104;
				break;
			case 2:
				mask = 2;
				break;
			case 3:
				mask = 110;
				break;
			default:
				mask = 19;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	static {
		// Filled once at class load, and print and getElemName read it afterwards.
		messages = new String[4];

		messages[0] = decodeMessage("");
		messages[1] = decodeMessage("");
		messages[2] = decodeMessage("");
		messages[3] = decodeMessage("");
		setKey(RuntimeKey.key);
	}

}
