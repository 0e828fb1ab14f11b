/*
 * Encodes and decodes, in BER, a four-way ASN.1 CHOICE: raVerified (a NULL), signature
 * (POPOSigningKey), and keyEncipherment or keyAgreement (both POPOPrivKey). Each alternative is
 * carried under a constructed context-specific tag [0] to [3], and in both decode and encode
 * choiceID is the tag number plus one. decode reads that header, picks the alternative by tag
 * number, stores it and then checks that the declared length was consumed. encode rebuilds the
 * header from choiceID. The two POPOPrivKey alternatives differ only in their tag.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public   class ProofOfPossession  extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	public static final byte _RAVERIFIED = 1;
	/**
	 * The constants are declared out of numeric order: keyEncipherment is 3 and keyAgreement is 4,
	 * matching tags [2] and [3].
	 */
	public static final byte _KEYAGREEMENT = 4;
	public static final byte _KEYENCIPHERMENT = 3;
	public static final byte _SIGNATURE = 2;
	private static final String[] elementNames;

	static {
		String[] encoded = { "", "", "", "", "", "" };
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
			// The mask cycles over five values by index: index 8 gives 8 % 5 = 3, so mask 2.
			// Running the routine again with the same index restores the character.
			switch (i % 5) {
				case 0:
					mask = 22;
					break;
				case 1:
					mask = 42;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 2;
					break;
				default:
					mask = 65;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public ProofOfPossession () {
	}

	public ProofOfPossession (byte choiceId_, Asn1Type element_) {
		setElement (choiceId_, element_);
	}

	/**
	 * choiceID 1 to 4 map to entries 4, 0, 1 and 2. Any other value falls back to entry 3, and
	 * entry 5 is used only by print.
	 */
	public String getElemName () {
		switch (choiceID) {
			case 1:
				return elementNames[4];
			case 2:
				return elementNames[0];
			case 3:
				return elementNames[1];
			case 4:
				return elementNames[2];
			default:
				return elementNames[3];
		}
	}

	public void set_raVerified () {
		// Stores the shared Asn1Null.NULL_VALUE, whereas decode stores a freshly decoded Asn1Null
		// instance.
		setElement (_RAVERIFIED, Asn1Null.NULL_VALUE);
	}

	public void set_signature (POPOSigningKey value) {
		setElement (_SIGNATURE, value);
	}

	public void set_keyEncipherment (POPOPrivKey value) {
		setElement (_KEYENCIPHERMENT, value);
	}

	public void set_keyAgreement (POPOPrivKey value) {
		setElement (_KEYAGREEMENT, value);
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		/* Decode the header for this construct */
		Asn1Tag containerTag = new Asn1Tag();
		/* Save the current position on the stream */
		buffer.mark(8);
		int msgLength = buffer.decodeTagAndLength(containerTag);
		int startPos = buffer.getByteCount();
		if (containerTag.equals((short) 128, (short) 32, 0)) {
			// [0] wraps a complete NULL, so it is decoded with explicit true and reads its own
			// NULL tag inside the wrapper.
			Asn1Null nullValue = new Asn1Null();
			try {
				nullValue.decode(buffer, true, msgLength);
				setElement(_RAVERIFIED, nullValue);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else if (containerTag.equals((short) 128, (short) 32, 1)) {
			// For [1], the header read above is the wrapper, so POPOSigningKey decodes only its
			// content, with explicit false.
			POPOSigningKey key = new POPOSigningKey();
			try {
				key.decode(buffer, false, msgLength);
				set_signature(key);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else if (containerTag.equals((short) 128, (short) 32, 2)) {
			// [2] and [3] decode the same type, and only the tag decides whether it becomes
			// keyEncipherment or keyAgreement.
			POPOPrivKey key = new POPOPrivKey();
			try {
				key.decode(buffer, false, msgLength);
				set_keyEncipherment(key);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else if (containerTag.equals((short) 128, (short) 32, 3)) {
			POPOPrivKey key = new POPOPrivKey();
			try {
				key.decode(buffer, false, msgLength);
				set_keyAgreement(key);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else {
			/* Invalid tag */
			throw new Asn1InvalidChoiceOptionException(buffer, containerTag);
		}

		/* Check expected number of decoded bytes */
		int decodedBytes = buffer.getByteCount() - startPos;

		// For example, [1] with length 40 requires POPOSigningKey to consume exactly 40 content
		// bytes, or Asn1InvalidLengthException is thrown. INDEFLEN skips the comparison.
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
			switch (choiceID) {
				case 1:
					// The NULL is written with its own tag, then a [0] header sized by seqSize is
					// written around it, and size adds both. The later cases reuse seqSize because
					// every case of a switch shares one scope.
					int seqSize = ((Asn1Null)getElement()).encode (buffer, true);
					size += seqSize + buffer.encodeTagAndLength ((short) 128, 
																(short) 32, 
																0 , 
																seqSize);
					break;
				case 2:
					seqSize = ((POPOSigningKey)getElement()).encode (buffer, false);
					size += seqSize + buffer.encodeTagAndLength ((short) 128, 
																(short) 32, 
																1 , 
																seqSize);
					break;
				case 3:
					// Cases 2 to 4 write their content without its own tag, so the context header
					// built from choiceID minus one is the only tag.
					seqSize = ((POPOPrivKey)getElement()).encode (buffer, false);
					size += seqSize + buffer.encodeTagAndLength ((short) 128, 
																(short) 32, 
																2 , 
																seqSize);
					break;
				case 4:
					// keyAgreement writes the same POPOPrivKey type as case 3, but under [3].
					seqSize = ((POPOPrivKey)getElement()).encode (buffer, false);
					size += seqSize + buffer.encodeTagAndLength ((short) 128, 
																(short) 32, 
																3 , 
																seqSize);
					break;
				default:
					// A choiceID outside 1 to 4 has no encoding and throws.
					throw new Asn1InvalidChoiceOptionException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		return size;
	} /* End of encode() */

	public void print (PrintStream _out, String _varName, int _level) {
		// Prints entry 5 after the variable name, then the element one level deeper under the name
		// from getElemName, then an indented blank line. With no element set, only the two outer
		// lines are printed.
		indent (_out, _level); _out.println (_varName + elementNames[5]);
		if (element != null) {
			element.print (_out, getElemName(), _level+1);
		}
		indent (_out, _level); _out.println ("");
	}

} /* End of class definition */
