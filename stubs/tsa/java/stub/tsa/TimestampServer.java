// Stand-in for a timestamp server, for tests and tries only: an HTTP server on localhost that answers
// RFC 3161 requests (application/timestamp-query) behind HTTP basic auth, the token work done by
// BouncyCastle, its TSA certificate (extendedKeyUsage timeStamping, critical) issued at start by the
// given CA. Try it with: TimestampServer CA_KEY.pem CA_CERT.pem [PORT [USER [PASSWORD]]]
package stub.tsa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

/**
 * Runs an HTTP timestamp service on the loopback address. The constructor makes a fresh RSA key
 * and a TSA certificate, valid from one day back to one year ahead and signed by the given CA key,
 * builds a BouncyCastle SHA-256 response generator with the policy 1.2.3.4.1, and starts listening
 * at once. A request without exactly the expected Basic header gets 401, a body that fails to
 * parse or stamp gets 400, and any other gets 200 with the encoded reply. Serial numbers start
 * from the start time in milliseconds and rise by one per request.
 */
public class TimestampServer {
    private final HttpServer server;
    private final String authorization;
    private final TimeStampResponseGenerator generator;
    private final X509Certificate tsaCertificate;
    private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

    public TimestampServer(int port, String user, String password, PrivateKey caKey, X509Certificate caCert)
            throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair kp = kpg.generateKeyPair();
        long now = System.currentTimeMillis();
        JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(caCert, BigInteger.valueOf(now),
                new Date(now - 86400000L), new Date(now + 365L * 86400000L),
                new X500Name("CN=Test TSA,O=Test,C=TR"), kp.getPublic());
        builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
        builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
        builder.addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(kp.getPublic()));
        builder.addExtension(Extension.authorityKeyIdentifier, false, utils.createAuthorityKeyIdentifier(caCert));
        X509CertificateHolder holder = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey));
        tsaCertificate = new JcaX509CertificateConverter().getCertificate(holder);

        TimeStampTokenGenerator tokenGenerator = new TimeStampTokenGenerator(
                new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", kp.getPrivate(), tsaCertificate),
                new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)),
                new ASN1ObjectIdentifier("1.2.3.4.1"));
        tokenGenerator.addCertificates(new JcaCertStore(Arrays.asList(tsaCertificate, caCert)));
        generator = new TimeStampResponseGenerator(tokenGenerator, TSPAlgorithms.ALLOWED);
        authorization = "Basic " + Base64.getEncoder().encodeToString(
                (user + ":" + password).getBytes(StandardCharsets.UTF_8));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"tsa\"");
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            byte[] body;
            try {
                TimeStampRequest request = new TimeStampRequest(exchange.getRequestBody().readAllBytes());
                body = generator.generate(request, BigInteger.valueOf(serial.incrementAndGet()), new Date()).getEncoded();
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            exchange.getResponseHeaders().add("Content-Type", "application/timestamp-reply");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public X509Certificate getCertificate() {
        return tsaCertificate;
    }

    public void stop() {
        server.stop(0);
    }

    // reads a PEM private key (PKCS#8 or traditional) and a PEM or DER certificate
    public static TimestampServer start(String caKeyFile, String caCertFile, int port, String user, String password)
            throws Exception {
        PrivateKey caKey;
        try (PEMParser parser = new PEMParser(new FileReader(caKeyFile))) {
            Object o = parser.readObject();
            JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
            caKey = o instanceof PEMKeyPair ? converter.getKeyPair((PEMKeyPair) o).getPrivate()
                    : converter.getPrivateKey((PrivateKeyInfo) o);
        }
        X509Certificate caCert;
        try (InputStream in = new FileInputStream(caCertFile)) {
            caCert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        return new TimestampServer(port, user, password, caKey, caCert);
    }

    public static void main(String[] args) throws Exception {
        // With no port argument the port is 0, so the system picks a free port, and getUrl reports
        // the one bound.
        TimestampServer tsa = start(args[0], args[1], args.length > 2 ? Integer.parseInt(args[2]) : 0,
                args.length > 3 ? args[3] : "user", args.length > 4 ? args[4] : "password");
        System.out.println("Timestamp server on " + tsa.getUrl());
    }
}
