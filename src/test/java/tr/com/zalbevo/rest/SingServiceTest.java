package tr.com.zalbevo.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tr.com.zalbevo.entity.Response;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;

// GET_CERTIFICATES, AUTHENTICATE, SIGN and KEPSIGN as a page posts them, on a SoftHSM2 token of stubs/softhsm
class SingServiceTest {

    static Path dir;
    static String serial;

    @BeforeAll
    static void setUp() throws Exception {
        dir = Path.of(System.getenv("SOFTHSM2_CONF")).getParent();
        assertEquals(0, new ProcessBuilder("stubs/softhsm/make-token.sh", dir.toString(), "service", "1234", "5678")
                .inheritIO().start().waitFor());
        Response certs = post("{\"Method\":\"GET_CERTIFICATES\"}");
        tr.com.zalbevo.entity.Certificate cert = certs.certList.stream().filter(c -> "Test Signer".equals(c.CN)).findFirst().get();
        assertEquals("TR", cert.Country);
        assertEquals("12345678901", cert.SerialNumber);
        serial = cert.CertSerialNumber;
    }

    static Response post(String json) {
        return new SingService().defaultPost(json);
    }

    static String card(String method, String pin) {
        return "{\"Method\":\"" + method + "\",\"CertSerialNr\":\"" + serial + "\",\"Pin\":\"" + pin + "\"";
    }

    static boolean verifies(byte[] signedData) throws Exception {
        Path file = Files.write(Files.createTempFile(dir, "cms", ".der"), signedData);
        Process openssl = new ProcessBuilder("openssl", "cms", "-verify", "-inform", "DER", "-in", file.toString(),
                "-CAfile", dir.resolve("work/ca.pem").toString(), "-purpose", "any", "-out", "/dev/null").start();
        return openssl.waitFor() == 0;
    }

    @Test
    void authenticateSignsTheDataAndAWrongPinIsSaid() throws Exception {
        Response ok = post(card("AUTHENTICATE", "1234") + ",\"AuthSignData\":\"hello\"}");
        assertTrue(ok.AuthResult.AuthSuccess);
        assertTrue(verifies(Base64.decode(ok.AuthResult.SignedData)));

        Response wrong = post(card("AUTHENTICATE", "9999") + ",\"AuthSignData\":\"hello\"}");
        assertEquals("ERROR", wrong.RequestMethod);
        assertEquals("Hatalı Şifre Girildi.", wrong.Message);
    }

    @Test
    void signCounterSignsEarlierSignedData() throws Exception {
        String paraph = Base64.encode("paraph".getBytes());
        String first = "<documents><document><contentKey>1</contentKey><paraphContent>" + paraph
                + "</paraphContent><signContent>" + Base64.encode("text".getBytes()) + "</signContent></document></documents>";
        Response one = post(card("SIGN", "1234") + ",\"Content\":\"" + Base64.encode(first.getBytes()) + "\"}");
        assertEquals("SIGN", one.RequestMethod, one.Message);
        assertTrue(verifies(Base64.decode(one.SignedDataResult.get(0).SignedData)));

        String second = "<documents><document><contentKey>1</contentKey><paraphContent>" + paraph + "</paraphContent><paraphedData>"
                + one.SignedDataResult.get(0).ParaphedData.replaceAll("\\s", "") + "</paraphedData></document>"
                + "<document><contentKey>2</contentKey><paraphContent>" + paraph + "</paraphContent></document></documents>";
        Response two = post(card("SIGN", "1234") + ",\"Content\":\"" + Base64.encode(second.getBytes()) + "\"}");
        assertEquals(2, two.SignedDataResult.size());
        assertNull(two.SignedDataResult.get(1).SignedData);
        byte[] counterSigned = Base64.decode(two.SignedDataResult.get(0).ParaphedData);
        List<Signer> signers = new BaseSignedData(counterSigned).getSignerList();
        assertEquals(1, signers.get(0).getCounterSigners().size());
        assertTrue(verifies(counterSigned));
    }

    @Test
    void kepSignSignsEachEntry() throws Exception {
        Response kep = post(card("KEPSIGN", "1234") + ",\"Content\":\"a:" + Base64.encode("one".getBytes())
                + "|b:" + Base64.encode("two".getBytes()) + "\"}");
        assertEquals("KEPSIGN", kep.RequestMethod, kep.Message);
        assertEquals(2, kep.SignedDataResult.get(0).kepSignContent.size());
        assertTrue(verifies(Base64.decode(kep.SignedDataResult.get(0).kepSignContent.get("b"))));
    }
}
