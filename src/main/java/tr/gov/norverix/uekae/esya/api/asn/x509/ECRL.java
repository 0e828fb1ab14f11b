/*
 * Wraps an X.509 certificate revocation list built from a decoded object, from bytes, or from a
 * file. A file's bytes go unchanged to the byte constructor, so PEM text is not stripped here.
 * Getters read the issuer, update times, extensions and revoked entries from tbsCertList. Time
 * decoding failures become null through the shared time helper. Extension reads go through
 * EExtensions, which gives null for absent or undecodable values.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BigInteger;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * {@link CertificateList CertificateList} (SIL) sinifi icin wrapper
 */
public class ECRL extends BaseASNWrapper<CertificateList> {

    public ECRL(CertificateList aCRL) {
        super(aCRL);
    }

    public ECRL(byte[] aBytes) throws ESYAException {
        super(aBytes, new CertificateList());
    }

    public ECRL(File aFile) throws ESYAException {
        this(read(aFile));
    }

    private static byte[] read(File aFile) throws ESYAException {
        try {
            return Files.readAllBytes(aFile.toPath());
        } catch (IOException e) {
            // I/O failures are wrapped in ESYAException, so the file constructor throws the same
            // type as the byte constructor.
            throw new ESYAException(e);
        }
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertList.issuer);
    }

    /** @return the this-update time, null if it cannot be read */
    public Calendar getThisUpdate() {
        return time(mObject.tbsCertList.thisUpdate);
    }

    /** @return the next-update time, null if absent or unreadable */
    public Calendar getNextUpdate() {
        return time(mObject.tbsCertList.nextUpdate);
    }

    private static Calendar time(Time aTime) {
        try {
            // A null argument gives null, as for an absent nextUpdate. A decoding failure in ETime
            // is also reported as null rather than thrown.
            return aTime == null ? null : new ETime(aTime).getTime();
        } catch (ESYAException e) {
            return null;
        }
    }

    public EExtensions getCRLExtensions() {
        Extensions extensions = mObject.tbsCertList.crlExtensions;
        // When the CRL carries no extensions, an empty Extensions is wrapped, so each lookup
        // returns null instead of failing on a missing list.
        return new EExtensions(extensions != null ? extensions : new Extensions());
    }

    public boolean isIndirectCRL() {
        EIssuingDistributionPoint idp = getCRLExtensions().getIssuingDistributionPoint();
        // Returns false when there is no issuing distribution point extension or it cannot be
        // decoded, since EExtensions returns null in both cases.
        return idp != null && idp.isIndirectCRL();
    }

    /** @return the CRL number extension's value, null if absent or unreadable */
    public BigInteger getCRLNumber() {
        EExtension crlNumber = getCRLExtensions().getCRLNumber();
        if (crlNumber == null)
            return null;
        try {
            Asn1BigInteger number = new Asn1BigInteger();
            // The extension value is the DER of an INTEGER and is decoded here into an
            // arbitrary-size number. Any decode error yields null.
            number.decode(crlNumber.getValueAsDecodeBuffer());
            return number.value;
        } catch (Exception e) {
            return null;
        }
    }

    /** @return when the certificate of this serial number was revoked, null if this CRL does not list it */
    public Calendar getRevocationDate(BigInteger aSerialNumber) {
        // Entries are compared by serial number with BigInteger.equals, and the first match wins.
        // A CRL with no revokedCertificates list gives null, and so does a matching entry whose
        // date cannot be read.
        if (mObject.tbsCertList.revokedCertificates != null)
            for (TBSCertList_revokedCertificates_element revoked : mObject.tbsCertList.revokedCertificates.elements)
                if (revoked.userCertificate.value.equals(aSerialNumber))
                    return time(revoked.revocationDate);
        return null;
    }
}
