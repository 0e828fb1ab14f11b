/*
 * Maps a seven-field ASN.1 record onto Java fields and converts it to and from BER using the
 * objsys runtime. decode reads the fields in a fixed order from a decode buffer. It checks each
 * element's tag, the fixed byte lengths of cpi, ced and cxd, and that each octet-string element
 * used exactly its declared length. encode writes the same fields in reverse order into an encode
 * buffer and enforces the same length and presence rules. print walks the fields in decode order,
 * and all error and label texts come from a string table that the static initializer fills along
 * with the outer tag.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Five fields are required (cpi, car, puk, chr, chat) and two are optional (ced, cxd); a null
 * field means absent, and encode throws on any null required field.
 */
public class CertContentTemplate extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Outer tag used when encoding or decoding with explicit set: application class, constructed,
     * number 78.
     */
    public static final Asn1Tag TAG;

    /**
     * Must hold exactly one byte; decode and encode both throw a constraint violation otherwise.
     */
    public Asn1OctetString cpi;
    public Asn1OctetString car;
    /**
     * Nested type decoded and encoded with explicit true, unlike the octet-string fields, which
     * are written under an implicit tag chosen in this class.
     */
    public ElcPuK puk;
    public Asn1OctetString chr;
    public Chat chat;
    /**
     * Optional; when present it must hold exactly six bytes, the same rule as cxd.
     */
    public Asn1OctetString ced;
    public Asn1OctetString cxd;

    /**
     * Starts with every field null, so the object cannot be encoded until the required fields are
     * set.
     */
    public CertContentTemplate() {
        init();
    }

    public CertContentTemplate(
            Asn1OctetString cpi_,
            Asn1OctetString car_,
            ElcPuK puk_,
            Asn1OctetString chr_,
            Chat chat_,
            Asn1OctetString ced_,
            Asn1OctetString cxd_
    ) {
        cpi = cpi_;
        car = car_;
        puk = puk_;
        chr = chr_;
        chat = chat_;
        ced = ced_;
        cxd = cxd_;
    }

    /**
     * Leaves ced and cxd null, so encode omits both optional elements.
     */
    public CertContentTemplate(
            Asn1OctetString cpi_,
            Asn1OctetString car_,
            ElcPuK puk_,
            Asn1OctetString chr_,
            Chat chat_
    ) {
        cpi = cpi_;
        car = car_;
        puk = puk_;
        chr = chr_;
        chat = chat_;
    }

    /**
     * Wraps each byte array in a new octet string, while puk and chat are stored as given; lengths
     * are not checked here, only on encode.
     */
    public CertContentTemplate(
            byte[] cpi_,
            byte[] car_,
            ElcPuK puk_,
            byte[] chr_,
            Chat chat_,
            byte[] ced_,
            byte[] cxd_
    ) {
        cpi = new Asn1OctetString(cpi_);
        car = new Asn1OctetString(car_);
        puk = puk_;
        chr = new Asn1OctetString(chr_);
        chat = chat_;
        ced = new Asn1OctetString(ced_);
        cxd = new Asn1OctetString(cxd_);
    }

    /**
     * Same wrapping as the seven-argument form, with ced and cxd left null so encode omits them.
     */
    public CertContentTemplate(
            byte[] cpi_,
            byte[] car_,
            ElcPuK puk_,
            byte[] chr_,
            Chat chat_
    ) {
        cpi = new Asn1OctetString(cpi_);
        car = new Asn1OctetString(car_);
        puk = puk_;
        chr = new Asn1OctetString(chr_);
        chat = chat_;
    }

    /**
     * Resets every field to null; decode calls this first so values from an earlier decode cannot
     * survive into a record that omits them.
     */
    public void init() {
        cpi = null;
        car = null;
        puk = null;
        chr = null;
        chat = null;
        ced = null;
        cxd = null;
    }

    /**
     * Reads the fields in the order cpi, car, puk, chr, chat, ced, cxd. With explicit true it
     * first consumes the outer tag and uses that tag's length; otherwise the caller has already
     * read the tag and passes its length in implicitLen. A missing required element throws
     * Asn1MissingRequiredException, while a missing optional element leaves its field null.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        int _explicitLen;

        if (explicit) {
            try {
                _explicitLen = matchTag(_b, TAG);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            _explicitLen = implicitLen;
        }

        init();

        // The context bounds the element scan to the record's length, which is what expired()
        // later checks.
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _explicitLen);
        IntHolder _l = new IntHolder();


        // Application-class primitive tag 41; its content is decoded implicitly using the length
        // found by this tag match.
        if (!_c.matchElemTag((short) 64, (short) 0, 41, _l, true)) {
            // Missing Required cpi in CertContentTemplate
            throw new Asn1MissingRequiredException(_b,
                    stringTable[19]);
        }
        // The byte count is recorded so the bytes actually consumed can be compared with the
        // declared length below.
        int dbgStart = _b.getByteCount();
        try {
            cpi = new Asn1OctetString();
            cpi.decode(_b, false, _l.value);

            // For example, a cpi element carrying two content bytes is rejected here with a
            // constraint violation reporting length 2.
            if (!(cpi.getLength() == 1)) {
                throw new Asn1ConsVioException(stringTable[22], cpi.getLength());
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // An indefinite length has no fixed size to compare against, so the check is skipped for
        // it.
        if (_b.getByteCount() - dbgStart != _l.value && _l.value != INDEFLEN) {
            throw new Asn1InvalidLengthException();
        }

        if (!_c.matchElemTag((short) 64, (short) 0, 2, _l, true)) {
            // Missing Required car in CertContentTemplate
            throw new Asn1MissingRequiredException(_b,
                    stringTable[21]);
        }
        dbgStart = _b.getByteCount();
        try {
            car = new Asn1OctetString();
            car.decode(_b, false, _l.value);
        } catch (Asn1Exception e) {
            throw e;
        }
        if (_b.getByteCount() - dbgStart != _l.value && _l.value != INDEFLEN) {
            throw new Asn1InvalidLengthException();
        }

        // Constructed element decoded with explicit true and the length found here; unlike the
        // octet-string fields, no byte-count check follows.
        if (!_c.matchElemTag((short) 64, (short) 32, 73, _l, false)) {
            // Missing Required puk in CertContentTemplate
            throw new Asn1MissingRequiredException(_b,
                    stringTable[23]);
        }
        try {
            puk = new ElcPuK();
            puk.decode(_b, true, _l.value);
        } catch (Asn1Exception e) {
            throw e;
        }

        if (!_c.matchElemTag((short) 64, (short) 0, 32, _l, true)) {
            // Missing Required chr in CertContentTemplate
            throw new Asn1MissingRequiredException(_b,
                    stringTable[17]);
        }
        dbgStart = _b.getByteCount();
        try {
            chr = new Asn1OctetString();
            chr.decode(_b, false, _l.value);
        } catch (Asn1Exception e) {
            throw e;
        }
        if (_b.getByteCount() - dbgStart != _l.value && _l.value != INDEFLEN) {
            throw new Asn1InvalidLengthException();
        }

        if (!_c.matchElemTag((short) 64, (short) 32, 76, _l, false)) {
            // Missing Required chat in CertContentTemplate
            throw new Asn1MissingRequiredException(_b,
                    stringTable[20]);
        }
        try {
            chat = new Chat();
            chat.decode(_b, true, _l.value);
        } catch (Asn1Exception e) {
            throw e;
        }

        // ced is optional: if the next tag is not application primitive 37, the field stays null
        // and decoding moves on to cxd.
        if (!_c.matchElemTag((short) 64, (short) 0, 37, _l, true)) {
            // Missing Optional ced in CertContentTemplate
            ced = null;
        } else {
            dbgStart = _b.getByteCount();
            try {
                ced = new Asn1OctetString();
                ced.decode(_b, false, _l.value);

                // Exactly six bytes are accepted; a five-byte content, for example, throws with
                // length 5.
                if (!(ced.getLength() == 6)) {
                    throw new Asn1ConsVioException(stringTable[16], ced.getLength());
                }
            } catch (Asn1Exception e) {
                throw e;
            }
            if (_b.getByteCount() - dbgStart != _l.value && _l.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
        }

        if (!_c.matchElemTag((short) 64, (short) 0, 36, _l, true)) {
            // Missing Optional cxd in CertContentTemplate
            cxd = null;
        } else {
            dbgStart = _b.getByteCount();
            try {
                cxd = new Asn1OctetString();
                cxd.decode(_b, false, _l.value);

                if (!(cxd.getLength() == 6)) {
                    throw new Asn1ConsVioException(stringTable[18], cxd.getLength());
                }
            } catch (Asn1Exception e) {
                throw e;
            }
            if (_b.getByteCount() - dbgStart != _l.value && _l.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
        }

        // If bytes remain in the record, the next tag is examined: a tag belonging to any of the
        // seven fields means it appeared out of order, while any other tag is left unread.
        if (!_c.expired()) {
            // A known element here is out of order; unknown trailing elements are ignored
            Asn1Tag _t = _b.peekTag();

            if (_t.equals((short) 64, (short) 0, 41) ||
                    _t.equals((short) 64, (short) 0, 2) ||
                    _t.equals((short) 64, (short) 32, 73) ||
                    _t.equals((short) 64, (short) 0, 32) ||
                    _t.equals((short) 64, (short) 32, 76) ||
                    _t.equals((short) 64, (short) 0, 37) ||
                    _t.equals((short) 64, (short) 0, 36)) {
                throw new Asn1SeqOrderException();
            }
        }

        // An indefinite-length outer encoding ends with an end-of-contents marker, which must be
        // consumed so the buffer is positioned after the record.
        if (explicit && (_explicitLen == INDEFLEN)) {
            try {
                matchTag(_b, Asn1Tag.EOC);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    /**
     * The encode buffer is filled from the end, so fields are written last to first (cxd down to
     * cpi) and each content is written before its tag and length. Returns the total bytes written,
     * including the outer tag when explicit is true.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int _bytes = 0;


        // Optional fields are skipped when null. A six-byte cxd adds six content bytes, two tag
        // bytes for number 36 and one length byte, nine bytes in all.
        if (cxd != null) {
            if (!(cxd.getLength() == 6)) {
                throw new Asn1ConsVioException(stringTable[6], cxd.getLength());
            }

            int _bytecount = cxd.encode(_b, false);
            _bytecount += _b.encodeTagAndLength((short) 64, (short) 0, 36, _bytecount);
            _bytes += _bytecount;
        }

        if (ced != null) {
            if (!(ced.getLength() == 6)) {
                throw new Asn1ConsVioException(stringTable[5], ced.getLength());
            }

            int _bytecount = ced.encode(_b, false);
            _bytecount += _b.encodeTagAndLength((short) 64, (short) 0, 37, _bytecount);
            _bytes += _bytecount;
        }

        // Required fields throw Asn1MissingRequiredException when null, which can happen after cxd
        // and ced have already been written to the buffer.
        if (chat != null) {
            _bytes += chat.encode(_b, true);
        } else {
            // Missing Required chat in CertContentTemplate
            throw new Asn1MissingRequiredException(
                    stringTable[7]);

        }

        if (chr != null) {
            int _bytecount = chr.encode(_b, false);
            _bytecount += _b.encodeTagAndLength((short) 64, (short) 0, 32, _bytecount);
            _bytes += _bytecount;
        } else {
            // Missing Required chr in CertContentTemplate
            throw new Asn1MissingRequiredException(
                    stringTable[3]);

        }

        if (puk != null) {
            _bytes += puk.encode(_b, true);
        } else {
            // Missing Required puk in CertContentTemplate
            throw new Asn1MissingRequiredException(
                    stringTable[0]);

        }

        if (car != null) {
            int _bytecount = car.encode(_b, false);
            _bytecount += _b.encodeTagAndLength((short) 64, (short) 0, 2, _bytecount);
            _bytes += _bytecount;
        } else {
            // Missing Required car in CertContentTemplate
            throw new Asn1MissingRequiredException(
                    stringTable[2]);

        }

        // The one-byte rule is checked before writing: a one-byte cpi encodes to four bytes, one
        // content byte, two tag bytes for number 41 and one length byte.
        if (cpi != null) {
            if (!(cpi.getLength() == 1)) {
                throw new Asn1ConsVioException(stringTable[4], cpi.getLength());
            }

            int _bytecount = cpi.encode(_b, false);
            _bytecount += _b.encodeTagAndLength((short) 64, (short) 0, 41, _bytecount);
            _bytes += _bytecount;
        } else {
            // Missing Required cpi in CertContentTemplate
            throw new Asn1MissingRequiredException(
                    stringTable[1]);

        }

        // The outer tag wraps the sum of all field bytes, so in this backwards fill it must come
        // after every field.
        if (explicit)
            _bytes += _b.encodeTagAndLength(TAG, _bytes);

        return _bytes;
    }

    /**
     * Prints the variable name with a heading, then each non-null field one level deeper in decode
     * order, then an indented empty line; absent fields print nothing.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + stringTable[8]);
            if (cpi != null)
                cpi.print(_out, stringTable[11], _level + 1);
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (car != null)
                car.print(_out, stringTable[9], _level + 1);
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (puk != null)
                puk.print(_out, stringTable[10], _level + 1);
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (chr != null)
                chr.print(_out, stringTable[13], _level + 1);
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (chat != null)
                chat.print(_out, stringTable[15], _level + 1);
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (ced != null)
                ced.print(_out, stringTable[14], _level + 1);
            // else optional ced is null
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (cxd != null)
                cxd.print(_out, stringTable[12], _level + 1);
            // else optional cxd is null
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Holds the decoded error and label texts, indexed by the constants used in decode, encode and
     * print; filled once by the static initializer.
     */
    private static final String[] stringTable;

    // Each character is XORed with a repeating five-value key.
    private static String decodeString(String encoded) {
        // Works on a copy of the characters; the key applied to a character depends only on its
        // position modulo five, so the same input always yields the same output.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal decoded texts share one String instance.
        return new String(chars).intern();
    }


    static {

        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        stringTable = new String[24];
        // Decodes every entry in order, so index n of the table matches entry n of the encoded
        // list.
        for (int sti = 0; sti < encoded.length; sti++) {
            stringTable[sti] = decodeString(encoded[sti]);
        }
        // TAG is assigned here, after the table has been filled.
        TAG = new Asn1Tag((short) 64, (short) 32, 78);
        setKey(RuntimeKey.key);
    }
}
