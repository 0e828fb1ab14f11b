package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.math.BigInteger;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.ocsp.RevokedInfo;
import tr.gov.norverix.uekae.esya.asn.ocsp.SingleResponse;

/**
 * {@link SingleResponse SingleResponse} sinifi icin wrapper
 */
public class ESingleResponse extends BaseASNWrapper<SingleResponse> {

    public ESingleResponse(SingleResponse aResponse) {
        super(aResponse);
    }

    /** @return the serial number of the certificate the response is about */
    public BigInteger getSerialNumber() {
        return mObject.certID.serialNumber.value;
    }

    /** @return 1: good, 2: revoked, 3: unknown */
    public int getCertificateStatus() {
        return mObject.certStatus.getChoiceID();
    }

    private RevokedInfo getRevokedInfo() {
        return getCertificateStatus() == 2 ? (RevokedInfo) mObject.certStatus.getElement() : null;
    }

    /** @return when the certificate was revoked, null if not revoked or unreadable */
    public Calendar getRevocationTime() {
        try {
            return getRevokedInfo().revocationTime.getTime();
        } catch (Exception e) {
            return null;
        }
    }

    /** @return the CRLReason value of the revocation, -1 if not given */
    public int getRevokationReason() {
        RevokedInfo revokedInfo = getRevokedInfo();
        return revokedInfo == null || revokedInfo.revocationReason == null ? -1 : revokedInfo.revocationReason.value;
    }
}
