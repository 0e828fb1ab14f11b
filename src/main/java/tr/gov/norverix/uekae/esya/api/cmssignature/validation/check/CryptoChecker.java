/*
 * Verifies a signer's signature value over the DER encoding of its signed attributes, using the
 * public key from the signer certificate that the base checker provides. _check needs that
 * certificate and an encodable signed-attributes set. It then resolves the digest and signature
 * algorithms from the SignerInfo and calls SignUtil.verify. Outcomes and messages go into the
 * supplied CheckerResult. Only the missing-certificate and success paths set a status here; every
 * other failure just adds a message and returns false.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.SignUtil;

public class CryptoChecker extends BaseChecker {

    // Strings are stored XOR-encoded and decoded once when the class loads.
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Each character is XORed with one of five fixed keys, picked by its position modulo 5, so
     * positions 0, 5, 10 and so on share a key. The result is interned, and an empty input gives
     * an empty string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {

        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_CHECKER), CryptoChecker.class);
        // With no certificate there is no key to verify with, so the status is NOTFOUND rather
        // than a failed verification.
        if (getSignerCertificate() == null) {
            //icinde cert olmadigi icin veririkasyon yapilamadi.
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNER_CERTIFICATE_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        //imzalanacak datayi belirlemek
        byte[] signedAttributesDER = aSigner.getSignerInfo().getSignedAttributes().getEncoded();

        // A null encoding means there are no bytes to verify, so the method stops before any
        // crypto work.
        if (signedAttributesDER == null) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNED_ATTRIBUTES_ENCODE_ERROR)));
            return false;
        }

        boolean result;
        try {
            // Decoding the key sits inside the try, so a malformed SubjectPublicKeyInfo ends up in
            // the generic verification-error message below.
            PublicKey signerPublicKey = KeyUtil.decodePublicKey(getSignerCertificate().getSubjectPublicKeyInfo());
            DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(
                    aSigner.getSignerInfo().getDigestAlgorithm());

            // The pair's first element is the algorithm and its second holds any parameters; the
            // parameters are passed straight to SignUtil.verify.
            Pair<SignatureAlg, AlgorithmParams> signatureAlg = SignatureAlg.fromAlgorithmIdentifier(
                    aSigner.getSignerInfo().getSignatureAlgorithm());

            SignatureAlg signAlg = signatureAlg.first();
            // An RSA_NONE identifier names only the asymmetric part, so a combined algorithm is
            // looked up by name from the asymmetric name, a stored separator and the digest name.
            // This lets verify hash with the SignerInfo's digest algorithm.
            if (signAlg == SignatureAlg.RSA_NONE && digestAlg != null) {
                signAlg = SignatureAlg.fromName(
                        signAlg.getAsymmetricAlg().getName() + STRINGS[2] +
                                digestAlg.getName().replace("", ""));
            }

            if(digestAlg == null) {
            	throw new CMSSignatureException(STRINGS[0] + aSigner.getSignerInfo().getDigestAlgorithm());
            }
            // This tests the algorithm as first resolved, not signAlg after the RSA_NONE lookup.
            if (signatureAlg.first() == null) {
            	throw new CMSSignatureException(STRINGS[1] + aSigner.getSignerInfo().getSignatureAlgorithm());
            }
            // The signed data is the signed-attributes DER, not the content, so a content change
            // is caught only through the message-digest attribute.
            result = SignUtil.verify(signAlg,
                    signatureAlg.second(),
                    signedAttributesDER,
                    aSigner.getSignerInfo().getSignature(),
                    signerPublicKey);
        } catch (Exception e) {
            // Any exception, including the two thrown above, becomes one error message that
            // carries the cause; no status is set.
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_ERROR), e));
            return false;
        }

        if (!result) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_UNSUCCESSFUL)));
            return false;
        }

        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_SUCCESSFUL)));
        return true;
    }
}
