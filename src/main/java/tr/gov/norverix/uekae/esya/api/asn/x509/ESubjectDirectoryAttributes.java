/*
 * Wraps a SubjectDirectoryAttributes value so that its attributes can be built from EAttribute
 * wrappers, looked up by OID, rendered as readable text, or packaged as a certificate extension.
 * toString walks each attribute through describeAttribute. That method picks a decoder by the
 * attribute's OID. Each decoder re-encodes every open-type value to DER and decodes it again as
 * the concrete ASN.1 type before it reads the value. getRoleSyntax uses getAttributeValue to find
 * the role attribute, and toExtension wraps this object under the subject directory attributes
 * extension OID.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.util.UtilSubjectDirectoryAttr;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.attrcert.RoleSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes;

/**
 * {@link tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes SubjectDirectoryAttributes} için wrapper
 */
public class ESubjectDirectoryAttributes extends BaseASNWrapper<SubjectDirectoryAttributes> {

    /**
     * Shared by getRoleSyntax, which logs at error level, and describeAttribute, which logs at
     * warn level.
     */
    private static final Logger logger = LoggerFactory.getLogger(ESubjectDirectoryAttributes.class);
    /**
     * Entries are read by fixed index: 0 to 5 sit between a localized label and the decoded
     * values, 6 and 8 are log messages, 7 is the exception text for an unknown DirectoryString
     * choice, and 9 is the SimpleDateFormat pattern used by decodeDates.
     */
    private static final String[] messages = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Decodes an encoded message by XOR-ing each character with a repeating five-value sequence.
    private static String decode(String aEncoded) {
        char[] lChars = aEncoded.toCharArray();
        for (int i = 0; i < lChars.length; i++) {
            int lMask;
            // The mask depends only on the position modulo 5, so index 7 uses the same mask as
            // index 2 (60), and index 5 reuses the mask of index 0.
            switch (i % 5) {
                case 0:
                    lMask = 8;
                    break;
                case 1:
                    lMask = 120;
                    break;
                case 2:
                    lMask = 60;
                    break;
                case 3:
                    lMask = 50;
                    break;
                default:
                    lMask = 99;
                    break;
            }
            // XOR is its own inverse, so applying the same masks a second time gives back the
            // input; every mask is below 128, so only the low seven bits of each char can change.
            lChars[i] = (char) (lChars[i] ^ lMask);
        }
        // intern returns the pooled instance, so equal decoded texts share one String object.
        return new String(lChars).intern();
    }

    public ESubjectDirectoryAttributes(SubjectDirectoryAttributes aAttrs) {
        super(aAttrs);
    }

    public ESubjectDirectoryAttributes(EAttribute[] aAttributes) {
        // Starts from an empty SubjectDirectoryAttributes and then puts in the unwrapped ASN.1
        // attributes, in the same order as the given array.
        super(new SubjectDirectoryAttributes());
        mObject.elements = unwrapArray(aAttributes);
    }

    @Override
    public String toString() {
        StringBuilder lBuilder = new StringBuilder();
        // A null element array gives an empty string. An attribute with an unrecognized OID, or
        // one that fails to decode, still adds a line break, because describeAttribute returns ""
        // for it.
        if (mObject.elements != null)
            for (Attribute lAttribute : mObject.elements) {
                lBuilder.append(describeAttribute(lAttribute))
                        .append("\n");
            }
        return lBuilder.toString();
    }

    public Asn1OpenType[] getAttributeValue(Asn1ObjectIdentifier aOID)
            throws IOException, Asn1Exception {
        // Returns the values of the first attribute whose type equals aOID, so later duplicates of
        // the same OID are never reached, and it returns null when no attribute matches.
        Attribute[] lAttributes = getObject().elements;
        for (int i = 0; i < lAttributes.length; i++) {
            if (lAttributes[i].type.equals(aOID))
                return lAttributes[i].values.elements;
        }
        return null;
    }

    public ERoleSyntax getRoleSyntax() {
        try {
            Asn1OpenType[] lRoleTypes = getAttributeValue(UtilSubjectDirectoryAttr.oid_at_role);
            if (lRoleTypes == null)
                return null;

            // Only the first role value is wrapped. An empty value array raises an index
            // exception, which is logged below and turned into a null result, just like any
            // decoding failure.
            return new ERoleSyntax(lRoleTypes[0].value);
        }
        catch (Exception x) {
            logger.error(messages[8], x);
        }
        return null;
    }

    /**
     * Builds "label + separator + decoded values" for the six attribute OIDs it recognizes. Any
     * other OID, or any exception from a decoder, gives "", and a failure is logged as a warning.
     */
    private String describeAttribute(Attribute aAttribute) {

        Asn1ObjectIdentifier lAttrId = aAttribute.type;
        Asn1OpenType[] lValues = aAttribute.values.elements;

        try {
            if (lAttrId.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship))
                return CertI18n.message(CertI18n.COUNTRYCITIZENSHIP) + messages[2] + decodePrintableStrings(lValues);

            else if (lAttrId.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfResidence))
                return CertI18n.message(CertI18n.COUNTRYRESIDENCE) + messages[4] + decodePrintableStrings(lValues);

            else if (lAttrId.equals(UtilSubjectDirectoryAttr.oid_pda_dateOfBirth))
                return CertI18n.message(CertI18n.DATEOFBIRTH) + messages[1] + decodeDates(lValues);

            else if (lAttrId.equals(UtilSubjectDirectoryAttr.oid_pda_gender))
                return CertI18n.message(CertI18n.GENDER) + messages[0] + decodePrintableStrings(lValues);

            // A plain if is enough here, because each earlier branch returns.
            if (lAttrId.equals(UtilSubjectDirectoryAttr.oid_pda_placeOfBirth))
                return CertI18n.message(CertI18n.PLACEOFBIRTH) + messages[3] + decodeDirectoryStrings(lValues);

            else if (lAttrId.equals(UtilSubjectDirectoryAttr.oid_at_role))
                return CertI18n.message(CertI18n.ROLE) + messages[5] + decodeRoleNames(lValues);
        }
        catch (Exception x) {
            logger.warn(messages[6], x);
        }
        return "";
    }

    /**
     * Concatenates the values with no separator, so two values "TR" and "DE" give "TRDE", and an
     * empty value array gives "". Any encode or decode error is wrapped in ESYAException.
     */
    private String decodePrintableStrings(Asn1OpenType[] aValues) throws ESYAException {
        try {
            String lRet = "";
            for (Asn1OpenType opentype : aValues) {
                Asn1DerEncodeBuffer enc= new Asn1DerEncodeBuffer();
                opentype.encode(enc);
                Asn1PrintableString valueopen = new Asn1PrintableString();
                // Decodes from a copy of the DER bytes just produced, which forces the open-type
                // content to be read as a PrintableString.
                Asn1DerDecodeBuffer buffer= new Asn1DerDecodeBuffer(enc.getMsgCopy());
                valueopen.decode(buffer);
                lRet += valueopen.value;
            }
            return lRet;
        }
        catch (Exception x) {
            throw new ESYAException(x);
        }
    }


    private String decodeDates(Asn1OpenType[] aValues) throws ESYAException {
        try {
            String lRet = "";
            for (Asn1OpenType opentype : aValues) {
                Asn1DerEncodeBuffer enc= new Asn1DerEncodeBuffer();
                opentype.encode(enc);
                Asn1GeneralizedTime valueopen = new Asn1GeneralizedTime();

                Asn1DerDecodeBuffer buffer= new Asn1DerDecodeBuffer(enc.getMsgCopy());
                valueopen.decode(buffer);
                // A new formatter is made for each value. The Calendar returned by
                // Asn1GeneralizedTime.getTime is turned into a Date for formatting.
                SimpleDateFormat format = new SimpleDateFormat(messages[9]);
                lRet += format.format(valueopen.getTime().getTime());
            }
            return lRet;
        }
        catch (Exception x) {
            throw new ESYAException(x);
        }
    }

    private String decodeDirectoryStrings(Asn1OpenType[] aValues) throws ESYAException {
        try {
            String lRet = "";
            for (Asn1OpenType opentype : aValues) {
                Asn1DerEncodeBuffer enc= new Asn1DerEncodeBuffer();
                opentype.encode(enc);
                DirectoryString valueopen = new DirectoryString();

                Asn1DerDecodeBuffer buffer= new Asn1DerDecodeBuffer(enc.getMsgCopy());
                valueopen.decode(buffer);
                // Choice IDs 1 to 5 map to the UTF8, Printable, T61, Universal and BMP string
                // alternatives. Any other ID throws ESYAException, which the surrounding catch
                // wraps again.
                switch (valueopen.getChoiceID()) {
                    case 1:
                        lRet += ((Asn1UTF8String) valueopen.getElement()).value;
                        break;
                    case 3:
                        lRet += ((Asn1T61String) valueopen.getElement()).value;
                        break;
                    case 2:
                        lRet += ((Asn1PrintableString) valueopen.getElement()).value;
                        break;
                    case 4:
                        lRet += ((Asn1UniversalString) valueopen.getElement()).value;
                        break;
                    case 5:
                        lRet += ((Asn1BMPString) valueopen.getElement()).value;
                        break;
                    default:
                        throw new ESYAException(messages[7]);
                }
            }
            return lRet;
        }
        catch (Exception x) {
            throw new ESYAException(x);
        }
    }

    /**
     * Only role names of choice 9 add text. Each arc of the OID is followed by a space, so 1.2.3
     * becomes "1 2 3 ", and role names of any other choice add nothing.
     */
    private String decodeRoleNames(Asn1OpenType[] aValues) throws ESYAException {
        try {
            String lRet = "";
            for (Asn1OpenType opentype : aValues) {
                Asn1DerEncodeBuffer enc= new Asn1DerEncodeBuffer();
                opentype.encode(enc);
                RoleSyntax valueopen = new RoleSyntax();

                Asn1DerDecodeBuffer buffer= new Asn1DerDecodeBuffer(enc.getMsgCopy());
                valueopen.decode(buffer);
                GeneralName lRoleName = valueopen.roleName;
                // choice 9: registered object identifier
                if (lRoleName.getChoiceID() == 9) {
                    int[] lOidArray = ((Asn1ObjectIdentifier) lRoleName.getElement()).value;

                    for (int i = 0; i < lOidArray.length; i++) {
                        lRet += lOidArray[i] + " ";
                    }
                    lRet += "";
                }
            }
            return lRet;
        }
        catch (Exception x) {
            throw new ESYAException(x);
        }
    }

    /**
     * The extension carries the subject directory attributes OID, the given criticality and this
     * wrapper as its value.
     */
    public EExtension toExtension(boolean aCritic) throws ESYAException {
        return new EExtension(
                EExtensions.oid_ce_subjectDirectoryAttributes,
                aCritic,                           this);
    }
}
