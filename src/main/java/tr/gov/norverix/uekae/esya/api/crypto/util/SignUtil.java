/*
 * Checks a signature value with the JCA Signature class, building the JCA algorithm name from the
 * SignatureAlg's digest and key algorithm.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class SignUtil {

    // Verifies a signature value over the data with the public key (JCA name "<digest>with<key alg>")
    public static boolean verify(SignatureAlg aSignatureAlg, AlgorithmParams aParams, byte[] aData, byte[] aSignature,
                                 PublicKey aPublicKey) throws CryptoException {
        // The digest name loses its hyphens to fit the JCA form: RSA_SHA256 gives "SHA256" and so
        // "SHA256withRSA", while RSA_NONE gives "NONEwithRSA".
        String digest = aSignatureAlg.getDigestAlg() == null ? "NONE" : aSignatureAlg.getDigestAlg().getName().replace("-", "");
        try {
            Signature verifier = Signature.getInstance(digest + "with" + aSignatureAlg.getAsymmetricAlg().getName());
            verifier.initVerify(aPublicKey);
            verifier.update(aData);
            // A mismatch returns false, while a missing algorithm, an unsuitable key or a
            // malformed signature throws a CryptoException named after the algorithm.
            return verifier.verify(aSignature);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(aSignatureAlg.getName(), e);
        }
    }
}
