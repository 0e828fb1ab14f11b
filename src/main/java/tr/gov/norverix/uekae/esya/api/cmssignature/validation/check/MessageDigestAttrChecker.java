/*
 * Checks that the message-digest signed attribute equals a digest computed locally with the
 * signer's digest algorithm. Inputs come from the base checker's parameter map: the signed data,
 * an optional object that may be an ESignerInfo, and, for content that is not embedded, an
 * ISignable. Three sources are tried in order. An ESignerInfo parameter gets its signature bytes
 * hashed. Otherwise embedded content is hashed, or, if the content is absent, the ISignable
 * supplies the digest. Only a missing attribute sets NOTFOUND; other failures add a message and
 * return false without a status.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

public class MessageDigestAttrChecker
        extends BaseChecker {

    // Strings are stored XOR-encoded and decoded once when the class loads.
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5. The result is
     * interned, and an empty input returns an empty string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER), MessageDigestAttrChecker.class);
        // signedData is dereferenced only when the second parameter is not an ESignerInfo, so that
        // path needs it to be present.
        ESignedData signedData = (ESignedData) getParameters().get(STRINGS[1]);
        Object parameter = getParameters().get(STRINGS[2]);

        List<EAttribute> messageDigestAttributes = aSigner.getSignedAttribute(AttributeOIDs.id_messageDigest);
        if (messageDigestAttributes.isEmpty()) {
            //Checker istendigi halde bu bilgi gelmedi. Bundan dolayi
            //kontrol edilemiyor.
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_MESSAGE_DIGEST_ATTRIBUTE_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        // Only the first message-digest attribute and its first value are read; any further ones
        // are ignored.
        EAttribute messageDigestAttribute = messageDigestAttributes.get(0);
        Asn1OctetString raw = new Asn1OctetString();
        try{
            // The value is DER-decoded as an OCTET STRING, and raw.value then holds the expected
            // digest bytes.
            raw.decode(new Asn1DerDecodeBuffer(messageDigestAttribute.getValue(0)));
        }catch (Exception e){
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_DECODE_ERROR), e));
            return false;
        }


        // The algorithm is looked up by the OID of the SignerInfo's digest algorithm; an OID that
        // DigestAlg does not know yields null.
        DigestAlg digestAlg = DigestAlg.fromOID(aSigner.getSignerInfo().getDigestAlgorithm().getAlgorithm().value);
        if (digestAlg == null) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNER_DIGEST_ALGORITHM_UNKNOWN)));
            return false;
        }

        byte[] digest;
        try {
            if (parameter != null && parameter instanceof ESignerInfo) {
                digest = DigestUtil.digest(digestAlg, (((ESignerInfo) parameter)).getSignature());
            } else {
                // Null encapsulated content means the data is kept outside the signature, so the
                // digest must come from a caller-supplied ISignable.
                if (signedData.getEncapsulatedContentInfo().getContent() == null) {
                    // This replaces the earlier parameter value, which is no longer needed on this
                    // path.
                    parameter = getParameters().get(STRINGS[5]);
                    if (parameter == null) {
                        aCheckerResult.addMessage(new ValidationMessage(STRINGS[4]));
                        return false;
                    }
                    try {
                        // A parameter that is not an ISignable throws ClassCastException, and a
                        // failed read throws IOException; each is reported with its own message.
                        digest = ((ISignable) parameter).getMessageDigest(digestAlg);
                    } catch (ClassCastException e) {
                        aCheckerResult.addMessage(
                                new ValidationMessage(STRINGS[3], e));
                        return false;
                    } catch (IOException e) {
                        aCheckerResult.addMessage(
                                new ValidationMessage(STRINGS[0], e));
                        return false;
                    }
                } else {
                    digest = DigestUtil.digest(digestAlg, signedData.getEncapsulatedContentInfo().getContent());
                }
            }
        } catch (CryptoException e) {
            // This covers digest failures on all three paths.
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_CHECKER_ERROR), e));
            return false;
        }
        // Arrays.equals compares length first, so a 32-byte SHA-256 result against a 20-byte
        // stored value fails even if the prefixes match.
        boolean result = Arrays.equals(raw.value, digest);


        if (!result) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
            return false;
        }

        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_SUCCESSFUL)));
        return true;
    }
}
