/*
 * Upgrades a CMS signer to the EST form by adding a signature timestamp unsigned attribute, both
 * when a new signature gets its unsigned attributes and when an existing BES, EPES or EST
 * signature is converted. Both paths run through addSignatureTimeStampAttr. It builds the
 * attribute from a copy of the caller's parameters plus the signer info and attaches it. It then
 * adds timestamp certificate and revocation values for the P4_1 profile, or else may check the
 * timestamp, and finally may validate the signer certificate at the signature time. Parameter keys
 * and message parts come from the static STRINGS table, which is filled once at class load.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * CMS Signature formatlarından EST'yi destekler.
 */
public class EST extends BES {
    /**
     * Parameter keys and message parts looked up by index; the static block fills it before any
     * instance code can read it.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask depends only on the position modulo 5, so index 7 takes case 2 (mask 51);
            // interning makes equal results share one instance.
            switch (i % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 97;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Both constructors set mSignatureType after the parent constructor runs, so the type ends up
     * as EST; the early return further down compares against this value.
     */
    EST(BaseSignedData aBaseSignedData) {
        super(aBaseSignedData);
        mSignatureType = ESignatureType.TYPE_EST;
    }

    EST(BaseSignedData aBaseSignedData, ESignerInfo aESignerInfo) {
        super(aBaseSignedData, aESignerInfo);
        mSignatureType = ESignatureType.TYPE_EST;
    }

    /**
     * SignatureTimeStamp niteliğini ekler
     *
     * @throws CMSSignatureException bir hata oluşursa
     */
    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        addSignatureTimeStampAttr(aParameters);
    }

    /**
     * SignatureTimeStamp niteliğini ekler
     *
     * @throws CMSSignatureException bir hata oluşursa
     */
    private void addSignatureTimeStampAttr(Map<String, Object> aParameters) throws CMSSignatureException {

        // the signer info goes to the attribute's own copy: the names below are one (empty) name in this build
        Map<String, Object> attrParameters = new HashMap<String, Object>(aParameters);
        attrParameters.put(STRINGS[3], mSignerInfo);
        SignatureTimeStampAttr signatureTimeStampAttr = new SignatureTimeStampAttr();
        signatureTimeStampAttr.setParameters(attrParameters);
        signatureTimeStampAttr.setValue();

        // The attribute is attached before the profile check, so both the P4_1 step and the
        // checker, which is given this object, find it on mSignerInfo.
        mSignerInfo.addUnsignedAttribute(signatureTimeStampAttr.getAttribute());

        // For the P4_1 profile the timestamp's certificate and revocation values are added
        boolean is41;
        try {
            // is41 is assigned inside the try, and any ESYAException leaves the method, so it is
            // always set when it is read below.
            is41 = getSignerInfo().getProfile() == TurkishESigProfile.P4_1;
            if(is41){
                _addTSCertRevocationValues(signatureTimeStampAttr.getAttribute(), aParameters, true);
            }
        } catch (ESYAException e) {
            throw new CMSSignatureException(STRINGS[4], e);
        }

        // The flag must be present in aParameters, because a missing entry fails on unboxing. P4_1
        // signatures skip this check and take the timestamp certificate step above instead.
        boolean validationEnabled = (Boolean) aParameters.get(STRINGS[2]);
        if (validationEnabled && !is41) {
            SignatureTimeStampAttrChecker signatureTimeStampAttrChecker = new SignatureTimeStampAttrChecker();

            // The checker gets its own copy without the STRINGS[7] entry, so the caller's map
            // keeps that entry for later steps.
            Map<String, Object> parameters = new HashMap<String, Object>(aParameters);
            parameters.remove(STRINGS[7]);
            signatureTimeStampAttrChecker.setParameters(parameters);
            CheckerResult result = new CheckerResult();
            if (!signatureTimeStampAttrChecker.check(this, result)) {
                logger.error(result.toString());
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_INVALID));
            }
        }
        Boolean revocationDataEnabled = (Boolean) aParameters.get(STRINGS[5]);
        // Plain EST stops here unless revocation data is requested. For any other type the
        // condition short-circuits before unboxing, so a missing flag fails only for EST.
        // Otherwise the signer certificate is validated at the time returned by getTime.
        if (mSignatureType == ESignatureType.TYPE_EST && !revocationDataEnabled)
            return;

        ECertificate signerCertificate = (ECertificate) aParameters.get(STRINGS[6]);

        Calendar signerTime;
        try {
            signerTime = getTime();
        } catch (ESYAException e) {
            throw new CMSSignatureException(e);
        }

        if (logger.isDebugEnabled()) {
            logger.debug(signerCertificate.toString());
            logger.debug(STRINGS[8] + signerTime.getTime());
        }
        _validateCertificate(signerCertificate, aParameters, signerTime, true);
    }

    @Override
    protected void _convert(ESignatureType aESSignatureType, Map<String, Object> aParameters) throws CMSSignatureException {
        if (aESSignatureType.equals(ESignatureType.TYPE_BES) ||
                aESSignatureType.equals(ESignatureType.TYPE_EPES) ||
                aESSignatureType.equals(ESignatureType.TYPE_EST)) {
            addSignatureTimeStampAttr(aParameters);
        } else {
            // Any other type, for example ESC, is rejected, with its name placed between two fixed
            // message parts.
            throw new CMSSignatureException(STRINGS[0] + aESSignatureType.name() + STRINGS[1]);
        }
    }

}
