/*
 * Represents an elliptic-curve private key as an ASN.1 SEQUENCE and moves it to and from BER
 * through the Asn1Type decode, encode and print hooks. Decoding reads elements front to back
 * through a decode context: it requires version and then privateKey, and it accepts the tagged
 * parameters and publicKey only in that order. Encoding writes the same elements back to front
 * into the buffer, so the outer tag and length go on last. Error texts and print labels come from
 * a static message table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SEQUENCE { version ECPrivateKey-version, privateKey OCTET STRING,
 * parameters [0] ANY OPTIONAL, publicKey [1] IMPLICIT BIT STRING OPTIONAL }
 */
public class ECPrivateKey extends Asn1Type {

	private static final long serialVersionUID = 55;
	public ECPrivateKey_version version;
	public Asn1OctetString privateKey;
	public Asn1OpenType parameters;
	public Asn1BitString publicKey;
	/**
	 * Strings indexed by position: decode and encode take their exception texts from it, and print
	 * takes its field labels from it.
	 */
	private static final String[] errorMessages;
	static {
		// encoded texts, each character XORed with a rotating five-value key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] d7 = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++) {
			char ac[] = encoded[k].toCharArray();
			// Each character is changed by the key value chosen by its position modulo five, so a
			// string's characters cycle through the five cases in order.
			for (int l = 0; l < ac.length; l++)
				switch (l % 5) {
				case 0: // '\0'
					ac[l] = (char) (ac[l] ^ 0x6c);
					break;

				case 1: // '\001'
					ac[l] = (char) (ac[l] ^ 0x25);
					break;

				case 2: // '\002'
					ac[l] = (char) (ac[l] ^ 0x4a);
					break;

				case 3: // '\003'
					ac[l] = (char) (ac[l] ^ 0x13);
					break;

				default:
					ac[l] = (char) (ac[l] ^ 0x0d);
					break;
				}

			d7[k] = new String(ac).intern();
		}
		errorMessages = d7;
		setKey(RuntimeKey.key);
	}

	/**
	 * No-arg constructor for decoding: init leaves every field null until decode fills them.
	 */
	public ECPrivateKey() {
		super();
		init();
	}
	
	public ECPrivateKey(ECPrivateKey_version version,
			Asn1OctetString privateKey, Asn1OpenType parameters,
			Asn1BitString publicKey) {
		this.version = version;
		this.privateKey = privateKey;
		this.parameters = parameters;
		this.publicKey = publicKey;
	}
	
	/**
	 * parameters and publicKey stay null, so encode leaves out both optional elements.
	 */
	public ECPrivateKey(ECPrivateKey_version version,
			Asn1OctetString privateKey) {
		this.version = version;
		this.privateKey = privateKey;
	}

	/**
	 * Wraps the raw values without checking the version; a value other than 1 only fails later, in
	 * encode.
	 */
	public ECPrivateKey(long version, byte[] privateKey, Asn1OpenType parameters,
			Asn1BitString publicKey) {
		this.version = new ECPrivateKey_version(version);
		this.privateKey = new Asn1OctetString(privateKey);
		this.parameters = parameters;
		this.publicKey = publicKey;
	}

	public ECPrivateKey(long version, byte[] privateKey) {
		this.version = new ECPrivateKey_version(version);
		this.privateKey = new Asn1OctetString(privateKey);
	}

	public void init() {
		version = null;
		privateKey = null;
		parameters = null;
		publicKey = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean explicit, int implicitLen)
			throws Asn1Exception, IOException {
		try {
			// When explicit is set, the outer SEQUENCE tag is read first and its length replaces
			// implicitLen, which then bounds the context created below.
			if(explicit) {
				implicitLen = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// Clearing the fields first stops a reused object from keeping optional elements left over
		// from an earlier decode.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(
				asn1berdecodebuffer, implicitLen);
		IntHolder lenHolder = new IntHolder();

		try {
			// Universal tag 2 (INTEGER) must come first; if it is absent, a missing-required error
			// is raised.
			if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
				version = new ECPrivateKey_version();
				version.decode(asn1berdecodebuffer, true, lenHolder.value);
				// ECPrivateKey_version.decode already rejects any value except 1, and this check
				// applies the same rule to the decoded result.
				if (version.value != ECPrivateKey_version.ecPrivkeyVer1) {
					throw new Asn1ConsVioException(errorMessages[8],
							version.value);
				}
			} else {
				throw new Asn1MissingRequiredException(asn1berdecodebuffer,
						errorMessages[9]);
			}

			// Universal tag 4 (OCTET STRING) must come next.
			if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
				privateKey = new Asn1OctetString();
				privateKey.decode(asn1berdecodebuffer, true, lenHolder.value);
				if (PrivateKeyInfo.checkFlag) {
					throw new Asn1MissingRequiredException(asn1berdecodebuffer,
							errorMessages[10]);
				}
			} else {
				throw new Asn1MissingRequiredException(asn1berdecodebuffer,
						errorMessages[10]);
			}

			// Context tag [0] is constructed (flag 32) and holds the curve parameters as an open
			// type that may have any content.
			if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
				parameters = new Asn1OpenType();
				parameters.decode(asn1berdecodebuffer, true, 0);
			}

			// Context tag [1] is primitive and IMPLICIT, so the bit string is decoded without its
			// own tag, using the length just read.
			if (context.matchElemTag((short) 128, (short) 0, 1, lenHolder, true)) {
				int i1 = asn1berdecodebuffer.getByteCount();
				publicKey = new Asn1BitString();
				publicKey.decode(asn1berdecodebuffer, false, lenHolder.value);
				// The bytes consumed must equal the declared length unless that length is
				// indefinite; for example, a declared length of 66 with 65 bytes read throws.
				int i2 = asn1berdecodebuffer.getByteCount() - i1;
				if (((i2 == lenHolder.value) || (lenHolder.value == INDEFLEN)))
					;
				else {
					throw new Asn1InvalidLengthException();
				}
			}

			// If bytes remain and the next tag is INTEGER, OCTET STRING or [1], an element is
			// repeated or out of order, and a sequence-order error is raised; other trailing tags
			// are left unread.
			if (!context.expired()) {
				Asn1Tag tag = asn1berdecodebuffer.peekTag();
				if ((tag.equals((short) 0, (short) 0, 2))
						|| (tag.equals((short) 0, (short) 0, 4))
						|| (tag.equals((short) 128, (short) 0, 1)))
					throw new Asn1SeqOrderException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean explicit)
			throws Asn1Exception {
		boolean checkFlag = PrivateKeyInfo.checkFlag;
		// Elements are written last to first (publicKey, parameters, privateKey, version) because
		// the buffer fills from its end, and i1 adds up the total content length.
		int i1 = 0;

		if (publicKey != null) {
			// implicit tag, primitive 
			int i2 = publicKey.encode(asn1berencodebuffer, false);
			// The bit string is encoded without its own tag and then prefixed with context tag [1]
			// and its length; for example, 66 content bytes plus a two-byte tag and length add 68.
			i1 += i2 + asn1berencodebuffer.encodeTagAndLength((short) 128, (short) 0, 1, i2);
		}
		
		if (parameters != null) {
			// implicit tag, constructed 
			int i2 = parameters.encode(asn1berencodebuffer, false);
			// parameters is encoded with explicit false and then wrapped in constructed tag [0].
			i1 += i2 + asn1berencodebuffer.encodeTagAndLength((short) 128, (short) 32, 0, i2);
		}

		// privateKey and version are required, and a null value for either aborts encoding with a
		// missing-required error.
		if (privateKey != null) {
			 i1 += privateKey.encode(asn1berencodebuffer, true);
			 if (checkFlag) {
				 throw new Asn1MissingRequiredException(errorMessages[5]);
			 }
		} else {
			throw new Asn1MissingRequiredException(errorMessages[5]);
		}
		
		if (version != null) {
			// Only version 1 may be encoded; any other value raises a constraint violation before
			// anything is written.
			if (version.value == ECPrivateKey_version.ecPrivkeyVer1) {
				//explicit
				i1 += version.encode(asn1berencodebuffer, true);
				if (checkFlag) {
					throw new Asn1MissingRequiredException(errorMessages[7]);
				}
			} else {
				throw new Asn1ConsVioException(errorMessages[6], version.value);	
			}
		} else {
			throw new Asn1MissingRequiredException(errorMessages[7]);
		}

		if (explicit) {
			// The outer SEQUENCE tag and length wrap the total, and their bytes are added so the
			// return value counts the whole encoding.
			i1 += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i1);
		}
		return i1;
	}

	@Override
	public void print(PrintStream out, String name, int level) {
		// Prints a header line, then each present field one level deeper with labels taken from
		// errorMessages, and then a closing indented empty line.
		indent(out, level);
		out.println(name + errorMessages[3]);
		try {
			if (version != null) {
				version.print(out, errorMessages[1], level + 1);
			}
		} catch (Asn1ConsVioException e) {
			throw e;
		}

		try {
			if (privateKey != null) {
				privateKey.print(out, errorMessages[0], level + 1);
			}
		} catch (Asn1ConsVioException e) {
			throw e;
		}

		try {
			if (parameters != null) {
				parameters.print(out, errorMessages[2], level + 1);
			}
		} catch (Asn1ConsVioException e) {
			throw e;
		}

		try {
			if (publicKey != null) {
				publicKey.print(out, errorMessages[4], level + 1);
			}
		} catch (Asn1ConsVioException e) {
			throw e;
		}

		indent(out, level);
		out.println("");
	}
}
