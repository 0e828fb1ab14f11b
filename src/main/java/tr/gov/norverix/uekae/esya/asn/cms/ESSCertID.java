/*
 * Holds a required hash octet string and an optional issuer-serial SEQUENCE, and converts them to
 * and from BER. decode reads the hash and then the optional SEQUENCE within the bounds of the
 * outer sequence, rejecting repeated elements. encode writes them in reverse into a buffer that
 * grows from the end. print lists whichever fields are set, using names from the labels array
 * built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import java.io.PrintStream;

/**
 * ASN.1 Type decoder/encoder class for {@link ESSCertID}.
 * 
 */
public class ESSCertID extends com.objsys.asn1j.runtime.Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Clears both fields. decode calls this after the outer tag, so an absent issuerSerial ends up
	 * null.
	 */
	public void init() {
		certHash = null;
		issuerSerial = null;
	}

	public ESSCertID() {
		init();
	}

	public ESSCertID(com.objsys.asn1j.runtime.Asn1OctetString certHash, IssuerSerial issuerSerial) {
		this.certHash = certHash;
		this.issuerSerial = issuerSerial;
	}

	/**
	 * Without issuerSerial, encode writes only the hash and print shows a single field.
	 */
	public ESSCertID(com.objsys.asn1j.runtime.Asn1OctetString certHash) {
		this.certHash = certHash;
	}

	public ESSCertID(byte[] certHash, IssuerSerial issuerSerial) {
		this.certHash = new com.objsys.asn1j.runtime.Asn1OctetString(certHash);
		this.issuerSerial = issuerSerial;
	}

	public ESSCertID(byte[] certHash) {
		this.certHash = new com.objsys.asn1j.runtime.Asn1OctetString(certHash);
	}

	/**
	 * Read directly by encode and print. certHash must be non-null for encode to succeed.
	 */
	public com.objsys.asn1j.runtime.Asn1OctetString certHash;
	public IssuerSerial issuerSerial;

	@Override
	public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
		int numElements;
		// Explicit tagging matches the outer SEQUENCE tag here. Otherwise the caller has read it
		// and supplies the length.
		if (explicit) {
			try {
				numElements = matchTag(buffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
			} catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
				throw ex;
			}
		} else {
			numElements = implicitLength;
		}
		init();

		com.objsys.asn1j.runtime.Asn1BerDecodeContext context = new com.objsys.asn1j.runtime.Asn1BerDecodeContext(
				buffer, numElements);

		com.objsys.asn1j.runtime.IntHolder i0 = new com.objsys.asn1j.runtime.IntHolder();
		// Universal primitive tag 4 is OCTET STRING. The hash is untagged and must be the first
		// element.
		if (context.matchElemTag((short) 0, (short) 0, 4, i0, false)) {
			certHash = new com.objsys.asn1j.runtime.Asn1OctetString();
			try {
				certHash.decode(buffer, true, i0.value);
			} catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
				throw ex;
			}
			if (CMSVersion.FLAG != 0) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer, labels[4]);
			}
		} else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer, labels[4]);
		}

		try {
			// An optional SEQUENCE after the hash is taken as issuerSerial. Any other tag is left
			// unread, and issuerSerial stays null from init.
			if (context.matchElemTag((short) 0, (short) 32, 16, i0,
					false)) {
				issuerSerial = new IssuerSerial();
				issuerSerial.decode(buffer, true, i0.value);
			}
		} catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
			throw ex;
		}
		// Remaining bytes that start with either element's tag mean a repeated or misplaced
		// element, so decoding fails with a sequence-order error.
		if (!context.expired()) {
			com.objsys.asn1j.runtime.Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 4)) {
				throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
			}
			if (tag.equals((short) 0, (short) 32, 16)) {
				throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
			}
		}

		try {
			// An indefinite-length sequence ends with an end-of-contents tag.
			if (explicit && numElements == INDEFLEN) {
				matchTag(buffer, com.objsys.asn1j.runtime.Asn1Tag.EOC);
			}
		} catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
			throw ex;
		}
	}

	@Override
	public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
			throws com.objsys.asn1j.runtime.Asn1Exception {
		int totalEncodedLen = 0;
		boolean bExplicitTag = explicit;
		// encode optional: issuerSerial
		if (issuerSerial != null)
			totalEncodedLen += issuerSerial.encode(buffer, true);

		// encode required: certHash
		if (certHash != null) {
			// Encoded after issuerSerial because the buffer fills from the end, so the hash still
			// comes first in the output, as decode expects.
			totalEncodedLen += certHash.encode(buffer, true);
			if (CMSVersion.FLAG != 0) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[3]);
			}
		} else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[3]);
		}

		// Adds the outer SEQUENCE header in front of the elements only for explicit tagging. The
		// returned total includes that header.
		if (bExplicitTag) {
			totalEncodedLen += buffer.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, totalEncodedLen);
		}
		return totalEncodedLen;
	}

	/** Strings decoded at class load, used as print labels and element names in errors. */
	private static final String[] labels;

	// Decodes the class strings (each char XORed with a five-value mask) and registers the runtime key.
	static {
		// The five entries fix the valid label indices at 0 to 4, which print and the
		// missing-element errors use.
		String[] encoded = { "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int mask;
				switch (k % 5) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 16;
					break;
				default:
					mask = 57;
					break;
				}
				chars[k] = (char) (chars[k] ^ mask);
			}
			labels[n] = new String(chars).intern();
		}

		setKey(RuntimeKey.key);
	}

	/**
	 * Prints fieldName plus a label, then certHash and issuerSerial one level deeper when they are
	 * non-null. A blank line at the original indent closes the listing.
	 */
	public void print(PrintStream out, String fieldName, int level) {
		// Print the header line for this type.
		indent(out, level);
		out.println(fieldName + labels[2]);
		// Print the value of each field if it is present.
		try {
			if (certHash != null) {
				certHash.print(out, labels[1], level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (issuerSerial != null) {
				issuerSerial.print(out, labels[0], level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
			throw e;
		}

		// Finish with an empty line.
		indent(out, level);
		out.println("");
	}

}
