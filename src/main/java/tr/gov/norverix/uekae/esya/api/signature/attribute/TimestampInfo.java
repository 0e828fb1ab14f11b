package tr.gov.norverix.uekae.esya.api.signature.attribute;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;

// A timestamp found on a signature: its kind, the token's SignedData and its TSTInfo
public interface TimestampInfo {

    TimestampType getType();

    ESignedData getSignedData();

    ETSTInfo getTSTInfo();
}
