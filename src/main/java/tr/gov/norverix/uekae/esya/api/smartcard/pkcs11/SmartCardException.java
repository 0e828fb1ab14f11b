package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

// Failure while talking to a smart card through its PKCS#11 library
public class SmartCardException extends ESYAException {

    public SmartCardException(String aMessage) {
        super(aMessage);
    }

    public SmartCardException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public SmartCardException(Throwable aCause) {
        super(aCause);
    }
}
