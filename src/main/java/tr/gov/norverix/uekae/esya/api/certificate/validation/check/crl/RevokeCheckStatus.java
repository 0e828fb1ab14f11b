package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;

/**
 * Three outcomes of a revocation check; RevocationCheckResult counts only REVOKED as a failure.
 */
public enum RevokeCheckStatus implements CheckStatus {
    NOT_REVOKED, REVOKED, CANT_CHECK
}
