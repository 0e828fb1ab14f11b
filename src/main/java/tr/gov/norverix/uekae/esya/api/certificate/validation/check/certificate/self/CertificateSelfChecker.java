/*
 * Base for checks that judge a certificate from its status info alone, with no issuer passed in.
 * The public check simply delegates to the subclass's _check, which records details and returns
 * the result.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

public abstract class CertificateSelfChecker extends Checker {

	protected abstract PathValidationResult _check(CertificateStatusInfo aCertStatusInfo);
	
	public PathValidationResult check(CertificateStatusInfo aCertStatusInfo) {
		return _check(aCertStatusInfo);
	}

}
