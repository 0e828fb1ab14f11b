/*
 * Wraps the extension list of a certificate or CRL and finds extensions by object identifier with
 * a linear scan. It defines identifiers under the certificate extension arc 2.5.29 and the PKIX
 * arc 1.3.6.1.5.5.7.1. Typed getters go through a private read helper. The helper looks up the
 * extension, hands its value bytes to the matching wrapper's byte constructor, and turns absence
 * or a decoding error into null.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * {@link Extensions Extensions} (sertifika ve SIL eklentileri) sinifi icin wrapper
 */
public class EExtensions extends BaseASNWrapper<Extensions> {

    /**
     * Each constant is built once, at class load, from the arc helpers below; for example, ce(19)
     * gives 2.5.29.19.
     */
    public static final Asn1ObjectIdentifier oid_ce_subjectDirectoryAttributes = ce(9);
    public static final Asn1ObjectIdentifier oid_ce_subjectKeyIdentifier = ce(14);
    public static final Asn1ObjectIdentifier oid_ce_keyUsage = ce(15);
    public static final Asn1ObjectIdentifier oid_ce_subjectAltName = ce(17);
    public static final Asn1ObjectIdentifier oid_ce_basicConstraints = ce(19);
    public static final Asn1ObjectIdentifier oid_ce_cRLNumber = ce(20);
    public static final Asn1ObjectIdentifier oid_ce_deltaCRLIndicator = ce(27);
    public static final Asn1ObjectIdentifier oid_ce_issuingDistributionPoint = ce(28);
    public static final Asn1ObjectIdentifier oid_ce_nameConstraints = ce(30);
    public static final Asn1ObjectIdentifier oid_ce_cRLDistributionPoints = ce(31);
    public static final Asn1ObjectIdentifier oid_ce_certificatePolicies = ce(32);
    public static final Asn1ObjectIdentifier oid_ce_policyMappings = ce(33);
    public static final Asn1ObjectIdentifier oid_ce_authorityKeyIdentifier = ce(35);
    public static final Asn1ObjectIdentifier oid_ce_policyConstraints = ce(36);
    public static final Asn1ObjectIdentifier oid_ce_extKeyUsage = ce(37);
    public static final Asn1ObjectIdentifier oid_ce_inhibitAnyPolicy = ce(54);
    public static final Asn1ObjectIdentifier oid_pe_qcStatements = pe(3);
    public static final Asn1ObjectIdentifier oid_pe_subjectInfoAccess = pe(11);

    private static Asn1ObjectIdentifier ce(int aArc) {
        // Appends one arc to 2.5.29 and makes a new object on each call, so identifiers must be
        // compared with equals, not ==.
        return new Asn1ObjectIdentifier(new int[]{2, 5, 29, aArc});
    }

    private static Asn1ObjectIdentifier pe(int aArc) {
        // Appends one arc to 1.3.6.1.5.5.7.1; for example, pe(3) gives 1.3.6.1.5.5.7.1.3.
        return new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 1, aArc});
    }

    public EExtensions(Extensions aExtensions) {
        super(aExtensions);
    }

    public int getExtensionCount() {
        // A null elements array counts as zero, which keeps the lookup loop working for an empty
        // Extensions.
        return mObject.elements == null ? 0 : mObject.elements.length;
    }

    public EExtension getExtension(int aIndex) {
        // The index is checked only by the array itself, so it must be below getExtensionCount().
        return new EExtension(mObject.elements[aIndex]);
    }

    /** @return the extension of that identifier, null if absent */
    public EExtension getExtension(Asn1ObjectIdentifier aIdentifier) {
        // Only the first extension with a matching identifier is returned. equals is called on
        // aIdentifier, so it must not be null.
        for (int i = 0; i < getExtensionCount(); i++)
            if (aIdentifier.equals(mObject.elements[i].extnID))
                return new EExtension(mObject.elements[i]);
        return null;
    }

    public EExtension getCRLNumber() {
        // The extension is returned raw; ECRL decodes the integer inside it itself.
        return getExtension(oid_ce_cRLNumber);
    }

    public EExtension getDeltaCRLIndicator() {
        return getExtension(oid_ce_deltaCRLIndicator);
    }

    public EIssuingDistributionPoint getIssuingDistributionPoint() {
        return read(oid_ce_issuingDistributionPoint, EIssuingDistributionPoint::new);
    }

    public ECRLDistributionPoints getCRLDistributionPoints() {
        return read(oid_ce_cRLDistributionPoints, ECRLDistributionPoints::new);
    }

    public ESubjectKeyIdentifier getSubjectKeyIdentifier() {
        return read(oid_ce_subjectKeyIdentifier, ESubjectKeyIdentifier::new);
    }

    public EAuthorityKeyIdentifier getAuthorityKeyIdentifier() {
        return read(oid_ce_authorityKeyIdentifier, EAuthorityKeyIdentifier::new);
    }

    private interface ValueReader<T> {
        /**
         * Lets constructor references that throw the checked ESYAException serve as readers, which
         * java.util.function.Function would not allow.
         */
        T read(byte[] aValue) throws ESYAException;
    }

    // the extension's value decoded, null if absent or undecodable
    private <T> T read(Asn1ObjectIdentifier aIdentifier, ValueReader<T> aReader) {
        EExtension extension = getExtension(aIdentifier);
        try {
            // An absent extension returns null before the reader runs. Only ESYAException from the
            // reader is turned into null here.
            return extension == null ? null : aReader.read(extension.getValue());
        } catch (ESYAException e) {
            return null;
        }
    }
}
