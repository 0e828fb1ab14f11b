package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.function.UnaryOperator;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.BERSequence;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import stub.tsa.TimestampServer;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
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

    @Test
    void answerToAnotherRequestIsRefused() throws Exception {
        TSSettings settings = new TSSettings(tsa.getUrl(), "user", "secret", DigestAlg.SHA256);
        byte[] earlier = new TSClient().timestamp(MessageDigest.getInstance("SHA-256").digest("a".getBytes()), settings)
                .getEncoded();
        TSSettings repeating = new TSSettings(relay(request -> earlier), "user", "secret", DigestAlg.SHA256);

        assertThrows(ESYAException.class, () -> new TSClient().timestamp(
                MessageDigest.getInstance("SHA-256").digest("b".getBytes()), repeating));
    }

    @Test
    void statusInfoOfIndefiniteLengthIsRead() throws Exception {
        // the answer in BER with indefinite lengths: the response and its status info
        TSSettings ber = new TSSettings(relay(request -> {
            ASN1Sequence response = ASN1Sequence.getInstance(forward(request));
            return encode(new BERSequence(new ASN1Encodable[] {
                    new BERSequence(ASN1Sequence.getInstance(response.getObjectAt(0)).toArray()), response.getObjectAt(1)}));
        }), "user", "secret", DigestAlg.SHA256);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("document".getBytes());

        byte[] token = new TSClient().timestamp(digest, ber).getContentInfo().getEncoded();

        ETSTInfo tstInfo = new ETSTInfo(new BaseSignedData(token).getSignedData().getEncapsulatedContentInfo().getContent());
        assertArrayEquals(digest, tstInfo.getHashedMessage());
    }

    // a server before the timestamp server that answers each request with what the function makes of it
    static String relay(UnaryOperator<byte[]> answer) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.apply(exchange.getRequestBody().readAllBytes());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    static byte[] forward(byte[] request) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(tsa.getUrl()).openConnection();
            con.setDoOutput(true);
            con.setRequestProperty("Authorization", "Basic dXNlcjpzZWNyZXQ=");
            try (OutputStream out = con.getOutputStream()) {
                out.write(request);
            }
            try (InputStream in = con.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] encode(ASN1Encodable value) {
        try {
            return value.toASN1Primitive().getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
