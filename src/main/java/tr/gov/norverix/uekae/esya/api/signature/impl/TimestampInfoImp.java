/*
 * Value object that pairs a timestamp's type with its signed data and TST info. All three are
 * fixed at construction and returned unchanged by the TimestampInfo getters.
 */
package tr.gov.norverix.uekae.esya.api.signature.impl;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampInfo;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;

public class TimestampInfoImp implements TimestampInfo {

    private final TimestampType type;
    private final ESignedData signedData;
    private final ETSTInfo tstInfo;

    /**
     * No argument is checked, so a null given here is returned by the matching getter.
     */
    public TimestampInfoImp(TimestampType type, ESignedData signedData, ETSTInfo tstInfo) {
        this.type = type;
        this.signedData = signedData;
        this.tstInfo = tstInfo;
    }

    public TimestampType getType() {
        return type;
    }

    public ESignedData getSignedData() {
        return signedData;
    }

    public ETSTInfo getTSTInfo() {
        return tstInfo;
    }
}
