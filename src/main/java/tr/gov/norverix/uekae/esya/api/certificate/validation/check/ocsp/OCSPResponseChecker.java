/*
 * Base for checkers of a single OCSP response. check forwards to the package-private _check, so
 * only classes in this package can provide a concrete checker. A failure can come as ESYAException
 * as well as a result other than SUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public abstract class OCSPResponseChecker extends Checker {

    abstract PathValidationResult _check(EOCSPResponse aResponse, OCSPResponseStatusInfo aStatusInfo)
            throws ESYAException;

    public PathValidationResult check(EOCSPResponse aResponse, OCSPResponseStatusInfo aStatusInfo)
            throws ESYAException {
        return _check(aResponse, aStatusInfo);
    }
}
