/*
 * Encodes and decodes, in BER, a two-way ASN.1 CHOICE whose selected alternative is either a
 * PKMACValue (publicKeyMAC) or a GeneralName (sender), held in the inherited choiceID and element.
 * decode reads one tag and length, picks the alternative by that tag, stores it through the
 * matching setter and then checks that the declared length was consumed. encode switches on
 * choiceID to write the same shape back. The static block fills the name table that getElemName
 * and print read, when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public   class POPOSigningKeyInput_authInfo  extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	public static final byte _PUBLICKEYMAC = 1;
	public static final byte _SENDER = 2;
	private static final String[] elementNames;

	static {
		String[] encoded = { "", "", "", "" };
		elementNames = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			elementNames[i] = decodeString(encoded[i]);
		}
		// Runs once, when the class loads, after elementNames has been filled.
		setKey(RuntimeKey.key);
	}

	/* Stored strings are XOR-masked with a repeating five-value key */
	private static String decodeString (String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles with the character index: index 7 gives 7 % 5 = 2, so mask 78. XOR
			// is its own inverse, so applying the same mask twice restores a character.
			switch (i % 5) {
				case 0:
					mask = 72;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 78;
					break;
				case 3:
					mask = 109;
					break;
				default:
					mask = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal names share one String instance.
		return new String(chars).intern();
	}

	public POPOSigningKeyInput_authInfo () {
	}

	public POPOSigningKeyInput_authInfo (byte choiceId_, Asn1Type element_) {
		setElement (choiceId_, element_);
	}

	public String getElemName () {
		// Maps choiceID 1 to entry 2 and choiceID 2 to entry 3. Any other value falls back to
		// entry 1, and entry 0 is used only by print.
		switch (choiceID) {
			case 1:
				return elementNames[2];
			case 2:
				return elementNames[3];
			default:
				return elementNames[1];
		}
	}

	public void set_publicKeyMAC (PKMACValue value) {
		setElement (_PUBLICKEYMAC, value);
	}

	public void set_sender (GeneralName value) {
		setElement (_SENDER, value);
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		/* Decode the header for this construct */
		Asn1Tag containerTag = new Asn1Tag();
		/* Save the current position on the stream */
		buffer.mark(8);
		int msgLength = buffer.decodeTagAndLength(containerTag);
		int startPos = buffer.getByteCount();
		// Class 0, constructed (32), number 16 is a universal SEQUENCE, which selects
		// publicKeyMAC.
		if (containerTag.equals((short) 0, (short) 32, 16)) {
			/* Reset the stream */
			buffer.reset();
			// Because of the reset, PKMACValue reads its own SEQUENCE header, which is why
			// explicit is true here.
			PKMACValue value = new PKMACValue();
			try {
				value.decode(buffer, true, msgLength);
				set_publicKeyMAC(value);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else if (containerTag.equals((short) 128, (short) 32, 0)) {
			// A context-specific (128) constructed [0] header selects sender. That header is the
			// wrapper already read above, so GeneralName decodes only its content, with explicit
			// false and msgLength as its length.
			GeneralName name = new GeneralName();
			try {
				name.decode(buffer, false, msgLength);
				set_sender(name);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else {
			/* Invalid tag */
			throw new Asn1InvalidChoiceOptionException(buffer, containerTag);
		}

		/* Check expected number of decoded bytes */
		int decodedBytes = buffer.getByteCount() - startPos;

		// For example, a [0] header with length 5 needs GeneralName to consume exactly 5 bytes, or
		// Asn1InvalidLengthException is thrown. An indefinite length skips the comparison.
		try {
			/* INDEFLEN marks an indefinite length */
			if  ((msgLength == INDEFLEN) ||
				 (msgLength == decodedBytes)) {
			} else {
				throw new Asn1InvalidLengthException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	} /* End of decode() */

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {
		int size = 0;

		try {
			// choiceID 1 writes the PKMACValue with its own SEQUENCE tag. choiceID 2 writes the
			// GeneralName and then a constructed [0] header sized by seqSize, so size counts both
			// the content and the header.
			switch (choiceID) {
				case 1:
					size += ((PKMACValue)getElement()).encode (buffer, true);
					break;
				case 2:
					int seqSize = ((GeneralName)getElement()).encode (buffer, false);
					size += seqSize + buffer.encodeTagAndLength ((short) 128, 
																(short) 32, 
																0 , 
																seqSize);
					break;
				default:
					throw new Asn1InvalidChoiceOptionException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		return size;
	} /* End of encode() */

	public void print (PrintStream _out, String _varName, int _level) {
		// Prints the name line, then the selected element one level deeper under its alternative
		// name, then an indented blank line. With no element set, only the two outer lines are
		// printed.
		indent (_out, _level); _out.println (_varName + elementNames[0]);
		if (element != null) {
			element.print (_out, getElemName(), _level+1);
		}
		indent (_out, _level); _out.println ("");
	}

} /* End of class definition */
