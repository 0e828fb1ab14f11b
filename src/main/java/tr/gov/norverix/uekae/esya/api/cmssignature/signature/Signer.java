/*
 * Base of the signer forms: wraps one signer info inside a signed data and builds new ones. _sign
 * assembles the signed attributes and has the external signer sign their encoding. It then stores
 * the signer info, adds the certificate to the signed data and calls the subclass hook for
 * unsigned attributes. Counter signers are kept encoded inside their parent's countersignature
 * attributes; getCounterSigners records each one's parent, attribute and value index so that
 * changes can be written back up the chain. convert lets a signer of the target form add what is
 * missing, then relabels this signer.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedAttributes;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ETime;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificateV2;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertificate;

/**
 * One signer of a signed data: a content signer, or a counter signer held in another signer's
 * unsigned attributes.
 */
public abstract class Signer {

    protected static Logger logger = LoggerFactory.getLogger(Signer.class);

    // the encoding of DER NULL, the parameters of the RSA signature algorithms
    private static final byte[] NULL_PARAMS = {5, 0};

    /**
     * The owning signed data; certificates are looked up in it and added to it.
     */
    protected BaseSignedData mSignedData;
    protected ESignerInfo mSignerInfo;
    /**
     * Set by subclass constructors and by convert; getType returns it.
     */
    protected ESignatureType mSignatureType;

    // for a counter signer: the signer it signs, and where its signer info lies in that signer
    private Signer mParent;
    private EAttribute mParentAttribute;
    /**
     * Position of this counter signer among the values of mParentAttribute.
     */
    private int mParentIndex;

    protected Signer(BaseSignedData aSignedData) {
        mSignedData = aSignedData;
    }

    protected Signer(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        mSignedData = aSignedData;
        mSignerInfo = aSignerInfo;
    }

    public ESignerInfo getSignerInfo() {
        return mSignerInfo;
    }

    public ESignatureType getType() {
        return mSignatureType;
    }

    public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aOID) {
        return mSignerInfo.getSignedAttribute(aOID);
    }

    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aOID) {
        return mSignerInfo.getUnsignedAttribute(aOID);
    }

    /**
     * @return the certificate of the signed data that the signer identifier names, null if none
     */
    public ECertificate getSignerCertificate() {
        // Only an issuer-and-serial identifier is matched; any other identifier choice gives null.
        SignerIdentifier sid = mSignerInfo.getObject().sid;
        CertificateSet certs = mSignedData.getSignedData().getObject().certificates;
        if (certs == null || sid.getChoiceID() != SignerIdentifier._ISSUERANDSERIALNUMBER)
            return null;
        IssuerAndSerialNumber isn = (IssuerAndSerialNumber) sid.getElement();
        for (CertificateChoices choice : certs.elements) {
            if (choice.getChoiceID() != CertificateChoices._CERTIFICATE)
                continue;
            Certificate cert = (Certificate) choice.getElement();
            // Serial numbers are compared first, then the DER encodings of the issuer names byte
            // by byte; the first match wins.
            if (cert.tbsCertificate.serialNumber.value.equals(isn.serialNumber.value)
                    && Arrays.equals(encode(cert.tbsCertificate.issuer), encode(isn.issuer)))
                return new ECertificate(cert);
        }
        return null;
    }

    /**
     * @return the time of the signing time attribute, null if there is none
     */
    public Calendar getSigningTime() throws ESYAException {
        List<EAttribute> times = getSignedAttribute(AttributeOIDs.id_signingTime);
        // Only the first value of the first signing-time attribute is read.
        return times.isEmpty() ? null : new ETime(times.get(0).getValue(0)).getTime();
    }

    /**
     * @return the signers that counter-sign this one, in the order they were added
     */
    public List<Signer> getCounterSigners() throws CMSSignatureException {
        List<Signer> signers = new ArrayList<Signer>();
        for (EAttribute attr : getUnsignedAttribute(AttributeOIDs.id_countersignature)) {
            // One countersignature attribute may hold several values, each an encoded signer info:
            // two attributes with two values and one value give three signers, with indexes 0, 1
            // and 0.
            for (int i = 0; i < attr.getValueCount(); i++) {
                Signer signer;
                try {
                    // Counter signers go through the same type choice as read signers, so one with
                    // a timestamp reads as EST.
                    signer = mSignedData._createSigner(new ESignerInfo(attr.getValue(i)));
                } catch (ESYAException e) {
                    throw new CMSSignatureException(e);
                }
                // These links let _updateParent write a later change on the counter signer back
                // into this signer's attribute.
                signer.mParent = this;
                signer.mParentAttribute = attr;
                signer.mParentIndex = i;
                signers.add(signer);
            }
        }
        return signers;
    }

    /**
     * Counter-signs this signer: the new signer signs this one's signature value and goes in its
     * unsigned attributes.
     */
    public void addCounterSigner(ESignatureType aType, ECertificate aCertificate, BaseSigner aSigner,
                                 List<IAttribute> aOptionalAttributes, Map<String, Object> aParameters)
            throws CMSSignatureException {
        Signer counterSigner = mSignedData._createSigner(aType);
        // The counter signer digests this signer's signature value, and the null content type
        // leaves out the content-type attribute.
        counterSigner._sign(aCertificate, aSigner, new SignableByteArray(mSignerInfo.getSignature()), null,
                aOptionalAttributes, aParameters);
        // Added as a new attribute, not as another value of an existing countersignature
        // attribute.
        mSignerInfo.addUnsignedAttribute(new EAttribute(AttributeOIDs.id_countersignature,
                counterSigner.mSignerInfo.getEncoded()));
        // If this signer is itself a counter signer, its changed info must be re-encoded into its
        // parent, and so on upward.
        _updateParent();
    }

    // a counter signer's info is held encoded in its parent: write it back there, up to the content signer
    private void _updateParent() {
        if (mParent == null)
            return;
        // Replaces the stale encoding at this signer's slot, then has the parent do the same with
        // its own updated info.
        mParentAttribute.setValue(mParentIndex, mSignerInfo.getEncoded());
        mParent._updateParent();
    }

    /**
     * Makes this signer's signer info: content type (for a content signer), message digest, signing
     * time, signing certificate v2 and the optional attributes are signed with aSigner.
     */
    void _sign(ECertificate aCertificate, BaseSigner aSigner, ISignable aContent, Asn1ObjectIdentifier aContentType,
               List<IAttribute> aOptionalAttributes, Map<String, Object> aParameters) throws CMSSignatureException {
        // A missing flag counts as true, so validation runs unless the parameter is false; it uses
        // the current time and fetches no revocation data.
        Boolean validate = (Boolean) aParameters.get(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING);
        if (validate == null || validate)
            _validateCertificate(aCertificate, aParameters, Calendar.getInstance(), false);

        SignatureAlg signatureAlg = SignatureAlg.fromName(aSigner.getSignatureAlgorithmName());
        // An unknown name fails before anything is digested or signed.
        if (signatureAlg == null)
            throw new CMSSignatureException("Unknown signature algorithm: " + aSigner.getSignatureAlgorithmName());
        DigestAlg digestAlg = signatureAlg.getDigestAlg();
        TBSCertificate tbs = aCertificate.getObject().tbsCertificate;
        try {
            List<EAttribute> attrs = new ArrayList<EAttribute>();
            // Content signers pass the content type; counter signers pass null.
            if (aContentType != null)
                attrs.add(new EAttribute(AttributeOIDs.id_contentType, encode(aContentType)));
            attrs.add(new EAttribute(AttributeOIDs.id_messageDigest,
                    encode(new Asn1OctetString(aContent.getMessageDigest(digestAlg)))));
            // A supplied signing time takes precedence; otherwise the current time is written as a
            // UTC time.
            Calendar time = (Calendar) aParameters.get(EParameters.P_SIGNING_TIME);
            Asn1UTCTime signingTime = new Asn1UTCTime();
            signingTime.setTime(time != null ? time : Calendar.getInstance());
            attrs.add(new EAttribute(AttributeOIDs.id_signingTime, encode(signingTime)));

            // ESSCertIDv2: the hash algorithm is left out when it is the default SHA-256
            IssuerSerial issuerSerial = new IssuerSerial(new GeneralNames(new GeneralName[]{
                    new GeneralName(GeneralName._DIRECTORYNAME, tbs.issuer)}), tbs.serialNumber);
            // The certificate is hashed with the same digest algorithm as the content.
            byte[] certHash = MessageDigest.getInstance(digestAlg.getName()).digest(aCertificate.getEncoded());
            ESSCertIDv2 certID = new ESSCertIDv2(digestAlg == DigestAlg.SHA256 ? null : new AlgorithmIdentifier(digestAlg.getOID()),
                    certHash, issuerSerial);
            attrs.add(new EAttribute(AttributeOIDs.id_aa_signingCertificateV2,
                    encode(new SigningCertificateV2(new _SeqOfESSCertIDv2(new ESSCertIDv2[]{certID}), null))));

            if (aOptionalAttributes != null) {
                for (IAttribute attr : aOptionalAttributes) {
                    // Each optional attribute builds its value first, then joins the list after
                    // the mandatory ones.
                    attr.setValue();
                    attrs.add(attr.getAttribute());
                }
            }
            Attribute[] attrArray = new Attribute[attrs.size()];
            for (int i = 0; i < attrArray.length; i++)
                attrArray[i] = attrs.get(i).getObject();
            SignedAttributes signedAttrs = new SignedAttributes(attrArray);

            // The signer signs the DER encoding of the signed attributes, not the content itself;
            // the message-digest attribute binds the content.
            byte[] signature = aSigner.sign(new ESignedAttributes(signedAttrs).getEncoded());

            SignerIdentifier sid = new SignerIdentifier();
            sid.set_issuerAndSerialNumber(new IssuerAndSerialNumber(tbs.issuer, tbs.serialNumber));
            // Version 1 goes with the issuer-and-serial identifier; the signer info has no
            // unsigned attributes yet.
            mSignerInfo = new ESignerInfo(new SignerInfo(1, sid, new AlgorithmIdentifier(digestAlg.getOID()), signedAttrs,
                    new AlgorithmIdentifier(signatureAlg.getOID(), new com.objsys.asn1j.runtime.Asn1OpenType(NULL_PARAMS)),
                    signature, null));
        } catch (IOException | Asn1Exception | NoSuchAlgorithmException e) {
            throw new CMSSignatureException(e);
        } catch (ESYAException e) {
            throw new CMSSignatureException(e.getMessage(), e);
        }
        // Reached only after signing succeeded, so a failure above leaves the certificate set
        // unchanged.
        mSignedData.getSignedData().addCertificate(aCertificate);
        // The subclass hook runs last, when the signer info exists, so it can extend the finished
        // signer info.
        _addUnsignedAttributes(aParameters);
    }

    /**
     * Validates the signer's certificate at the given time by the policy of the parameters.
     */
    protected void _validateCertificate(ECertificate aCertificate, Map<String, Object> aParameters,
                                        Calendar aTime, boolean aGetRevocationData) throws CMSSignatureException {
        // Each call uses a fresh finder; aGetRevocationData tells it whether to collect revocation
        // data.
        new CertRevocationInfoFinder(aGetRevocationData).validateCertificate(aCertificate, aParameters, aTime);
    }

    /**
     * Adds the unsigned attributes of this signature type after signing.
     */
    protected abstract void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException;

    /**
     * Turns this signer into one of the given type: a signer of that type adds what this one lacks.
     */
    public void convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
        // A temporary signer of the target type wraps this same signer info object and adds to it
        // what the current type lacks, then is dropped.
        mSignedData._createSigner(aType, mSignerInfo)._convert(mSignatureType, aParameters);
        mSignatureType = aType;
        // The new encoding of a converted counter signer is pushed back into its parent.
        _updateParent();
    }

    /**
     * Adds the unsigned attributes that a signer of aType lacks to be of this signer's type.
     */
    protected void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
        // BES does not override this, so converting to BES always fails with this message.
        throw new CMSSignatureException("Cannot convert " + aType + " to " + mSignatureType);
    }

    /**
     * The time of the signature: that of its signature timestamp, else its signing time attribute.
     */
    public Calendar getTime() throws ESYAException {
        // Only the first timestamp token is used, and its TSTInfo time takes precedence over the
        // signing-time attribute.
        List<EAttribute> tokens = getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
        if (!tokens.isEmpty())
            return new ETSTInfo(new BaseSignedData(tokens.get(0).getValue(0)).getSignedData()
                    .getEncapsulatedContentInfo().getContent()).getTime();
        return getSigningTime();
    }

    protected static byte[] encode(Asn1Type aValue) throws Asn1Exception {
        // DER-encodes with explicit tagging; getMsgCopy returns the encoded bytes.
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        aValue.encode(buffer, true);
        return buffer.getMsgCopy();
    }
}
