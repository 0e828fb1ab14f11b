package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;

/**
 * {@link OCSPResponse OCSPResponse} sinifi icin wrapper
 */
public class EOCSPResponse extends BaseASNWrapper<OCSPResponse> {
    private EBasicOCSPResponse mBasicOCSPResponse;

    public EOCSPResponse(OCSPResponse aResponse) {
        super(aResponse);
    }

    public EOCSPResponse(byte[] aBytes) throws ESYAException {
        super(aBytes, new OCSPResponse());
    }

    /** @return the response status (0: successful) */
    public int getResponseStatus() {
        return mObject.responseStatus.getValue();
    }

    /** @return the basic response the response bytes hold, null if none or not decodable */
    public EBasicOCSPResponse getBasicOCSPResponse() {
        if (mBasicOCSPResponse == null && mObject.responseBytes != null) {
            try {
                mBasicOCSPResponse = new EBasicOCSPResponse(mObject.responseBytes.response.value);
            } catch (ESYAException e) {
                return null;
            }
        }
        return mBasicOCSPResponse;
    }

    /** @return the first single response of the basic response */
    public ESingleResponse getSingleResponse() {
        return new ESingleResponse(getBasicOCSPResponse().getObject().tbsResponseData.responses.elements[0]);
    }
}
