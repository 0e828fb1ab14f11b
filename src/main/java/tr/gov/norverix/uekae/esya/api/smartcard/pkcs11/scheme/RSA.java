/*
 * Computes the RSA public-key operation, raising an integer to the key's public exponent modulo
 * its modulus, and converts integers to fixed-length big-endian octet strings. verify and encrypt
 * both cast the key to RSAPublicKey and delegate to publicKeyModPow. They differ only in which
 * stored message they attach when rethrowing its range error. I2OSP is independent of the key
 * operations.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RSA {

    protected static Logger logger = LoggerFactory.getLogger(RSA.class);


    private static final BigInteger zero = BigInteger.ZERO;
    private static final BigInteger one = BigInteger.ONE;

    /**
     * Indexed by caller: 0 for encrypt, 1 for verify, 2 for an I2OSP overflow; built once when the
     * class loads.
     */
    private static final String errorMessages[] = new String[]{
            decode(""),
            decode(""),
            decode("")
    };

    private RSA() {
    }

    // Restores a stored message by XOR-ing each char with a repeating 5-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static final BigInteger verify(PublicKey publicKey, BigInteger signature) {
        try {
            // A key that is not an RSAPublicKey fails here with ClassCastException, which is not
            // wrapped.
            return publicKeyModPow((RSAPublicKey) publicKey, signature);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(errorMessages[1], e);
        }
    }

    public static final BigInteger encrypt(PublicKey publicKey, BigInteger message) {
        try {
            return publicKeyModPow((RSAPublicKey) publicKey, message);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(errorMessages[0], e);
        }
    }

    /**
     * @param x The integer to encode
     * @param k The length of the reserved space
     * @return An octet string of length k
     * @throws IllegalArgumentException If x doesn't fit in the reserved space
     */
    public static final byte[] I2OSP(BigInteger x, int k) {

        // toByteArray is minimal two's-complement, so a value with its top bit set gains a leading
        // 0x00, e.g. 255 gives {0x00, 0xFF}.
        byte[] xArr = x.toByteArray();

        if (xArr.length < k) {
            byte[] tmp = new byte[k];
            // Right-aligns the bytes so the front is zero padding, e.g. 1 with k=3 gives {0, 0,
            // 1}.
            System.arraycopy(xArr, 0, tmp, k - xArr.length, xArr.length);
            xArr = tmp;
        } else if (xArr.length > k) {

            int i, l = xArr.length - k;

            for (i = 0; i < l; i++) {
                // A nonzero byte in the dropped prefix means x needs more than k bytes; 255 with
                // k=1 passes because only the sign byte is dropped.
                if (xArr[i] != 0x00) {
                    throw new IllegalArgumentException(
                            errorMessages[2]);
                }
            }

            byte[] tmp = new byte[k];
            System.arraycopy(xArr, l, tmp, 0, k);
            xArr = tmp;
        }

        return xArr;
    }

    private static final BigInteger publicKeyModPow(RSAPublicKey publicKey, BigInteger message) {

        // Check message in [0, modulus-1]
        BigInteger modulus = publicKey.getModulus();
        // Accepts only 0 to modulus-1; with modulus 33, a message of 33 is rejected.
        if ((message.compareTo(zero) < 0)
                || (message.compareTo(modulus.subtract(one)) > 0)) {
            throw new IllegalArgumentException();
        } else {
            BigInteger ciphertext = message
                    .modPow(publicKey.getPublicExponent(), modulus);
            return ciphertext;
        }
    }
}
