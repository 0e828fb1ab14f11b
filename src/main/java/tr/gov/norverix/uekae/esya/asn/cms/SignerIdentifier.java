/*
 * Represents the CMS signer identifier as an ASN.1 CHOICE between an issuer-and-serial-number
 * structure and a subject key identifier octet string. Both setters and decode store the chosen
 * element together with its choice id through setElement. encode and getElemName switch on that id
 * to pick the encoding and the printed label. print writes a header label, then the element under
 * the name from getElemName, one indent level deeper. The static label table and the setKey call
 * are set up once when the class loads, before any instance is printed.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class SignerIdentifier extends Asn1Choice {

    static private final long serialVersionUID = 55;
    /**
     * These ids are the choiceID values that encode and getElemName switch on; any other id makes
     * encode throw.
     */
    static public final byte _ISSUERANDSERIALNUMBER = 1;
    static public final byte _SUBJECTKEYIDENTIFIER = 2;
    static private final String choiceLabels[];

    static {
        // Slot 0 is the header label used by print; slots 1 and 2 name the two alternatives; slot
        // 3 is the fallback for an unset or unknown choice.
        choiceLabels = new String[]{decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel("")};
        setKey(RuntimeKey.key);
    }

    // XORs each character with a repeating five-value key
    private static String decodeLabel(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the single shared instance of each label.
        return new String(chars).intern();
    }

    public SignerIdentifier() {
    }

    public SignerIdentifier(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        try {
            switch (choiceID) {
                case _ISSUERANDSERIALNUMBER:
                    return choiceLabels[1];
                case _SUBJECTKEYIDENTIFIER:
                    return choiceLabels[2];
                default:
                    return choiceLabels[3];
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value_) {
        setElement(_ISSUERANDSERIALNUMBER, value_);
    }

    public void set_subjectKeyIdentifier(Asn1OctetString value_) {
        setElement(_SUBJECTKEYIDENTIFIER, value_);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer_, boolean explicit_, int implicitDecodeLength_) throws Asn1Exception, IOException {
        int elemLen;
        int totalLen = 0;
        Asn1Tag tag_ = new Asn1Tag();

        // The mark lets the SEQUENCE branch rewind, so that IssuerAndSerialNumber reads its own
        // tag and length as an explicit element.
        buffer_.mark(8);
        elemLen = buffer_.decodeTagAndLength(tag_);
        implicitDecodeLength_ = elemLen;
        totalLen = buffer_.getByteCount();

        try {

            // Universal constructed tag 16 is a BER SEQUENCE, which selects the
            // issuer-and-serial-number alternative.
            if (tag_.equals((short) 0, (short) 32, 16)) {
                buffer_.reset();
                IssuerAndSerialNumber elem = new IssuerAndSerialNumber();
                elem.decode(buffer_, true, elemLen);
                setElement(_ISSUERANDSERIALNUMBER, elem);
            } else if (tag_.equals((short) 128, (short) 0, 0)) {
                Asn1OctetString elem = new Asn1OctetString();
                elem.decode(buffer_, false, elemLen);
                setElement(_SUBJECTKEYIDENTIFIER, elem);
            } else {
                throw new Asn1InvalidChoiceOptionException(buffer_, tag_);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // The header length is compared with the bytes consumed after the header; an indefinite
        // length skips the check.
        elemLen = buffer_.getByteCount() - totalLen;
        try {

            if ((implicitDecodeLength_ != INDEFLEN) && (implicitDecodeLength_ != elemLen)) {
                throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer_, boolean explicit_) throws Asn1Exception {
        int totalLen = 0;
        int elemLen;

        try {

            switch (choiceID) {
                case _ISSUERANDSERIALNUMBER:
                    // The SEQUENCE writes its own tag and length, so its returned length is the
                    // whole total.
                    totalLen += ((IssuerAndSerialNumber) getElement()).encode(buffer_, true);
                    break;
                case _SUBJECTKEYIDENTIFIER:
                    elemLen = ((Asn1OctetString) getElement()).encode(buffer_, false);
                    // The contents are encoded before their [0] tag and length. For a 20-byte key
                    // id, elemLen is 20, the header adds 2 bytes and totalLen becomes 22.
                    totalLen += elemLen + buffer_.encodeTagAndLength((short) 128, (short) 0, 0, elemLen);
                    break;
                default:
                    throw new Asn1InvalidChoiceOptionException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        return totalLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + choiceLabels[0]);
            // With no element set, only the header label and the closing blank line are printed.
            if (element != null) {
                element.print(_out, getElemName(), _level + 1);
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }

}
