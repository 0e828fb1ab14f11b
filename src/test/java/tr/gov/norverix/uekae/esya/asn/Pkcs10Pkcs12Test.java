/*
 * Uses the running JDK's keytool to create an EC key pair in a PKCS#12 key store and export a
 * PKCS#10 request carrying a DNS subject alternative name. It then requires CertificationRequest
 * and PFX to decode and re-encode both files to identical bytes. Every keytool call gets the same
 * store file and password appended, so all calls work on ks.p12 in the per-test temp directory,
 * and -certreq must follow -genkeypair. Finally, a request whose outer tag byte is altered must
 * fail to decode.
 */
package tr.gov.norverix.uekae.esya.asn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Type;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tr.gov.norverix.uekae.esya.asn.pkcs10.CertificationRequest;
import tr.gov.norverix.uekae.esya.asn.pkcs12.PFX;

// A certification request and a key store made by keytool decode and re-encode byte for byte
class Pkcs10Pkcs12Test {

    @TempDir
    Path dir;

    void keytool(String... args) throws Exception {
        // keytool is located from java.home so it belongs to the JVM running the test, not to
        // whatever is on the PATH.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        cmd.addAll(List.of("-keystore", dir.resolve("ks.p12").toString(), "-storetype", "PKCS12", "-storepass", "secret12"));
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
    }

    static byte[] reencode(Asn1Type value, byte[] der) throws Exception {
        // explicit is true, so the outer tag and length are read from the bytes on decode and
        // written back on encode.
        value.decode(new Asn1DerDecodeBuffer(der), true, 0);
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        value.encode(buffer, true);
        return buffer.getMsgCopy();
    }

    @Test
    void keytoolRequestAndKeyStore() throws Exception {
        keytool("-genkeypair", "-alias", "k", "-keyalg", "EC", "-dname", "CN=Test, O=Example, C=TR");
        keytool("-certreq", "-alias", "k", "-ext", "SAN=dns:example.org", "-file", dir.resolve("req.csr").toString());
        // Removes the PEM header and footer lines; the MIME decoder tolerates the line breaks
        // inside the base64 body.
        byte[] csr = Base64.getMimeDecoder().decode(Files.readString(dir.resolve("req.csr")).replaceAll("-----[^-]+-----", ""));
        byte[] pfx = Files.readAllBytes(dir.resolve("ks.p12"));

        assertArrayEquals(csr, reencode(new CertificationRequest(), csr));
        assertArrayEquals(pfx, reencode(new PFX(), pfx));

        csr[0] = 0x31; // SET instead of SEQUENCE
        // csr is altered in place, so this must come after the round-trip assertion that uses the
        // original bytes.
        assertThrows(Asn1Exception.class, () -> reencode(new CertificationRequest(), csr));
    }
}
