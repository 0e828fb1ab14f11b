/*
 * Wraps a basic OCSP response in a full OCSP response whose status is successful and whose bytes
 * are tagged with the basic-response identifier. AttributeUtil uses it so that basic responses
 * found in signature attributes come back as EOCSPResponse.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes;

// Helpers of the CMS signature classes
public class CMSSignatureUtil {

    // id-pkix-ocsp-basic
    private static final int[] OID_OCSP_BASIC = {1, 3, 6, 1, 5, 5, 7, 48, 1, 1};

    // a successful OCSP response carrying the basic response
    public static EOCSPResponse convertBasicOCSPRespToOCSPResp(EBasicOCSPResponse aBasicResponse) {
        return new EOCSPResponse(new OCSPResponse(OCSPResponseStatus.successful(),
                new ResponseBytes(OID_OCSP_BASIC, aBasicResponse.getEncoded())));
    }
}
