/*
 * Decides whether the revocation data collected for a certificate fits the signer's Turkish
 * e-signature profile. The profile is read from the parameter map, with the SignerInfo's own
 * profile used when none is given. For BES, EPES, EST and ESC signatures under P3_1 or P4_1, only
 * the sign-mode flag from the constructor decides. Otherwise P3_1 needs at least one valid CRL and
 * P4_1 needs at least one valid OCSP response in the CertificateStatusInfo. Any other profile
 * passes. Both report helpers set a status and add a message, so every path records an outcome.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ProfileRevocationValueMatcherChecker extends BaseChecker {

    // Strings are stored XOR-encoded and decoded once when the class loads.
    private static final String[] STRINGS = {
            decode(""),
            decode("")
    };

    /**
     * Used only to log the ESYAException that turns into a failure.
     */
    protected static Logger logger = LoggerFactory.getLogger(ProfileRevocationValueMatcherChecker.class);

    /**
     * Holds the revocation results read by the P3_1 and P4_1 branches; it must be non-null when
     * those branches run.
     */
    CertificateStatusInfo certificateStatusInfo;
    /**
     * True lets the early signature types pass under P3_1 or P4_1 without any revocation data.
     */
    boolean signMode;

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * signMode defaults to false, so BES, EPES, EST or ESC signatures under P3_1 or P4_1 always
     * fail with this constructor.
     */
    public ProfileRevocationValueMatcherChecker(CertificateStatusInfo aCsi) {
        certificateStatusInfo = aCsi;
        signMode=false;
    }

    public ProfileRevocationValueMatcherChecker(CertificateStatusInfo aCsi, boolean aSign)
    {
        certificateStatusInfo = aCsi;
        signMode=aSign;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER), ProfileRevocationValueMatcherChecker.class);
        try {
            // A profile in the parameter map takes precedence over the one stored in the
            // SignerInfo.
            TurkishESigProfile profile = (TurkishESigProfile) getParameters().get(STRINGS[1]);
            if(profile == null)
                profile = aSigner.getSignerInfo().getProfile();
            
            ESignatureType signatureType = aSigner.getType();
            // For TYPE_BES, TYPE_EPES, TYPE_EST and TYPE_ESC signatures under the
            // P3_1 or P4_1 profile, the result depends only on sign mode.
            if(signatureType == ESignatureType.TYPE_BES
                    || signatureType == ESignatureType.TYPE_EPES
                    || signatureType == ESignatureType.TYPE_EST
                    || signatureType == ESignatureType.TYPE_ESC ) {
                // Example: an EST signature under P4_1 with signMode false fails even if a valid
                // OCSP response exists, because the lists are never read.
                if(profile == TurkishESigProfile.P3_1 || profile == TurkishESigProfile.P4_1) {
                    if(signMode)
                        return reportSuccess(aCheckerResult);
                    return reportFailure(aCheckerResult);
                }
            }

            if(profile == TurkishESigProfile.P3_1){
                // One VALID CRL is enough, and an empty list falls through to failure.
                for (CRLStatusInfo  csi: certificateStatusInfo.getCRLInfoList()) {
                    if(csi.getCRLStatus() == CRLStatus.VALID)
                        return reportSuccess(aCheckerResult);
                }
                return reportFailure(aCheckerResult);
            } else if(profile == TurkishESigProfile.P4_1){
                // This mirrors the CRL branch with OCSP responses: one VALID response is enough,
                // and an empty list fails.
                for (OCSPResponseStatusInfo  ocspInfo: certificateStatusInfo.getOCSPResponseInfoList()) {
                    if(ocspInfo.getOCSPResponseStatus() == OCSPResponseStatusInfo.OCSPResponseStatus.VALID)
                        return reportSuccess(aCheckerResult);
                }
                return reportFailure(aCheckerResult);
            }
        }
        catch (ESYAException e) {
            // The exception is logged rather than attached to a message, so the result shows only
            // the generic failure text.
            logger.warn(STRINGS[0], e);
            return reportFailure(aCheckerResult);
        }
        // Profiles other than P3_1 and P4_1, including a null profile, reach this line and pass.
        return reportSuccess(aCheckerResult);
    }


    private boolean reportSuccess(CheckerResult result) {
        result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_SUCCESSFUL)));
        result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    /**
     * Unlike the other checkers, a failure here sets the UNSUCCESS status explicitly.
     */
    private boolean reportFailure(CheckerResult result) {
        result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_UNSUCCESSFUL)));
        result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
        return false;
    }
}
