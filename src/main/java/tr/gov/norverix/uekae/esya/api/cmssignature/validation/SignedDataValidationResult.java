/*
 * Holds signer results in the order added and reduces them to one status: ALL_VALID only when
 * there is at least one signer and every one of them is VALID.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.signature.ValidationResultType;

// Results of the signers of a signed data, in their order
public class SignedDataValidationResult {

    private final List<SignerValidationResult> mSignerResults = new ArrayList<SignerValidationResult>();

    public void addSignerResult(SignerValidationResult aResult) {
        mSignerResults.add(aResult);
    }

    public List<SignerValidationResult> getSignerValidationResults() {
        // This is the live list, so anything added through it changes the status.
        return mSignerResults;
    }

    public SignedData_Status getSDStatus() {
        // INCOMPLETE counts as not valid too, so results VALID and INCOMPLETE give NOT_ALL_VALID.
        for (SignerValidationResult result : mSignerResults)
            if (result.getResultType() != ValidationResultType.VALID)
                return SignedData_Status.NOT_ALL_VALID;
        return mSignerResults.isEmpty() ? SignedData_Status.NOT_ALL_VALID : SignedData_Status.ALL_VALID;
    }

    @Override
    public String toString() {
        return getSDStatus() + " " + mSignerResults;
    }
}
