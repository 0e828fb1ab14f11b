package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * {@link BasicOCSPResponse BasicOCSPResponse} sinifi icin wrapper
 */
public class EBasicOCSPResponse extends BaseASNWrapper<BasicOCSPResponse> {

    public EBasicOCSPResponse(BasicOCSPResponse aResponse) {
        super(aResponse);
    }

    public EBasicOCSPResponse(byte[] aBytes) throws ESYAException {
        super(aBytes, new BasicOCSPResponse());
    }

    public EResponseData getTbsResponseData() {
        return new EResponseData(mObject.tbsResponseData);
    }

    /** @return the produced-at time, null if it cannot be read */
    public Calendar getProducedAt() {
        try {
            return mObject.tbsResponseData.producedAt.getTime();
        } catch (Exception e) {
            return null;
        }
    }

    /** @return the signature algorithm's object identifier in dotted form */
    public String getSignatureAlgorithmOID() {
        StringBuilder sb = new StringBuilder();
        for (int arc : mObject.signatureAlgorithm.algorithm.value)
            sb.append(sb.length() == 0 ? "" : ".").append(arc);
        return sb.toString();
    }

    public byte[] getSignatureValue() {
        return mObject.signature.value;
    }

    /** @return the certificates that come with the response (e.g. the responder's) */
    public List<ECertificate> getCertificates() {
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        if (mObject.certs != null)
            for (Certificate certificate : mObject.certs.elements)
                certificates.add(new ECertificate(certificate));
        return certificates;
    }
}
