/*
 * Unchecked wrapper that DocSecurityStore and Context.clone throw around checked decoding or
 * cloning failures.
 */
package tr.gov.norverix.uekae.esya.api.signature;

// Failure while reading a signature's data
public class SignatureRuntimeException extends RuntimeException {

    public SignatureRuntimeException(String message) {
        super(message);
    }

    public SignatureRuntimeException(Throwable cause) {
        super(cause);
    }
}
