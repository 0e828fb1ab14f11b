/*
 * Table of RSA signature algorithms, each with its name, its digest and the OID of its algorithm
 * identifier. Lookups go by OID or by case-insensitive name, and every constant reports RSA as its
 * key algorithm.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

// Signature algorithms: name, digest and OID; RSA_NONE signs a digest made beforehand
public enum SignatureAlg implements Algorithm {
    /**
     * Its null digest becomes "NONE" in SignUtil, giving the JCA name NONEwithRSA.
     */
    RSA_NONE("RSA-with-NONE", null, new int[]{1, 2, 840, 113549, 1, 1, 1}),
    RSA_SHA1("RSA-with-SHA1", DigestAlg.SHA1, new int[]{1, 2, 840, 113549, 1, 1, 5}),
    RSA_SHA224("RSA-with-SHA224", DigestAlg.SHA224, new int[]{1, 2, 840, 113549, 1, 1, 14}),
    RSA_SHA256("RSA-with-SHA256", DigestAlg.SHA256, new int[]{1, 2, 840, 113549, 1, 1, 11}),
    RSA_SHA384("RSA-with-SHA384", DigestAlg.SHA384, new int[]{1, 2, 840, 113549, 1, 1, 12}),
    RSA_SHA512("RSA-with-SHA512", DigestAlg.SHA512, new int[]{1, 2, 840, 113549, 1, 1, 13});

    private final String mName;
    private final DigestAlg mDigestAlg;
    private final int[] mOID;

    SignatureAlg(String aName, DigestAlg aDigestAlg, int[] aOID) {
        mName = aName;
        mDigestAlg = aDigestAlg;
        mOID = aOID;
    }

    public String getName() {
        return mName;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public int[] getOID() {
        return mOID;
    }

    public AsymmetricAlg getAsymmetricAlg() {
        // Every constant here is RSA, so this value is the same for all of them.
        return AsymmetricAlg.RSA;
    }

    // the algorithm of the identifier (null if unknown) and its parameters (none of these take any)
    public static Pair<SignatureAlg, AlgorithmParams> fromAlgorithmIdentifier(EAlgorithmIdentifier aAlgorithm) {
        // An unknown OID gives a pair whose first is null, never a null pair, so callers must test
        // first().
        for (SignatureAlg alg : values())
            if (Arrays.equals(alg.mOID, aAlgorithm.getAlgorithm().value))
                return new Pair<SignatureAlg, AlgorithmParams>(alg, null);
        return new Pair<SignatureAlg, AlgorithmParams>(null, null);
    }

    public static SignatureAlg fromName(String aName) {
        // Case is ignored, so "rsa-with-sha256" finds RSA_SHA256; a null or unknown name gives
        // null.
        for (SignatureAlg alg : values())
            if (alg.mName.equalsIgnoreCase(aName))
                return alg;
        return null;
    }
}
