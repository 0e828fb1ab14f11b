/*
 * Holds a three-part structure and converts it to and from a BER SEQUENCE: an optional nested
 * POPOSigningKeyInput, a required AlgorithmIdentifier and a required BIT STRING signature. decode
 * reads the parts in that order from a bounded context and rejects any of the three tags still
 * present after the last part. encode writes the parts into the buffer back to front and adds the
 * SEQUENCE header last when explicit. print writes an indented tree of whichever parts are set.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class POPOSigningKey extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public POPOSigningKeyInput poposkInput;

	public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier algorithmIdentifier;

	public Asn1BitString signature;


	public POPOSigningKey () {
		init();
	}

	public POPOSigningKey (
		POPOSigningKeyInput poposkInput_,
		tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier algorithmIdentifier_,
		Asn1BitString signature_
	)  {
		poposkInput = poposkInput_;
		algorithmIdentifier = algorithmIdentifier_;
		signature = signature_;
	}

	/**
	 * Leaves poposkInput at its default null, so encode omits the [0] element.
	 */
	public POPOSigningKey (
		tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier algorithmIdentifier_,
		Asn1BitString signature_
	)  {
		algorithmIdentifier = algorithmIdentifier_;
		signature = signature_;
	}


	public void init() {

		poposkInput = null;
		algorithmIdentifier = null;
		signature = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int expLength)
		throws Asn1Exception, IOException {
		int implicitLength = 0;
		Asn1Tag tag = null;
		Asn1BerDecodeContext context;
		IntHolder lenHolder = new IntHolder();
		int numBytes = 0;
		int numDecodedBytes;

		// When explicit, the universal SEQUENCE tag must come first and its length bounds the
		// content; otherwise the caller has already read an implicit tag and passes the content
		// length in.
		if (explicit) implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
		else implicitLength = expLength;

		// Clears all fields so a reused object keeps nothing from an earlier decode and an absent
		// optional part stays null.
		init();

		context = new Asn1BerDecodeContext(buffer, implicitLength);

		// The optional first part carries a context-specific constructed [0] tag; when it is
		// absent, decoding moves straight on to the algorithm identifier.
		if (context.matchElemTag((short)0x80, (short)0x20, (int)0x0, lenHolder, true)) {

			// Save number of bytes at start of inner type encoding
			numBytes = buffer.getByteCount();

			poposkInput = new POPOSigningKeyInput();
			// Decoded with explicit false because the [0] tag stands in place of the inner
			// SEQUENCE tag, so the content length comes from lenHolder.
			poposkInput.decode(buffer, false, lenHolder.value);

			// Make sure number of bytes decoded agrees with length decoded
			// earlier. A length of INDEFLEN flags indefinite length encoding.
			numDecodedBytes = buffer.getByteCount() - numBytes;
			// Example: a definite length of 40 with 38 bytes consumed throws, while an indefinite
			// length skips the check.
			if ((numDecodedBytes != lenHolder.value) && (lenHolder.value != INDEFLEN))
				throw new Asn1InvalidLengthException();

		}

		// Universal constructed tag 16 (SEQUENCE) marks the required algorithm identifier.
		if (context.matchElemTag((short)0x00, (short)0x20, (int)0x10, lenHolder, false)) {

			algorithmIdentifier = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();
			algorithmIdentifier.decode(buffer, true, lenHolder.value);

		} else {
			throw new Asn1MissingRequiredException(buffer,
				labels[1]);
		}

		// Universal primitive tag 3 is BIT STRING, the required signature.
		if (context.matchElemTag((short)0x00, (short)0x00, (int)0x03, lenHolder, false)) {

			signature = new Asn1BitString();
			signature.decode(buffer, true, lenHolder.value);

		} else {
			throw new Asn1MissingRequiredException(buffer,
				labels[0]);
		}

		// Bytes left inside the bound whose tag matches one of the three parts mean a part
		// appeared twice or out of order; any other trailing tag is left unread.
		if (!context.expired()) {

			tag = buffer.peekTag();

			if (tag.equals( (short)0x80, (short)0x20, (int)0x0 )) throw new Asn1SeqOrderException();
			if (tag.equals( (short)0x00, (short)0x20, (int)0x10 )) throw new Asn1SeqOrderException();
			if (tag.equals( (short)0x00, (short)0x00, (int)0x03 )) throw new Asn1SeqOrderException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int codeLength = 0;

		// The BER encode buffer fills from the end toward the start, so the last field is written
		// first and the output ends up in declaration order; codeLength sums every byte written.
		if( signature != null) {
			codeLength += signature.encode(buffer, true);
		}
		else {
			throw new Asn1MissingRequiredException(labels[6]);
		}
		if( algorithmIdentifier != null) {
			codeLength += algorithmIdentifier.encode(buffer, true);
		}
		else {
			throw new Asn1MissingRequiredException(labels[7]);
		}
		if( poposkInput != null) {
			int len = poposkInput.encode(buffer, false);
			// The inner value is written without its own SEQUENCE header, then wrapped in a [0]
			// constructed header whose size is added to the total.
			codeLength += len + buffer.encodeTagAndLength((short)0x80, (short)0x20, (int)0x0, len);
		}

		// Encode explicit header
		if (explicit) {
			// The header length covers every content byte counted so far.
			codeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, codeLength);
		}
		return codeLength;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + labels[5]);
		if( poposkInput != null)
			poposkInput.print(out, labels[4], level+1);

		if( algorithmIdentifier != null)
			algorithmIdentifier.print(out, labels[3], level+1);

		if( signature != null)
			signature.print(out, labels[2], level+1);

		indent(out, level);
		out.println("");
	}

	/**
	 * Names used in exception messages and print output, picked by index.
	 */
	private static final String[] labels;
	static {

		// Each stored entry runs through decodeLabel once when the class loads, and the runtime
		// key is set from RuntimeKey afterwards.
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeLabel(encoded[i]);
		}
		labels = decoded;
		setKey(RuntimeKey.key);

	}

	// Reverses the XOR obfuscation applied to the label strings
	private static String decodeLabel(String s) {
		// Each character is XORed with one of five keys picked by its position mod 5, so the
		// pattern repeats every five characters; XOR with the same key twice restores the input.
		// The result is interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0: k = 94; break;
				case 1: k = 107; break;
				case 2: k = 58; break;
				case 3: k = 84; break;
				default: k = 55; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

}
