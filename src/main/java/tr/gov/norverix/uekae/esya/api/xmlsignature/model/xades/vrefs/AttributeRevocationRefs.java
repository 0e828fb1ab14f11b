package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * The AttributeRevocationRefs is a container property used to contain references to those
 * revocation status information of those X.509 attribute certificates and of those X.509
 * Attribute Authority certificates that have been used in the validation process of an XML
 * signature. This is an unsigned qualifying property that may qualify the signature or any
 * of the signers.
 */
public class AttributeRevocationRefs extends CompleteRevocationRefs {
	// Encoded local name, decoded once at class load
	private static final String LOCAL_NAME = decode("");

	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 104;
					break;
				case 1:
					mask = 19;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 113;
					break;
				default:
					mask = 43;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public AttributeRevocationRefs(Context aContext) {
		super(aContext);
	}
	public AttributeRevocationRefs(Element aElement, Context aContext) throws XMLSignatureException {
		super(aElement, aContext);
	}

	@Override
	public String getLocalName() {
		return LOCAL_NAME;
	}

}
