/*
 * Checked exception for cryptographic failures; the digest, key and signature helpers wrap JCA
 * errors in it as the cause.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

// Failure of a cryptographic operation
public class CryptoException extends ESYAException {

    public CryptoException(String aMessage) {
        super(aMessage);
    }

    public CryptoException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
