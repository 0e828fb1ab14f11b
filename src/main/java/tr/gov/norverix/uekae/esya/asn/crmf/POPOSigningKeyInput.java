/*
 * Holds an authInfo choice and a SubjectPublicKeyInfo and converts them to and from a BER
 * SEQUENCE. decode requires authInfo first, accepting it when the next tag is a universal SEQUENCE
 * or a context [0], then requires the public key SEQUENCE and rejects a further SEQUENCE left in
 * the bound. encode writes the public key before authInfo because the buffer fills back to front,
 * then adds the header when explicit. POPOSigningKey decodes and encodes it implicitly under its
 * own [0] tag.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class POPOSigningKeyInput extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public POPOSigningKeyInput_authInfo authInfo;

	public tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo publicKey;


	public POPOSigningKeyInput () {
		init();
	}

	public POPOSigningKeyInput (
		POPOSigningKeyInput_authInfo authInfo_,
		tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo publicKey_
	)  {
		authInfo = authInfo_;
		publicKey = publicKey_;
	}


	public void init() {

		authInfo = null;
		publicKey = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int expLength)
		throws Asn1Exception, IOException {
		int implicitLength = 0;
		Asn1Tag tag = null;
		Asn1BerDecodeContext context;
		IntHolder lenHolder = new IntHolder();

		// With explicit set, a universal SEQUENCE tag must open the encoding; otherwise expLength,
		// already read by the caller, bounds the content.
		if (explicit) implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
		else implicitLength = expLength;

		// Resets both fields so nothing from an earlier decode survives.
		init();

		context = new Asn1BerDecodeContext(buffer, implicitLength);

		// Empty content fails here: authInfo is required, so a bound with no bytes left throws
		// before any tag is read.
		if (!context.expired()) {

			tag = buffer.peekTag();

			// The tag is only peeked, not consumed, so it stays in the buffer for authInfo.decode,
			// which is called with explicit true; a SEQUENCE or a [0] constructed tag selects it.
			if (tag.equals( (short)0x00, (short)0x20, (int)0x10 ) || tag.equals( (short)0x80, (short)0x20, (int)0x0 )) {

				authInfo = new POPOSigningKeyInput_authInfo();
				authInfo.decode(buffer, true, lenHolder.value);

			} else {
				throw new Asn1MissingRequiredException(buffer,
					labels[4]);
			}
		} else {
			throw new Asn1MissingRequiredException(buffer,
				labels[3]);
		}

		// The public key must follow as a universal constructed SEQUENCE.
		if (context.matchElemTag((short)0x00, (short)0x20, (int)0x10, lenHolder, false)) {

			publicKey = new tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo();
			publicKey.decode(buffer, true, lenHolder.value);

		} else {
			throw new Asn1MissingRequiredException(buffer,
				labels[2]);
		}

		// A second SEQUENCE after the public key means a part repeated and throws; other trailing
		// tags are not examined.
		if (!context.expired()) {

			tag = buffer.peekTag();

			if (tag.equals( (short)0x00, (short)0x20, (int)0x10 )) throw new Asn1SeqOrderException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int codeLength = 0;

		// Written first because the buffer fills from the end, which places publicKey after
		// authInfo in the output; both fields must be set or encoding throws.
		if( publicKey != null) {
			codeLength += publicKey.encode(buffer, true);
		}
		else {
			throw new Asn1MissingRequiredException(labels[0]);
		}
		if( authInfo != null) {
			codeLength += authInfo.encode(buffer, true);
		}
		else {
			throw new Asn1MissingRequiredException(labels[1]);
		}

		// Encode explicit header
		if (explicit) {
			// The header length is the combined size of both encoded fields.
			codeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, codeLength);
		}
		return codeLength;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + labels[6]);
		if( authInfo != null)
			authInfo.print(out, labels[7], level+1);

		if( publicKey != null)
			publicKey.print(out, labels[5], level+1);

		indent(out, level);
		out.println("");
	}

	/**
	 * Names used in exception messages and print output, picked by index.
	 */
	private static final String[] labels;
	static {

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
		// Same position-keyed XOR as in POPOSigningKey, with a different cycle of five keys;
		// applying it twice restores the input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0: k = 121; break;
				case 1: k = 126; break;
				case 2: k = 39; break;
				case 3: k = 51; break;
				default: k = 70; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

}
