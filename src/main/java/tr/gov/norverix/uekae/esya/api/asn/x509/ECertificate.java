/*
 * Wraps an X.509 certificate built from a decoded object, from raw bytes, or from a DER or PEM
 * file. Subject, issuer, serial, validity and extensions are read from tbsCertificate. CRL lookups
 * combine the distribution points extension with ECRLDistributionPoint: a point that names a CRL
 * issuer marks the CRL as indirect and supplies the issuer name; otherwise the certificate's own
 * issuer is used. Validity times that cannot be decoded come back as null. asX509Certificate
 * re-parses the encoding with the platform CertificateFactory.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * {@link Certificate Certificate} (X.509 sertifika) sinifi icin wrapper
 */
public class ECertificate extends BaseASNWrapper<Certificate> {

    public ECertificate(Certificate aCertificate) {
        super(aCertificate);
    }

    public ECertificate(byte[] aBytes) throws ESYAException {
        super(aBytes, new Certificate());
    }

    /** Reads a certificate file, DER or PEM */
    public ECertificate(File aFile) throws ESYAException {
        this(read(aFile));
    }

    public static ECertificate readFromFile(String aPath) throws ESYAException {
        return new ECertificate(new File(aPath));
    }

    private static byte[] read(File aFile) throws ESYAException {
        try {
            byte[] bytes = Files.readAllBytes(aFile.toPath());
            // ISO-8859-1 maps each byte to exactly one char, so binary DER survives the text check
            // without decoding errors.
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            // Text without a BEGIN marker is taken to be DER and returned as read.
            if (!text.contains("-----BEGIN"))
                return bytes;
            // Every "-----...-----" marker line is removed, and the rest is decoded with the MIME
            // decoder, which skips line breaks. Bad Base64 throws IllegalArgumentException, which
            // is wrapped below.
            return Base64.getMimeDecoder().decode(text.replaceAll("-----[^-]*-----", ""));
        } catch (IOException | IllegalArgumentException e) {
            throw new ESYAException(e);
        }
    }

    public EName getSubject() {
        return new EName(mObject.tbsCertificate.subject);
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertificate.issuer);
    }

    public BigInteger getSerialNumber() {
        return mObject.tbsCertificate.serialNumber.value;
    }

    /** @return the start of the validity period, null if it cannot be read */
    public Calendar getNotBefore() {
        return time(mObject.tbsCertificate.validity.notBefore);
    }

    /** @return the end of the validity period, null if it cannot be read */
    public Calendar getNotAfter() {
        return time(mObject.tbsCertificate.validity.notAfter);
    }

    private static Calendar time(Time aTime) {
        try {
            // Any ETime decode failure becomes null, so callers of getNotBefore and getNotAfter
            // must handle null.
            return new ETime(aTime).getTime();
        } catch (ESYAException e) {
            return null;
        }
    }

    public EExtensions getExtensions() {
        Extensions extensions = mObject.tbsCertificate.extensions;
        // A certificate with no extensions gets an empty Extensions, so each extension lookup
        // returns null rather than failing.
        return new EExtensions(extensions != null ? extensions : new Extensions());
    }

    public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return mObject.tbsCertificate.subjectPublicKeyInfo;
    }

    public boolean isSelfIssued() {
        // Names are compared through EName.equals on their encodings, so a subject and issuer with
        // the same text but different string types do not match.
        return getSubject().equals(getIssuer());
    }

    /** Whether a CRL distribution point of this certificate names a CRL issuer, i.e. its CRL is indirect */
    public boolean hasIndirectCRL() {
        // Only whether a CRL issuer is present matters: getAddressType is non-null for any kind of
        // issuer name, not only directory names.
        ECRLDistributionPoints points = getExtensions().getCRLDistributionPoints();
        if (points != null)
            for (int i = 0; i < points.getCRLDistributionPointCount(); i++)
                if (points.getCRLDistributionPoint(i).getAddressType() != null)
                    return true;
        return false;
    }

    /** The issuer of this certificate's CRL: the one a distribution point names, else this certificate's issuer */
    public EName getCRLIssuer() {
        // The first point whose CRL issuer is a directory name wins, and issuers of other kinds
        // are skipped. Without the extension or any such point, the certificate's issuer is
        // returned.
        ECRLDistributionPoints points = getExtensions().getCRLDistributionPoints();
        if (points != null)
            for (int i = 0; i < points.getCRLDistributionPointCount(); i++)
                if (points.getCRLDistributionPoint(i).getCRLIssuer() != null)
                    return points.getCRLDistributionPoint(i).getCRLIssuer();
        return getIssuer();
    }

    public X509Certificate asX509Certificate() throws ESYAException {
        try {
            // Goes through getEncoded so the JDK parser sees the wrapped certificate's bytes. A
            // parse failure is rethrown as ESYAException.
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(getEncoded()));
        } catch (CertificateException e) {
            throw new ESYAException(e);
        }
    }

    @Override
    public String toString() {
        // The serial is printed in hex after the subject text; for example, serial 255 appears as
        // "(ff)".
        return getSubject().stringValue() + " (" + getSerialNumber().toString(16) + ")";
    }
}
