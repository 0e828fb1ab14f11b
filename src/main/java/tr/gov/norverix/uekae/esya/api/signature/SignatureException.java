package tr.gov.norverix.uekae.esya.api.signature;

// Failure of an operation of the signature API. Unchecked: callers catch it, and rethrow NotSupportedException,
// where nothing in their try blocks declares it
public class SignatureException extends RuntimeException {

    public SignatureException(String message) {
        super(message);
    }

    public SignatureException(Throwable cause) {
        super(cause);
    }

    public SignatureException(String message, Throwable cause) {
        super(message, cause);
    }
}
