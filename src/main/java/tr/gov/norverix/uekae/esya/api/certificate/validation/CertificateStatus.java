/*
 * The final outcome that validation sets on each certificate's status info.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

/**
 * Bir sertifikanin dogrulama sonucu.
 */
public enum CertificateStatus {
    VALID,
    REVOKED,
    CERTIFICATE_SELF_CHECK_FAILURE,
    NO_TRUSTED_CERT_FOUND,
    PATH_VALIDATION_FAILURE
}
