/*
 * Holds one BER SEQUENCE made of a key-agreement recipient identifier followed by an OCTET STRING
 * encrypted key, with decode, encode and print built on the ASN.1 runtime buffers. decode reads
 * rid first and then encryptedKey, throwing when either is absent. encode writes them
 * last-field-first, as the BER encode buffer builds output backwards, and then prepends the
 * SEQUENCE header. Error and print texts come from a static table filled once when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientEncryptedKey extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Indexes 0–2 are decode errors, 3–5 are print labels and 6–7 are encode errors.
	 */
	private static final String messages[];

	public KeyAgreeRecipientIdentifier rid;
	public Asn1OctetString encryptedKey;

	/**
	 * Both fields stay null, so encode throws until rid and encryptedKey are set.
	 */
	public RecipientEncryptedKey() {
		init();
	}

	public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid,
			Asn1OctetString encryptedKey) {

		this.rid = rid;
		this.encryptedKey = encryptedKey;
	}

	public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid,
			byte encryptedKey[]) {

		this.rid = rid;
		this.encryptedKey = new Asn1OctetString(encryptedKey);
	}

	public void init() {
		rid = null;
		encryptedKey = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer,
			boolean explicitTag, int implicitLength)
			throws Asn1Exception, IOException {

		// With explicitTag, matchTag consumes the SEQUENCE header and returns its content length,
		// which may be INDEFLEN; otherwise the caller has already read the header and passes the
		// length.
		int explicitHeaderLength = explicitTag
				? matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE)
				: implicitLength;

		int totalMatchedLength = explicitHeaderLength;

		// Clears both fields so a reused object keeps nothing from an earlier decode.
		init();

		Asn1BerDecodeContext asn1BerDecodeContext;
		IntHolder asn1STag;

		// The context limits reads to this sequence's contents, and expired() becomes true once
		// they are used up.
		asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer,
				totalMatchedLength);
		asn1STag = new IntHolder();

		if (asn1BerDecodeContext.expired())
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[0]);

		Asn1Tag asn1Tag = asn1BerDecodeBuffer.peekTag();
		// Accepts a universal constructed SEQUENCE tag or a context-specific constructed [0] tag;
		// any other first tag counts as a missing rid.
		if (asn1Tag.equals((short) 0, (short) 32, 16) || asn1Tag.equals((short) 128, (short) 32, 0)) {
			rid = new KeyAgreeRecipientIdentifier();
			rid.decode(asn1BerDecodeBuffer, true, asn1STag.value);
		} else
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[1]);

		// Tests the next tag against universal primitive OCTET STRING (class 0, form 0, number 4).
		if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 4, asn1STag, false)) {

			encryptedKey = new Asn1OctetString();
			encryptedKey.decode(asn1BerDecodeBuffer, true, asn1STag.value);
		} else
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[2]);

		// A second OCTET STRING after the key is rejected as out of order, while other trailing
		// tags are left unread.
		if (!asn1BerDecodeContext.expired()) {
			asn1Tag = asn1BerDecodeBuffer.peekTag();

			if (asn1Tag.equals((short) 0, (short) 0, 4))
				throw new Asn1SeqOrderException();
		}

		// Indefinite length: consume the end-of-contents marker
		if (explicitTag && totalMatchedLength == INDEFLEN)
			matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);

	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer,
			boolean explicitTag) throws Asn1Exception {

		int totalEncodedLength = 0;

		if (encryptedKey != null)
			totalEncodedLength += encryptedKey.encode(asn1BerEncodeBuffer, true);
		else
			throw new Asn1MissingRequiredException(messages[7]);

		if (rid != null)
			totalEncodedLength += rid.encode(asn1BerEncodeBuffer, true);
		else
			throw new Asn1MissingRequiredException(messages[6]);

		// Worked example: if encryptedKey takes 18 bytes and rid takes 30, the total is 48, and
		// the short-form header adds 2 bytes, giving 50.
		if (explicitTag)
			totalEncodedLength += asn1BerEncodeBuffer.encodeTagAndLength(
					Asn1Tag.SEQUENCE, totalEncodedLength);

		return totalEncodedLength;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {

		indent(out, level);
		// Children print one level deeper, and null fields are skipped.
		out.println(varName + messages[3]);

		if (rid != null)
			rid.print(out, messages[4], level + 1);

		if (encryptedKey != null)
			encryptedKey.print(out, messages[5], level + 1);

		indent(out, level);
		out.println("");
	}

	// Reverses the XOR scrambling applied to the string table
	private static String decodeMessage(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask repeats every five characters, so character 5 uses the same mask as
			// character 0, and applying the same XOR twice gives back the input.
			switch (index % 5) {
			case 0:
				mask = 19;
				break;
			case 1:
				mask = 26;
				break;
			case 2:
				mask = 80;
				break;
			case 3:
				mask = 22;
				break;
			default:
				mask = 32;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	static {
		// Runs once at class load, before any instance can reach messages.
		messages = new String[8];

		messages[0] = decodeMessage("");
		messages[1] = decodeMessage("");
		messages[2] = decodeMessage("");
		messages[3] = decodeMessage("");
		messages[4] = decodeMessage("");
		messages[5] = decodeMessage("");
		messages[6] = decodeMessage("");
		messages[7] = decodeMessage("");
		setKey(RuntimeKey.key);
	}
}
