/*
 * Turns an ASN.1 subject public key info into a JCA public key by DER-encoding it and passing the
 * bytes to an RSA KeyFactory as an X.509 key spec.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class KeyUtil {

    // The public key of a certificate's subject public key info (keys here are RSA)
    public static PublicKey decodePublicKey(SubjectPublicKeyInfo aKeyInfo) throws CryptoException {
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            // X509EncodedKeySpec expects a DER SubjectPublicKeyInfo, which is what this encoding
            // produces.
            aKeyInfo.encode(buffer, true);
            return KeyFactory.getInstance(AsymmetricAlg.RSA.getName()).generatePublic(new X509EncodedKeySpec(buffer.getMsgCopy()));
        } catch (Exception e) {
            throw new CryptoException("Public key cannot be decoded", e);
        }
    }
}
