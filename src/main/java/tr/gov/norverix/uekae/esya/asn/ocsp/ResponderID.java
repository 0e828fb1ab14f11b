/*
 * Represents an OCSP responder identity as a BER CHOICE, either a Name under context tag [1] or an
 * octet string key under [2], each explicitly tagged. decode reads the choice header, picks the
 * alternative by its tag, stores it through setElement and checks that the alternative used
 * exactly the header's length. encode dispatches on choiceID and writes the element followed by
 * its context header. print and getElemName label the active alternative from a name table built
 * once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ResponderID extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    private static final String[] elementNames;

    /**
     * These values are stored in choiceID and select the branch in getElemName and encode.
     */
    public final static byte _BYNAME = 1;
    public final static byte _BYKEY = 2;


    /**
     * Leaves no alternative selected until a setter, or decode, chooses one.
     */
    public ResponderID() {
    }

    public ResponderID(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }


    @Override
    public String getElemName() {
        switch (choiceID) {
            case _BYNAME:
                return elementNames[1];
            case _BYKEY:
                return elementNames[2];
            default:
                // Any choiceID other than the two alternatives falls back to a separate label.
                return elementNames[3];
        }
    }

    /**
     * Selects the byName alternative, which encode writes under tag [1].
     */
    public void set_byName(Name value) {
        setElement(_BYNAME, value);
    }

    /**
     * Selects the byKey alternative, which encode writes under tag [2].
     */
    public void set_byKey(Asn1OctetString value) {
        setElement(_BYKEY, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _len)
            throws Asn1Exception, IOException {

        // No init function to call for CHOICE
        boolean _match = false;
        int _bytesDecoded = 0;
        int _choiceLen = 0;
        Asn1Tag _choiceTag = new Asn1Tag();

        // Get choice header
        _bb.mark(8);
        // Reads the outer context tag and its length. The byte count right after it is the
        // starting point for the truncation check.
        _choiceLen = _bb.decodeTagAndLength(_choiceTag);
        _bytesDecoded = _bb.getByteCount();

        // Match element tag
        if (!_match
                && _choiceTag.equals((short) 128, (short) 32, 1)) {
            Name element = new Name();
            element.decode(_bb, true, _choiceLen);
            setElement(_BYNAME, element);
            // Success counts only when controlFlag is zero. Otherwise the next test may still run,
            // and the exception below is thrown.
            _match = (_ocspValues.controlFlag == 0);
        }
        if (!_match
                && _choiceTag.equals((short) 128, (short) 32, 2)) {
            Asn1OctetString element = new Asn1OctetString();
            element.decode(_bb, true, _choiceLen);
            setElement(_BYKEY, element);
            _match = (_ocspValues.controlFlag == 0);
        }
        if (!_match) {
            // No alternative matched, and the offending tag is reported.
            throw new Asn1InvalidChoiceOptionException(_bb, _choiceTag);
        }

        // Check for truncation
        if (_choiceLen != INDEFLEN) {
            // For example, with a [1] length of 30 and a Name that used 28 bytes, the difference
            // is 28 and decoding fails. An indefinite length is not checked.
            _bytesDecoded = _bb.getByteCount() - _bytesDecoded;
            if (_bytesDecoded != _choiceLen) {
                throw new Asn1InvalidLengthException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit)
            throws Asn1Exception {
        int _seqlen = 0;
        int _cnt = 0;

        switch (choiceID) {
            case _BYNAME:
                // Inner content goes first, because the buffer fills from its end; the [1] header
                // is then prepended around _cnt bytes.
                _cnt = ((Name) getElement()).encode(_bb, true);
                _seqlen += _cnt + _bb.encodeTagAndLength((short) 128, (short) 32, 1, _cnt);
                if (_ocspValues.controlFlag == 0) {
                    return _seqlen;
                }
                // falls through
            case _BYKEY:
                _cnt = ((Asn1OctetString) getElement()).encode(_bb, true);
                // For a 22-byte octet string encoding, the [2] header adds 2 bytes, so 24 is
                // returned.
                _seqlen += _cnt + _bb.encodeTagAndLength((short) 128, (short) 32, 2, _cnt);
                if (_ocspValues.controlFlag == 0) {
                    return _seqlen;
                }
        }

        // Reached when choiceID matches neither alternative, or when controlFlag is nonzero.
        throw new Asn1InvalidChoiceOptionException();
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + elementNames[0]);
        // With no alternative set, only the opening and closing lines are printed.
        if (element != null) {
            element.print(_out, getElemName(), _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    static {
        // Runs once at class load to fill elementNames before any label lookup.
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[4];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // XOR each character with a five-value repeating key
            while (pos < chars.length) {
                int xorKey;
                switch (pos % 5) {
                    case 0:
                        xorKey = 7;
                        break;
                    case 1:
                        xorKey = 6;
                        break;
                    case 2:
                        xorKey = 116;
                        break;
                    case 3:
                        xorKey = 36;
                        break;
                    default:
                        xorKey = 113;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ xorKey);
                pos++;
            }
            decoded[n] = new String(chars).intern();
        }
        elementNames = decoded;

        setKey(RuntimeKey.key);
    }
}
