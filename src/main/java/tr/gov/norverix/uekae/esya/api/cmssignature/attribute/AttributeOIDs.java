/*
 * Object identifier constants for CMS and CAdES attributes, each built once when the class loads.
 * AttributeUtil compares attribute types with id_aa_ets_certValues and id_aa_ets_revocationValues.
 * SignatureTimeStampAttr labels its attribute with id_aa_signatureTimeStampToken.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

// OIDs of the CMS and CAdES attributes
public class AttributeOIDs {

    /**
     * The first four are PKCS#9 attributes under 1.2.840.113549.1.9.
     */
    public static final Asn1ObjectIdentifier id_contentType = oid(1, 2, 840, 113549, 1, 9, 3);
    public static final Asn1ObjectIdentifier id_messageDigest = oid(1, 2, 840, 113549, 1, 9, 4);
    public static final Asn1ObjectIdentifier id_signingTime = oid(1, 2, 840, 113549, 1, 9, 5);
    public static final Asn1ObjectIdentifier id_countersignature = oid(1, 2, 840, 113549, 1, 9, 6);
    /**
     * From here, identifiers lie under the id-aa arc 1.2.840.113549.1.9.16.2 and differ only in
     * the last number.
     */
    public static final Asn1ObjectIdentifier id_aa_signatureTimeStampToken = oid(1, 2, 840, 113549, 1, 9, 16, 2, 14);
    public static final Asn1ObjectIdentifier id_aa_ets_certificateRefs = oid(1, 2, 840, 113549, 1, 9, 16, 2, 21);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationRefs = oid(1, 2, 840, 113549, 1, 9, 16, 2, 22);
    public static final Asn1ObjectIdentifier id_aa_ets_certValues = oid(1, 2, 840, 113549, 1, 9, 16, 2, 23);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationValues = oid(1, 2, 840, 113549, 1, 9, 16, 2, 24);
    public static final Asn1ObjectIdentifier id_aa_ets_escTimeStamp = oid(1, 2, 840, 113549, 1, 9, 16, 2, 25);
    public static final Asn1ObjectIdentifier id_aa_ets_certCRLTimestamp = oid(1, 2, 840, 113549, 1, 9, 16, 2, 26);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestamp = oid(1, 2, 840, 113549, 1, 9, 16, 2, 27);
    public static final Asn1ObjectIdentifier id_aa_signingCertificateV2 = oid(1, 2, 840, 113549, 1, 9, 16, 2, 47);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV2 = oid(1, 2, 840, 113549, 1, 9, 16, 2, 48);
    /**
     * Unlike the others, this one lies under the ETSI arc 0.4.0.1733, not the PKCS#9 tree.
     */
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV3 = oid(0, 4, 0, 1733, 2, 4);

    /**
     * Varargs helper, so each constant reads as its dotted arcs.
     */
    private static Asn1ObjectIdentifier oid(int... aValue) {
        return new Asn1ObjectIdentifier(aValue);
    }
}
