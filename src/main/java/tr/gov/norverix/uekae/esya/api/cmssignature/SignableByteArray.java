/*
 * Keeps the given byte array itself, without copying it, and digests it again on each call.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

// Content to sign held in memory
public class SignableByteArray implements ISignable {

    private final byte[] mData;

    public SignableByteArray(byte[] aData) {
        mData = aData;
    }

    public byte[] getContentData() {
        return mData;
    }

    public byte[] getMessageDigest(DigestAlg aDigestAlg) {
        try {
            // The algorithm name must be one MessageDigest knows; an unknown name becomes an
            // IllegalArgumentException.
            return MessageDigest.getInstance(aDigestAlg.getName()).digest(mData);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
