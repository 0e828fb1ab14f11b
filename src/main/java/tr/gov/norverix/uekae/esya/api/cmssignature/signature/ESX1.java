/*
 * Builds the ESX Type1 form on top of ESC by adding a CAdES-C timestamp unsigned attribute to the
 * signer info. New signatures reach it through _addUnsignedAttributes after the parent's
 * attributes are added. Upgrades go through _convert, which runs the parent conversion first when
 * starting from BES, EPES or EST, and only adds the CAdES-C timestamp when starting from ESC or
 * ESX Type1. addCadesCTimeStampAttr sets up the attribute, adds timestamp certificate and
 * revocation values, computes and attaches it, then may check it.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CAdES_C_TimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

/**
 * CMS Signature formatlarından ESX Type1'i destekler.
 */
public class ESX1 extends ESC {
    /**
     * Keys and message parts looked up by index, filled once at class load by the static block.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", ""};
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
            // The position modulo 5 selects the mask, so index 6 uses case 1 (mask 45).
            switch (i % 5) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Both constructors force the type to ESX Type1 after the ESC constructor has run.
     */
    ESX1(BaseSignedData aBaseSignedData) {
        super(aBaseSignedData);
        mSignatureType = ESignatureType.TYPE_ESX_Type1;
    }

    ESX1(BaseSignedData aBaseSignedData, ESignerInfo aESignerInfo) {
        super(aBaseSignedData, aESignerInfo);
        mSignatureType = ESignatureType.TYPE_ESX_Type1;
    }

    /**
     * CAdES-C TimeStamp niteliğini ekler
     */
    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        // The parent's attributes come first, so the CAdES-C timestamp is added after them.
        super._addUnsignedAttributes(aParameters);

        addCadesCTimeStampAttr(aParameters);
    }




    /**
     * CAdES-C nitelikleri eklenir.
     */
    private void addCadesCTimeStampAttr(Map<String, Object> aParameters) throws CMSSignatureException {
        CAdES_C_TimeStampAttr cAdES_C_TimeStampAttr = new CAdES_C_TimeStampAttr();
        cAdES_C_TimeStampAttr.setParameters(aParameters);
        // Runs between setParameters and setValue with the signature timestamp token OID, so
        // anything it adds is in place before the attribute value is computed.
        _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken, true);
        cAdES_C_TimeStampAttr.setValue();

        mSignerInfo.addUnsignedAttribute(cAdES_C_TimeStampAttr.getAttribute());

        // A missing flag fails on unboxing. When the flag is true, the new attribute is checked
        // against a copy of the parameters without the STRINGS[1] entry, and a failed check is
        // logged and raised as an exception.
        boolean validationEnabled = (Boolean) aParameters.get(STRINGS[0]);
        if (validationEnabled) {
            CAdES_C_TimeStampAttrChecker cAdES_C_TimeStampAttrChecker = new CAdES_C_TimeStampAttrChecker();

            Map<String, Object> parameters = new HashMap<String, Object>(aParameters);
            parameters.remove(STRINGS[1]);
            cAdES_C_TimeStampAttrChecker.setParameters(parameters);
            CheckerResult result = new CheckerResult();
            if (!cAdES_C_TimeStampAttrChecker.check(this, result)) {
                logger.error(result.toString());
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CADES_C_TIMESTAMP_INVALID));
            }
        }


    }
    
    @Override
    protected void _convert(ESignatureType aESSignatureType, Map<String, Object> aParameters) throws CMSSignatureException {
        //imza formatı yükseltme işlemlerinde mSignerInfo her zaman işaret edilmelidir. Referans etme
        aParameters.put(STRINGS[2], mSignerInfo);
        // For enum values, equals and == give the same result. An ESX Type1 source takes the
        // second branch and gets one more CAdES-C timestamp.
        if (aESSignatureType.equals(ESignatureType.TYPE_BES) ||
                aESSignatureType.equals(ESignatureType.TYPE_EPES) ||
                (aESSignatureType == ESignatureType.TYPE_EST)) {
            super._convert(aESSignatureType, aParameters);
            addCadesCTimeStampAttr(aParameters);
        } else if ((aESSignatureType == ESignatureType.TYPE_ESC) || (aESSignatureType == ESignatureType.TYPE_ESX_Type1)) {
            addCadesCTimeStampAttr(aParameters);
        } else {
            // Other types are rejected, with the type name placed between two fixed message parts.
            throw new CMSSignatureException(STRINGS[3] + aESSignatureType.name() + STRINGS[4]);
        }
    }
}
