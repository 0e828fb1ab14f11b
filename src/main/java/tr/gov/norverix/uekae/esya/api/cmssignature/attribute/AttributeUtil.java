/*
 * Extracts certificates, CRLs and OCSP responses from a list of CMS attributes. Each public method
 * keeps only attributes whose type matches the certificate-values or revocation-values identifier.
 * It DER-decodes the first value of each into the ASN.1 type and wraps the elements in API
 * objects. Results from several matching attributes are joined in list order, and no match gives
 * an empty list. A decode failure is thrown as CMSSignatureException.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureUtil;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp._SeqOfCertificate;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

// Reads the validation data out of certificate-values and revocation-values attributes
public class AttributeUtil {

    public static List<ECertificate> getCertificates(List<EAttribute> aAttributes) throws CMSSignatureException {
        List<ECertificate> result = new ArrayList<ECertificate>();
        for (EAttribute attribute : aAttributes) {
            // Attributes of any other type are skipped, so a list without a certificate-values
            // attribute gives an empty result.
            if (!attribute.getType().equals(AttributeOIDs.id_aa_ets_certValues))
                continue;
            _SeqOfCertificate certificates = new _SeqOfCertificate();
            // Only value 0 is decoded; further values of the same attribute are ignored.
            decode(certificates, attribute.getValue(0));
            for (Certificate certificate : certificates.elements)
                result.add(new ECertificate(certificate));
        }
        return result;
    }

    public static List<ECRL> getCRLs(List<EAttribute> aAttributes) throws CMSSignatureException {
        List<ECRL> result = new ArrayList<ECRL>();
        // crlVals and ocspVals are optional in RevocationValues, so a null field is skipped, not
        // dereferenced.
        for (RevocationValues values : revocationValues(aAttributes))
            if (values.crlVals != null)
                for (CertificateList crl : values.crlVals.elements)
                    result.add(new ECRL(crl));
        return result;
    }

    public static List<EOCSPResponse> getOCSPResponses(List<EAttribute> aAttributes) throws CMSSignatureException {
        List<EOCSPResponse> result = new ArrayList<EOCSPResponse>();
        // Each basic response is wrapped into a full successful response, so callers receive
        // EOCSPResponse objects.
        for (RevocationValues values : revocationValues(aAttributes))
            if (values.ocspVals != null)
                for (BasicOCSPResponse ocsp : values.ocspVals.elements)
                    result.add(CMSSignatureUtil.convertBasicOCSPRespToOCSPResp(new EBasicOCSPResponse(ocsp)));
        return result;
    }

    /**
     * Decodes every revocation-values attribute again on each call, so reading both CRLs and OCSP
     * responses from one list decodes it twice.
     */
    private static List<RevocationValues> revocationValues(List<EAttribute> aAttributes) throws CMSSignatureException {
        List<RevocationValues> result = new ArrayList<RevocationValues>();
        for (EAttribute attribute : aAttributes) {
            if (!attribute.getType().equals(AttributeOIDs.id_aa_ets_revocationValues))
                continue;
            RevocationValues values = new RevocationValues();
            decode(values, attribute.getValue(0));
            result.add(values);
        }
        return result;
    }

    private static void decode(com.objsys.asn1j.runtime.Asn1Type aType, byte[] aEncoded) throws CMSSignatureException {
        try {
            // Any failure, including a runtime one, becomes a CMSSignatureException that keeps the
            // original message and cause.
            aType.decode(new Asn1DerDecodeBuffer(aEncoded));
        } catch (Exception e) {
            throw new CMSSignatureException(e.getMessage(), e);
        }
    }
}
