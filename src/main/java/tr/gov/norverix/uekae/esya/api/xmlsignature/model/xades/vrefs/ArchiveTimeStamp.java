package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

/**
 * Archive time-stamp property of the {@link TimestampType#ARCHIVE_TIMESTAMP_V2} type.
 */
public class ArchiveTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement {
	// Encoded string table, decoded once at class load
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 119;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 4;
					break;
				case 3:
					mask = 37;
					break;
				default:
					mask = 69;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public ArchiveTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
		super(aElement, aContext);
	}

	public ArchiveTimeStamp(Context aContext, XMLSignature aSignature, DigestMethod aDMForTimestamp, TSSettings aAyar) throws XMLSignatureException {
		super(aContext);

		String prefix = mContext.getConfig().getNsPrefixMap().getPrefix(getNamespace());

		mElement.setAttributeNS(STRINGS[2], STRINGS[4] + prefix.intern(), getNamespace());
		addLineBreak();
		
		try {
			DigestMethod dmForTimestamp;

			if (aDMForTimestamp != null)
				dmForTimestamp = aDMForTimestamp;
			else
				dmForTimestamp = mContext.getConfig().getTimestampConfig().getDigestMethod();
			
			byte[] contentTobeDigested = getContentForTimeStamp(aSignature);
			byte[] digestValue = KriptoUtil.digest(contentTobeDigested, dmForTimestamp);

			TSClient tsClient = new TSClient();
			TimeStampResp timeStampResp = tsClient.timestamp(digestValue, aAyar).getObject();

			EncapsulatedTimeStamp ets = new EncapsulatedTimeStamp(mContext, aSignature, this, timeStampResp);
			addEncapsulatedTimeStamp(ets);
			
		} catch (Exception e) {
			throw new XMLSignatureException(e, STRINGS[1], STRINGS[3]);
		}
	}


	/*
	The contents to be time-stamped are:
	- all the Reference elements from the ds:SignedInfo element;
	- the ds:SignedInfo element;
	– the ds:SignatureValue element;
	– the ds:KeyInfo element, if present;
	– all the unsigned properties that are placed before this:ArchiveTimeStamp element in the ds:UnsignedProperties
	  element (if present) in the same ds:UnsignedProperties as defined below; and
	– the ds:Object elements (except the ds:Object elements that are xadesv141:QualifyingProperties elements) of
	  the signature.

    All these elements shall be under the scope a c14n transformation thus being canonicalized as indicated by
    XML Signature specification.
	 */
    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

			// Add all Reference elements from the ds:SignedInfo element
            SignedInfo si = aSignature.getSignedInfo();
			C14nMethod cm = getCanonicalizationMethod();
            for (int i = 0 ; i < si.getReferenceCount() ; i++) {
                byte[] bytes = si.getReference(i).getTransformedDocument().getBytes();
                out.write(bytes);
            }

            // Add SignedInfo
            out.write(XmlUtil.outputDOM(si.getElement(), cm));

			// Add SignatureValue
			byte[] signatureValue = XmlUtil.outputDOM(aSignature.getSignatureValueElement(), cm);
			out.write(signatureValue);

			// Add KeyInfo if present
			if (aSignature.getKeyInfo() != null) {
				byte[] keyInfo = XmlUtil.outputDOM(aSignature.getKeyInfo().getElement(), cm);
				out.write(keyInfo);
			}

			// Add all unsigned properties that are placed before this:ArchiveTimeStamp element in the ds:UnsignedProperties element (if present)
            for (UnsignedSignaturePropertyElement e : aSignature.getQualifyingProperties()
                    .getUnsignedSignatureProperties().getProperties()) {
                if (e.equals(this))
                    break;

                byte[] contentOfE = XmlUtil.outputDOM(((BaseElement) e).getElement(), cm);
                out.write(contentOfE);
            }

			// Add all ds:Object's other than xades:QualifyingProperties
			XMLObject q = aSignature.getQualifyingPropertiesObject();
			for (int i = 0 ; i < aSignature.getObjectCount() ; i++) {
				XMLObject o = aSignature.getObject(i);
				if (o.equals(q))
					continue;
				byte[] canonical = XmlUtil.outputDOM(o.getElement(), cm);
				out.write(canonical);
			}

            return out.toByteArray();
        } catch (Exception e) {
            throw new XMLSignatureException(e, STRINGS[0], getLocalName());
        }
    }

    @Override
    public TimestampType getType() {
		return TimestampType.ARCHIVE_TIMESTAMP_V2;
	}

	@Override
	public String getLocalName() {
		return STRINGS[5];
	}
	@Override
	public String getNamespace() {
		return STRINGS[6];
	}
}
