package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

// A message of a check, with the error that caused it if any
public class ValidationMessage {

    private final String mMessage;
    private final Throwable mCause;

    public ValidationMessage(String aMessage) {
        this(aMessage, null);
    }

    public ValidationMessage(String aMessage, Throwable aCause) {
        mMessage = aMessage;
        mCause = aCause;
    }

    @Override
    public String toString() {
        return mCause == null ? mMessage : mMessage + " (" + mCause + ")";
    }
}
