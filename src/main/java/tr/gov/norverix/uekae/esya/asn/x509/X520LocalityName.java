/*
 * Represents an X.520 locality name as an ASN.1 CHOICE of five string types, each limited to a
 * length of 1 to 128, and converts it to and from BER. The choice is set through the constructor
 * or the typed setters, which record a choice id together with the element. decode reads the next
 * tag to pick the alternative, decodes it and checks its length. encode dispatches on the stored
 * choice id and applies the same limit. Every message and element name is looked up by fixed index
 * in a table built when the class loads.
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

public class X520LocalityName extends Asn1Choice {

    private static final long serialVersionUID = 55L;
    /**
     * Choice ids stored in choiceID; getElemName and encode switch on them, and decode sets the
     * one matching the tag it finds.
     */
    public static final byte _UTF8STRING = (byte) (1);
    public static final byte _PRINTABLESTRING = (byte) (2);
    public static final byte _TELETEXSTRING = (byte) (3);
    public static final byte _UNIVERSALSTRING = (byte) (4);
    public static final byte _BMPSTRING = (byte) (5);

    /**
     * Indexed by fixed position: 0 to 4 are decode constraint messages, 5 to 9 encode constraint
     * messages, 10 to 15 element names and 16 the suffix printed after the variable name.
     */
    private static final String[] messages;


    public X520LocalityName()
    {
    }


    /**
     * Sets the choice at once, so the object can be encoded without calling a setter.
     */
    public X520LocalityName(byte choiceId_, Asn1Type element_)
    {
        setElement(choiceId_, element_);
    }


    public String getElemName()
    {
        // Names for ids 1 to 5 come from indices 15, 13, 12, 11 and 14, so the order does not
        // follow the ids; any other id, including an unset choice, falls through to index 10.
        switch (choiceID) {
            case _UTF8STRING:
                return messages [15];

            case _PRINTABLESTRING:
                return messages [13];

            case _TELETEXSTRING:
                return messages [12];

            case _UNIVERSALSTRING:
                return messages [11];

            case _BMPSTRING:
                return messages [14];

        }
        return messages [10];
    }


    /**
     * Each setter stores its element under its own choice id, replacing whatever alternative was
     * held before.
     */
    public void set_utf8String(Asn1UTF8String new_element)
    {
        setElement(_UTF8STRING, new_element);
    }


    public void set_printableString(Asn1PrintableString new_element)
    {
        setElement(_PRINTABLESTRING, new_element);
    }


    public void set_teletexString(Asn1T61String new_element)
    {
        setElement(_TELETEXSTRING, new_element);
    }


    public void set_universalString(Asn1UniversalString new_element)
    {
        setElement(_UNIVERSALSTRING, new_element);
    }


    public void set_bmpString(Asn1BMPString new_element)
    {
        setElement(_BMPSTRING, new_element);
    }


    /**
     * @exception  Asn1Exception
     * @exception  java.io.IOException
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int expectedLength)
        throws Asn1Exception, java.io.IOException
    {
        long numBytes;
        Asn1Tag elementTag = new Asn1Tag();
        
        // The mark lets the buffer rewind to the start of the tag once the alternative has been
        // chosen.
        buffer.mark(8);

        // Reads only the tag and length header, which is enough to choose the alternative;
        // numBytes is the declared content length.
        numBytes = buffer.decodeTagAndLength(elementTag);
        // Index 0 keeps the declared length; index 1 keeps the byte count right after the header,
        // for the consistency check after decoding.
        long[] lengths = new long[] { numBytes, buffer.getByteCount() };

        // Decode based on element type
        if (elementTag.equals((short) 0, (short) 0, 12)) {
            // Rewinding makes the element decode its own tag and length, which is why it is
            // decoded with explicit set to true.
            buffer.reset();
                    
            Asn1UTF8String _utf8String = new Asn1UTF8String();
            _utf8String.decode(buffer, true, (int)lengths[0]);
            // Lengths 1 to 128 are accepted; for example a 0-length or 129-length value raises a
            // constraint violation that reports the length found.
            if (_utf8String.getLength() < 1 ||
                _utf8String.getLength() > 128)
                throw new Asn1ConsVioException
                    (messages [1], _utf8String.getLength());
            setElement(_UTF8STRING, _utf8String);
        } 
        else if (elementTag.equals((short) 0, (short) 0, 19)) {
            buffer.reset();
                    
            Asn1PrintableString _printableString = new Asn1PrintableString();
            _printableString.decode(buffer, true, (int)lengths[0]);
            if (_printableString.getLength() < 1 ||
                _printableString.getLength() > 128)
                throw new Asn1ConsVioException
                    (messages [0], _printableString.getLength());
            setElement(_PRINTABLESTRING, _printableString);
        } 
        else if (elementTag.equals((short) 0, (short) 0, 20)) {
            buffer.reset();
                    
            Asn1T61String _teletexString = new Asn1T61String();
            _teletexString.decode(buffer, true, (int)lengths[0]);
            if (_teletexString.getLength() < 1 ||
                _teletexString.getLength() > 128)
                throw new Asn1ConsVioException
                    (messages [3], _teletexString.getLength());
            setElement(_TELETEXSTRING, _teletexString);
        } 
        else if (elementTag.equals((short) 0, (short) 0, 28)) {
            buffer.reset();
                    
            Asn1UniversalString _universalString = new Asn1UniversalString();
            _universalString.decode(buffer, true, (int)lengths[0]);
            if (_universalString.getLength() < 1 ||
                _universalString.getLength() > 128)
                throw new Asn1ConsVioException
                    (messages [2], _universalString.getLength());
            setElement(_UNIVERSALSTRING, _universalString);
        } 
        else if (elementTag.equals((short) 0, (short) 0, 30)) {
            buffer.reset();
                    
            Asn1BMPString _bmpString = new Asn1BMPString();
            _bmpString.decode(buffer, true, (int)lengths[0]);
            if (_bmpString.getLength() < 1 ||
                _bmpString.getLength() > 128)
                throw new Asn1ConsVioException
                    (messages [4], _bmpString.getLength());
            setElement(_BMPSTRING, _bmpString);
        } 
        else {
            // A tag that matches none of the five string types is rejected, and no choice is set.
            throw new Asn1InvalidChoiceOptionException(buffer, elementTag);
        }
        // Turns index 1 into the number of bytes consumed since the header was read.
        lengths[1] = (long) buffer.getByteCount() - lengths[1];
        // INDEFLEN marks an indefinite length
        if (lengths[0] != INDEFLEN && lengths[0] != lengths[1])
            throw new Asn1InvalidLengthException();

    }


    /**
     * @exception  Asn1Exception
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        // The count holds only what the chosen element reports, since a CHOICE adds no tag of its
        // own.
        int totalLength = 0;

        // Encode based on element type
        switch (choiceID) {
            case _UTF8STRING:
            {
                Asn1UTF8String _utf8String = (Asn1UTF8String) getElement();
                // The encoder applies the same 1 to 128 limit as the decoder, so a value that is
                // too short or too long is never written.
                if (_utf8String.getLength() < 1 ||
                    _utf8String.getLength() > 128)
                    throw new Asn1ConsVioException
                        (messages [6], _utf8String.getLength());
                // The element is encoded with its own universal tag, which is what lets decode
                // tell the alternatives apart.
                totalLength += _utf8String.encode(buffer, true);
                break;
            }

            case _PRINTABLESTRING:
            {
                Asn1PrintableString _printableString = (Asn1PrintableString) getElement();
                if (_printableString.getLength() < 1 ||
                    _printableString.getLength() > 128)
                    throw new Asn1ConsVioException
                        (messages [5], _printableString.getLength());
                totalLength += _printableString.encode(buffer, true);
                break;
            }

            case _TELETEXSTRING:
            {
                Asn1T61String _teletexString = (Asn1T61String) getElement();
                if (_teletexString.getLength() < 1 ||
                    _teletexString.getLength() > 128)
                    throw new Asn1ConsVioException
                        (messages [8], _teletexString.getLength());
                totalLength += _teletexString.encode(buffer, true);
                break;
            }

            case _UNIVERSALSTRING:
            {
                Asn1UniversalString _universalString = (Asn1UniversalString) getElement();
                if (_universalString.getLength() < 1 ||
                    _universalString.getLength() > 128)
                    throw new Asn1ConsVioException
                        (messages [9], _universalString.getLength());
                totalLength += _universalString.encode(buffer, true);
                break;
            }

            case _BMPSTRING:
            {
                Asn1BMPString _bmpString = (Asn1BMPString) getElement();
                if (_bmpString.getLength() < 1 ||
                    _bmpString.getLength() > 128)
                    throw new Asn1ConsVioException
                        (messages [7], _bmpString.getLength());
                totalLength += _bmpString.encode(buffer, true);
                break;
            }

            // Reached when no alternative has been set, or the id is outside 1 to 5.
            default :
                throw new Asn1InvalidChoiceOptionException();
        }
        return totalLength;

    }


    /**
     * Prints the variable name and its suffix at the given indent, then the element one level
     * deeper under its choice name, then an indented closing line.
     */
    public void print(java.io.PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + messages [16]);
        // An unset choice prints only the header and closing lines.
        if (element != null)
            element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("");
    }
    static {
        // Message strings are stored XOR-masked and unmasked at class load
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Each string is unmasked character by character, and the results are interned before
        // being stored in messages.
        String[] msg = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask cycles through five values by character position, so the same character
                // at positions 0 and 5 is unmasked with the same value.
                switch (j % 5) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 31;
                    break;
                default:
                    mask = 50;
                    break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            msg[i] = new String(chars).intern();
        }
        messages = msg;
        // Runs after messages is assigned, so the table is ready by the time this call is made.
        setKey(RuntimeKey.key);
    }
}
