/*
 * Decides revocation from the caller-supplied CRLs that the issuer's key signed, taken in the
 * order they were added. Each CRL is checked by CRLController and recorded in the status info. The
 * first CRL that is VALID and passes every CRL matcher settles the answer, and later CRLs are not
 * examined. If no CRL qualifies, the result is CANT_CHECK.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.FindSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Dogrulamanin elindeki, ust sertifikanin imzaladigi SIL'leri kontrol eder; gecerli ve sertifikayla
 * eslesen ilk SIL'de sertifikanin iptal edilip edilmedigine bakar.
 */
public class RevocationFromCRLChecker extends RevocationChecker {

    /**
     * Detail statuses recorded alongside the revocation answer; their texts come from CertI18n.
     */
    public enum RevocationFromCRLCheckStatus implements CheckStatus {
        CRL_NOT_FOUND, CERTIFICATE_VALID, CERTIFICATE_REVOKED
    }

    @Override
    protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo)
            throws ESYAException {
        ECertificate certificate = aCertificateStatusInfo.getCertificate();
        FindSystem findSystem = mParentSystem.getFindSystem();
        for (ECRL crl : findSystem.findCRLs(aIssuerCertificate)) {
            CRLStatusInfo crlStatusInfo = new CRLController().check(mParentSystem, crl);
            aCertificateStatusInfo.addCRLInfo(crlStatusInfo);
            // An invalid or non-matching CRL is skipped but stays in the CRL info list.
            if (crlStatusInfo.getCRLStatus() != CRLStatus.VALID || !findSystem.matchCRL(certificate, crl))
                continue;
            Calendar revocationDate = crl.getRevocationDate(certificate.getSerialNumber());
            // A revocation counts only if it lies strictly before the base validation time.
            // Example: revoked at 10:00 and validating at 09:00 gives NOT_REVOKED; validating at
            // 11:00 gives REVOKED; at exactly 10:00 it is NOT_REVOKED.
            if (revocationDate != null && mParentSystem.getBaseValidationTime().after(revocationDate)) {
                RevocationStatusInfo revocationStatusInfo = new RevocationStatusInfo();
                revocationStatusInfo.setRevocationDate(revocationDate.getTime());
                aCertificateStatusInfo.setRevocationInfo(revocationStatusInfo);
                aCertificateStatusInfo.addRevocationCheckDetail(this,
                        RevocationFromCRLCheckStatus.CERTIFICATE_REVOKED, RevokeCheckStatus.REVOKED);
                return RevokeCheckStatus.REVOKED;
            }
            // The certificate is absent from this CRL or was revoked too late, so this CRL answers
            // NOT_REVOKED.
            aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromCRLCheckStatus.CERTIFICATE_VALID,
                    RevokeCheckStatus.NOT_REVOKED);
            return RevokeCheckStatus.NOT_REVOKED;
        }
        aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromCRLCheckStatus.CRL_NOT_FOUND,
                RevokeCheckStatus.CANT_CHECK);
        return RevokeCheckStatus.CANT_CHECK;
    }
}
