package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_RSA_PKCS_OAEP;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_RSA_X_509;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKZ_DATA_SPECIFIED;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_OAEP_PARAMS;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.util.ConstantsUtil;

public class RSAOAEP_ES implements IEncryptionScheme {
    //Params
    OAEPParameterSpec oaepParams;
    // Length in bytes of RSA modulus N
    int modulusLength;
    boolean encryption;

    String digestAlgorithm;
    String mgfAlgorithm;
    String mgfDigestAlgorithm;
    byte[] label;

    long[] supportedMechanisms;

    public RSAOAEP_ES(OAEPParameterSpec aParams, int aModulusBits,
                      long[] supportedMechs) throws SmartCardException {
        oaepParams = aParams;
        modulusLength = (aModulusBits + 7) / 8;
        supportedMechanisms = supportedMechs;

        loadParameters();

    }

    /**
     * Encodes the message with EME-OAEP padding
     *
     * @param aMessage message to be encoded
     * @return encoded message of modulus length
     * @throws SmartCardException if the message is too long or encoding fails
     */
    public byte[] encode(byte[] aMessage) throws SmartCardException {
        //1. check length of M <= k-2hLen-2
        int mLen = aMessage.length;
        int hLen = Algorithms.getLengthofDigestAlg(digestAlgorithm);
        if (mLen > modulusLength - 2 * hLen - 2)
            throw new SmartCardException(messages[11]);

        //2.1. L's hash
        byte[] lHash = computeLabelDigest();

        //2.2 Construct data block DB = lHash || PS || 0x01 || M
        byte[] db = new byte[modulusLength - hLen - 1];
        System.arraycopy(lHash, 0, db, 0, hLen);
        db[modulusLength - hLen - mLen - 2] = 0x01;
        System.arraycopy(aMessage, 0, db, modulusLength - hLen - 1 - mLen, mLen);

        //3.1 Generate random seed
        byte[] seed = new byte[hLen];
        new SecureRandom().nextBytes(seed);

        byte[] maskedDb;
        byte[] maskedSeed;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(mgfDigestAlgorithm);
            MGF1 mgf = new MGF1(md);
            //3.2 Generation of dbMask = MGF(seed, k - hLen -1)
            maskedDb = mgf.generateMask(seed, modulusLength - hLen - 1);
            //3.3 Masked Data Block
            for (int i = 0; i < modulusLength - hLen - 1; i++)
                maskedDb[i] = (byte) (db[i] ^ maskedDb[i]);
            md.reset();

            //3.4 seedMask
            maskedSeed = mgf.generateMask(maskedDb, hLen);
            //3.5 maskedSeed
            for (int i = 0; i < hLen; i++)
                maskedSeed[i] = (byte) (seed[i] ^ maskedSeed[i]);

        } catch (Exception ex) {
            throw new SmartCardException(messages[9], ex);
        }

        // 4. EM = 0x00 || maskedSeed || maskedDB
        byte[] em = new byte[modulusLength];
        em[0] = 0x00;
        System.arraycopy(maskedSeed, 0, em, 1, maskedSeed.length);
        System.arraycopy(maskedDb, 0, em, maskedSeed.length + 1, maskedDb.length);

        return em;
    }


    /**
     * 5. Decoding Message
     * @param aEncodedMessage message to be decoded
     * @return decoded message
     * @throws SmartCardException if the encoded message is malformed
     */
    public byte[] decode(byte[] aEncodedMessage) throws SmartCardException {
        //1. Normalize EM
        byte[] em = normalizeBlock(aEncodedMessage);

        //2. hLen
        int hLen = Algorithms.getLengthofDigestAlg(digestAlgorithm);

        //Length check
        if (modulusLength < 2 * hLen + 2)
            throw new SmartCardException(messages[15]);

        //3. The first octet of EM should be zero
        if (em[0] != 0)
            throw new SmartCardException(messages[13]);

        byte[] seed = new byte[hLen];

        byte[] maskedDb = new byte[modulusLength - hLen - 1];
        System.arraycopy(em, 1, seed, 0, seed.length);
        System.arraycopy(em, seed.length + 1, maskedDb, 0, maskedDb.length);

        try {
            MessageDigest md = MessageDigest.getInstance(mgfDigestAlgorithm);
            MGF1 mgf = new MGF1(md);
            //  seed = maskedSeed ^ MGF(maskedDB, hlen)
            byte[] seedMask = mgf.generateMask(maskedDb, hLen);
            for (int i = 0; i < hLen; i++) {
                seed[i] ^= seedMask[i];
            }

            md.reset();
            // DB = maskedDB ^ MGF(seed, k - hlen - 1)
            byte[] dbMask = mgf.generateMask(seed, modulusLength - hLen - 1);
            for (int i = 0; i < modulusLength - hLen - 1; i++) {
                maskedDb[i] ^= dbMask[i];
            }
        } catch (Exception ex) {
            throw new SmartCardException(messages[16], ex);
        }
        // 4. lHash'
        byte[] lHash = new byte[hLen];
        try {
            System.arraycopy(maskedDb, 0, lHash, 0, hLen);

            // 4. lHash' verification against lHash
            if (!verifyLabelHash(lHash))
                throw new SmartCardException(messages[17]);
            // 5. Get the message part of the block
            int index = hLen;
            for (; index < maskedDb.length; index++) {
                if (maskedDb[index] == 0x00) {
                } else if (maskedDb[index] == 0x01) {
                    break;
                }
            }
            if (index >= maskedDb.length || maskedDb[index] != 0x01)//Delimiting octet could not be found
                throw new SmartCardException(messages[14]);

            index++;
            byte[] data = new byte[maskedDb.length - index];

            System.arraycopy(maskedDb, index, data, 0, maskedDb.length - index);

            return data;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Loads and verifies parameters given in OAEPParameterSpec object
     *
     * @throws SmartCardException if a parameter is not supported
     */
    private void loadParameters() throws SmartCardException {
        digestAlgorithm = oaepParams.getDigestAlgorithm();
        digestAlgorithm = (digestAlgorithm != null) ? digestAlgorithm : Algorithms.DIGEST_SHA1;

        //Only the supported mask generation algorithm is accepted
        mgfAlgorithm = oaepParams.getMGFAlgorithm();
        if (null != mgfAlgorithm && !mgfAlgorithm.equalsIgnoreCase(messages[3]))
            throw new SmartCardException(messages[2]);
        mgfAlgorithm = messages[5];

        //A MGF1ParameterSpec specifying the message digest to use.
        AlgorithmParameterSpec mgfSpec = oaepParams.getMGFParameters();
        if (mgfSpec == null) //use default value.
            mgfDigestAlgorithm = Algorithms.DIGEST_SHA1;
        else if (mgfSpec instanceof MGF1ParameterSpec)
            mgfDigestAlgorithm = ((MGF1ParameterSpec) mgfSpec).getDigestAlgorithm();
        else
            throw new SmartCardException(messages[4]);

        PSource ps = oaepParams.getPSource();
        if (ps == null) // use defult value.
            label = new byte[0];
        else if (ps instanceof PSource.PSpecified)
            label = ((PSource.PSpecified) ps).getValue();
        else
            throw new SmartCardException(messages[6]);
    }

    /**
     * Computes Hash value of label with digest algorithm specified in OAEP
     *
     * @return hash of the label
     * @throws SmartCardException if the digest algorithm is not available
     */
    private byte[] computeLabelDigest() throws SmartCardException {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(digestAlgorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new SmartCardException(messages[0], e);
        }
        return md.digest(label);
    }

    /**
     * Verifies if a label hash is correctly calculted or not
     *
     * @param aLabelHash label hash to be verified
     * @return true if the label hash matches
     * @throws SmartCardException if the hash could not be computed
     */
    private boolean verifyLabelHash(byte[] aLabelHash) throws SmartCardException {
        byte[] labelHash = null;
        try {
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            labelHash = md.digest(label);
        } catch (Exception e) {
            throw new SmartCardException(messages[12], e);
        }

        return Arrays.equals(labelHash, aLabelHash);
    }

    /**
     * Brings the given block to the modulus length
     *
     * @param aBlock block to be normalized
     * @return block of modulus length
     * @throws SmartCardException if extra leading bytes are not zero
     */
    private byte[] normalizeBlock(byte[] aBlock) throws SmartCardException {
        // If given block is shorter than original modulus length,
        // prepend zeros to it
        if (aBlock.length < modulusLength) {
            byte[] data = new byte[modulusLength];
            System.arraycopy(aBlock, 0, data, modulusLength - aBlock.length,
                    aBlock.length);
            return data;
        }
        if (aBlock.length > modulusLength) {
            // If there are more bytes at the beginning they have to be zeros
            byte[] data = new byte[modulusLength];
            for (int i = 0; i < aBlock.length - modulusLength; i++) {
                if (aBlock[i] != 0)
                    throw new SmartCardException(messages[1]);
            }
            System.arraycopy(aBlock, aBlock.length - modulusLength, data, 0, modulusLength);
            return data;
        }
        return aBlock;
    }

    @Override
    public void init(boolean aEncryption) {
        encryption = aEncryption;
    }

    /**
     * Gets result of given byte array
     *
     * @param aData data to be encoded or decoded
     * @return processed data
     * @throws SmartCardException if some problem occured in encoding data or unsupported mechanism
     */
    @Override
    public byte[] getResult(byte[] aData) throws SmartCardException {
        //If RSA_X_509 used, OAEP padding is done in software
        if (getMechanism().mechanism == CKM_RSA_X_509) {
            if (encryption)
                return encode(aData);
            else
                return decode(aData);
        }
        //If RSA_PKCS_OAEP used, the card does the padding
        if (getMechanism().mechanism == CKM_RSA_PKCS_OAEP)
            return aData;

        throw new SmartCardException(messages[7] + Arrays.toString(supportedMechanisms));

    }

    /**
     * Gets the PKCS#11 mechanism data structure of the underlying encryption scheme
     *
     * @return PKCS#11 mechanism data structure
     * @throws SmartCardException if mechanism is not supported
     */
    @Override
    public CK_MECHANISM getMechanism() throws SmartCardException {
        CK_MECHANISM mech = new CK_MECHANISM(0);

        //The first choice must be RSA_PKCS_OAEP
        //RSA_X_509 is used if RSA_PKCS_OAEP is not supported
        if (SmartOp._in(CKM_RSA_PKCS_OAEP, supportedMechanisms)) {
            //For RSA_PKCS_OAEP
            mech.mechanism = CKM_RSA_PKCS_OAEP;
            CK_RSA_PKCS_OAEP_PARAMS params = new CK_RSA_PKCS_OAEP_PARAMS();

            try {
                params.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(oaepParams.getDigestAlgorithm());
                params.mgf = ConstantsUtil.getMGFAlgorithm(params.hashAlg);
                params.source = CKZ_DATA_SPECIFIED;
                params.pSourceData = null;
            } catch (ESYAException e) {
                throw new SmartCardException(e);
            }

            mech.pParameter = params;
        } else if (SmartOp._in(CKM_RSA_X_509, supportedMechanisms)) {
            mech.mechanism = CKM_RSA_X_509;
        } else
            throw new SmartCardException(messages[8] + Arrays.toString(supportedMechanisms));

        return mech;
    }

    /**
     * Does nothing just returns input parameter
     *
     * @param aData to be finalized
     * @return finalized data
     */
    @Override
    public byte[] finalize(byte[] aData) {
        return aData;
    }

    public static CK_MECHANISM getMechanism(DigestAlg aDigestAlg) throws ESYAException {
        CK_MECHANISM mech = new CK_MECHANISM(0);
        //For RSA_PKCS_OAEP
        mech.mechanism = CKM_RSA_PKCS_OAEP;
        CK_RSA_PKCS_OAEP_PARAMS params = new CK_RSA_PKCS_OAEP_PARAMS();

        params.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(aDigestAlg.getName());
        params.mgf = ConstantsUtil.getMGFAlgorithm(params.hashAlg);
        params.source = CKZ_DATA_SPECIFIED;
        params.pSourceData = null;
        mech.pParameter = params;
        return mech;
    }

    private static final String text;
    private static final String[] messages;

    // Strings are stored XOR-obfuscated and decoded once at class load
    static {
        text = deobfuscate("");
        String[] decoded = new String[18];
        for (int index = 0; index < decoded.length; index++)
            decoded[index] = deobfuscate("");
        messages = decoded;
    }

    private static String deobfuscate(String aValue) {
        char[] chars = aValue.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
