/*
 * Base class for revocation checkers. CheckSystem calls check with the issuer certificate and the
 * status info of the certificate under check, and check passes both to the subclass's _check.
 * Subclasses answer with a RevokeCheckStatus such as REVOKED, NOT_REVOKED or CANT_CHECK, and may
 * record details in the status info.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public abstract class RevocationChecker extends Checker {

    protected abstract RevokeCheckStatus _check(ECertificate aIssuerCertificate,
                                                CertificateStatusInfo aCertificateStatusInfo) throws ESYAException;

    public RevokeCheckStatus check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo)
            throws ESYAException {
        return _check(aIssuerCertificate, aCertificateStatusInfo);
    }
}
