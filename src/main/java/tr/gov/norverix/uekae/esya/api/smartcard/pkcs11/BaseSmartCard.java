/*
 * Drives a PKCS#11 token through the JDK's internal wrapper. The constructor loads the library and
 * openSession stores a session handle. login, readCertificates, the signer from getSigner, logout
 * and closeSession all act on that handle through session(), which throws when no session is open.
 * Object searches share findObjects and attribute, and wrapper errors come back as
 * SmartCardException, with refused PINs split off as LoginException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.LongStream;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/**
 * A smart card reached through a PKCS#11 library; the setting {@value #LIBRARY_PROPERTY} names the
 * library. One session is open at a time: openSession, login, sign, logout, closeSession.
 */
public class BaseSmartCard {

    public static final String LIBRARY_PROPERTY = "pkcs11.library";
    public static final String DEFAULT_LIBRARY = "/usr/lib/softhsm/libsofthsm2.so";

    /**
     * mechanism() matches these keys as substrings of the algorithm name. No key is a substring of
     * another, so the unspecified iteration order of Map.of cannot change which entry a name
     * picks.
     */
    private static final Map<String, Long> RSA_MECHANISMS = Map.of("SHA1", CKM_SHA1_RSA_PKCS,
            "SHA224", CKM_SHA224_RSA_PKCS, "SHA256", CKM_SHA256_RSA_PKCS,
            "SHA384", CKM_SHA384_RSA_PKCS, "SHA512", CKM_SHA512_RSA_PKCS);
    // PIN return values that the JDK's wrapper does not make public
    private static final long CKR_PIN_INVALID = 0xA1L, CKR_PIN_LEN_RANGE = 0xA2L;

    private final PKCS11 mPKCS11;
    /**
     * Null while no session is open; a second openSession overwrites it.
     */
    private Long mSessionID;

    public BaseSmartCard() throws SmartCardException {
        this(System.getProperty(LIBRARY_PROPERTY, DEFAULT_LIBRARY));
    }

    public BaseSmartCard(String aLibraryPath) throws SmartCardException {
        try {
            // The final false lets the wrapper call C_Initialize; a load failure keeps the library
            // path in its message.
            mPKCS11 = PKCS11.getInstance(aLibraryPath, "C_GetFunctionList", null, false);
        } catch (IOException | PKCS11Exception e) {
            throw new SmartCardException("PKCS#11 library cannot be loaded: " + aLibraryPath, e);
        }
    }

    /** Slots that hold a token */
    public long[] getTokenPresentSlotList() throws SmartCardException {
        try {
            return mPKCS11.C_GetSlotList(true);
        } catch (PKCS11Exception e) {
            throw error(e);
        }
    }

    public void openSession(long aSlotID) throws SmartCardException {
        try {
            // PKCS#11 requires CKF_SERIAL_SESSION for every session; with no read-write flag the
            // session is read-only.
            mSessionID = mPKCS11.C_OpenSession(aSlotID, CKF_SERIAL_SESSION, null, null);
        } catch (PKCS11Exception e) {
            throw error(e);
        }
    }

    public void login(String aPin) throws SmartCardException, LoginException {
        try {
            mPKCS11.C_Login(session(), CKU_USER, aPin.toCharArray());
        } catch (PKCS11Exception e) {
            long code = e.getErrorCode();
            // These three codes let a caller tell a rejected PIN apart from a card or library
            // failure.
            if (code == PKCS11Exception.CKR_PIN_INCORRECT || code == CKR_PIN_INVALID || code == CKR_PIN_LEN_RANGE)
                throw new LoginException(e.getMessage(), e);
            throw error(e);
        }
    }

    public void logout() throws SmartCardException {
        try {
            mPKCS11.C_Logout(session());
        } catch (PKCS11Exception e) {
            // A session that was never logged in is not an error, so logout can always come before
            // closeSession.
            if (e.getErrorCode() != PKCS11Exception.CKR_USER_NOT_LOGGED_IN)
                throw error(e);
        }
    }

    public void closeSession() throws SmartCardException {
        try {
            mPKCS11.C_CloseSession(session());
            // Cleared only after the card accepts the close; on failure the old handle stays in
            // use.
            mSessionID = null;
        } catch (PKCS11Exception e) {
            throw error(e);
        }
    }

    /** DER encodings of the certificates on the token of the open session */
    public List<byte[]> readCertificates() throws SmartCardException {
        try {
            List<byte[]> certificates = new ArrayList<>();
            for (long object : findObjects(new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE)))
                certificates.add(attribute(object, CKA_VALUE));
            return certificates;
        } catch (PKCS11Exception e) {
            throw error(e);
        }
    }

    /** Signs on the card, in the session open at signing time, with the private key of aCertificate */
    public BaseSigner getSigner(X509Certificate aCertificate, String aSigningAlg) throws SmartCardException {
        // Resolved now, so an unsupported algorithm fails when the signer is made, not when it
        // signs.
        long mechanism = mechanism(aSigningAlg);
        return new BaseSigner() {
            public byte[] sign(byte[] aData) throws SmartCardException {
                try {
                    // The key is looked up anew on each call, in the session open at that moment.
                    // These mechanisms hash the data themselves before signing.
                    mPKCS11.C_SignInit(session(), new CK_MECHANISM(mechanism), privateKey(aCertificate));
                    return mPKCS11.C_Sign(session(), aData);
                } catch (PKCS11Exception e) {
                    throw error(e);
                }
            }

            public String getSignatureAlgorithmName() {
                return aSigningAlg;
            }
        };
    }

    // the key with the CKA_ID of the certificate object, else the RSA key with the certificate's modulus
    private long privateKey(X509Certificate aCertificate) throws PKCS11Exception, SmartCardException {
        CK_ATTRIBUTE privateKeys = new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY);
        long[] keys = {};
        try {
            // Finds the certificate object with exactly this DER value, then the private keys that
            // share its CKA_ID. When several keys match, only the first is used.
            long[] certs = findObjects(new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE),
                    new CK_ATTRIBUTE(CKA_VALUE, aCertificate.getEncoded()));
            if (certs.length > 0)
                keys = findObjects(privateKeys, new CK_ATTRIBUTE(CKA_ID, attribute(certs[0], CKA_ID)));
        } catch (CertificateEncodingException e) {
            throw new SmartCardException(e.getMessage(), e);
        }
        // Fallback when the first search found nothing: an RSA certificate's modulus is matched
        // against CKA_MODULUS. Other key types have no fallback.
        if (keys.length == 0 && aCertificate.getPublicKey() instanceof RSAPublicKey)
            keys = findObjects(privateKeys,
                    new CK_ATTRIBUTE(CKA_MODULUS, ((RSAPublicKey) aCertificate.getPublicKey()).getModulus()));
        if (keys.length == 0)
            throw new SmartCardException("No private key on the card for " + aCertificate.getSubjectX500Principal());
        return keys[0];
    }

    // mechanism of a signature algorithm name such as "RSA-with-SHA256"
    private static long mechanism(String aSigningAlg) throws SmartCardException {
        // For example, "RSA-with-SHA-256" becomes RSAWITHSHA256, which has RSA, lacks PSS and
        // contains SHA256, giving CKM_SHA256_RSA_PKCS. PSS names and non-RSA names throw.
        String name = aSigningAlg.toUpperCase(Locale.ROOT).replace("-", "");
        if (name.contains("RSA") && !name.contains("PSS"))
            for (Map.Entry<String, Long> entry : RSA_MECHANISMS.entrySet())
                if (name.contains(entry.getKey()))
                    return entry.getValue();
        throw new SmartCardException("Signature algorithm not supported on the card: " + aSigningAlg);
    }

    private long[] findObjects(CK_ATTRIBUTE... aTemplate) throws PKCS11Exception, SmartCardException {
        long session = session();
        long[] found = {}, more;
        // PKCS#11 allows one find operation per session, so the finally ends it even on error;
        // otherwise the next search would fail.
        mPKCS11.C_FindObjectsInit(session, aTemplate);
        try {
            // Fetches up to 32 handles per call until a batch comes back empty; 70 objects arrive
            // as 32, 32, 6, then 0.
            while ((more = mPKCS11.C_FindObjects(session, 32)).length > 0)
                found = LongStream.concat(LongStream.of(found), LongStream.of(more)).toArray();
        } finally {
            mPKCS11.C_FindObjectsFinal(session);
        }
        return found;
    }

    private byte[] attribute(long aObject, long aType) throws PKCS11Exception, SmartCardException {
        // Only the attribute type is sent; the wrapper fills in the value, which is read back as
        // bytes.
        CK_ATTRIBUTE[] template = {new CK_ATTRIBUTE(aType)};
        mPKCS11.C_GetAttributeValue(session(), aObject, template);
        return template[0].getByteArray();
    }

    private long session() throws SmartCardException {
        if (mSessionID == null)
            throw new SmartCardException("No session is open on the card");
        return mSessionID;
    }

    private static SmartCardException error(PKCS11Exception aException) {
        return new SmartCardException(aException.getMessage(), aException);
    }
}
