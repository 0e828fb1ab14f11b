package tr.gov.norverix.uekae.esya.api.certificate.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.function.Consumer;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.jcajce.JcaBasicOCSPRespBuilder;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tr.com.zalbevo.utils.EsyaUtil;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ExtensionCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.NameCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

// Validation through CertificateValidation and the default policy, on the SoftHSM2 script's test CA
class CertificateValidationTest {
    private static final long DAY = 86400000L;
    @TempDir
    static Path dir;
    static X509Certificate ca;
    static PrivateKey caKey;
    static ECertificate cardCert;
    static KeyPair keys;

    @BeforeAll
    static void makeToken() throws Exception {
        Process p = new ProcessBuilder("bash", "stubs/softhsm/make-token.sh", dir.toString()).inheritIO().start();
        assertEquals(0, p.waitFor());
        ca = (X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509")
                .generateCertificate(Files.newInputStream(dir.resolve("trusted/ca.cer")));
        String pem = Files.readString(dir.resolve("work/ca.key")).replaceAll("-----[^-]+-----|\\s", "");
        caKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        cardCert = new ECertificate(Files.readAllBytes(dir.resolve("work/test.cer")));
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    static CertificateStatusInfo validate(ECertificate cert, String trusted, Consumer<FindSystem> initial)
            throws Exception {
        System.setProperty("esya.trusted.dir", dir.resolve(trusted).toString());
        ValidationSystem system = CertificateValidation.createValidationSystem(EsyaUtil.getValidationPolicy());
        initial.accept(system.getFindSystem());
        return CertificateValidation.validateCertificate(system, cert);
    }

    static ECertificate issue(long from, long to, boolean unknownCriticalExtension) throws Exception {
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(ca, BigInteger.valueOf(from),
                new Date(from), new Date(to), new X500Name("CN=Other Signer,C=TR"), keys.getPublic());
        if (unknownCriticalExtension)
            builder.addExtension(new ASN1ObjectIdentifier("1.2.3.4.5"), true, DERNull.INSTANCE);
        return new ECertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey)).getEncoded());
    }

    @Test
    void trustedFolderDecides() throws Exception {
        Files.createDirectories(dir.resolve("empty"));
        assertEquals(CertificateStatus.VALID, validate(cardCert, "trusted", fs -> {}).getCertificateStatus());
        assertEquals(CertificateStatus.NO_TRUSTED_CERT_FOUND, validate(cardCert, "empty", fs -> {}).getCertificateStatus());
    }

    @Test
    void selfChecksFail() throws Exception {
        long now = System.currentTimeMillis();
        CertificateStatusInfo expired = validate(issue(now - 2 * DAY, now - DAY, false), "trusted", fs -> {});
        assertEquals(CertificateStatus.CERTIFICATE_SELF_CHECK_FAILURE, expired.getCertificateStatus());
        assertTrue(expired.getDetails().stream().anyMatch(d -> d.getCheckStatus() == DateCheckStatus.INVALID_DATE
                && d.getResultText().equals(CertI18n.message(CertI18n.SERTIFIKA_SURESI_DOLMUS))));

        CertificateStatusInfo unknown = validate(issue(now - DAY, now + DAY, true), "trusted", fs -> {});
        assertEquals(CertificateStatus.CERTIFICATE_SELF_CHECK_FAILURE, unknown.getCertificateStatus());
        assertTrue(unknown.getDetails().stream().anyMatch(d -> d.getCheckStatus() == ExtensionCheckStatus.INVALID_EXTENSION));
    }

    static EOCSPResponse revokedResponse(PrivateKey signer) throws Exception {
        DigestCalculatorProvider digests = new JcaDigestCalculatorProviderBuilder().build();
        CertificateID id = new CertificateID(digests.get(CertificateID.HASH_SHA1), new JcaX509CertificateHolder(ca),
                cardCert.getSerialNumber());
        JcaBasicOCSPRespBuilder builder = new JcaBasicOCSPRespBuilder(ca.getPublicKey(), digests.get(CertificateID.HASH_SHA1));
        builder.addResponse(id, new RevokedStatus(new Date(System.currentTimeMillis() - DAY), CRLReason.keyCompromise));
        return new EOCSPResponse(new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, builder.build(
                new JcaContentSignerBuilder("SHA256withRSA").build(signer), null, new Date())).getEncoded());
    }

    @Test
    void initialOCSPResponseRevokesOnlyWhenSignedByIssuer() throws Exception {
        EOCSPResponse forged = revokedResponse(keys.getPrivate());
        assertEquals(CertificateStatus.VALID,
                validate(cardCert, "trusted", fs -> fs.addInitialOCSPResponse(forged)).getCertificateStatus());
        EOCSPResponse signed = revokedResponse(caKey);
        assertEquals(CertificateStatus.REVOKED,
                validate(cardCert, "trusted", fs -> fs.addInitialOCSPResponse(signed)).getCertificateStatus());
    }

    static ECRL crl(X500Name issuer) throws Exception {
        long now = System.currentTimeMillis();
        X509v2CRLBuilder builder = new X509v2CRLBuilder(issuer, new Date(now - DAY));
        builder.setNextUpdate(new Date(now + DAY));
        builder.addCRLEntry(cardCert.getSerialNumber(), new Date(now - DAY), CRLReason.keyCompromise);
        return new ECRL(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey)).getEncoded());
    }

    @Test
    void crlWithOtherIssuerNameFailsNameCheck() throws Exception {
        ECRL misnamed = crl(new X500Name("CN=Other CA,O=Test,C=TR"));
        ECRL listing = crl(new JcaX509CertificateHolder(ca).getSubject());
        CertificateStatusInfo info = validate(cardCert, "trusted", fs -> {
            fs.addInitialCRL(misnamed);
            fs.addInitialCRL(listing);
        });
        assertTrue(info.getCRLInfoList().get(0).getDetails().stream().anyMatch(
                d -> d.getCheckStatus() == NameCheckStatus.ISSUER_SUBJECT_MISMATCH && !d.isSuccessful()));
        assertEquals(CertificateStatus.REVOKED, info.getCertificateStatus());
    }
}
