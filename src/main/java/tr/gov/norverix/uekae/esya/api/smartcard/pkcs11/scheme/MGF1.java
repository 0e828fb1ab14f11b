/*
 * Builds a mask of aLength bytes by hashing the seed followed by a four-byte big-endian counter
 * that counts up from 0. The digests are joined and the last one is cut to fit; with SHA-256 and
 * aLength 70, counters 0, 1 and 2 give 32, 32 and 6 bytes.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;

// Mask generation function MGF1 of PKCS #1 over the given digest
public class MGF1 {

    private final MessageDigest mDigest;

    public MGF1(MessageDigest aDigest) {
        mDigest = aDigest;
    }

    public byte[] generateMask(byte[] aSeed, int aLength) {
        byte[] mask = new byte[aLength];
        int hLen = mDigest.getDigestLength();
        for (int counter = 0, offset = 0; offset < aLength; counter++, offset += hLen) {
            mDigest.update(aSeed);
            mDigest.update(new byte[]{(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
            System.arraycopy(mDigest.digest(), 0, mask, offset, Math.min(hLen, aLength - offset));
        }
        return mask;
    }
}
