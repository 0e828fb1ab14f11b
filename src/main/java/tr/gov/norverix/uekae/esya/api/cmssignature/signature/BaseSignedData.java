/*
 * Holds one CMS signed data and the content its signers sign. The no-argument constructor starts
 * an empty version-1 structure with no certificates or signers. The byte constructor decodes a
 * ContentInfo and keeps any encapsulated content as the signable content. addSigner needs content
 * from either source; it builds a signer, then records its digest algorithm and signer info.
 * getSignerList rebuilds signer objects from the stored signer infos on each call, choosing EST
 * when a signature timestamp is present.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.asn.cms.CMSVersion;
import tr.gov.norverix.uekae.esya.asn.cms.DigestAlgorithmIdentifiers;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfos;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * A CMS signed data: its content and its signers; new, or read from its encoding.
 */
public class BaseSignedData {

    /**
     * Content types of the encapsulated data and of the ContentInfo wrapper that getEncoded adds
     * and the byte constructor checks.
     */
    private static final Asn1ObjectIdentifier ID_DATA = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 7, 1});
    private static final Asn1ObjectIdentifier ID_SIGNED_DATA = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 7, 2});

    private final ESignedData mSignedData;
    private ISignable mContent;

    public BaseSignedData() {
        mSignedData = new ESignedData(new SignedData(new CMSVersion(1), new DigestAlgorithmIdentifiers(new AlgorithmIdentifier[0]),
                new EncapsulatedContentInfo(ID_DATA), null, null, new SignerInfos(new SignerInfo[0])));
    }

    public BaseSignedData(byte[] aSignedData) throws CMSSignatureException {
        try {
            EContentInfo contentInfo = new EContentInfo(aSignedData);
            // Any other content type is refused before the inner structure is decoded.
            if (!ID_SIGNED_DATA.equals(contentInfo.getContentType()))
                throw new CMSSignatureException("Not a signed data: " + contentInfo.getContentType());
            mSignedData = new ESignedData(contentInfo.getContent());
        } catch (ESYAException e) {
            throw new CMSSignatureException(e.getMessage(), e);
        }
        // Detached data leaves mContent null, so addContent must run before addSigner.
        byte[] content = mSignedData.getEncapsulatedContentInfo().getContent();
        if (content != null)
            mContent = new SignableByteArray(content);
    }

    /**
     * Sets the content that signers sign; aEncapsulate puts it in the signed data too.
     */
    public void addContent(ISignable aContent, boolean aEncapsulate) throws CMSSignatureException {
        // The content is kept for signing even when it is not encapsulated.
        mContent = aContent;
        if (aEncapsulate) {
            try {
                // Sets the eContent field on the underlying ASN.1 object directly, replacing any
                // earlier encapsulated content.
                mSignedData.getObject().encapContentInfo.eContent = new Asn1OctetString(aContent.getContentData());
            } catch (IOException e) {
                throw new CMSSignatureException(e);
            }
        }
    }

    public void addSigner(ESignatureType aType, ECertificate aCertificate, BaseSigner aSigner,
                          List<IAttribute> aOptionalAttributes, Map<String, Object> aParameters) throws CMSSignatureException {
        // Fails before any signer is built.
        if (mContent == null)
            throw new CMSSignatureException("No content to sign");
        Signer signer = _createSigner(aType);
        // The encapsulated content type goes into the signed attributes; counter signers pass null
        // here instead.
        signer._sign(aCertificate, aSigner, mContent, mSignedData.getEncapsulatedContentInfo().getContentType(),
                aOptionalAttributes, aParameters);
        // Both the digest algorithm and the signer info come from the same new signer info.
        mSignedData.addDigestAlgorithm(signer.getSignerInfo().getObject().digestAlgorithm);
        mSignedData.addSignerInfo(signer.getSignerInfo());
    }

    public List<Signer> getSignerList() {
        // Signer objects are rebuilt on each call from the stored signer infos, so their types
        // come from the attributes, not from earlier Signer objects.
        List<Signer> signers = new ArrayList<Signer>();
        for (ESignerInfo info : mSignedData.getSignerInfos())
            signers.add(_createSigner(info));
        return signers;
    }

    public ESignedData getSignedData() {
        return mSignedData;
    }

    public byte[] getEncoded() {
        // Wraps the signed data in a ContentInfo of the signed data type, the form the byte
        // constructor reads.
        return new EContentInfo(ID_SIGNED_DATA, mSignedData.getEncoded()).getEncoded();
    }

    Signer _createSigner(ESignatureType aType) throws CMSSignatureException {
        // Only BES can be newly signed here.
        if (aType != ESignatureType.TYPE_BES)
            throw new CMSSignatureException("Signature type not supported: " + aType);
        return new BES(this);
    }

    Signer _createSigner(ESignerInfo aSignerInfo) {
        // A signer info with a signature timestamp token reads as EST, any other as BES.
        if (!aSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken).isEmpty())
            return new EST(this, aSignerInfo);
        return new BES(this, aSignerInfo);
    }

    Signer _createSigner(ESignatureType aType, ESignerInfo aSignerInfo) throws CMSSignatureException {
        // Used by Signer.convert: EST or BES wrap an existing signer info, and other types fail.
        if (aType == ESignatureType.TYPE_EST)
            return new EST(this, aSignerInfo);
        if (aType != ESignatureType.TYPE_BES)
            throw new CMSSignatureException("Signature type not supported: " + aType);
        return new BES(this, aSignerInfo);
    }
}
