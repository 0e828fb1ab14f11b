package tr.com.zalbevo.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;
import tr.com.zalbevo.utils.EsyaUtil;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.pades.PAdESContext;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResultType;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

// PADES without timestamp; the card is a SoftHSM2 token of stubs/softhsm, its CA in the trusted folder
class PadesTest {

    static Path dir;
    static String serial;

    @BeforeAll
    static void setUp() throws Exception {
        dir = Path.of(System.getenv("SOFTHSM2_CONF")).getParent();
        assertEquals(0, new ProcessBuilder("stubs/softhsm/make-token.sh", dir.toString(), "signpdf", "1234", "5678")
                .inheritIO().start().waitFor());
        try (FileInputStream in = new FileInputStream(dir.resolve("work/signpdf.cer").toFile())) {
            serial = ((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in)).getSerialNumber().toString();
        }
        EsyaUtil.getInstance().getCertificates();
    }

    static Response pades(Path trusted, Request request) throws Exception {
        System.setProperty("esya.trusted.dir", trusted.toString());
        return new SingService().signPadesPdf(request);
    }

    // a PADES request for a one-page PDF made here
    static Request request(String serial) throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, pdf);
        document.open();
        document.add(new Paragraph("one page"));
        document.close();
        Request request = new Request();
        request.Method = "PADES";
        request.CertSerialNr = Base64.encode(serial.getBytes());
        request.Pin = Base64.encode("1234".getBytes());
        request.Content = "<documents><document><contentKey>1</contentKey><signContent>"
                + Base64.encode(pdf.toByteArray()) + "</signContent></document></documents>";
        return request;
    }

    static SignatureContainer read(byte[] pdf) throws Exception {
        PAdESContext context = new PAdESContext();
        Config config = new Config(PadesTest.class.getResourceAsStream("/tr/com/zalbevo/rest/conf/esya-signature-config.xml"));
        CertValidationPolicies policies = new CertValidationPolicies();
        policies.register(CertValidationPolicies.CertificateType.DEFAULT.name(), EsyaUtil.getValidationPolicy());
        config.setCertificateValidationPolicies(policies);
        context.setConfig(config);
        return SignatureFactory.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(pdf), context);
    }

    @Test
    void signedPdfVerifiesAndAChangedByteDoesNot() throws Exception {
        Response response = pades(dir.resolve("trusted"), request(serial));
        assertEquals("PADES", response.RequestMethod, response.Message);
        byte[] signed = Base64.decode(response.SignedDataResult.get(0).SignedData);
        SignatureContainer container = read(signed);
        assertEquals(serial, container.getSignatures().get(0).getSignerCertificate().getSerialNumber().toString());
        assertEquals(ContainerValidationResultType.ALL_VALID, container.verifyAll().getResultType());
        Path file = Files.write(dir.resolve("work/signpdf-signed.pdf"), signed); // poppler-utils' pdfsig agrees
        Process pdfsig = new ProcessBuilder("pdfsig", file.toString()).start();
        assertTrue(new String(pdfsig.getInputStream().readAllBytes()).contains("Signature is Valid."));

        int at = new String(signed, StandardCharsets.ISO_8859_1).indexOf("iText"); // the first revision's producer
        signed[at] ^= 1;
        assertNotEquals(ContainerValidationResultType.ALL_VALID, read(signed).verifyAll().getResultType());
    }

    @Test
    void everyDocumentOfTheRequestIsSigned() throws Exception {
        Request request = request(serial);
        String document = request.Content.substring("<documents>".length(), request.Content.length() - "</documents>".length());
        request.Content = "<documents>" + document + document.replace("<contentKey>1<", "<contentKey>2<") + "</documents>";
        Response response = pades(dir.resolve("trusted"), request);
        assertEquals("PADES", response.RequestMethod, response.Message);
        assertEquals(2, response.SignedDataResult.size());
        assertEquals("2", response.SignedDataResult.get(1).EvrakId);
        byte[] second = Base64.decode(response.SignedDataResult.get(1).SignedData);
        assertEquals(ContainerValidationResultType.ALL_VALID, read(second).verifyAll().getResultType());
    }

    @Test
    void cardWhoseCaIsNotTrustedIsAnError(@TempDir Path emptyTrusted) throws Exception {
        assertEquals("ERROR", pades(emptyTrusted, request(serial)).RequestMethod);
    }
}
