/*
 * Generates a self-signed RSA certificate, a CMS signed message, an OCSP request and a time-stamp
 * query once per class with the openssl command line, then decodes each into the project's ASN.1
 * types and requires that re-encoding gives back the identical DER bytes. makeData must run before
 * any test because every test reads the files it writes into the shared directory. Beyond the
 * round trip, decoded fields are compared with the JDK's own certificate parser and with known
 * inputs: serial 4660, content "hello" and its SHA-256 digest. Damaged input must raise
 * Asn1Exception.
 */
package tr.gov.norverix.uekae.esya.asn;

import static org.junit.jupiter.api.Assertions.*;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPRequest;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampReq;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertificate;

/** Decodes and re-encodes what openssl makes at test time. */
class Asn1CodecTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void makeData() throws Exception {
        Files.writeString(dir.resolve("data.txt"), "hello");
        // The serial is fixed at 4660 so the certificate and OCSP checks can compare against it;
        // -nodes writes the key unencrypted, so later steps need no password.
        openssl("req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "k.pem", "-out", "c.pem",
                "-subj", "/C=TR/O=Test/CN=Signer", "-days", "30", "-set_serial", "4660");
        openssl("x509", "-in", "c.pem", "-outform", "DER", "-out", "c.der");
        // -nodetach embeds the data inside the signed message, which lets the test read "hello"
        // back from eContent; -binary keeps the content bytes unchanged.
        openssl("cms", "-sign", "-nodetach", "-binary", "-in", "data.txt", "-signer", "c.pem", "-inkey", "k.pem",
                "-outform", "DER", "-out", "s.der");
        // The self-signed certificate acts as its own issuer, so the request's CertID carries its
        // serial.
        openssl("ocsp", "-issuer", "c.pem", "-cert", "c.pem", "-reqout", "r.der");
        // SHA-256 here must match the digest the test computes over "hello".
        openssl("ts", "-query", "-data", "data.txt", "-sha256", "-cert", "-out", "q.tsq");
    }

    static void openssl(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = "openssl";
        System.arraycopy(args, 0, cmd, 1, args.length);
        // openssl runs inside the temp directory, so the relative file names resolve there. Stderr
        // is merged into stdout and read fully before waitFor, so the process cannot stall on a
        // full pipe. The output becomes the failure message when the exit code is not 0.
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
    }

    static byte[] read(String name) throws Exception {
        return Files.readAllBytes(dir.resolve(name));
    }

    /** decodes the bytes into the type and checks that they encode back to the same bytes */
    static <T extends Asn1Type> T roundTrip(T type, byte[] der) throws Exception {
        // The given instance is filled and returned so callers can inspect its fields. Byte
        // equality holds only if the encoder reproduces DER's single valid encoding exactly.
        type.decode(new Asn1DerDecodeBuffer(der));
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        type.encode(buffer);
        assertArrayEquals(der, buffer.getMsgCopy());
        return type;
    }

    @Test
    void certificate() throws Exception {
        byte[] der = read("c.der");
        X509Certificate jdk = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
        TBSCertificate tbs = roundTrip(new Certificate(), der).tbsCertificate;

        assertEquals(BigInteger.valueOf(4660), tbs.serialNumber.value);
        Asn1DerEncodeBuffer issuer = new Asn1DerEncodeBuffer();
        tbs.issuer.encode(issuer);
        // The issuer Name is compared as encoded bytes, since two correct DER encodings of the
        // same Name must match byte for byte.
        assertArrayEquals(jdk.getIssuerX500Principal().getEncoded(), issuer.getMsgCopy());
        // The cast assumes openssl chose UTCTime rather than GeneralizedTime for both validity
        // times; both sides are compared in epoch milliseconds.
        assertEquals(jdk.getNotBefore().getTime(),
                ((Asn1UTCTime) tbs.validity.notBefore.getElement()).getTime().getTimeInMillis());
        assertEquals(jdk.getNotAfter().getTime(),
                ((Asn1UTCTime) tbs.validity.notAfter.getElement()).getTime().getTimeInMillis());
    }

    @Test
    void signedDataOcspRequestAndTimestampRequest() throws Exception {
        ContentInfo contentInfo = roundTrip(new ContentInfo(), read("s.der"));
        // The content field holds the raw DER of the SignedData, which is decoded and
        // round-tripped as a second, separate value.
        SignedData signedData = roundTrip(new SignedData(), contentInfo.content.value);
        // Exactly one signer was given to openssl.
        assertEquals(1, signedData.signerInfos.elements.length);
        assertEquals("hello", new String(signedData.encapContentInfo.eContent.value));

        OCSPRequest request = roundTrip(new OCSPRequest(), read("r.der"));
        assertEquals(BigInteger.valueOf(4660),
                request.tbsRequest.requestList.elements[0].reqCert.serialNumber.value);

        // Only the hashed message is checked here; the -cert flag of the query is covered only by
        // the byte-for-byte round trip.
        TimeStampReq query = roundTrip(new TimeStampReq(), read("q.tsq"));
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("hello".getBytes()),
                query.messageImprint.hashedMessage.value);
    }

    @Test
    void truncatedOrMistaggedInputFails() throws Exception {
        byte[] der = read("c.der");
        // Cutting the last 10 bytes leaves the outer length claiming more bytes than remain, so
        // decoding must fail instead of reading past the end.
        byte[] truncated = Arrays.copyOf(der, der.length - 10);
        assertThrows(Asn1Exception.class, () -> new Certificate().decode(new Asn1DerDecodeBuffer(truncated)));
        byte[] mistagged = der.clone();
        // 0x31 is the universal constructed SET tag (17 with the 0x20 constructed bit) in place of
        // SEQUENCE's 0x30, so the outer tag no longer matches Certificate.
        mistagged[0] = 0x31;
        assertThrows(Asn1Exception.class, () -> new Certificate().decode(new Asn1DerDecodeBuffer(mistagged)));
    }
}
