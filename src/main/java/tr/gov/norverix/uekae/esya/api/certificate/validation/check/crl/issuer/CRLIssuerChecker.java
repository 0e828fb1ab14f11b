/*
 * Base for checkers that judge a CRL against its issuer's certificate under issuer-check
 * parameters. The public check only forwards to the subclass's _check. That method returns a path
 * validation result and can record details in the shared CRLStatusInfo.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;

public abstract class CRLIssuerChecker extends Checker {

    protected abstract PathValidationResult _check(IssuerCheckParameters aIssuerCheckParameters, ECRL aCRL,
                                                   ECertificate aIssuerCertificate, CRLStatusInfo aCRLStatusInfo);

    /**
     * Template entry point: subclasses put their logic in _check, and all four arguments pass
     * through unchanged.
     */
    public PathValidationResult check(IssuerCheckParameters aIssuerCheckParameters, ECRL aCRL,
                                      ECertificate aIssuerCertificate, CRLStatusInfo aCRLStatusInfo) {
        return _check(aIssuerCheckParameters, aCRL, aIssuerCertificate, aCRLStatusInfo);
    }
}
