/*
 * Exception for a signed data that did not verify: its message is the given text, a space and the
 * result's toString, and getResult returns that result.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

// A signed data did not verify; the result says why
public class SignedDataValidationException extends CMSSignatureException {

    private final SignedDataValidationResult mResult;

    public SignedDataValidationException(String aMessage, SignedDataValidationResult aResult) {
        super(aMessage + " " + aResult);
        mResult = aResult;
    }

    public SignedDataValidationResult getResult() {
        return mResult;
    }
}
