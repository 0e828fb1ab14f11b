package tr.gov.norverix.uekae.esya.api.common.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// JCA names of algorithms and their sizes
public class Algorithms {

    public static final String DIGEST_SHA1 = "SHA-1";

    // Output length in bytes of the named digest
    public static int getLengthofDigestAlg(String aDigestAlg) {
        try {
            return MessageDigest.getInstance(aDigestAlg).getDigestLength();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(aDigestAlg, e);
        }
    }
}
