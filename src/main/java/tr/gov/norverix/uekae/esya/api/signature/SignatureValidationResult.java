package tr.gov.norverix.uekae.esya.api.signature;

// Outcome of verifying one signature; its text tells the checks
public interface SignatureValidationResult {

    ValidationResultType getResultType();
}
