/*
 * Maps digest algorithms between their JCA names, used with MessageDigest, and their OIDs,
 * compared as int arrays.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;

// Digest algorithms: JCA name and OID
public enum DigestAlg implements Algorithm {
    SHA1("SHA-1", new int[]{1, 3, 14, 3, 2, 26}),
    SHA224("SHA-224", new int[]{2, 16, 840, 1, 101, 3, 4, 2, 4}),
    SHA256("SHA-256", new int[]{2, 16, 840, 1, 101, 3, 4, 2, 1}),
    SHA384("SHA-384", new int[]{2, 16, 840, 1, 101, 3, 4, 2, 2}),
    SHA512("SHA-512", new int[]{2, 16, 840, 1, 101, 3, 4, 2, 3});

    private final String mName;
    private final int[] mOID;

    DigestAlg(String aName, int[] aOID) {
        mName = aName;
        mOID = aOID;
    }

    public String getName() {
        return mName;
    }

    public int[] getOID() {
        return mOID;
    }

    public static DigestAlg fromAlgorithmIdentifier(EAlgorithmIdentifier aAlgorithm) {
        // The identifier's OID arcs go straight to fromOID, so any parameters in the identifier
        // play no part.
        return fromOID(aAlgorithm.getAlgorithm().value);
    }

    public static DigestAlg fromOID(int[] aOID) {
        // Arrays.equals compares arc by arc: {2,16,840,1,101,3,4,2,1} gives SHA256, and an OID not
        // in the table gives null.
        for (DigestAlg alg : values())
            if (Arrays.equals(alg.mOID, aOID))
                return alg;
        return null;
    }
}
