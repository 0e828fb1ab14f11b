package tr.gov.norverix.uekae.esya.api.signature;

// Failure of an operation of the signature API; unchecked, as its callers catch and rethrow it freely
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
