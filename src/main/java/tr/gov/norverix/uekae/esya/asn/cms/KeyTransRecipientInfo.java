/*
 * Models a four-element BER sequence made up of a version, a recipient identifier, a key
 * encryption algorithm and an encrypted key, all required. decode reads the elements in that order
 * through a length-bounded decode context and throws a missing-element exception whenever one is
 * absent. encode writes them last-to-first and then adds the SEQUENCE header, because the header's
 * length is only known once the content size is. print dumps the object as an indented tree. Both
 * the exception messages and print take their labels from a static name table that is built once
 * when the class loads.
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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class KeyTransRecipientInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * The fields are public and null means unset; encode throws if any of the four is still null.
	 */
	public CMSVersion version;
	public RecipientIdentifier rid;
	public AlgorithmIdentifier keyEncryptionAlgorithm;
	public Asn1OctetString encryptedKey;


	/**
	 * Leaves all four fields null, so the instance must be filled by decode or by assigning the
	 * fields before encode is called.
	 */
	public KeyTransRecipientInfo () {
		init();
	}

	public KeyTransRecipientInfo (
		CMSVersion new_version,
		RecipientIdentifier new_rid,
		AlgorithmIdentifier new_keyEncryptionAlgorithm,
		Asn1OctetString new_encryptedKey
	) {
		version = new_version;
		rid = new_rid;
		keyEncryptionAlgorithm = new_keyEncryptionAlgorithm;
		encryptedKey = new_encryptedKey;
	}

	/**
	 * Convenience form that wraps a plain long and a byte array in their ASN.1 holder types.
	 */
	public KeyTransRecipientInfo (
		long new_version,
		RecipientIdentifier new_rid,
		AlgorithmIdentifier new_keyEncryptionAlgorithm,
		byte[] new_encryptedKey
	) {
		version = new CMSVersion (new_version);
		rid = new_rid;
		keyEncryptionAlgorithm = new_keyEncryptionAlgorithm;
		encryptedKey = new Asn1OctetString (new_encryptedKey);
	}

	/**
	 * decode calls this before reading, so a reused instance starts with all fields null rather
	 * than keeping values from an earlier decode.
	 */
	public void init () {
		version = null;
		rid = null;
		keyEncryptionAlgorithm = null;
		encryptedKey = null;
	}




	/**
	 * Unrestricted decoder.
	 */

	@Override
	public void decode (
		Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int implicitLength
	) throws Asn1Exception, java.io.IOException {
		int recoveredLength;
		IntHolder elemLen = new IntHolder();
		Asn1Tag nextTag;
		boolean outOfOrder;

		try {
			// When explicit, the SEQUENCE tag and length are read here; otherwise the caller has
			// already consumed the tag and passes in the content length.
			if (explicit) {
				recoveredLength = matchTag (_decodeBuffer, Asn1Tag.SEQUENCE);
			} else {
				recoveredLength = implicitLength;
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		init ();
		// The context limits element matching to this sequence's content, so expired() reports
		// when that content has run out.
		Asn1BerDecodeContext _ctx = new Asn1BerDecodeContext (_decodeBuffer, recoveredLength);
		try {
			// Version must come first as a universal primitive INTEGER (tag 2).
			if (_ctx.matchElemTag ((short) 0x00, (short) 0x00, 2, elemLen, false)) {
				version = new CMSVersion ();
				version.decode (_decodeBuffer, true, elemLen.value);
				if (CMSVersion.checkFlag != 0) {
					throw new Asn1MissingRequiredException (_decodeBuffer, elementNames[13]);
				}
			} else {
				throw new Asn1MissingRequiredException (_decodeBuffer, elementNames[13]);
			}
			// If the content ends right after the version, none of the remaining required elements
			// can be present.
			if (_ctx.expired ()) {
				throw new Asn1MissingRequiredException (_decodeBuffer, elementNames[12]);
			}
			// peekTag does not consume the tag, so rid.decode below reads the tag itself with
			// explicit set to true.
			nextTag = _decodeBuffer.peekTag ();

			// The choice is accepted under either of two tags: a universal constructed SEQUENCE
			// (16), or a context-specific primitive [0].
			if (	nextTag.equals ((short) 0x00, (short) 0x20, 0x10)
				||	nextTag.equals ((short) 0x80, (short) 0x00, 0x00)
			) {
				rid = new RecipientIdentifier ();
				rid.decode (_decodeBuffer, true, elemLen.value);
			} else {
				throw new Asn1MissingRequiredException (_decodeBuffer, elementNames[10]);
			}
			if (CMSVersion.checkFlag != 0) {
				throw new Asn1MissingRequiredException (_decodeBuffer, elementNames[10]);
			}
			// The algorithm identifier is a universal constructed SEQUENCE (0x10 = 16).
			if (_ctx.matchElemTag ((short) 0x00, (short) 0x20, 0x10, elemLen, false)) {
				keyEncryptionAlgorithm = new AlgorithmIdentifier ();
				keyEncryptionAlgorithm.decode (_decodeBuffer, true, elemLen.value);
				if (CMSVersion.checkFlag != 0) {
					throw new Asn1MissingRequiredException (_decodeBuffer, elementNames[9]);
				}
			} else {
				throw new Asn1MissingRequiredException (_decodeBuffer, elementNames[9]);
			}
			// The encrypted key is a universal primitive OCTET STRING (tag 4).
			if (_ctx.matchElemTag ((short) 0x00, (short) 0x00, 4, elemLen, false)) {
				encryptedKey = new Asn1OctetString ();
				encryptedKey.decode (_decodeBuffer, true, elemLen.value);
				if (CMSVersion.checkFlag != 0) {
					throw new Asn1MissingRequiredException (_decodeBuffer, elementNames[11]);
				}
			} else {
				throw new Asn1MissingRequiredException (_decodeBuffer, elementNames[11]);
			}
			if (!_ctx.expired ()) {
				// A further element of this sequence after the last one means wrong order
				nextTag = _decodeBuffer.peekTag ();
				outOfOrder = false;
				// Only tags belonging to this sequence's own elements count as misordering; any
				// other trailing tag is left unread and raises no error.
				if (	nextTag.equals ((short) 0x00, (short) 0x00, 2)
					||	nextTag.equals ((short) 0x00, (short) 0x20, 0x10)
					||	nextTag.equals ((short) 0x00, (short) 0x00, 4)
				) {
					outOfOrder = true;
				}
				if (outOfOrder) {
					throw new Asn1SeqOrderException ();
				}
			}
			// Indefinite length form ends with an end-of-contents tag
			if (explicit && recoveredLength == INDEFLEN) {
				matchTag (_decodeBuffer, Asn1Tag.EOC);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}





	/**
	 * Unrestricted encoder.
	 */

	@Override
	public int encode (
		Asn1BerEncodeBuffer _encodeBuffer, boolean explicit
	) throws Asn1Exception {
		// Each field's encode returns the number of bytes it wrote, and size accumulates these
		// into the content length used by the header.
		int size = 0;
		if (encryptedKey != null) {
			size += encryptedKey.encode (_encodeBuffer, true);
			if (CMSVersion.checkFlag != 0) {
				throw new Asn1MissingRequiredException (elementNames[5]);
			}
		} else {
			throw new Asn1MissingRequiredException (elementNames[5]);
		}
		if (keyEncryptionAlgorithm != null) {
			size += keyEncryptionAlgorithm.encode (_encodeBuffer, true);
			if (CMSVersion.checkFlag != 0) {
				throw new Asn1MissingRequiredException (elementNames[7]);
			}
		} else {
			throw new Asn1MissingRequiredException (elementNames[7]);
		}
		if (rid != null) {
			size += rid.encode (_encodeBuffer, true);
			if (CMSVersion.checkFlag != 0) {
				throw new Asn1MissingRequiredException (elementNames[8]);
			}
		} else {
			throw new Asn1MissingRequiredException (elementNames[8]);
		}
		if (version != null) {
			size += version.encode (_encodeBuffer, true);
			if (CMSVersion.checkFlag != 0) {
				throw new Asn1MissingRequiredException (elementNames[6]);
			}
		} else {
			throw new Asn1MissingRequiredException (elementNames[6]);
		}
		// Header bytes are added only in explicit mode, and the returned total includes them. For
		// example, 300 content bytes need the tag byte plus three length octets (0x82 0x01 0x2C),
		// giving 304. In implicit mode the caller writes its own tag using the returned content
		// size.
		if (explicit) {
			size += _encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
		}
		return size;
	}





	@Override
	public void print (java.io.PrintStream _out, String _varName, int _level) {
		try {
			indent (_out, _level);
			_out.println (_varName + elementNames[0]);
			if (version != null) {
				version.print (_out, elementNames[1], _level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (rid != null) {
				rid.print (_out, elementNames[3], _level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (keyEncryptionAlgorithm != null) {
				keyEncryptionAlgorithm.print (_out, elementNames[4], _level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (encryptedKey != null) {
				encryptedKey.print (_out, elementNames[2], _level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		indent (_out, _level);
		_out.println ("");
	}
	
	private static final String[] elementNames;
	
	static {
		// The state loop visits cases -1 through 12 in order, and each case fills the next slot,
		// so all fourteen entries are set once break is reached.
		String[]	names = new String[ 14 ];
		String		encoded = "";
		int			state;
		
		mainBlock:
		for (state = -1 ;; ) {
			switch (state) {
				case -1        : {
					names[0] = decodeName (encoded);
					encoded = "";
					state = 0;
					continue mainBlock;
				}
				case 0        : {
					names[1] = decodeName (encoded);
					encoded = "";
					state = 1;
					continue mainBlock;
				}
				case 1        : {
					names[2] = decodeName (encoded);
					encoded = "";
					state = 2;
					continue mainBlock;
				}
				case 2        : {
					names[3] = decodeName (encoded);
					encoded = "";
					state = 3;
					continue mainBlock;
				}
				case 3        : {
					names[4] = decodeName (encoded);
					encoded = "";
					state = 4;
					continue mainBlock;
				}
				case 4        : {
					names[5] = decodeName (encoded);
					encoded = "";
					state = 5;
					continue mainBlock;
				}
				case 5        : {
					names[6] = decodeName (encoded);
					encoded = "";
					state = 6;
					continue mainBlock;
				}
				case 6        : {
					names[7] = decodeName (encoded);
					encoded = "";
					state = 7;
					continue mainBlock;
				}
				case 7        : {
					names[8] = decodeName (encoded);
					encoded = "";
					state = 8;
					continue mainBlock;
				}
				case 8        : {
					names[9] = decodeName (encoded);
					encoded = "";
					state = 9;
					continue mainBlock;
				}
				case 9        : {
					names[10] = decodeName (encoded);
					encoded = "";
					state = 10;
					continue mainBlock;
				}
				case 10        : {
					names[11] = decodeName (encoded);
					encoded = "";
					state = 11;
					continue mainBlock;
				}
				case 11        : {
					names[12] = decodeName (encoded);
					encoded = "";
					state = 12;
					continue mainBlock;
				}
				case 12        : {
					names[13] = decodeName (encoded);
					break mainBlock;
				}
			}
		}
		
		elementNames = names;
		// setKey runs only after elementNames has been assigned, as the last step of class
		// initialisation.
		setKey (RuntimeKey.key);
	}

	// Element names are stored masked by XOR with a repeating five-value key
	private static String decodeName (String encoded) {
		// Each character is XORed with the mask picked by its index modulo 5. Because XOR is its
		// own inverse, the same routine both masks and unmasks.
		char[] chars = encoded.toCharArray ();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 75;
					break;
				case 3:
					mask = 35;
					break;
				default:
					mask = 22;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		// Interning lets equal names across classes share one String instance.
		return new String (chars).intern ();
	}

}
