package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * The AttributeCertificateRefs is a container property used to contain references to those
 * X.509 attribute certificates (which themselves are container properties used to contain
 * references to the full set of certificates and the complete revocation status information
 * that have been used in the validation process of an electronic signature. This is an unsigned
 * qualifying property that may qualify the signature or any of the signers.
 */
public class AttributeCertificateRefs extends CompleteCertificateRefs {
	// Encoded local name, decoded once at class load
	private static final String LOCAL_NAME = decode("");

	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 126;
					break;
				case 3:
					mask = 60;
					break;
				default:
					mask = 65;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public AttributeCertificateRefs(Context aContext) {
		super(aContext);
	}
	public AttributeCertificateRefs(Element aElement, Context aContext) throws XMLSignatureException {
		super(aElement, aContext);
	}

	@Override
	public String getLocalName() {
		return LOCAL_NAME;
	}
}
