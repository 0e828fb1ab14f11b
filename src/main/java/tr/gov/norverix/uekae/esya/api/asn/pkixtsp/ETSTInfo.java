package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;

/**
 * {@link TSTInfo} sinifi icin wrapper: the content of a timestamp token
 */
public class ETSTInfo extends BaseASNWrapper<TSTInfo> {

    public ETSTInfo(TSTInfo aTSTInfo) {
        super(aTSTInfo);
    }

    public ETSTInfo(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new TSTInfo());
    }

    // genTime of the token
    public Calendar getTime() {
        try {
            return mObject.genTime.getTime();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // digest algorithm of the message imprint
    public DigestAlg getHashAlgorithm() {
        return DigestAlg.fromOID(mObject.messageImprint.hashAlgorithm.algorithm.value);
    }

    // digest value of the message imprint
    public byte[] getHashedMessage() {
        return mObject.messageImprint.hashedMessage.value;
    }
}
