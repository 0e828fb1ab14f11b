package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Path;
import java.security.MessageDigest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.tsa.TimestampServer;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

class TSClientTest {

    @TempDir
    static Path dir;
    static TimestampServer tsa;

    @BeforeAll
    static void startServer() throws Exception {
        new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-subj", "/CN=Test CA",
                "-keyout", "ca.key", "-out", "ca.pem").directory(dir.toFile()).start().waitFor();
        tsa = TimestampServer.start(dir.resolve("ca.key").toString(), dir.resolve("ca.pem").toString(), 0, "user", "secret");
    }

    @AfterAll
    static void stopServer() {
        tsa.stop();
    }

    @Test
    void tokenHoldsTheImprintAsked() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-512").digest("document".getBytes());
        byte[] token = new TSClient().timestamp(digest, new TSSettings(tsa.getUrl(), "user", "secret", DigestAlg.SHA512))
                .getContentInfo().getEncoded();

        ETSTInfo tstInfo = new ETSTInfo(new BaseSignedData(token).getSignedData().getEncapsulatedContentInfo().getContent());
        assertArrayEquals(digest, tstInfo.getHashedMessage());
    }
}
