/*
 * Base of the per-signer checks: check stores the signer's certificate and then hands over to the
 * subclass's _check, which reads the shared parameters and that certificate.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

// A check run on one signer of a signed data, with the parameters of the validation
public abstract class BaseChecker {

    private Map<String, Object> mParameters = new HashMap<String, Object>();
    private ECertificate mSignerCertificate;

    public void setParameters(Map<String, Object> aParameters) {
        // The field then refers to the caller's own map, so the checker sees later changes made to
        // it.
        mParameters = aParameters;
    }

    protected Map<String, Object> getParameters() {
        return mParameters;
    }

    protected ECertificate getSignerCertificate() {
        return mSignerCertificate;
    }

    public boolean check(Signer aSigner, CheckerResult aCheckerResult) {
        // This is overwritten on each call, so the field holds the last signer's certificate.
        mSignerCertificate = aSigner.getSignerCertificate();
        return _check(aSigner, aCheckerResult);
    }

    protected abstract boolean _check(Signer aSigner, CheckerResult aCheckerResult);
}
