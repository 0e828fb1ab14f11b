/*
 * Collects the outcome of checking one OCSP response: the response, an overall status and
 * per-checker results in the order they are added. Unlike CRLStatusInfo, the status has no
 * default, so it reads null until setOCSPResponseStatus is called.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;

/**
 * Bir OCSP cevabinin kontrol sonuclari.
 */
public class OCSPResponseStatusInfo {

    public enum OCSPResponseStatus {
        VALID, PATH_VALIDATION_FAILURE, INVALID_RESPONSE
    }

    private final EOCSPResponse mOCSPResponse;
    /**
     * Null until set, so code that reads it before the checks have finished must handle null.
     */
    private OCSPResponseStatus mOCSPResponseStatus;
    private final List<CheckResult> mDetails = new ArrayList<CheckResult>();

    public OCSPResponseStatusInfo(EOCSPResponse aOCSPResponse) {
        mOCSPResponse = aOCSPResponse;
    }

    public EOCSPResponse getOCSPResponse() {
        return mOCSPResponse;
    }

    public OCSPResponseStatus getOCSPResponseStatus() {
        return mOCSPResponseStatus;
    }

    public void setOCSPResponseStatus(OCSPResponseStatus aOCSPResponseStatus) {
        mOCSPResponseStatus = aOCSPResponseStatus;
    }

    public void addDetail(Checker aChecker, CheckStatus aStatus, boolean aSuccessful) {
        // The checker's text and the status's text become the detail's texts. getDetails returns
        // this live list, not a copy.
        mDetails.add(new CheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aSuccessful));
    }

    public List<CheckResult> getDetails() {
        return mDetails;
    }
}
