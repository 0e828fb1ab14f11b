/*
 * Computes the digest of a whole buffer through the JCA MessageDigest named by the algorithm.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class DigestUtil {

    public static byte[] digest(DigestAlg aDigestAlg, byte[] aData) throws CryptoException {
        try {
            return MessageDigest.getInstance(aDigestAlg.getName()).digest(aData);
        } catch (NoSuchAlgorithmException e) {
            // A provider without the algorithm gives a CryptoException whose message is the JCA
            // name, for example "SHA-256".
            throw new CryptoException(aDigestAlg.getName(), e);
        }
    }
}
