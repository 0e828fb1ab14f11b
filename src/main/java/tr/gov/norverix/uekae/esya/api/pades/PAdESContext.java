package tr.gov.norverix.uekae.esya.api.pades;

import tr.gov.norverix.uekae.esya.api.signature.Context;

// Context of a PDF's signatures: whether new signatures get a signature timestamp
public class PAdESContext extends Context {

    private boolean signWithTimestamp;

    public boolean isSignWithTimestamp() {
        return signWithTimestamp;
    }

    public void setSignWithTimestamp(boolean signWithTimestamp) {
        this.signWithTimestamp = signWithTimestamp;
    }
}
