/*
 * Represents an X.509 directory string as an ASN.1 CHOICE of five string types (UTF8, Printable,
 * Teletex, Universal and BMP) and converts it to and from BER. Callers pick an option through a
 * setter or the two-argument constructor, which stores a choice ID from 1 to 5 with its element.
 * encode switches on that ID, while decode picks the ID from the universal tag it reads. Both
 * directions reject a string of length zero. Element names, print text and error messages come
 * from the labels table, which the static initializer builds once at class load, and every encode
 * and decode call reads AlgorithmIdentifier.strictMode.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class DirectoryString
        extends Asn1Choice
{
    private static final long serialVersionUID = 55;
    /**
     * Choice IDs stored in choiceID; each setter and each decode branch passes the matching
     * literal, so these values and those literals must stay in step.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;
    /**
     * Text table read at fixed positions: element names (0–5), the print suffix (6), decode
     * length-violation messages (7–11) and encode length-violation messages (12–16), 17 entries in
     * all.
     */
    static private final String[] labels;

    public DirectoryString()
    {
    }

    /**
     * The element's runtime type must match choiceId_, because encode casts getElement() to the
     * type for that ID; for example, ID 2 with an Asn1UTF8String throws ClassCastException when
     * encoded.
     */
    public DirectoryString(byte choiceId_, Asn1Type element_)
    {
        setElement(choiceId_, element_);
    }

    /**
     * Each setter replaces any earlier option; the ID passed equals the matching constant, here
     * _UTF8STRING.
     */
    public void set_utf8String(Asn1UTF8String value)
    {
        setElement(1, value);
    }

    public void set_printableString(Asn1PrintableString value)
    {
        setElement(2, value);
    }

    public void set_teletexString(Asn1T61String value)
    {
        setElement(3, value);
    }

    public void set_universalString(Asn1UniversalString value)
    {
        setElement(4, value);
    }

    public void set_bmpString(Asn1BMPString value)
    {
        setElement(5, value);
    }

    @Override
    public String getElemName()
    {
        try {
            // The mapping from choice ID to label index does not follow ID order, for example ID 3
            // (Teletex) reads labels[1]; any ID outside 1–5 falls back to labels[2].
            switch (choiceID) {
                case _UTF8STRING:
                    return labels[4];
                case _PRINTABLESTRING:
                    return labels[0];
                case _TELETEXSTRING:
                    return labels[1];
                case _UNIVERSALSTRING:
                    return labels[5];
                case _BMPSTRING:
                    return labels[3];
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        return labels[2];
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean berOnly, int length)
            throws Asn1Exception, IOException
    {
        // when set, a decoded option does not end the tag matching
        boolean zeroEl = AlgorithmIdentifier.strictMode;
        Asn1Tag _tag = new Asn1Tag();
        int _saveLen = length;
        // Marks before reading the header so each matching branch can reset to the tag and let the
        // element read its own tag and length again (the explicit flag is true).
        buffer.mark(8);
        length = buffer.decodeTagAndLength(_tag);
        // Byte count taken right after the header; the final length check measures consumption
        // from here.
        int _valueLen = buffer.getByteCount();
        try {
            choiceDecoded:
            {
                // Universal, primitive tag 12 is UTF8String; tags 19, 20, 28 and 30 below are
                // PrintableString, TeletexString, UniversalString and BMPString, matching the
                // constants 1 to 5 in order.
                if (_tag.equals((short) 0, (short) 0, 12)) {
                    buffer.reset();
                    Asn1UTF8String element = new Asn1UTF8String();

                    try {
                        element.decode(buffer, true, length);

                        // Rejects an empty string: a decoded length of 0 throws
                        // Asn1ConsVioException carrying that length, before setElement runs, so no
                        // option is stored.
                        if (element.getLength() < 1L) {
                            throw new Asn1ConsVioException(labels[8], element.getLength());
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    setElement(1, element);
                    if (!zeroEl) {
                        break choiceDecoded;
                    }
                }
                if (_tag.equals((short) 0, (short) 0, 19)) {

                    buffer.reset();
                    Asn1PrintableString element = new Asn1PrintableString();

                    try {
                        element.decode(buffer, true, length);

                        if (element.getLength() < 1L) {
                            throw new Asn1ConsVioException(labels[11], element.getLength());
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    setElement(2, element);
                    if (!zeroEl) {
                        break choiceDecoded;
                    }
                }
                if (_tag.equals((short) 0, (short) 0, 20)) {

                    buffer.reset();
                    Asn1T61String element = new Asn1T61String();

                    try {
                        element.decode(buffer, true, length);

                        if (element.getLength() < 1L) {
                            throw new Asn1ConsVioException(labels[9], element.getLength());
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    setElement(3, element);
                    if (!zeroEl) {
                        break choiceDecoded;
                    }
                }
                if (_tag.equals((short) 0, (short) 0, 28)) {

                    buffer.reset();
                    Asn1UniversalString element = new Asn1UniversalString();

                    try {
                        element.decode(buffer, true, length);
                        if (element.getLength() < 1L) {
                            throw new Asn1ConsVioException(labels[10], element.getLength());
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    setElement(4, element);
                    if (!zeroEl) {
                        break choiceDecoded;
                    }
                }
                if (_tag.equals((short) 0, (short) 0, 30)) {

                    buffer.reset();
                    Asn1BMPString element = new Asn1BMPString();

                    try {
                        element.decode(buffer, true, length);
                        if (element.getLength() < 1L) {
                            throw new Asn1ConsVioException(labels[7], element.getLength());
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    setElement(5, element);
                    if (!zeroEl) {
                        break choiceDecoded;
                    }
                }
                // Reached when the tag matches none of the five string types, for example an OCTET
                // STRING with tag 4.
                throw new Asn1InvalidChoiceOptionException(buffer, _tag);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Bytes read since _valueLen was taken; with a definite length of 10, a count of 10 passes
        // and a count of 9 throws Asn1InvalidLengthException, while an indefinite length skips the
        // check.
        int _len = buffer.getByteCount() - _valueLen;
        try {
            if ((length != INDEFLEN) && (length != _len))
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean berOnly)
            throws Asn1Exception
    {
        // Read once per call; when it is false, each case returns right after encoding its
        // element.
        boolean zeroEl = AlgorithmIdentifier.strictMode;
        int _len = 0;

        // Each case casts the stored element to its option type, refuses length 0, encodes it with
        // its own universal tag and adds the bytes written to _len.
        switch (choiceID) {
            case _UTF8STRING:
                Asn1UTF8String element0 = (Asn1UTF8String) getElement();

                try {
                    if (element0.getLength() < 1L) {
                        throw new Asn1ConsVioException(labels[12], element0.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
                _len += element0.encode(buffer, true);
                if (!zeroEl) return _len;
            case _PRINTABLESTRING:
                Asn1PrintableString element1 = (Asn1PrintableString) getElement();

                try {
                    if (element1.getLength() < 1L) {
                        throw new Asn1ConsVioException(labels[13], element1.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
                _len += element1.encode(buffer, true);
                if (!zeroEl) return _len;
            case _TELETEXSTRING:
                Asn1T61String element2 = (Asn1T61String) getElement();

                try {
                    if (element2.getLength() < 1L) {
                        throw new Asn1ConsVioException(labels[15], element2.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
                _len += element2.encode(buffer, true);
                if (!zeroEl) return _len;
            case _UNIVERSALSTRING:
                Asn1UniversalString element3 = (Asn1UniversalString) getElement();

                try {
                    if (element3.getLength() < 1L) {
                        throw new Asn1ConsVioException(labels[16], element3.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
                _len += element3.encode(buffer, true);
                if (!zeroEl) return _len;
            case _BMPSTRING:
                Asn1BMPString element4 = (Asn1BMPString) getElement();

                try {
                    if (element4.getLength() < 1L) {
                        throw new Asn1ConsVioException(labels[14], element4.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
                _len += element4.encode(buffer, true);
                if (!zeroEl) return _len;
            // A choice ID outside 1–5 throws Asn1InvalidChoiceOptionException.
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try {
            indent(_out, _level);
            // Writes the variable name followed by labels[6], then the element one level deeper
            // under the name from getElemName; a null element prints only this heading.
            _out.println(_varName + labels[6]);
            if (element != null)
                element.print(_out, getElemName(), _level + 1);
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        // Closes the block at the caller's indent with a blank line.
        indent(_out, _level);
        _out.println("");
    }

    static
    {
        // Holds 17 entries, one per labels index used above; decoded is sized to match, so adding
        // a label means changing both.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[17];
        // each character is XOR-masked by its position modulo 5
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 89;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 52;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interns each result so equal labels share one String instance; labels is assigned
            // only after every entry is filled.
            decoded[index] = new String(chars).intern();
        }
        labels = decoded;
        // Runs after labels is assigned and passes RuntimeKey.key to the inherited setKey once per
        // class load.
        setKey(RuntimeKey.key);
    }
}
