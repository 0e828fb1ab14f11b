/*
 * Reads and writes a BER SEQUENCE of three optional members, each wrapped in its own constructed
 * context-specific tag: [0] for the CRL list, [1] for the OCSP responses and [2] for the other
 * revocation values. decode matches the members in tag order, checks that each one consumed
 * exactly its stated length, and rejects a repeated or out-of-order member. encode writes the
 * members last to first and puts each tag after its content, so the buffer is filled from the end.
 * print dumps whichever members are present, using the names held in labels.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RevocationValues extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * A null field means the member is absent: encode skips it, and decode leaves it null when its
     * tag is not found.
     */
    public _SeqOfCertificateList crlVals; //OPTIONAL
    public _SeqOfBasicOCSPResponse ocspVals; //OPTIONAL
    public OtherRevVals otherRevVals; //OPTIONAL
    /**
     * Built once in the static block and read only by print as the names of the output lines.
     */
    private static final String[] labels;

    static {
        String[] s = new String[4];
        String[] v = {"", "", "", ""};
        // each entry is XOR-decoded with a five-value rotating key
        for (int p = 0; p < v.length; p++) {
            char[] chars = v[p].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int k;
                switch (i % 5) {
                case 0: k = 92; break;
                case 1: k = 44; break;
                case 2: k = 42; break;
                case 3: k = 8; break;
                default: k = 127; break;
                }
                chars[i] = (char) (chars[i] ^ k);
            }
            s[p] = (new String(chars)).intern();
        }
        labels = s;
        setKey(RuntimeKey.key);
    }

    public RevocationValues() {
        init();
    }

    /**
     * Does not call init, but it assigns all three fields, so any null argument simply marks that
     * member absent.
     */
    public RevocationValues(_SeqOfCertificateList crlVals_, _SeqOfBasicOCSPResponse ocspVals_, OtherRevVals otherRevVals_) {
        this.crlVals = crlVals_;
        this.ocspVals = ocspVals_;
        this.otherRevVals = otherRevVals_;
    }

    public void init() {
        crlVals = null;
        ocspVals = null;
        otherRevVals = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws Asn1Exception, IOException {
        int _llen = 0;
        int _ltag_len = 0;

        // When explicit, this method reads the outer SEQUENCE tag and uses its length. Otherwise
        // the caller has already consumed the tag and passes the content length in _len.
        if (_explicit) {
            try {
                _ltag_len = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception f) {
                throw f;
            }
            _llen = _ltag_len;
        } else {
            _llen = _len;
        }

        // Clearing the fields first keeps a reused instance from holding a member left over from
        // an earlier decode when this input lacks that member.
        init();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _llen);
        IntHolder _lenHolder = new IntHolder();

        // Class 128 with form 0x20 is a constructed context-specific tag, here [0]. On a match,
        // _lenHolder receives the wrapper's content length.
        if (_context.matchElemTag((short) 128, (short) 0x20, 0, _lenHolder, true)) {
            int _elemLen = _b.getByteCount();
            crlVals = new _SeqOfCertificateList();
            crlVals.decode(_b, true, _lenHolder.value);
            // The byte count taken before and after the inner decode gives the bytes it consumed.
            // For example, a stated length of 40 with 40 bytes consumed passes, while 38 bytes
            // consumed throws.
            _elemLen = _b.getByteCount() - _elemLen;
            try {
                if (_elemLen != _lenHolder.value && _lenHolder.value != INDEFLEN) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }
            // A wrapper of indefinite length ends with end-of-contents octets that the inner
            // decode does not read, so they are matched here.
            if (_lenHolder.value == INDEFLEN) matchTag(_b, Asn1Tag.EOC);
        }


        if (_context.matchElemTag((short) 128, (short) 0x20, 1, _lenHolder, true)) {
            int _elemLen = _b.getByteCount();
            ocspVals = new _SeqOfBasicOCSPResponse();
            ocspVals.decode(_b, true, _lenHolder.value);
            _elemLen = _b.getByteCount() - _elemLen;
            try {
                if (_elemLen != _lenHolder.value && _lenHolder.value != INDEFLEN) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }
            if (_lenHolder.value == INDEFLEN) matchTag(_b, Asn1Tag.EOC);
        }


        if (_context.matchElemTag((short) 128, (short) 0x20, 2, _lenHolder, true)) {
            int _elemLen = _b.getByteCount();
            otherRevVals = new OtherRevVals();
            otherRevVals.decode(_b, true, _lenHolder.value);
            _elemLen = _b.getByteCount() - _elemLen;
            try {
                if (_elemLen != _lenHolder.value && _lenHolder.value != INDEFLEN) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }
            if (_lenHolder.value == INDEFLEN) matchTag(_b, Asn1Tag.EOC);
        }


        // Bytes left over that carry any of the three tags mean a member came out of order. For
        // input [1] then [0], the [0] check misses, [1] is decoded, [2] misses, and the [0] left
        // over then throws Asn1SeqOrderException.
        if (!_context.expired()) {
            Asn1Tag nextTag = _b.peekTag();

            try {
                if (nextTag.equals((short) 128, (short) 0x20, 0)) {
                    throw new Asn1SeqOrderException();
                }
                if (nextTag.equals((short) 128, (short) 0x20, 1)) {
                    throw new Asn1SeqOrderException();
                }
                if (nextTag.equals((short) 128, (short) 0x20, 2)) {
                    throw new Asn1SeqOrderException();
                }

            } catch (Asn1Exception _e) {
                throw _e;
            }
        }
        // An outer SEQUENCE of indefinite length needs its own end-of-contents octets consumed.
        if (_explicit && _llen == INDEFLEN) {
            matchTag(_b, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        int _totallen = 0;

        // The members are encoded in reverse, so that [0] ends up first in the finished output.
        if (otherRevVals != null) {
            int _seqlen = otherRevVals.encode(_b, true);
            _totallen += _seqlen;
            // The wrapper's length is known only after its content is written, which is why the
            // tag and length are added second.
            _totallen += _b.encodeTagAndLength((short) 128, (short) 0x20, 2, _seqlen);
        }


        if (ocspVals != null) {
            int _seqlen = ocspVals.encode(_b, true);
            _totallen += _seqlen;
            _totallen += _b.encodeTagAndLength((short) 128, (short) 0x20, 1, _seqlen);
        }


        if (crlVals != null) {
            int _seqlen = crlVals.encode(_b, true);
            _totallen += _seqlen;
            _totallen += _b.encodeTagAndLength((short) 128, (short) 0x20, 0, _seqlen);
        }


        if (_explicit) {
            // The return value counts the header too. For example, 30 bytes of members plus a
            // 2-byte SEQUENCE header returns 32.
            _totallen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
        }

        return _totallen;

    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        try {
            indent(_out, _level);
            _out.println(_varName + (labels[0]));
            if (crlVals != null) {
                crlVals.print(_out, labels[1], _level + 1);
            }
        } catch (Asn1InvalidLengthException _e) {
            throw _e;
        }


        try {
            if (ocspVals != null) {
                ocspVals.print(_out, labels[3], _level + 1);
            }
        } catch (Asn1InvalidLengthException _e) {
            throw _e;
        }


        try {
            if (otherRevVals != null) {
                otherRevVals.print(_out, labels[2], _level + 1);
            }
        } catch (Asn1InvalidLengthException _e) {
            throw _e;
        }


        indent(_out, _level);
        _out.println("");

    }

}
