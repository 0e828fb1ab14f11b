package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;

/**
 * The AttrAuthoritiesCertValues is a container property used to contain the values of
 * those X.509 attribute certificates and of those X.509 Attribute Authority certificates
 * that have been used in the validation process of an XML signature. This is an unsigned
 * qualifying property that may qualify the signature or any of the signers.
 */
public class AttrAuthoritiesCertValues extends CertificateValuesType implements UnsignedSignaturePropertyElement {
	// Encoded local name, decoded once at class load
	private static final String LOCAL_NAME = decode("");

	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 2;
					break;
				case 1:
					mask = 18;
					break;
				case 2:
					mask = 89;
					break;
				case 3:
					mask = 13;
					break;
				default:
					mask = 85;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public AttrAuthoritiesCertValues(Context aContext, AttributeCertificate[] aCerts) throws XMLSignatureException {
		super(aContext, aCerts);
	}
	public AttrAuthoritiesCertValues(Element aElement, Context aContext) throws XMLSignatureException {
		super(aElement, aContext);
	}

	@Override
	public String getLocalName() {
		return LOCAL_NAME;
	}

}
