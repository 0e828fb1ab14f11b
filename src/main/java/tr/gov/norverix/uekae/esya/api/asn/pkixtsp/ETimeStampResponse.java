package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

/**
 * {@link TimeStampResp} sinifi icin wrapper: a timestamp server's answer
 */
public class ETimeStampResponse extends BaseASNWrapper<TimeStampResp> {

    public ETimeStampResponse(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new TimeStampResp());
    }

    // the timestamp token: a ContentInfo holding the SignedData over the TSTInfo
    public EContentInfo getContentInfo() {
        return new EContentInfo(mObject.timeStampToken);
    }
}
