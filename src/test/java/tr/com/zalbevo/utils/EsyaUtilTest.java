package tr.com.zalbevo.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tr.com.zalbevo.entity.EsyaCertificateWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.LoginException;

// The card is a SoftHSM2 token made by stubs/softhsm/make-token.sh in the folder of SOFTHSM2_CONF
class EsyaUtilTest {

    static X509Certificate expected;

    @BeforeAll
    static void makeToken() throws Exception {
        Path dir = Path.of(System.getenv("SOFTHSM2_CONF")).getParent();
        Process p = new ProcessBuilder("stubs/softhsm/make-token.sh", dir.toString(), "esyautil", "1234", "5678")
                .inheritIO().start();
        assertEquals(0, p.waitFor());
        try (FileInputStream in = new FileInputStream(dir.resolve("work/esyautil.cer").toFile())) {
            expected = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    static EsyaCertificateWrapper onCard() throws Exception {
        return EsyaUtil.getInstance().getCertificates().stream()
                .filter(c -> c.getCertificate().getSerialNumber().equals(expected.getSerialNumber()))
                .findFirst().orElseThrow();
    }

    @Test
    void listsTheCardCertificate() throws Exception {
        EsyaCertificateWrapper found = onCard();
        ECertificate cert = found.getCertificate();
        assertEquals("Test Signer", cert.getSubject().getCommonNameAttribute());
        assertEquals("TR", cert.getSubject().getCountryNameAttribute());
        assertEquals("12345678901", cert.getSubject().getSerialNumberAttribute());
        assertTrue(EsyaUtil.getInstance().certWrappers.contains(found));
    }

    @Test
    void signsOnTheCardAfterLoginWithTheRightPin() throws Exception {
        EsyaCertificateWrapper found = onCard();
        BaseSmartCard card = found.getSmartCard();
        card.openSession(found.getSlotId());
        try {
            assertThrows(LoginException.class, () -> card.login("9999"));
            card.login("1234");
            BaseSigner signer = card.getSigner(found.getCertificate().asX509Certificate(), "RSA-with-SHA256");
            byte[] signature = signer.sign("data".getBytes());
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(expected.getPublicKey());
            verifier.update("data".getBytes());
            assertTrue(verifier.verify(signature));
        } finally {
            card.logout();
            card.closeSession();
        }
    }

    @Test
    void noCardGivesNoCertificates() throws Exception {
        // OpenSC's PKCS#11 library with no reader attached: no slot holds a token
        try (Stream<Path> libs = Files.find(Path.of("/usr/lib"), 2, (p, a) -> p.endsWith("opensc-pkcs11.so"))) {
            System.setProperty(BaseSmartCard.LIBRARY_PROPERTY, libs.findFirst().orElseThrow().toString());
        }
        try {
            assertTrue(EsyaUtil.getInstance().getCertificates().isEmpty());
        } finally {
            System.clearProperty(BaseSmartCard.LIBRARY_PROPERTY);
        }
    }
}
