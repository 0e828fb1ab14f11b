package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

// The card refused the PIN given to log in
public class LoginException extends ESYAException {

    public LoginException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
