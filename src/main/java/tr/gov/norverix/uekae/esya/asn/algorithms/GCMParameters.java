/*
 * Holds a BER SEQUENCE made of an OCTET STRING nonce and an optional INTEGER tag length, and
 * converts it to and from bytes. The tag length defaults to 12 and is limited to 12 through 16.
 * Constructors and init() set the fields. decode() reads the nonce, then the optional length, and
 * rejects a misplaced trailing element. encode() writes the fields in reverse order into the
 * back-filled buffer and leaves out a length of 12, and print() lists the fields that are present.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class GCMParameters extends Asn1Type {

    /**
     * Required nonce; a null value here makes encode() throw Asn1MissingRequiredException.
     */
    public Asn1OctetString aes_nonce;
    /**
     * Tag length; when it is not given it is 12, which encode() leaves out and decode() restores
     * through init().
     */
    public Asn1Integer aes_ICVlen;

    public GCMParameters() { init(); }

    public GCMParameters(Asn1OctetString aes_nonce, Asn1Integer aes_ICVlen) {
        this.aes_nonce = aes_nonce;
        this.aes_ICVlen = aes_ICVlen;
    }

    /**
     * Without a length argument the tag length falls back to 12, the same value init() sets.
     */
    public GCMParameters(Asn1OctetString aes_nonce) {
        this.aes_nonce = aes_nonce;
        this.aes_ICVlen = new Asn1Integer(12L);
    }

    /**
     * The long is wrapped without a range check here, so a value outside 12 to 16 only fails once
     * encode() runs.
     */
    public GCMParameters(byte[] aes_nonce, long aes_ICVlen) {
        this.aes_nonce = new Asn1OctetString(aes_nonce);
        this.aes_ICVlen = new Asn1Integer(aes_ICVlen);
    }

    public GCMParameters(byte[] aes_nonce) {
        this.aes_nonce = new Asn1OctetString(aes_nonce);
        this.aes_ICVlen = new Asn1Integer(12L);
    }

    /**
     * Resets to the decoding defaults, nonce absent and length 12, so a SEQUENCE decoded without
     * the INTEGER keeps 12.
     */
    public void init() {
        aes_nonce = null;
        aes_ICVlen = new Asn1Integer(12L);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _bDecoder, boolean _explicit, int _implLen) throws Asn1Exception, IOException {
        int _len = _implLen;
        Asn1BerDecodeContext _c;
        IntHolder _l = new IntHolder();

        // With an explicit tag the SEQUENCE header is read here, and its length replaces _implLen
        // as the content bound.
        if (_explicit) {
            _len = matchTag(_bDecoder, Asn1Tag.SEQUENCE);
        }

        init();

        // The context limits the element matches below to the _len bytes of this SEQUENCE.
        _c = new Asn1BerDecodeContext(_bDecoder, _len);

        // Tag class 0, form 0, number 4 is a universal primitive OCTET STRING; if it is not first,
        // the required nonce is missing and decoding stops.
        if (_c.matchElemTag((short) 0, (short) 0, 4, _l, false)) {
            aes_nonce = new Asn1OctetString();
            aes_nonce.decode(_bDecoder, true, _l.value);
            if (_algorithmsValues.forceMissing) {
                throw new Asn1MissingRequiredException(_bDecoder, strings[3]);
            }
        } else {
            throw new Asn1MissingRequiredException(_bDecoder, strings[3]);
        }

        // The universal INTEGER (tag 2) is optional; if it is absent, the 12 from init() stays.
        if ((_c.matchElemTag((short) 0, (short) 0, 2, _l, false))) {
            aes_ICVlen = new Asn1Integer();
            aes_ICVlen.decode(_bDecoder, true, _l.value);
            // The nested checks accept only 12 to 16; for example, a decoded 17 fails every test
            // and raises Asn1ConsVioException carrying the value.
            if (aes_ICVlen.value != 12) {
                if (aes_ICVlen.value != 13) {
                    if (aes_ICVlen.value != 14) {
                        if (aes_ICVlen.value != 15) {
                            if (aes_ICVlen.value != 16) {
                                throw new Asn1ConsVioException(strings[2], aes_ICVlen.value);
                            }
                        }
                    }
                }
            }
        }

        // If bytes remain in the SEQUENCE and the next tag is another OCTET STRING or INTEGER,
        // that element is out of place, so a sequence-order error is raised.
        if (!_c.expired()) {
            Asn1Tag _t = _bDecoder.peekTag();
            if (_t.equals((short) 0, (short) 0, 4)
                    || _t.equals((short) 0, (short) 0, 2)
                    ) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bEncoder, boolean _explicit) throws Asn1Exception {
        // The BER buffer is filled from its end, so the last field is encoded first and the
        // returned byte counts are summed.
        int _totLen = 0;

        if (aes_ICVlen != null) {
            // A length equal to the default 12 is omitted; a value of 16 is checked and written as
            // 3 bytes (tag, length, one content byte), while 17 throws.
            if (aes_ICVlen.equals(12L)) {
            } else {
                if ((aes_ICVlen.value != 12) && (aes_ICVlen.value != 13) && (aes_ICVlen.value != 14) && (aes_ICVlen.value != 15) && (aes_ICVlen.value != 16)) {
                    throw new Asn1ConsVioException(strings[0], aes_ICVlen.value);
                }
                _totLen += aes_ICVlen.encode(_bEncoder, true);
            }
        }

        // The nonce is encoded after the length so that it comes before it in the output; a
        // 12-byte nonce adds 14 bytes.
        if (aes_nonce != null) {
            _totLen += aes_nonce.encode(_bEncoder, true);
            if (_algorithmsValues.forceMissing) {
                throw new Asn1MissingRequiredException(strings[1]);
            }
        } else {
            throw new Asn1MissingRequiredException(strings[1]);
        }

        // Worked total: a 12-byte nonce and length 16 give 14 + 3 = 17 content bytes, and the
        // SEQUENCE header adds 2, for 19.
        if (_explicit) {
            _totLen += _bEncoder.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
        }

        return _totLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the type line at _level, each present field one level deeper, then an indented
        // closing line.
        indent(_out, _level);

        _out.println(_varName + strings[4]);

        if (aes_nonce != null) {
            aes_nonce.print(_out, strings[6], _level + 1);
        }


        if (aes_ICVlen != null) {
            aes_ICVlen.print(_out, strings[5], _level + 1);
        }


        indent(_out, _level);
        _out.println("");

    }

    private static final long serialVersionUID = 55L;

    /**
     * Label and message texts used by decode(), encode() and print() through fixed indices, filled
     * once by the static block.
     */
    private static final String[] strings = new String[7];

    // Decodes the obfuscated string table by XOR with a repeating 5-char key.
    static {
        String[] encoded = {"", "", "", "", "", "", ""};
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            // The mask depends on the position modulo 5, so index 7 uses the case-2 mask 55.
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            strings[i] = new String(chars).intern();
        }
        setKey(RuntimeKey.key);
    }
}
