package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

// The timestamp server to use: URL, user, password, and the digest algorithm of the imprints sent to it
public class TimestampConfig {

    private final TSSettings settings;

    public TimestampConfig(String url, String user, String password, DigestAlg digestAlg) {
        settings = new TSSettings(url, user, password, digestAlg);
    }

    public TSSettings getSettings() {
        return settings;
    }

    public DigestAlg getDigestAlg() {
        return settings.getDigestAlg();
    }
}
