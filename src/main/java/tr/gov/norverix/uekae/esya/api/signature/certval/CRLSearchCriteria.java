/*
 * Holds the values that identify one CRL; they are set once in the constructor and returned
 * unchanged by the getters.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;
import java.util.Date;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * A reference to a CRL: its issuer, issue time and number, and the digest of its encoding.
 */
public class CRLSearchCriteria {
    private final String mIssuer;
    private final Date mIssueTime;
    private final BigInteger mNumber;
    private final DigestAlg mDigestAlg;
    /**
     * The array itself is stored and returned, so a caller changing its bytes changes this
     * object's digest too.
     */
    private final byte[] mDigestValue;

    /**
     * No argument is checked; a null issuer, time, number or digest is kept and later returned as
     * null.
     */
    public CRLSearchCriteria(String aIssuer, Date aIssueTime, BigInteger aNumber, DigestAlg aDigestAlg,
                             byte[] aDigestValue) {
        mIssuer = aIssuer;
        mIssueTime = aIssueTime;
        mNumber = aNumber;
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
    }

    public String getIssuer() {
        return mIssuer;
    }

    public Date getIssueTime() {
        return mIssueTime;
    }

    public BigInteger getNumber() {
        return mNumber;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }
}
