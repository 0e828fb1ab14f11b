package tr.gov.norverix.uekae.esya.api.signature;

// An operation that the signature's format or state does not support
public class NotSupportedException extends SignatureException {

    public NotSupportedException() {
        super((String) null);
    }

    public NotSupportedException(String message) {
        super(message);
    }
}
