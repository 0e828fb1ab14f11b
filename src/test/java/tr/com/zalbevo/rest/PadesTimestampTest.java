package tr.com.zalbevo.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.security.PdfPKCS7;

import java.io.FileInputStream;
import java.nio.file.Path;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stub.tsa.TimestampServer;
import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;
import tr.com.zalbevo.utils.EsyaUtil;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;

// PADES with timestamps from the stand-in timestamp server; the card is a SoftHSM2 token of stubs/softhsm
class PadesTimestampTest {

    static Path dir;
    static String serial;
    static TimestampServer tsa;

    @BeforeAll
    static void setUp() throws Exception {
        dir = Path.of(System.getenv("SOFTHSM2_CONF")).getParent();
        assertEquals(0, new ProcessBuilder("stubs/softhsm/make-token.sh", dir.toString(), "padests", "1234", "5678")
                .inheritIO().start().waitFor());
        System.setProperty("esya.trusted.dir", dir.resolve("trusted").toString());
        try (FileInputStream in = new FileInputStream(dir.resolve("work/padests.cer").toFile())) {
            serial = ((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in)).getSerialNumber().toString();
        }
        tsa = TimestampServer.start(dir.resolve("work/ca.key").toString(), dir.resolve("trusted/ca.cer").toString(), 0, "user", "secret");
        EsyaUtil.getInstance().getCertificates();
        Security.addProvider(new BouncyCastleProvider()); // iText reads the signature back with it
    }

    @AfterAll
    static void stop() {
        tsa.stop();
    }

    static Response pades(String url, String password, boolean esA) throws Exception {
        Request request = PadesTest.request(serial);
        request.tsIsActive = true;
        request.tsURL = Base64.encode(url.getBytes());
        request.tsUserName = Base64.encode((url.isEmpty() ? "" : "user").getBytes());
        request.tsPassword = Base64.encode(password.getBytes());
        request.tsDigestAlg = "SHA-256";
        request.ts_ES_A_Active = esA;
        return new SingService().signPadesPdf(request);
    }

    static PdfReader signedPdf(Response response) throws Exception {
        assertEquals("PADES", response.RequestMethod, response.Message);
        return new PdfReader(Base64.decode(response.SignedDataResult.get(0).SignedData));
    }

    @Test
    void signatureTimestampCoversTheSignatureValue() throws Exception {
        AcroFields fields = signedPdf(pades(tsa.getUrl(), "secret", false)).getAcroFields();
        PdfPKCS7 pkcs7 = fields.verifySignature(fields.getSignatureNames().get(0));
        assertNotNull(pkcs7.getTimeStampToken());
        assertTrue(pkcs7.verifyTimestampImprint());
    }

    @Test
    void esAAddsSecurityStoreAndDocumentTimestamp() throws Exception {
        PdfReader reader = signedPdf(pades(tsa.getUrl(), "secret", true));
        assertNotNull(reader.getCatalog().getAsDict(PdfName.DSS));
        List<String> names = reader.getAcroFields().getSignatureNames();
        assertEquals(PdfName.ETSI_RFC3161, reader.getAcroFields().getSignatureDictionary(names.get(names.size() - 1)).getAsName(PdfName.SUBFILTER));
    }

    @Test
    void emptyTimestampSettingsAnswerTheServiceText() throws Exception {
        Response response = pades("", "", false);
        assertEquals("ERROR", response.RequestMethod);
        assertTrue(response.Message.startsWith("Zaman Damgasi talep edildi"), response.Message);
    }

    @Test
    void wrongPasswordAtTheServerIsAnError() throws Exception {
        assertEquals("ERROR", pades(tsa.getUrl(), "wrong", false).RequestMethod);
    }
}
