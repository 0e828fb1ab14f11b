/*
 * Builds the signature-time-stamp attribute for one signer. setParameters must come first, because
 * setValue reads the signer info and timestamp settings from that map. setValue digests the
 * signer's signature value with the settings' digest algorithm and asks the timestamp client for a
 * token over that digest. It stores the encoded token as the attribute value. getAttribute returns
 * that value afterwards and null before.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

/**
 * signature-time-stamp (id-aa-signatureTimeStampToken): a timestamp token over the signature value of the
 * signer, from the timestamp server of P_TSS_INFO.
 */
public class SignatureTimeStampAttr implements IAttribute {

    private Map<String, Object> mParameters;
    private EAttribute mAttribute;

    public void setParameters(Map<String, Object> aParameters) {
        mParameters = aParameters;
    }

    public void setValue() throws CMSSignatureException {
        // EST hands the signer info over under its (empty) name
        ESignerInfo signerInfo = (ESignerInfo) mParameters.get("");
        TSSettings settings = (TSSettings) mParameters.get(EParameters.P_TSS_INFO);
        // Checked before the digest is taken, so a missing setting gets its own message.
        if (settings == null)
            throw new CMSSignatureException("No timestamp server given (P_TSS_INFO)");
        try {
            byte[] digest = DigestUtil.digest(settings.getDigestAlg(), signerInfo.getSignature());
            byte[] token = new TSClient().timestamp(digest, settings).getContentInfo().getEncoded();
            mAttribute = new EAttribute(AttributeOIDs.id_aa_signatureTimeStampToken, token);
        } catch (Exception e) {
            throw new CMSSignatureException(e.getMessage(), e);
        }
    }

    public EAttribute getAttribute() {
        return mAttribute;
    }
}
