/*
 * Exception that carries the certificate validation result it was built from: its message is that
 * result's detailed message, so the argument must not be null, and getCertStatusInfo returns that
 * same object.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

// A certificate did not validate; the result says why
public class CertificateValidationException extends CMSSignatureException {

    private final CertificateStatusInfo mCertStatusInfo;

    public CertificateValidationException(CertificateStatusInfo aCertStatusInfo) {
        super(aCertStatusInfo.getDetailedMessage());
        mCertStatusInfo = aCertStatusInfo;
    }

    public CertificateStatusInfo getCertStatusInfo() {
        return mCertStatusInfo;
    }
}
