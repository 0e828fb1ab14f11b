/*
 * Adapts one signer of the container's signed data to the Signature interface. A signature built
 * from a certificate collects a signing time and content. Its sign method adds a BES signer to the
 * signed data and takes the last signer of the list as its own. A signature built from an existing
 * signer reads everything from that signer. Each operation reaches the signed data through the
 * container, builds its parameters from the container's context, and wraps library exceptions in
 * SignatureException or SignatureRuntimeException.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.signature.NotSupportedException;
import tr.gov.norverix.uekae.esya.api.signature.Signable;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.attribute.SignaturePolicyIdentifier;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampInfo;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.signature.impl.SignableBytes;
import tr.gov.norverix.uekae.esya.api.signature.impl.TimestampInfoImp;

/**
 * One signer of a CMS signed data as a signature of the signature API. A new one has a certificate and
 * becomes a signer of the signed data when it signs. SignatureType and ESignatureType list the levels in
 * the same order.
 */
public class CMSSignatureImpl implements Signature {

    private final CMSContainer container;
    private ECertificate certificate;
    private Signer signer;
    /**
     * Position of this signer in the signed data's signer list; verify uses it to pick the
     * matching validation result.
     */
    private int index;
    /**
     * Used only before signing; once signer is set, getSigningTime reads the signed attribute
     * instead.
     */
    private Calendar signingTime;
    private Signable content;

    CMSSignatureImpl(CMSContainer container, ECertificate certificate) {
        this.container = container;
        this.certificate = certificate;
    }

    CMSSignatureImpl(CMSContainer container, Signer signer, int index) {
        this.container = container;
        this.signer = signer;
        this.index = index;
    }

    public Signer getSigner() {
        return signer;
    }

    private BaseSignedData signedData() {
        return (BaseSignedData) container.getUnderlyingObject();
    }

    public Calendar getSigningTime() {
        try {
            return signer != null ? signer.getSigningTime() : signingTime;
        } catch (Exception e) {
            throw new SignatureRuntimeException(e);
        }
    }

    public void setSigningTime(Calendar signingTime) {
        this.signingTime = signingTime;
    }

    public void setSignaturePolicy(SignaturePolicyIdentifier policy) {
        throw new NotSupportedException();
    }

    public SignaturePolicyIdentifier getSignaturePolicy() {
        return null;
    }

    // The signature timestamps of the signer; CMS signatures made here carry no other kind
    public List<TimestampInfo> getTimestampInfo(TimestampType type) {
        List<TimestampInfo> result = new ArrayList<TimestampInfo>();
        // A signature not yet signed has no timestamps, and any other requested type gives an
        // empty list.
        if (signer == null || type != TimestampType.SIGNATURE_TIMESTAMP)
            return result;
        try {
            for (EAttribute attribute : signer.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken)) {
                // Each attribute value is itself an encoded signed data, the timestamp token,
                // whose encapsulated content is the TSTInfo.
                BaseSignedData token = new BaseSignedData(attribute.getValue(0));
                result.add(new TimestampInfoImp(type, token.getSignedData(),
                        new ETSTInfo(token.getSignedData().getEncapsulatedContentInfo().getContent())));
            }
        } catch (Exception e) {
            throw new SignatureRuntimeException(e);
        }
        return result;
    }

    public void addContent(Signable content, boolean copyContent) throws SignatureException {
        this.content = content;
        try {
            // The content goes to the signed data so that a later sign digests it; copyContent
            // decides whether it is also encapsulated.
            signedData().addContent(new SignableByteArray(content.getContent()), copyContent);
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    // The content in the signed data, else the one added, else the detached one the context holds
    public List<Signable> getContents() throws SignatureException {
        List<Signable> result = new ArrayList<Signable>();
        // Encapsulated content wins. When it is null (detached), the added content is used, then
        // the context's data. With none of them the list is empty.
        byte[] data = signedData().getSignedData().getEncapsulatedContentInfo().getContent();
        if (data == null)
            data = content != null ? content.getContent() : container.getContext().getData();
        if (data != null)
            result.add(new SignableBytes(data));
        return result;
    }

    public Algorithm getSignatureAlg() {
        // Read from the signer info's signature algorithm identifier, so signer must be set by
        // sign or read.
        return SignatureAlg.fromAlgorithmIdentifier(signer.getSignerInfo().getSignatureAlgorithm()).first();
    }

    public void sign(BaseSigner baseSigner) throws SignatureException {
        Map<String, Object> params = CMSSigProviderUtil.toSignatureParameters(container.getContext());
        // A signing time set earlier overrides the current time that Signer._sign uses otherwise.
        if (signingTime != null)
            params.put(EParameters.P_SIGNING_TIME, signingTime);
        try {
            // Only BES is made here, with no optional attributes; higher levels come later through
            // upgrade.
            signedData().addSigner(ESignatureType.TYPE_BES, certificate, baseSigner, null, params);
        } catch (Exception e) {
            throw new SignatureException(e);
        }
        // addSigner appends the new signer info, so the new signer is the last in the list; its
        // position is kept for verify.
        index = signedData().getSignerList().size() - 1;
        signer = signedData().getSignerList().get(index);
    }

    public void upgrade(SignatureType type) throws SignatureException {
        try {
            // Levels are mapped by ordinal: for example, the SignatureType at ordinal 2 becomes
            // TYPE_EST.
            signer.convert(ESignatureType.values()[type.ordinal()], CMSSigProviderUtil.toSignatureParameters(container.getContext()));
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    public SignatureValidationResult verify() throws SignatureException {
        Map<String, Object> params = CMSSigProviderUtil.toSignatureParameters(container.getContext());
        List<Signable> contents = getContents();
        // The first content found, detached or encapsulated, is handed to validation as external
        // content.
        if (!contents.isEmpty())
            params.put(EParameters.P_EXTERNAL_CONTENT, new SignableByteArray(contents.get(0).getContent()));
        try {
            // The whole signed data is validated, and the result at this signer's index is
            // returned.
            return new SignedDataValidation().verify(signedData().getEncoded(), params).getSignerValidationResults().get(index);
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    public SignatureType getSignatureType() {
        if (signer == null)
            return SignatureType.ES_BES;
        // Any ESignatureType whose ordinal exceeds that of ES_A reports as ES_A.
        return SignatureType.values()[Math.min(signer.getType().ordinal(), SignatureType.ES_A.ordinal())];
    }

    public ECertificate getSignerCertificate() {
        // The certificate given at creation wins; a read signature looks it up among the signed
        // data's certificates, which may give null.
        return certificate != null ? certificate : signer.getSignerCertificate();
    }

    public SignatureContainer getContainer() {
        return container;
    }

    public Object getUnderlyingObject() {
        return signedData();
    }
}
