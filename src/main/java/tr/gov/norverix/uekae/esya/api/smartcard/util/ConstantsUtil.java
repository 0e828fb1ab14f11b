package tr.gov.norverix.uekae.esya.api.smartcard.util;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

// PKCS#11 constants of the algorithms that the JCA names
public class ConstantsUtil {

    // Digest mechanism of a JCA digest name such as "SHA-256"
    public static long convertHashAlgToPKCS11Constant(String aDigestAlg) throws ESYAException {
        switch (aDigestAlg.replace("-", "").toUpperCase()) {
            case "SHA1": return CKM_SHA_1;
            case "SHA224": return CKM_SHA224;
            case "SHA256": return CKM_SHA256;
            case "SHA384": return CKM_SHA384;
            case "SHA512": return CKM_SHA512;
            default: throw new ESYAException("Unsupported digest algorithm: " + aDigestAlg);
        }
    }

    // MGF1 generator that goes with a digest mechanism
    public static long getMGFAlgorithm(long aHashAlg) throws ESYAException {
        if (aHashAlg == CKM_SHA_1) return CKG_MGF1_SHA1;
        if (aHashAlg == CKM_SHA224) return CKG_MGF1_SHA224;
        if (aHashAlg == CKM_SHA256) return CKG_MGF1_SHA256;
        if (aHashAlg == CKM_SHA384) return CKG_MGF1_SHA384;
        if (aHashAlg == CKM_SHA512) return CKG_MGF1_SHA512;
        throw new ESYAException("No MGF1 for digest mechanism " + aHashAlg);
    }
}
