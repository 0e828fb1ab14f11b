/*
 * Wraps an X.509 Name, decoded from an object or from bytes, and reads attribute values out of its
 * RDN sequence. Attribute lookup and text output both walk every RDN and every type-and-value pair
 * in encoding order through the shared rdns helper. Each value is decoded with valueString, first
 * as a DirectoryString and then as an IA5String. The text form uses short labels from a fixed map
 * and falls back to the dotted OID for other types.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1CharString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

import java.util.Map;
import java.util.StringJoiner;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * {@link Name Name} sinifi icin wrapper; equals isimlerin kodlamalarini karsilastirir.
 */
public class EName extends BaseASNWrapper<Name> {

    /**
     * These are the attribute types read by the convenience getters below.
     */
    public static final Asn1ObjectIdentifier oid_at_commonName = new Asn1ObjectIdentifier(new int[]{2, 5, 4, 3});
    public static final Asn1ObjectIdentifier oid_at_serialNumber = new Asn1ObjectIdentifier(new int[]{2, 5, 4, 5});
    public static final Asn1ObjectIdentifier oid_at_countryName = new Asn1ObjectIdentifier(new int[]{2, 5, 4, 6});

    // short attribute names for stringValue
    private static final Map<String, String> SHORT_NAMES = Map.of("2.5.4.3", "CN", "2.5.4.5", "SERIALNUMBER",
            "2.5.4.6", "C", "2.5.4.7", "L", "2.5.4.8", "ST", "2.5.4.10", "O", "2.5.4.11", "OU",
            "2.5.4.12", "T", "1.2.840.113549.1.9.1", "E");

    public EName(Name aName) {
        super(aName);
    }

    public EName(byte[] aBytes) throws ESYAException {
        super(aBytes, new Name());
    }

    public String getCommonNameAttribute() {
        return getAttribute(oid_at_commonName);
    }

    public String getCountryNameAttribute() {
        return getAttribute(oid_at_countryName);
    }

    public String getSerialNumberAttribute() {
        return getAttribute(oid_at_serialNumber);
    }

    /** @return the value of the first attribute of the type, null if the name has none */
    public String getAttribute(Asn1ObjectIdentifier aType) {
        // Multi-valued RDNs are searched in element order too, so the first match across the whole
        // name is returned. A matching value that decodes as neither string type also yields null.
        for (RelativeDistinguishedName rdn : rdns())
            for (AttributeTypeAndValue atv : rdn.elements)
                if (atv.type.equals(aType))
                    return valueString(atv.value);
        return null;
    }

    /** The name as text, e.g. "CN=..., C=TR", in the order of its encoding */
    public String stringValue() {
        StringJoiner text = new StringJoiner(", ");
        for (RelativeDistinguishedName rdn : rdns())
            for (AttributeTypeAndValue atv : rdn.elements)
                text.add(SHORT_NAMES.getOrDefault(atv.type.toString(), atv.type.toString()) + "=" + valueString(atv.value));
        return text.toString();
    }

    private RelativeDistinguishedName[] rdns() {
        // The Name's chosen element is cast to an RDNSequence. A null element gives an empty
        // array, so callers loop zero times.
        RDNSequence sequence = (RDNSequence) mObject.getElement();
        return sequence == null ? new RelativeDistinguishedName[0] : sequence.elements;
    }

    // text of a DirectoryString (PrintableString, UTF8String...) or IA5String value, null if neither
    private static String valueString(Asn1OpenType aValue) {
        try {
            DirectoryString directoryString = new DirectoryString();
            // The open type holds the value's full DER, so it is decoded into a fresh
            // DirectoryString, and the chosen alternative is read as a character string.
            directoryString.decode(new Asn1DerDecodeBuffer(aValue.value));
            return ((Asn1CharString) directoryString.getElement()).value;
        } catch (Exception e) {
            // IA5String is not a DirectoryString choice, so it is tried second; if both decodings
            // fail, the result is null.
            try {
                Asn1IA5String ia5String = new Asn1IA5String();
                ia5String.decode(new Asn1DerDecodeBuffer(aValue.value));
                return ia5String.value;
            } catch (Exception e2) {
                return null;
            }
        }
    }

    @Override
    public String toString() {
        // Same text as stringValue, so printing a name shows its attributes.
        return stringValue();
    }
}
