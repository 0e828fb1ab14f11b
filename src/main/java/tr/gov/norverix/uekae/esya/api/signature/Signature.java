/*
 * Format-independent view of one signature. On the PAdES signing path, ExternalSignatureImpl calls
 * addContent with the signed bytes, then sign, then upgrade when a timestamp is wanted, and
 * finally writes getContainer().
 */
package tr.gov.norverix.uekae.esya.api.signature;

import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.signature.attribute.SignaturePolicyIdentifier;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampInfo;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;

// One signature of a container, whatever its format
public interface Signature {

    Calendar getSigningTime();

    void setSigningTime(Calendar signingTime);

    void setSignaturePolicy(SignaturePolicyIdentifier policy);

    SignaturePolicyIdentifier getSignaturePolicy();

    List<TimestampInfo> getTimestampInfo(TimestampType type);

    void addContent(Signable content, boolean copyContent) throws SignatureException;

    List<Signable> getContents() throws SignatureException;

    Algorithm getSignatureAlg();

    void sign(BaseSigner signer) throws SignatureException;

    /**
     * Raises the level, e.g. to ES_T; levels compare by their order in SignatureType.
     */
    void upgrade(SignatureType type) throws SignatureException;

    SignatureValidationResult verify() throws SignatureException;

    SignatureType getSignatureType();

    ECertificate getSignerCertificate();

    SignatureContainer getContainer();

    Object getUnderlyingObject();
}
