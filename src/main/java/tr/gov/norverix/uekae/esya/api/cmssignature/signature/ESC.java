/*
 * Builds and upgrades CMS signatures that add complete certificate and complete revocation
 * reference attributes on top of a timestamped signature. On creation, EST adds its attributes and
 * then both references are appended. Conversion from BES or EPES first runs EST's conversion.
 * Conversion from EST finds the references itself by validating the signer certificate and storing
 * them in the shared parameter map.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteCertRefAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteRevRefAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ESC extends EST
{
    private static final String[] lookupStrings;

    static {
        String[] encoded = { "", "", "", "", "" };
        lookupStrings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            lookupStrings[i] = decode(encoded[i]);
        }
    }

    //each character is xor'ed with a repeating five value key
    private static String decode(String aEncoded) {
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same position mod 5 scheme as in ESAv2 but with its own five keys; index 5 wraps
            // back to the first key.
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Both constructors keep EST's setup and then overwrite the type so the object reports ESC.
     */
    ESC(BaseSignedData aSignedData) {
        super(aSignedData);
        mSignatureType = ESignatureType.TYPE_ESC;
    }

    ESC(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESC;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParamMap)
            throws CMSSignatureException {
        //complete certificate and complete revocation references
        super._addUnsignedAttributes(aParamMap);
        addCompleteReferences(aParamMap);
    }

    /**
     * Both attributes are configured from the same map; certificate references are appended ahead
     * of revocation references.
     */
    private void addCompleteReferences(Map<String, Object> aParamMap)
            throws CMSSignatureException {
        CompleteCertRefAttr certsFromAttr = new CompleteCertRefAttr();
        CompleteRevRefAttr revocplockFromAttr = new CompleteRevRefAttr();
        certsFromAttr.setParameters(aParamMap);
        revocplockFromAttr.setParameters(aParamMap);

        // Both values are computed before either attribute is attached, so a failure in either
        // leaves the signer info unchanged.
        certsFromAttr.setValue();
        revocplockFromAttr.setValue();

        mSignerInfo.addUnsignedAttribute( certsFromAttr.getAttribute() );
        mSignerInfo.addUnsignedAttribute( revocplockFromAttr.getAttribute() );
    }

    @Override
    protected void _convert(ESignatureType aType, Map<String, Object> aParamMap) throws CMSSignatureException {
        // Only BES, EPES and EST can be raised here; ESC fails with its own message and any other
        // type fails with a message that includes the type name.
        if (aType.equals(ESignatureType.TYPE_BES) || aType.equals(ESignatureType.TYPE_EPES)) {
            super._convert(aType, aParamMap);
            addCompleteReferences(aParamMap);
        } else if (aType == ESignatureType.TYPE_EST) {
            // The signer certificate comes from the map; the cast fails if the entry holds another
            // type.
            ECertificate signers = (ECertificate) aParamMap.get(lookupStrings[4]);

            Calendar currentTime;
            try {
                // getTime errors are wrapped so callers only deal with CMSSignatureException.
                currentTime = getTime();
            } catch (ESYAException x) {
                throw new CMSSignatureException(x);
            }

            CertRevocationInfoFinder finder = new CertRevocationInfoFinder(true);
            List certRevRefs = finder.getCertRevRefs(finder.validateCertificate(signers, aParamMap, currentTime));

            //Add complete cert and revocations to unsigned properties
            aParamMap.put(lookupStrings[3], certRevRefs);
            // Relies on the list having just been stored in the shared map, which
            // addCompleteReferences hands to both attribute builders.
            addCompleteReferences(aParamMap);
        } else if (aType == ESignatureType.TYPE_ESC) {
            throw new CMSSignatureException(lookupStrings[0]);
        } else
            throw new CMSSignatureException(lookupStrings[2] + aType.name() + lookupStrings[1]);
    }
}
