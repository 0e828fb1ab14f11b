package tr.gov.norverix.uekae.esya.api.signature;

import java.util.ArrayList;
import java.util.List;

// Outcome of verifying every signature of a container
public class ContainerValidationResult {

    private final List<SignatureValidationResult> results = new ArrayList<SignatureValidationResult>();

    public void addResult(SignatureValidationResult result) {
        results.add(result);
    }

    public List<SignatureValidationResult> getSignatureValidationResults() {
        return results;
    }

    // ALL_VALID when there is a signature and each is valid; an invalid one outweighs an incomplete one
    public ContainerValidationResultType getResultType() {
        ContainerValidationResultType type = results.isEmpty()
                ? ContainerValidationResultType.CONTAINS_INCOMPLETE : ContainerValidationResultType.ALL_VALID;
        for (SignatureValidationResult result : results) {
            if (result.getResultType() == ValidationResultType.INVALID)
                return ContainerValidationResultType.CONTAINS_INVALID;
            if (result.getResultType() == ValidationResultType.INCOMPLETE)
                type = ContainerValidationResultType.CONTAINS_INCOMPLETE;
        }
        return type;
    }

    @Override
    public String toString() {
        return getResultType() + " " + results;
    }
}
