/*
 * Checks signatures with a GNU crypto ISignature for the signature algorithm given at
 * construction. An init call must come before update or verifySignature: it builds the signature
 * through CryptoKeys and passes the public key to setupVerify under the attribute name held in
 * verifyKeyName. update feeds the signed data, verifySignature compares it against a given
 * signature, and reset rebuilds the signature from the stored key and parameters.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.sig.ISignature;

import java.security.PublicKey;
import java.util.HashMap;

import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class GNUVerifier implements Verifier {
    private ISignature signature;

    private SignatureAlg signatureAlg;
    private PublicKey publicKey;
    private AlgorithmParams algParams;

    /**
     * Set once by the static initializer and used as the map key for the public key in init.
     */
    private static final String verifyKeyName;

    // decodes the attribute name
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int phase;
        if (length <= 1) {
            phase = 0;
        } else {
            phase = 1;
        }
        while (true) {
            if (phase == 0) {
                char[] work = buffer;
                int slot = pos;
                while (true) {
                    char ch = work[slot];
                    int key;
                    // The key repeats every five characters, so position 9 takes case 4 and the
                    // key 112.
                    switch (pos % 5) {
                        case 0:
                            key = 83;
                            break;
                        case 1:
                            key = 16;
                            break;
                        case 2:
                            key = 7;
                            break;
                        case 3:
                            key = 3;
                            break;
                        default:
                            key = 112;
                            break;
                    }
                    work[slot] = (char) (ch ^ key);
                    pos++;
                    if (limit != 0) {
                        break;
                    }
                    work = buffer;
                    slot = limit;
                }
                phase = 1;
                continue;
            }
            if (limit <= pos) {
                verifyKeyName = new String(buffer).intern();
                break;
            }
            phase = 0;
        }
    }

    public GNUVerifier(SignatureAlg aSignatureAlg) throws CryptoException {
        signatureAlg = aSignatureAlg;
    }

    @Override
    public void init(PublicKey aPublicKey) throws CryptoException {
        // Passes null parameters to the two-argument init.
        init(aPublicKey, null);
    }

    @Override
    public void init(PublicKey aPublicKey, AlgorithmParams aParams)
        throws CryptoException {
        publicKey = aPublicKey;
        algParams = aParams;

        // Exceptions from setupVerify are not wrapped, unlike in the signer, and reach the caller
        // as thrown.
        signature = CryptoKeys.createSignature(signatureAlg, algParams);

        HashMap attributes = new HashMap();
        // The public key is stored and passed unchanged; no CryptoKeys conversion happens here.
        attributes.put(verifyKeyName, aPublicKey);
        signature.setupVerify(attributes);
    }

    @Override
    public void reset() throws CryptoException {
        signature = CryptoKeys.createSignature(signatureAlg, algParams);
        // Calls init again with the stored key and parameters, so data fed after reset starts a
        // new verification.
        init(publicKey, algParams);
    }

    @Override
    public void update(byte[] aData) {
        // aData must be non-null, because its length is read here with no null check.
        update(aData, 0, aData.length);
    }

    @Override
    public void update(byte[] aData, int aOffset, int aLength) {
        signature.update(aData, aOffset, aLength);
    }

    @Override
    public boolean verifySignature(byte[] aSignature) {
        // The result covers all data fed since the last init or reset.
        return signature.verify(aSignature);//Verilen imzayla(aSignature), aİn edilen verinin imzaları karşılaştırılıyor.
    }
}
