package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

// Where and how to ask a timestamp server: its URL, the user and password it wants, the digest algorithm of the imprints
public class TSSettings {
    private final String mHostUrl;
    private final String mUserName;
    private final String mPassword;
    private final DigestAlg mDigestAlg;

    public TSSettings(String aHostUrl, String aUserName, String aPassword, DigestAlg aDigestAlg) {
        mHostUrl = aHostUrl;
        mUserName = aUserName;
        mPassword = aPassword;
        mDigestAlg = aDigestAlg;
    }

    public String getHostUrl() {
        return mHostUrl;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPassword() {
        return mPassword;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }
}
