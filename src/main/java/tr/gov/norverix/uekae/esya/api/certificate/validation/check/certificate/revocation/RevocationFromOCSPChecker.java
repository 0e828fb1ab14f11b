package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;

/**
 * OCSP cevabindan iptal kontrolu yapan kontrolcularin tabani ve sonuc durumlari.
 */
public abstract class RevocationFromOCSPChecker extends RevocationChecker {

    public enum RevocationFromOCSPCheckStatus implements CheckStatus {
        OCSP_RESPONSE_NOT_FOUND, CERTIFICATE_VALID, CERTIFICATE_INVALID, INVALID_OCSP_RESPONSE
    }
}
