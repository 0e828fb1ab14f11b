/*
 * Base for checkers that examine a CRL on its own, without an issuer certificate. check forwards
 * to _check, which can record its findings in the given CRLStatusInfo.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;

public abstract class CRLSelfChecker extends Checker {

    protected abstract PathValidationResult _check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo);

    public PathValidationResult check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo) {
        return _check(aCRL, aCRLStatusInfo);
    }
}
