/*
 * Collects the outcome of checking one CRL: the CRL, an overall status and per-checker results in
 * the order they are added. Checkers append details while they run, and a controller sets the
 * final status afterwards.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;

/**
 * Bir SIL'in kontrol sonuclari; tum kontroller gecene dek gecersiz sayilir.
 */
public class CRLStatusInfo {
    private final ECRL mCRL;
    /**
     * Starts as CRL_INVALID, so the CRL counts as valid only once something sets VALID.
     */
    private CRLStatus mCRLStatus = CRLStatus.CRL_INVALID;
    private final List<CheckResult> mDetails = new ArrayList<CheckResult>();

    public CRLStatusInfo(ECRL aCRL) {
        mCRL = aCRL;
    }

    public ECRL getCRL() {
        return mCRL;
    }

    public CRLStatus getCRLStatus() {
        return mCRLStatus;
    }

    public void setCRLStatus(CRLStatus aCRLStatus) {
        mCRLStatus = aCRLStatus;
    }

    public void addDetail(Checker aChecker, CheckStatus aStatus, boolean aSuccessful) {
        // Each detail takes its check text from the checker and its result text from the status.
        // getDetails returns this live list, not a copy.
        mDetails.add(new CheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aSuccessful));
    }

    public List<CheckResult> getDetails() {
        return mDetails;
    }
}
