/*
 * Holds one of three ASN.1 values, an OCTET STRING, an OBJECT IDENTIFIER or a UTF8String, chosen
 * by an ID that the setters, the two-argument constructor and decode store through setElement.
 * decode picks the option from the universal tag it finds, encode writes the stored element with
 * that element's own tag, and print and getElemName label the element by its ID. The choice has no
 * tag of its own, so explicit_ changes nothing in encode.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

public class IetfAttrSyntax_values_element extends Asn1Choice
{
    private static final long serialVersionUID = 55L;
    /**
     * encode and getElemName switch on these IDs, and encode throws for any other value.
     */
    public static final byte _OCTETS = 1;
    public static final byte _OID = 2;
    public static final byte _STRING = 3;

    public IetfAttrSyntax_values_element()
    {
    }
    public IetfAttrSyntax_values_element(byte choiceID, Asn1Type element)
    {
        setElement(choiceID, element);
    }

    public void set_octets(Asn1OctetString _v)
    {
        setElement(_OCTETS,_v);
    }
    public void set_oid(Asn1ObjectIdentifier _v)
    {
        setElement(_OID,_v);
    }
    public void set_string(Asn1UTF8String _v)
    {
        setElement(_STRING,_v);
    }



    public String getElemName()
    {
        String name;

        // The decodedStrings indexes do not follow the ID order: _OID uses 3 and _STRING 2, while
        // any other ID falls to index 0.
        switch (choiceID) {
            case _OCTETS:
                name = decodedStrings[1];
                break;

            case _OID:
                name = decodedStrings[3];
                break;

            case _STRING:
                name = decodedStrings[2];
                break;

            default:
                name = decodedStrings[0];
                break;
        }
        return name ;
    }

    public void decode(Asn1BerDecodeBuffer decodeBuffer_, boolean explicit_, int len_)
            throws Asn1Exception, java.io.IOException
    {
        Asn1Tag _choiceTag = new Asn1Tag();
        // Marks the spot before the header so the decode can rewind there once the option is
        // known.
        decodeBuffer_.mark(8);
        // Only the tag is used to pick the option; elemLen goes to that option's decode and is
        // kept in chLen for the length check.
        int elemLen = decodeBuffer_.decodeTagAndLength(_choiceTag);
        int chLen = elemLen;
        int implicitLength_ = len_;
        int startPos, endPos;
        startPos = decodeBuffer_.getByteCount();
        // Universal primitive tags 4, 6 and 12 are OCTET STRING, OBJECT IDENTIFIER and UTF8String;
        // any other tag, including the constructed form of these, is rejected.
        if (_choiceTag.equals((short) 0, (short) 0, 4)) {
            // Rewinding lets the option read its own tag again, which explicit true requires.
            decodeBuffer_.reset();
            Asn1OctetString _val = new Asn1OctetString();
            _val.decode(decodeBuffer_, true, elemLen);
            setElement(_OCTETS, _val);
        } else if (_choiceTag.equals((short) 0, (short) 0, 6)) {
            decodeBuffer_.reset();
            Asn1ObjectIdentifier _val = new Asn1ObjectIdentifier();
            _val.decode(decodeBuffer_, true, elemLen);
            setElement(_OID, _val);
        } else if (_choiceTag.equals((short) 0, (short) 0, 12)) {
            decodeBuffer_.reset();
            Asn1UTF8String _val = new Asn1UTF8String();
            _val.decode(decodeBuffer_, true, elemLen);
            setElement(_STRING, _val);
        } else {
            throw new Asn1InvalidChoiceOptionException(decodeBuffer_, _choiceTag);
        }
        // the chosen element must fill its declared length unless indefinite length coding was used
        endPos = decodeBuffer_.getByteCount();
        int entryLen = endPos - startPos;

        // An indefinite-length header gives no byte count to compare, so INDEFLEN skips the check.
        if ( (chLen != INDEFLEN) && (chLen != entryLen) )
            throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit_) throws Asn1Exception
    {
        int totalBytes = 0;
        switch (choiceID) {
            case _OCTETS:
                // Each option writes its own tag and length, so totalBytes is just that element's
                // count.
                totalBytes += ((Asn1OctetString)getElement()).encode(_b, true);
                break;

            case _OID:
                totalBytes += ((Asn1ObjectIdentifier)getElement()).encode(_b, true);
                break;

            case _STRING:
                totalBytes += ((Asn1UTF8String)getElement()).encode(_b, true);
                break;
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        return totalBytes;
    }

    public void print(java.io.PrintStream _s, String varName, int indent)
    {
        indent(_s, indent);
        // With no element set, only the header line and the blank line are printed.
        _s.println(varName + decodedStrings[4]);
        if (element != null)
            element.print(_s, getElemName(), indent + 1);
        indent(_s, indent);
        _s.println("");
    }

    private static final String[] decodedStrings;
    // the strings are stored masked with a five-value XOR key
    static {
        String[] s = new String[5];
        String[] masked = { "", "", "", "", "" };
        for (int i = 0; i < masked.length; i++) {
            char[] c = masked[i].toCharArray();
            for (int g = 0; g < c.length; g++) {
                int i2;
                switch (g % 5) { case 0: i2 = 14; break;  case 1: i2 = 85; break;  case 2: i2 = 5; break;  case 3: i2 = 20; break;  default: i2 = 34; break; }
                c[g] = (char)(c[g] ^ i2);
            }
            s[i] = new String(c).intern();
        }
        decodedStrings = s;
        setKey(RuntimeKey.key);
    }
}
