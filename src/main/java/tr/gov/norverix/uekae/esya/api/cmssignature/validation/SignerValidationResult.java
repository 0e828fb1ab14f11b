/*
 * Turns the checker results and the certificate status of one signer into a single result type,
 * computed anew on each call from whatever has been added so far.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultType;

/**
 * What the checks found on one signer: invalid when a check fails or the certificate is bad, incomplete
 * when the certificate could not be validated up to a trusted one.
 */
public class SignerValidationResult implements SignatureValidationResult {

    private final List<CheckerResult> mCheckerResults = new ArrayList<CheckerResult>();
    /**
     * Stays null when setCertificateStatusInfo is never called, which SignedDataValidation skips
     * when there are no policies or no certificate.
     */
    private CertificateStatusInfo mCertificateStatusInfo;

    public void addCheckerResult(CheckerResult aResult) {
        mCheckerResults.add(aResult);
    }

    public void setCertificateStatusInfo(CertificateStatusInfo aInfo) {
        mCertificateStatusInfo = aInfo;
    }

    /**
     * Checker failures win: any status other than SUCCESS, NOTFOUND included, gives INVALID before
     * the certificate is looked at, for example an EST signer whose timestamp is missing.
     */
    public ValidationResultType getResultType() {
        for (CheckerResult result : mCheckerResults)
            if (result.getResultStatus() != Types.CheckerResult_Status.SUCCESS)
                return ValidationResultType.INVALID;
        CertificateStatus status = mCertificateStatusInfo == null ? null : mCertificateStatusInfo.getCertificateStatus();
        // A missing status or no trusted certificate gives INCOMPLETE; of the remaining statuses
        // only VALID gives VALID, and every other gives INVALID.
        if (status == null || status == CertificateStatus.NO_TRUSTED_CERT_FOUND)
            return ValidationResultType.INCOMPLETE;
        return status == CertificateStatus.VALID ? ValidationResultType.VALID : ValidationResultType.INVALID;
    }

    @Override
    public String toString() {
        return getResultType() + " " + mCheckerResults
                + (mCertificateStatusInfo == null ? "" : " " + mCertificateStatusInfo.getDetailedMessage());
    }
}
