/*
 * Represents a two-option ASN.1 CHOICE that identifies a key-agreement recipient either by an
 * IssuerAndSerialNumber or by a RecipientKeyIdentifier, with BER encoding and decoding through the
 * ASN1C runtime. The choice is selected through setElement with one of the two byte constants,
 * either by the setters or by decode, which picks the option from the tag it reads. Encode,
 * getElemName and print then all branch on that stored choiceID. The static block fills the label
 * table that getElemName and print read.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class KeyAgreeRecipientIdentifier extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    public KeyAgreeRecipientIdentifier() {
    }

    /**
     * The choice id is stored with the element as given and is not checked against the element's
     * type, so a mismatched pair fails only later, as a ClassCastException in encode.
     */
    public KeyAgreeRecipientIdentifier(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {

        // Any choiceID other than the two constants, including an unset one, falls to labels[1].
        switch (choiceID) {
        case _ISSUERANDSERIALNUMBER:
            return labels[2];
        case _RKEYID:
            return labels[0];
        default:
            return labels[1];
        }
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber element_) {
        setElement(_ISSUERANDSERIALNUMBER, element_);
    }

    public void set_rKeyId(RecipientKeyIdentifier element_) {
        setElement(_RKEYID, element_);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean elemListEncoded, int explicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        int decodedLength = 0;

        // The mark lets the SEQUENCE branch rewind past the tag and length it has just read.
        buf.mark(8);

        decodedLength = buf.decodeTagAndLength(tag);

        // The byte count is taken after the header, so the length check below compares only
        // content bytes against decodedLength.
        int prevBytesDecoded = buf.getByteCount();

        for (;;) {
            // A universal constructed SEQUENCE tag selects IssuerAndSerialNumber, which is decoded
            // with explicit tagging after the rewind and so reads its own header again.
            if (tag.equals((short) 0, (short) 32, 16)) {
                buf.reset();
                IssuerAndSerialNumber element_ = new IssuerAndSerialNumber();
                element_.decode(buf, true, decodedLength);
                setElement(_ISSUERANDSERIALNUMBER, element_);
                break;
            }
            // Context tag [0], constructed, selects RecipientKeyIdentifier, which is decoded
            // implicitly because its header has already been consumed.
            if (tag.equals((short) 128, (short) 32, 0)) {
                RecipientKeyIdentifier element_ = new RecipientKeyIdentifier();
                element_.decode(buf, false, decodedLength);
                setElement(_RKEYID, element_);
                // With indefinite length, the end-of-contents octets must be consumed here before
                // the length check.
                if (decodedLength == INDEFLEN) {
                    matchTag(buf, Asn1Tag.EOC);
                }

                break;
            }

            throw new Asn1InvalidChoiceOptionException(buf, tag);
        }

        int bytesDecoded = buf.getByteCount() - prevBytesDecoded;

        // A definite length must match the consumed bytes exactly, or decoding fails with
        // Asn1InvalidLengthException.
        if (decodedLength == INDEFLEN) {
            return;
        } else if (decodedLength == bytesDecoded) {
            return;
        } else {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean elemListEncoded)
            throws Asn1Exception {
        int encodedLength = 0, totalEncodedLength = 0;
        switch (choiceID) {
        case _ISSUERANDSERIALNUMBER:
            encodedLength = ((IssuerAndSerialNumber) getElement()).encode(buf, true);
            totalEncodedLength += encodedLength;
            break;
        case _RKEYID:
            // The content is encoded first because the [0] header needs its length, len2.
            int len2 = ((RecipientKeyIdentifier) getElement()).encode(buf, false);
            // For 20 content bytes, the header is one tag byte plus one short-form length byte, so
            // 22 is returned.
            int tagAndLen3 = buf.encodeTagAndLength((short) 128, (short) 32, 0, len2);

            totalEncodedLength += len2 + tagAndLen3;
            break;
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
        return totalEncodedLength;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // labels[3] is appended to the variable name as the heading line.
        _out.println(_varName + labels[3]);
        if (element != null)
            element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    /**
     * These values are the choiceID values that getElemName, encode and the setters branch on.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _RKEYID = 2;
    private static final String labels[];

    static {
        String tmp[] = new String[4];
        // Each label is stored XOR-masked with a repeating five-value key.
        for (int i = 0; i < tmp.length; i++) {
            char ach1[] = "".toCharArray();
            int j = ach1.length;
            int k = 0;
            for (boolean flag = j != 1; k < j || !flag; flag = true) {
                int l = ach1[k];
                // The mask depends only on k modulo 5, so positions 0, 5 and 10 share one key
                // value.
                switch (k % 5) {
                case 0:
                    l ^= 7;
                    break;

                case 1:
                    l ^= 39;
                    break;

                case 2:
                    l ^= 19;
                    break;

                case 3:
                    l ^= 61;
                    break;

                default:
                    l ^= 22;
                    break;
                }
                ach1[k] = (char) l;
                k++;
            }

            // Interning lets equal labels share a single String instance.
            tmp[i] = (new String(ach1)).intern();
        }
        labels = tmp;
        setKey(RuntimeKey.key);
    }
}
