/*
 * Checks the top-level status of an OCSP response. Status 0 records SUCCESSFUL and returns
 * SUCCESS. Any other status records MALFORMED_REQUEST and fails with
 * OCSP_RESPONSESTATUS_CONTROL_FAILURE.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;

/**
 * OCSP cevabinin durumunun basarili (0) oldugunu kontrol eder.
 */
public class ResponseStatusChecker extends OCSPResponseChecker {

    public enum ResponseStatusCheckStatus implements CheckStatus {
        SUCCESSFUL, MALFORMED_REQUEST
    }

    @Override
    PathValidationResult _check(EOCSPResponse aResponse, OCSPResponseStatusInfo aStatusInfo) {
        // Every non-zero status, not only a malformed-request one, is reported as
        // MALFORMED_REQUEST.
        if (aResponse.getResponseStatus() != 0) {
            aStatusInfo.addDetail(this, ResponseStatusCheckStatus.MALFORMED_REQUEST, false);
            return PathValidationResult.OCSP_RESPONSESTATUS_CONTROL_FAILURE;
        }
        aStatusInfo.addDetail(this, ResponseStatusCheckStatus.SUCCESSFUL, true);
        return PathValidationResult.SUCCESS;
    }
}
