/*
 * Models one ASN.1 SEQUENCE that holds a required object identifier, an optional integer and an
 * optional nested SignPolExtensions, and converts it to and from BER with the asn1j runtime.
 * decode reads the three elements in a fixed order from a bounded context and rejects any known
 * element that appears out of place. encode writes them back to front and then prefixes the
 * SEQUENCE header. print writes an indented dump. All three methods work on the public fields, and
 * the static _labels table supplies print names and missing-field exception text.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AlgAndLength extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Required element: decode throws Asn1MissingRequiredException when its tag is not next, and
     * encode throws it when this is null.
     */
    public Asn1ObjectIdentifier algID;
    /**
     * Optional element; null means absent, so encode writes nothing for it and print skips it.
     */
    public Asn1Integer minKeyLength;
    public SignPolExtensions signPolExtensions;

    /**
     * Starts with every field null, which is the state decode expects to fill.
     */
    public AlgAndLength() {
        init();
    }

    public AlgAndLength(Asn1ObjectIdentifier algID, Asn1Integer minKeyLength,
                        SignPolExtensions signPolExtensions) {
        this.algID = algID;
        this.minKeyLength = minKeyLength;
        this.signPolExtensions = signPolExtensions;
    }

    /**
     * minKeyLength and signPolExtensions stay null, so the value encodes with only the identifier.
     */
    public AlgAndLength(Asn1ObjectIdentifier algID) {
        this.algID = algID;
    }

    public AlgAndLength(int[] algID, long minKeyLength,
                        SignPolExtensions signPolExtensions) {
        this.algID = new Asn1ObjectIdentifier(algID);
        this.minKeyLength = new Asn1Integer(minKeyLength);
        this.signPolExtensions = signPolExtensions;
    }

    public AlgAndLength(int[] algID) {
        this.algID = new Asn1ObjectIdentifier(algID);
    }

    public void init() {
        algID = null;
        minKeyLength = null;
        signPolExtensions = null;
    }

    /**
     * When explicit is true, matchTag consumes the universal SEQUENCE tag and length and returns
     * the content length; otherwise the caller has already read a tag and passes the content
     * length in implicitLen.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit,
                       int implicitLen) throws Asn1Exception, IOException {
        int _explicitDataLen;
        try {
            _explicitDataLen = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        } catch (Asn1Exception e) {
            throw e;
        }
        // Clears the fields after the header is read, so an optional element missing from this
        // input stays null instead of keeping a value from an earlier decode of the same object.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b,
                _explicitDataLen);
        IntHolder _holder = new IntHolder();

        // Tag class 0, form 0, number 6 is the universal primitive OBJECT IDENTIFIER; _holder
        // receives its length, which the inner decode then uses.
        if (_context.matchElemTag((short) 0, (short) 0,
                6, _holder, false)) {
            try {
                algID = new Asn1ObjectIdentifier();
                algID.decode(_b, true, _holder.value);
            } catch (Asn1Exception e) {
                throw e;
            }
            if (SignPolExtensions.controlFlag)
                throw new Asn1MissingRequiredException(_b, _labels[0]);
        } else {
            throw new Asn1MissingRequiredException(_b, _labels[0]);
        }

        // Universal INTEGER, tag 2; if the next tag is anything else, minKeyLength stays null and
        // matching moves on to the next element.
        if (_context.matchElemTag((short) 0, (short) 0, 2, _holder,
                false)) {
            try {
                minKeyLength = new Asn1Integer();
                minKeyLength.decode(_b, true, _holder.value);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Form 32 marks a constructed encoding, so this matches a universal SEQUENCE, tag 16, for
        // the extensions.
        if (_context.matchElemTag((short) 0,
                (short) 32, 16, _holder, false)) {
            try {
                signPolExtensions = new SignPolExtensions();
                signPolExtensions.decode(_b, true, _holder.value);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Leftover bytes are checked only for the three known tags; finding one here means it came
        // after a later element, which raises Asn1SeqOrderException, while any other tag ends
        // decoding without an error.
        if (!_context.expired()) {
            Asn1Tag _tag = _b.peekTag();

            try {
                if (_tag.equals((short) 0, (short) 0,
                        6))
                    throw new Asn1SeqOrderException();

                if (_tag.equals((short) 0, (short) 0, 2))
                    throw new Asn1SeqOrderException();

                if (_tag.equals((short) 0,
                        (short) 32, 16))
                    throw new Asn1SeqOrderException();

                return;
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        return;
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
            throws Asn1Exception {
        // Fields go in last to first because the encode buffer fills from its end toward its
        // front, and each encode call returns the number of bytes it added.
        int _bytes = 0;
        if (signPolExtensions != null) {
            _bytes += signPolExtensions.encode(_b, true);
        }

        if (minKeyLength != null) {
            _bytes += minKeyLength.encode(_b, true);
        }

        if (algID != null) {
            _bytes += algID.encode(_b, true);
            if (SignPolExtensions.controlFlag)
                throw new Asn1MissingRequiredException(_labels[1]);
        } else {
            throw new Asn1MissingRequiredException(_labels[1]);
        }

        // The header length is the sum of the field bytes; for 15 content bytes the tag and a
        // short-form length add 2, so 17 is returned.
        if (explicit) {
            _bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
        }

        return _bytes;
    }

    /**
     * Prints the name, then each present field one level deeper, then a blank line at the starting
     * indent.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + _labels[5]);

            if (algID != null) {
                algID.print(_out, _labels[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (minKeyLength != null) {
                minKeyLength.print(_out, _labels[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (signPolExtensions != null) {
                signPolExtensions.print(_out, _labels[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Index 1 names the missing element in encode errors and index 0 in decode errors; indexes 2
     * to 5 are the print labels.
     */
    private static final String[] _labels;

    // Decodes the XOR-encoded labels used in messages and printing.
    static {
        String[] strings = new String[6];
        String[] encoded = { "", "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++) {
            char[] has1 = encoded[i].toCharArray();
            for (int idx = 0; idx < has1.length; idx++) {
                char ch;
                switch (idx % 5) {
                    case 0:
                        ch = ' ';
                        break;
                    case 1:
                        ch = '@';
                        break;
                    case 2:
                        ch = 14;
                        break;
                    case 3:
                        ch = ',';
                        break;
                    default:
                        ch = 'l';
                        break;
                }

                has1[idx] = (char) (has1[idx] ^ ch);
            }
            strings[i] = new String(has1).intern();
        }

        _labels = strings;
        AlgAndLength.setKey(RuntimeKey.key);
    }
}
