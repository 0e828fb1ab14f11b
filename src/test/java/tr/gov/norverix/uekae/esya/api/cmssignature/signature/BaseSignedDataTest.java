package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;

// BES and counter signatures made on a SoftHSM2 token (stubs/softhsm/make-token.sh)
class BaseSignedDataTest {

    static Path dir;
    static ECertificate cert;
    static BaseSigner signer;
    static final Map<String, Object> params = new HashMap<>(Map.of(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false));

    @BeforeAll
    static void token() throws Exception {
        dir = Path.of(System.getenv("SOFTHSM2_CONF")).getParent();
        assertEquals(0, new ProcessBuilder("bash", "stubs/softhsm/make-token.sh", dir.toString(), "h7cms", "1234", "12345678")
                .inheritIO().start().waitFor());
        byte[] certBytes = Files.readAllBytes(dir.resolve("work/h7cms.cer"));
        cert = new ECertificate(certBytes);
        BaseSmartCard card = new BaseSmartCard();
        for (long slot : card.getTokenPresentSlotList()) {
            card.openSession(slot);
            if (card.readCertificates().stream().anyMatch(c -> Arrays.equals(c, certBytes)))
                break;
            card.closeSession();
        }
        card.login("1234");
        signer = card.getSigner(cert.asX509Certificate(), SignatureAlg.RSA_SHA256.getName());
    }

    @Test
    void besVerifiesAndTakesNestedCounterSignatures() throws Exception {
        BaseSignedData bsd = new BaseSignedData();
        bsd.addContent(new SignableByteArray("some bytes".getBytes()), true);
        bsd.addSigner(ESignatureType.TYPE_BES, cert, signer, null, params);

        BaseSignedData read = new BaseSignedData(bsd.getEncoded());
        read.getSignerList().get(0).addCounterSigner(ESignatureType.TYPE_BES, cert, signer, null, params);
        read = new BaseSignedData(read.getEncoded());
        read.getSignerList().get(0).getCounterSigners().get(0)
                .addCounterSigner(ESignatureType.TYPE_BES, cert, signer, null, params);
        byte[] twice = read.getEncoded();
        opensslVerify(twice); // the content signer, unchanged by the counter signatures

        Signer parent = new BaseSignedData(twice).getSignerList().get(0);
        for (int level = 0; level < 2; level++) {
            Signer counter = parent.getCounterSigners().get(0);
            byte[] digest = counter.getSignedAttribute(AttributeOIDs.id_messageDigest).get(0).getValue(0);
            assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(parent.getSignerInfo().getSignature()),
                    Arrays.copyOfRange(digest, 2, digest.length));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(cert.asX509Certificate());
            verifier.update(counter.getSignerInfo().getSignedAttributes().getEncoded());
            assertTrue(verifier.verify(counter.getSignerInfo().getSignature()));
            parent = counter;
        }
        assertTrue(parent.getCounterSigners().isEmpty());
    }

    private static void opensslVerify(byte[] aSignedData) throws Exception {
        Path in = Files.write(dir.resolve("work/h7cms.p7s"), aSignedData);
        Process p = new ProcessBuilder("openssl", "cms", "-verify", "-binary", "-inform", "DER", "-in", in.toString(),
                "-CAfile", dir.resolve("work/ca.pem").toString(), "-out", dir.resolve("work/h7cms.out").toString())
                .redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), output);
        assertEquals("some bytes", Files.readString(dir.resolve("work/h7cms.out")));
    }
}
