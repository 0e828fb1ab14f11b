package tr.gov.norverix.uekae.esya.api.common;

// The library's checked exception; its more specific exceptions extend it
public class ESYAException extends Exception {

    public ESYAException() {
    }

    public ESYAException(String message) {
        super(message);
    }

    public ESYAException(String message, Throwable cause) {
        super(message, cause);
    }

    public ESYAException(Throwable cause) {
        super(cause);
    }
}
