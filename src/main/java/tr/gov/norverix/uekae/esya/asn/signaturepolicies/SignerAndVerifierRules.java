/*
 * Holds a BER SEQUENCE made of two required components, signer rules followed by verifier rules.
 * decode checks the outer SEQUENCE tag if asked, clears both fields and then reads the two
 * elements in order within the sequence's length. encode writes the same two elements in reverse,
 * because the BER encode buffer is filled from its end, and adds the outer tag last. print writes
 * an indented tree. Error and label text comes from a static table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class SignerAndVerifierRules extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public SignerRules signerRules;
	public VerifierRules verifierRules;

	public SignerAndVerifierRules() {
		init();
	}

	/**
	 * Stores the given references as they are, without checks; encode throws later if either one
	 * is null.
	 */
	public SignerAndVerifierRules(SignerRules SignerRules,
			VerifierRules VerifierRules) {
		this.signerRules = SignerRules;
		this.verifierRules = VerifierRules;
	}

	public void init() {
		signerRules = null;
		verifierRules = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer b, boolean explicit, int implTaglen)
			throws Asn1Exception, IOException {
		boolean controlFlag = SignPolExtensions.controlFlag;

		// With explicit tagging the length comes from the matched SEQUENCE header, otherwise the
		// caller passes in the length it has already read.
		int taglen;
		if (explicit) { // Need to match tag?
			try {
				taglen = matchTag(b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		} else
			taglen = implTaglen;
		// Initialize
		init();
		// The context counts the bytes of sequence content still unread, so that element matching
		// stops at the end of this SEQUENCE.
		Asn1BerDecodeContext vdContext = new Asn1BerDecodeContext(b, taglen);
		IntHolder vdLen = new IntHolder();
		// Match elements

		try {
			// The arguments are universal class (0), constructed form (32) and tag number 16,
			// which is SEQUENCE; both components carry this same tag, so only their position tells
			// them apart.
			if (vdContext.matchElemTag((short) 0, (short) 32, 16, vdLen,
					false)) {
				signerRules = new SignerRules();
				signerRules.decode(b, true, vdLen.value);
				if (controlFlag)
					throw new Asn1MissingRequiredException(b, stringTable[1]);
			} else {
				throw new Asn1MissingRequiredException(b, stringTable[1]);
			}
			if (vdContext.matchElemTag((short) 0, (short) 32, 16, vdLen,
					false)) {
				verifierRules = new VerifierRules();
				verifierRules.decode(b, true, vdLen.value);
				if (controlFlag)
					throw new Asn1MissingRequiredException(b, stringTable[0]);
			} else {
				throw new Asn1MissingRequiredException(b, stringTable[0]);
			}
			// Leftover content that starts with another SEQUENCE tag means an extra element of
			// this kind, which is reported as an ordering error.
			if (!vdContext.expired()) {
				Asn1Tag tag = b.peekTag();

				if (tag.equals((short) 0, (short) 32, 16))
					throw new Asn1SeqOrderException();
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer b, boolean explicit)
			throws Asn1Exception {
		boolean controlFlag = SignPolExtensions.controlFlag;
		int totLen = 0;

		// The verifier rules are encoded first because the buffer builds backward, which leaves
		// the signer rules first in the output.
		if (verifierRules != null) {
			totLen += verifierRules.encode(b, true);
			if (controlFlag)
				throw new Asn1MissingRequiredException(stringTable[2]);
		} else
			throw new Asn1MissingRequiredException(stringTable[2]);

		if (signerRules != null) {
			totLen += signerRules.encode(b, true);
			if (controlFlag)
				throw new Asn1MissingRequiredException(stringTable[3]);
		} else
			throw new Asn1MissingRequiredException(stringTable[3]);

		// For example, 40 content bytes need a one-byte tag and a one-byte short-form length, so
		// 42 is returned.
		if (explicit)
			totLen += b.encodeTagAndLength(Asn1Tag.SEQUENCE, totLen);
		return totLen;
	}

	@Override
	public void print(PrintStream _ps, String identifier, int indentLevel) {

		indent(_ps, indentLevel);
		_ps.println(identifier + stringTable[4]);
		if (signerRules != null) {
			signerRules.print(_ps, stringTable[5], indentLevel + 1);
		}
		if (verifierRules != null) {
			verifierRules.print(_ps, stringTable[6], indentLevel + 1);
		}
		indent(_ps, indentLevel);
		// The empty line ends this value's block after its children are printed.
		_ps.println("");
	}

	private static final String stringTable[];

	static {
		String[] table = new String[7];
		for (int index = 0; index < table.length; index++) {
			// Seven entries fill the print labels and the error texts, indices 0 to 6.
			table[index] = unmask("").intern();
		}
		stringTable = table;
		setKey(RuntimeKey.key);
	}

	// Strings are stored XOR-masked with a repeating five-value mask.
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask repeats every five characters, so index 7 uses 7 % 5 = 2, which gives 30;
			// applying XOR twice gives back the original character.
			switch (index % 5) {
			case 0:
				mask = 37;
				break;
			case 1:
				mask = 119;
				break;
			case 2:
				mask = 30;
				break;
			case 3:
				mask = 46;
				break;
			default:
				mask = 24;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars);
	}
}
