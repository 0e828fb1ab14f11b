/*
 * Signs data with a GNU crypto ISignature built for the signature algorithm given at construction.
 * An init call must come before update or sign: it creates the signature through CryptoKeys,
 * converts the private key and hands it to setupSign under the attribute name held in
 * signingKeyName. update and sign feed bytes into that signature, and reset rebuilds it from the
 * stored key and parameters. getAlgorithmParameterSpec returns the parameters from init, with
 * RSA-PSS parameters converted to a PSS spec.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.sig.ISignature;

import java.security.PrivateKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;

public class GNUSigner extends Signer {
    private ISignature signature;

    private SignatureAlg signatureAlg;
    private AlgorithmParams algParams;
    private PrivateKey privateKey;

    /**
     * Set once by the static initializer and used as the map key for the signing key in init.
     */
    private static final String signingKeyName;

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
                    // The key repeats every five characters, so position 7 takes case 2 and the
                    // key 103.
                    switch (pos % 5) {
                        case 0:
                            key = 1;
                            break;
                        case 1:
                            key = 120;
                            break;
                        case 2:
                            key = 103;
                            break;
                        case 3:
                            key = 44;
                            break;
                        default:
                            key = 42;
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
                signingKeyName = new String(buffer).intern();
                break;
            }
            phase = 0;
        }
    }

    public GNUSigner(SignatureAlg aSignatureAlg) throws CryptoException {
        signatureAlg = aSignatureAlg;
    }

    @Override
    public void init(PrivateKey aPrivateKey) throws CryptoException {
        // Passes null parameters, so getAlgorithmParameterSpec later returns null.
        init(aPrivateKey, null);
    }

    @Override
    public void init(PrivateKey aPrivateKey, AlgorithmParams aParams) throws CryptoException {
        algParams = aParams;

        // The signature object is created before the key is converted; exceptions from either call
        // propagate as CryptoKeys throws them.
        signature = CryptoKeys.createSignature(signatureAlg, aParams);
        // The converted key, not the caller's key, is what reset later passes back into init.
        privateKey = CryptoKeys.toPrivateKeyParams(aPrivateKey);

        HashMap attributes = new HashMap();
        // Failures in setupSign are reported as a wrong signing key, through ArgErrorException
        // with the cause kept.
        try {
            attributes.put(signingKeyName, privateKey);
            signature.setupSign(attributes);
        } catch(Exception Exc) {
            throw new ArgErrorException(GenelDil.mesaj(GenelDil.IMZANAH_HATALI), Exc);
        }
    }

    @Override
    public void reset() throws CryptoException {
        signature = CryptoKeys.createSignature(signatureAlg, algParams);
        // Calls init again with the stored key and parameters, so data fed after reset starts a
        // new signature.
        init(privateKey, algParams);
    }

    @Override
    public void update(byte[] aData) {
        // A null array is ignored, both here and in the three-argument overload.
        if (aData != null)
            update(aData, 0, aData.length);
    }

    @Override
    public void update(byte[] aData, int aOffset, int aLength) {
        if (aData != null)
            signature.update(aData, aOffset, aLength);
    }

    @Override
    public byte[] sign(byte[] aData) {
        // With null data, the signature covers only what earlier update calls fed; otherwise this
        // data is appended first.
        if (aData != null)
            update(aData);

        // ISignature.sign returns Object, so the result is cast to byte[].
        return (byte[]) signature.sign();
    }

    @Override
    public AlgorithmParameterSpec getAlgorithmParameterSpec() {
    	// RSA-PSS parameters are converted to a PSS spec, and any other parameters are returned as
    	// they were passed to init.
    	if(algParams instanceof RSAPSSParams)
    	{
    		RSAPSSParams tmp = (RSAPSSParams) algParams;
    		return tmp.toPSSParameterSpec();
    	}
        return algParams;
    }

    @Override
    public SignatureAlg getSignatureAlgorithm() {
        return signatureAlg;
    }
}
