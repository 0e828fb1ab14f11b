/*
 * Builds and upgrades CMS signatures whose last unsigned attribute is an archive timestamp v2. On
 * creation, ESXLong adds its attributes first, then the certificate and revocation values tied to
 * the signature timestamp, then the computed archive timestamp. On conversion, the signer is first
 * brought up to the needed level, then a timestamp is picked whose values are added, and the same
 * final step follows. The parameter map is shared and written to along the way, and the new
 * timestamp can be checked right after it is added, failing the whole operation.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampV2Attr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckAllChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class ESAv2 extends ESXLong
{
    /**
     * Decoded once when the class loads and read by index: entries serve as parameter map keys and
     * as exception messages below.
     */
    private static final String[] lookupStrings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        lookupStrings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            lookupStrings[i] = decode(encoded[i]);
        }
    }

    //each character is xor'ed with a repeating five value key
    private static String decode(String aEncoded) {
        // toCharArray returns a new array, so the in-place XOR below leaves the argument string
        // untouched.
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the position mod 5, so it cycles every five characters;
            // index 7 gives 7 % 5 = 2 and uses the third key.
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Both constructors defer to ESXLong and then overwrite the type it set, so this object
     * reports itself as ESAv2.
     */
    ESAv2(BaseSignedData aSignedData) {
        super(aSignedData);
        mSignatureType = ESignatureType.TYPE_ESAv2;
    }

    ESAv2(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESAv2;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParamMap)
            throws CMSSignatureException {
        // Runs first so that every lower-level attribute exists before the values and the closing
        // archive timestamp are added.
        super._addUnsignedAttributes(aParamMap);

        //add certificate and revocation values to signature
        _addTSCertRevocationValues(aParamMap, AttributeOIDs.id_aa_signatureTimeStampToken, true);

        //add the last archive timestamp v2, after adding all values
        addArchiveTimeStampV2(aParamMap);
    }

    /**
     * Computes the archive timestamp over the current signed data and signer info and attaches it.
     * When the flag in the map asks for it, the timestamp is then validated by both archive
     * checkers using the digest just computed. A failed check is logged and raised as
     * CMSSignatureException after the attribute has already been added.
     */
    private void addArchiveTimeStampV2(Map<String, Object> aParamMap) throws CMSSignatureException {
        ArchiveTimeStampV2Attr gen = new ArchiveTimeStampV2Attr();

        //set parameters for ArchiveTimeStamp
        gen.setParameters(aParamMap);

        aParamMap.put(lookupStrings[2], mSignedData.getSignedData());
        aParamMap.put(lookupStrings[3], mSignerInfo);

        //calculate the value, the calculated digest is kept for the check below
        gen.setValue();
        byte[] calculatedDigest = gen.getCalculatedMessageDigest();

        //now add the attribute to signer info
        mSignerInfo.addUnsignedAttribute( gen.getAttribute() );

        // The entry must hold a Boolean; the cast and unboxing throw if it is missing or of
        // another type.
        if ((Boolean)aParamMap.get(lookupStrings[0])) {
            //check the just added archive timestamp

            //add checks in order
            ArrayList checkers = new ArrayList<>();
            checkers.add(new ArchiveTimeStampAttrChecker());
            checkers.add(new ArchiveTimeStampV2AttrChecker());
            CheckAllChecker checker = new CheckAllChecker(checkers, true);
            // A copy, so the removal and the digest put below stay local to this check and the
            // caller's map keeps its entries.
            Map<String, Object> params = new HashMap<String, Object>(aParamMap);

            params.remove(lookupStrings[4]);
            //put the newly calculated digest that will be used in timestamp check
            params.put(lookupStrings[1], calculatedDigest);
            checker.setParameters(params);

            CheckerResult result = new CheckerResult();
            // Returns false when a checker fails; result gathers the details that are logged
            // before throwing.
            boolean checksOk = checker.check(this, result);

            if (!checksOk) {
                logger.error(result.toString());
                throw new CMSSignatureException(lookupStrings[5]);
            }
        }
    }

    @Override
    protected void _convert(ESignatureType aType, Map<String, Object> aParamMap) throws CMSSignatureException {
        // Conversion is refused outright when _checkIfSignerIsESAV3 reports true, before the map
        // or signer is touched.
        if (_checkIfSignerIsESAV3())
            throw new CMSSignatureException(lookupStrings[7]);

        aParamMap.put(lookupStrings[6], mSignerInfo);

        // Chooses whose certificate and revocation values are added: the signature timestamp for
        // BES through ESXLong, the ES-C timestamp for the Type1 forms, the cert-CRL timestamp for
        // the Type2 forms, and the archive timestamp v2 for ESA and ESAv2.
        Asn1ObjectIdentifier id_of_TS_Attribute = null;

        // BES, EPES, EST and ESC are first raised through ESXLong's conversion; the ESXLong, ESA
        // and ESAv2 branches skip that step.
        if (aType == ESignatureType.TYPE_BES) {
            super._convert(aType, aParamMap);
            id_of_TS_Attribute = AttributeOIDs.id_aa_signatureTimeStampToken;
        }
        else if (aType == ESignatureType.TYPE_EPES) {
            super._convert(aType, aParamMap);
            id_of_TS_Attribute = AttributeOIDs.id_aa_signatureTimeStampToken;
        }
        else if (aType == ESignatureType.TYPE_EST) {
            super._convert(aType, aParamMap);
            id_of_TS_Attribute = AttributeOIDs.id_aa_signatureTimeStampToken;
        }
        else if (aType == ESignatureType.TYPE_ESC) {
            super._convert(aType, aParamMap);
            id_of_TS_Attribute = AttributeOIDs.id_aa_signatureTimeStampToken;
        }
        else if (aType == ESignatureType.TYPE_ESXLong)
            id_of_TS_Attribute = AttributeOIDs.id_aa_signatureTimeStampToken;

        else if (aType == ESignatureType.TYPE_ESXLong_Type1)
            id_of_TS_Attribute = AttributeOIDs.id_aa_ets_escTimeStamp;

        else if (aType == ESignatureType.TYPE_ESXLong_Type2)
            id_of_TS_Attribute = AttributeOIDs.id_aa_ets_certCRLTimestamp;

        else if (aType == ESignatureType.TYPE_ESA)
            id_of_TS_Attribute = AttributeOIDs.id_aa_ets_archiveTimestampV2;

        else if (aType == ESignatureType.TYPE_ESAv2) {
            id_of_TS_Attribute = AttributeOIDs.id_aa_ets_archiveTimestampV2;
        }
        else if (aType == ESignatureType.TYPE_ESX_Type1) {
            // A temporary ESXLong1 performs the upgrade, built on the same signed data and signer
            // info object as this one.
            new ESXLong1(mSignedData, mSignerInfo)._convert(aType, aParamMap);
            id_of_TS_Attribute = AttributeOIDs.id_aa_ets_escTimeStamp;
        }
        else if (aType == ESignatureType.TYPE_ESX_Type2) {
            new ESXLong2(mSignedData, mSignerInfo)._convert(aType, aParamMap);
            id_of_TS_Attribute = AttributeOIDs.id_aa_ets_certCRLTimestamp;
        }
        else
            return;

        //add references, all cert and crls
        _addTSCertRevocationValues(aParamMap, id_of_TS_Attribute, true);

        // Runs after the values are added, matching the order used in _addUnsignedAttributes.
        addArchiveTimeStampV2(aParamMap);
    }
}
