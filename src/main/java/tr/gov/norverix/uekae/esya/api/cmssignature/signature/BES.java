/*
 * Implements the basic signer form, which adds no unsigned attributes after signing. It also
 * gathers validation data for a timestamp's TSA certificate. It decodes the token and validates
 * the certificate at the token's time. The certificates, CRLs and OCSP responses found become
 * certificate-values and revocation-values attributes, which _addTSCertRevocationValues appends to
 * this signer.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1Type;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfCertificateList;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp._SeqOfCertificate;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * CMS Signature formatlarından BES'i destekler: signed attributes only, nothing unsigned.
 */
public class BES extends Signer {

    BES(BaseSignedData aBaseSignedData) {
        super(aBaseSignedData);
        // getType reads this field.
        mSignatureType = ESignatureType.TYPE_BES;
    }

    BES(BaseSignedData aBaseSignedData, ESignerInfo aESignerInfo) {
        super(aBaseSignedData, aESignerInfo);
        mSignatureType = ESignatureType.TYPE_BES;
    }

    /**
     * Called at the end of Signer._sign; a BES signer has nothing to add there.
     */
    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
    }

    /**
     * The certificate-values and revocation-values of the TSA certificate of a timestamp attribute: the
     * certificates of its path and the revocation data of its validation at the time of the timestamp.
     */
    public List<EAttribute> findTSCertificateRevocationValues(EAttribute aTimeStampAttr, Map<String, Object> aParameters)
            throws CMSSignatureException {
        BaseSignedData token = new BaseSignedData(aTimeStampAttr.getValue(0));
        // Only the first signer of the token is taken as the TSA signer.
        Signer tsSigner = token.getSignerList().get(0);
        CertRevocationInfoFinder finder;
        try {
            // The inner finder, with revocation retrieval on, validates the TSA certificate at the
            // token's generation time; its result seeds the outer finder whose certificate, CRL
            // and OCSP lists are read below.
            finder = new CertRevocationInfoFinder(new CertRevocationInfoFinder(true)
                    .validateCertificate(tsSigner.getSignerCertificate(), aParameters,
                            new ETSTInfo(token.getSignedData().getEncapsulatedContentInfo().getContent()).getTime()));
        } catch (CMSSignatureException e) {
            // A CMSSignatureException passes unchanged; other ESYAExceptions are wrapped and keep
            // their message.
            throw e;
        } catch (ESYAException e) {
            throw new CMSSignatureException(e.getMessage(), e);
        }
        List<EAttribute> values = new ArrayList<EAttribute>();
        values.add(new EAttribute(AttributeOIDs.id_aa_ets_certValues,
                encode(new _SeqOfCertificate(unwrapAll(finder.getCertificates(), new Certificate[0])))));
        // An empty CRL or OCSP list becomes a null field rather than an empty sequence; the third
        // field is always null here.
        RevocationValues revocationValues = new RevocationValues(
                finder.getCRLs().isEmpty() ? null : new _SeqOfCertificateList(unwrapAll(finder.getCRLs(), new CertificateList[0])),
                finder.getOCSPs().isEmpty() ? null : new _SeqOfBasicOCSPResponse(unwrapAll(finder.getOCSPs(), new BasicOCSPResponse[0])),
                null);
        values.add(new EAttribute(AttributeOIDs.id_aa_ets_revocationValues, encode(revocationValues)));
        return values;
    }

    /**
     * Adds the validation data of the TSA certificate of a timestamp attribute to the unsigned attributes.
     */
    protected void _addTSCertRevocationValues(EAttribute aTimeStampAttr, Map<String, Object> aParameters, boolean aAdd)
            throws CMSSignatureException {
        for (EAttribute attribute : findTSCertificateRevocationValues(aTimeStampAttr, aParameters))
            mSignerInfo.addUnsignedAttribute(attribute);
    }

    private static <T extends Asn1Type> T[] unwrapAll(List<? extends BaseASNWrapper<T>> aWrappers, T[] aArray) {
        // Strips each wrapper to its ASN.1 object; aArray only gives the element type to toArray,
        // so new Certificate[0] yields a Certificate[] sized to the list.
        List<T> objects = new ArrayList<T>();
        for (BaseASNWrapper<T> wrapper : aWrappers)
            objects.add(wrapper.getObject());
        return objects.toArray(aArray);
    }
}
