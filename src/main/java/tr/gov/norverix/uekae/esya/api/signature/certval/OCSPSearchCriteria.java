/*
 * Immutable holder of the values that pick out one OCSP response. The constructor fills it once
 * and the getters read it back. It does no matching of its own.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.Date;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * A reference to an OCSP response: its responder (by key hash or by name), production time and
 * the digest of its encoding.
 */
public class OCSPSearchCriteria {
    /**
     * Both arrays are kept and handed out by reference, so changing an array a caller passed in or
     * got back also changes this object's value.
     */
    private final byte[] mResponderIDByKey;
    private final String mResponderIDByName;
    private final Date mProducedAt;
    private final DigestAlg mDigestAlg;
    private final byte[] mDigestValue;

    /**
     * No argument is checked, so a null given here comes back unchanged from the matching getter.
     */
    public OCSPSearchCriteria(byte[] aResponderIDByKey, String aResponderIDByName, Date aProducedAt,
                              DigestAlg aDigestAlg, byte[] aDigestValue) {
        mResponderIDByKey = aResponderIDByKey;
        mResponderIDByName = aResponderIDByName;
        mProducedAt = aProducedAt;
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
    }

    public byte[] getOCSPResponderIDByKey() {
        return mResponderIDByKey;
    }

    public String getOCSPResponderIDByName() {
        return mResponderIDByName;
    }

    public Date getProducedAt() {
        return mProducedAt;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }
}
