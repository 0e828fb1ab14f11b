/*
 * A check result that also carries the revocation status it found.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;

/**
 * Bir iptal kontrolunun sonucu, vardigi iptal durumu ile.
 */
public class RevocationCheckResult extends CheckResult {
    private final RevokeCheckStatus mRevokeCheckStatus;

    public RevocationCheckResult(String aCheckText, String aResultText, CheckStatus aCheckStatus,
                                 RevokeCheckStatus aRevokeCheckStatus) {
        // Success comes from the status: NOT_REVOKED gives true, REVOKED gives false, and
        // CANT_CHECK also gives true.
        super(aCheckText, aResultText, aCheckStatus, aRevokeCheckStatus != RevokeCheckStatus.REVOKED);
        mRevokeCheckStatus = aRevokeCheckStatus;
    }

    public RevokeCheckStatus getRevokeCheckStatus() {
        return mRevokeCheckStatus;
    }
}
