package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * Archive time-stamp property of the {@link TimestampType#ARCHIVE_TIMESTAMP} type.
 */
public class ArchiveTimeStamp132 extends ArchiveTimeStamp implements UnsignedSignaturePropertyElement {
	// Encoded string table, decoded once at class load
	private static final String[] STRINGS = {
			decode(""), decode(""), decode("")
	};

	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 21;
					break;
				case 1:
					mask = 43;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 100;
					break;
				default:
					mask = 83;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public ArchiveTimeStamp132(Element element, Context aContext) throws XMLSignatureException {
		super(element, aContext);
	}

	/*
	The contents to be time-stamped are:
	– all the Reference elements from the ds:SignedInfo element;
	– the ds:SignedInfo element;
	– the ds:SignatureValue element;
	– the ds:KeyInfo element, if present;
	– all the unsigned properties that are placed before this:ArchiveTimeStamp element in the ds:UnsignedProperties
	  element (if present) in the same ds:UnsignedProperties as defined below; and
	– the ds:Object elements of the signature that are not referenced in any of the Reference element values in
	  ds:SignedInfo, except the qualifying properties object.

    All these elements shall be under the scope a c14n transformation thus being canonicalized as indicated by
    XML Signature specification.
	 */
    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

			// Add all Reference elements from the ds:SignedInfo element
            SignedInfo si = aSignature.getSignedInfo();
            for (int i = 0 ; i < si.getReferenceCount() ; i++) {
                byte[] bytes = si.getReference(i).getTransformedDocument(mCanonicalizationMethod).getBytes();
                out.write(bytes);
            }

            // Add SignedInfo
            byte[] canonical = XmlUtil.outputDOM(si.getElement(), mCanonicalizationMethod);
            out.write(canonical);

			// Add SignatureValue
			byte[] signatureValue = XmlUtil.outputDOM(aSignature.getSignatureValueElement(), mCanonicalizationMethod);
			out.write(signatureValue);

			// Add KeyInfo if present
            if (aSignature.getKeyInfo() != null) {
				byte[] keyInfo = XmlUtil.outputDOM(aSignature.getKeyInfo().getElement(), mCanonicalizationMethod);
				out.write(keyInfo);
			}

			// Add all unsigned properties that are placed before self:ArchiveTimeStamp in the ds:UnsignedProperties (if present)
            for (UnsignedSignaturePropertyElement e : aSignature.getQualifyingProperties()
                    .getUnsignedSignatureProperties().getProperties()) {
                if (e.equals(this))
                    break;

                byte[] contentOfE = XmlUtil.outputDOM(((BaseElement) e).getElement(), mCanonicalizationMethod);
                out.write(contentOfE);
            }

			// Add the ds:Object elements of the signature that are not referenced in any of the Reference element values in ds:SignedInfo
			XMLObject q = aSignature.getQualifyingPropertiesObject();
			for (int i = 0 ; i < aSignature.getObjectCount() ; i++) {
				XMLObject o = aSignature.getObject(i);
				if (o.equals(q))
					continue;
				if (isReferencedInSignedInfo(o, si))
					continue;
				canonical = XmlUtil.outputDOM(o.getElement(), mCanonicalizationMethod);
				out.write(canonical);
			}

            return out.toByteArray();
        } catch (Exception e) {
            throw new XMLSignatureException(e, STRINGS[0], getLocalName());
        }
    }

    private boolean isReferencedInSignedInfo(XMLObject o, SignedInfo si) {
        String id = o.getId();
        if (id == null || id.length() == 0)
            return false;

        for (int i = 0 ; i < si.getReferenceCount() ; i++) {
            String uri = si.getReference(i).getURI();
            if (uri != null && uri.length() > 1 && uri.charAt(0) == '#') {
                String localId = uri.substring(1);
                if (localId.equals(id))
                    return true;
            }
        }
        return false;
    }

    @Override
    public TimestampType getType() {
		return TimestampType.ARCHIVE_TIMESTAMP;
	}

	@Override
	public String getLocalName() {
		return STRINGS[2];
	}
	@Override
	public String getNamespace() {
		return STRINGS[1];
	}
}
