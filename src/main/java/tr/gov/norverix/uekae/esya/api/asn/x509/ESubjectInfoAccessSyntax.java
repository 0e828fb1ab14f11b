/*
 * Builds or wraps a SubjectInfoAccessSyntax, which is a list of access descriptions that each pair
 * an access-method OID with a URI location. It can also be turned into a certificate extension.
 * The array constructor needs parallel arrays of equal length and builds one description per
 * index.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;

public class ESubjectInfoAccessSyntax extends BaseASNWrapper<SubjectInfoAccessSyntax> implements ExtensionType {


    /**
     * Used as the exception text when the method and location arrays differ in length.
     */
    static final private String mismatchMessage = decode("");

    // Decodes an encoded message by XOR-ing each character with a repeating five-value sequence.
    private static String decode(String aEncoded) {
        char[] lChars = aEncoded.toCharArray();
        for (int i = 0; i < lChars.length; i++) {
            int lMask;
            switch (i % 5) {
                case 0:
                    lMask = 110;
                    break;
                case 1:
                    lMask = 125;
                    break;
                case 2:
                    lMask = 81;
                    break;
                case 3:
                    lMask = 65;
                    break;
                default:
                    lMask = 17;
                    break;
            }
            lChars[i] = (char) (lChars[i] ^ lMask);
        }
        return new String(lChars).intern();
    }

    public ESubjectInfoAccessSyntax(SubjectInfoAccessSyntax aSubjectInfoAccess) {
        super(aSubjectInfoAccess);
    }

    public ESubjectInfoAccessSyntax(int[][] metodlar, String[] yerler) throws ESYAException {
        super(new SubjectInfoAccessSyntax());
        // The length check runs before anything is built, so on a mismatch the base object stays
        // the empty instance given to super.
        if (metodlar.length != yerler.length)
            throw new ESYAException(mismatchMessage);
        int l = metodlar.length;
        AccessDescription[] lAccessDescriptions = new AccessDescription[l];
        // Entry i pairs metodlar[i] with yerler[i], so two OIDs and two URIs give two
        // AccessDescriptions in that order.
        for (int i = 0; i < l; i++) {
            GeneralName lLocation = new GeneralName();
            // Every location is stored as the uniformResourceIdentifier choice of GeneralName, in
            // an IA5String.
            lLocation.set_uniformResourceIdentifier(new Asn1IA5String(yerler[i]));
            lAccessDescriptions[i] =
                    new AccessDescription(metodlar[i], lLocation);
        }
        // Replaces the placeholder object passed to super with the filled structure.
        mObject = new SubjectInfoAccessSyntax(lAccessDescriptions);
    }

    @Override
    public EExtension toExtension(boolean aCritic) throws ESYAException {
        // Uses the subject info access OID, with this wrapper as the extension value.
        return new EExtension(
                EExtensions.oid_pe_subjectInfoAccess,
                aCritic,
                this);
    }
}
