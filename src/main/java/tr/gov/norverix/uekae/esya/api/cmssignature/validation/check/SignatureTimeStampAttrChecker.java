/*
 * For one signer, reads every signature timestamp token from the unsigned attributes, decodes its
 * TSTInfo and compares the message imprint with a fresh digest of the signature value under the
 * token's hash algorithm. Each token is also verified as a signed data of its own through
 * SignedDataValidation with this checker's parameters, so its TSA signer goes through the same
 * checks and the same certificate validation. A single failing token fails the whole check.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * Checks the signature timestamps of a signer: each token verifies (its TSA certificate by the policy in
 * the parameters) and its message imprint is the digest of the signer's signature value.
 */
public class SignatureTimeStampAttrChecker extends BaseChecker {

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_CHECKER), SignatureTimeStampAttrChecker.class);
        List<EAttribute> attributes = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
        // No attribute gives NOTFOUND, which SignerValidationResult treats as INVALID.
        if (attributes.isEmpty()) {
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }
        try {
            for (EAttribute attribute : attributes) {
                // Only the first value of each attribute is taken as its token.
                byte[] token = attribute.getValue(0);
                ETSTInfo tstInfo = new ETSTInfo(new BaseSignedData(token).getSignedData().getEncapsulatedContentInfo().getContent());
                byte[] digest = DigestUtil.digest(tstInfo.getHashAlgorithm(), aSigner.getSignerInfo().getSignature());
                // The map carries the policies but no external content, so the token's own
                // encapsulated TSTInfo is what gets checked; without policies the TSA signer stays
                // INCOMPLETE, the status is NOT_ALL_VALID and this check fails.
                SignedDataValidationResult result = new SignedDataValidation().verify(token, getParameters());
                if (!Arrays.equals(digest, tstInfo.getHashedMessage()) || result.getSDStatus() != SignedData_Status.ALL_VALID) {
                    // The status stays UNSUCCESS from CheckerResult's default, and the message
                    // adds the token's result text.
                    aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_INVALID) + " " + result));
                    return false;
                }
            }
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_INVALID), e));
            return false;
        }
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }
}
