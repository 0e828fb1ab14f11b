/*
 * Converts between BER bytes and a SEQUENCE of two optional members held in public fields: a
 * CertificateSet under context tag [0] and a RevocationInfoChoices under [1], each implicitly
 * tagged. decode clears both fields through init and decodes each member only if its tag comes
 * next. It checks each member's length and throws when a member tag reappears afterwards. encode
 * writes whichever fields are non-null, and print dumps them. A null field stands for an absent
 * member on both paths.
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

public class OriginatorInfo
        extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    public CertificateSet certs;

    public RevocationInfoChoices crls;

    private static final String[] labels;

    public OriginatorInfo()
    {
        init();
    }

    public OriginatorInfo(CertificateSet certs_, RevocationInfoChoices crls_) {
        certs = certs_;
        crls = crls_;
    }

    public void init()
    {
        certs = null;
        crls = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int _tlvByteCount)
            throws Asn1Exception, IOException
    {
        if (explicit) {
            _tlvByteCount = matchTag(_buf, Asn1Tag.SEQUENCE);
        }

        // Clearing first keeps a reused instance from holding a member from an earlier decode when
        // the new input omits it.
        init();

        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_buf, _tlvByteCount);

        IntHolder lenHolder = new IntHolder();

        // Class 128 is context-specific and form 32 is constructed, so this matches [0]; the
        // content is decoded with explicit false because the [0] tag takes the place of
        // CertificateSet's own.
        if (_bc.matchElemTag((short)128, (short)32, 0, lenHolder, true)) {
            int startCount = _buf.getByteCount();
            certs = new CertificateSet();
            certs.decode(_buf, false, lenHolder.value);
            int endCount = _buf.getByteCount();

            // The member must use exactly its declared length, so a [0] of length 40 whose content
            // decodes in 38 bytes fails; an indefinite length instead ends with end-of-contents
            // octets matched just below.
            if ((endCount - startCount != lenHolder.value) &&
                (lenHolder.value != INDEFLEN))
            {
                throw (new Asn1InvalidLengthException());
            }

            if (lenHolder.value == INDEFLEN) {
                matchTag(_buf, Asn1Tag.EOC);
            }

        }

        if (_bc.matchElemTag((short)128, (short)32, 1, lenHolder, true)) {
            int startCount = _buf.getByteCount();
            crls = new RevocationInfoChoices();
            crls.decode(_buf, false, lenHolder.value);
            int endCount = _buf.getByteCount();

            if ((endCount - startCount != lenHolder.value) &&
                (lenHolder.value != INDEFLEN))
            {
                throw (new Asn1InvalidLengthException());
            }

            if (lenHolder.value == INDEFLEN) {
                matchTag(_buf, Asn1Tag.EOC);
            }

        }

        // Bytes left that start with [0] or [1] mean a duplicated or misordered member: input with
        // [1] before [0] fails the [0] match, decodes crls, then meets [0] here and throws.
        if (
                (!_bc.expired()) &&
                ((_buf.peekTag().equals((short)128, (short)32, 0)) ||

                (_buf.peekTag().equals((short)128, (short)32, 1))))
        {
            throw (new Asn1SeqOrderException());
        }

        // An explicit SEQUENCE of indefinite length is closed by its own end-of-contents octets,
        // which are consumed here.
        if ((explicit) && (_tlvByteCount == INDEFLEN)) {
            matchTag(_buf, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
            throws Asn1Exception
    {
        int _totalLen = 0;
        int _len;
        // crls is written before certs because the BER encode buffer is filled from its end toward
        // its start, so the output reads certs then crls; each length adds the tag and length
        // header, e.g. 100 content bytes plus the two-byte A0 64 header give 102.
        if (crls != null) {
            _len = crls.encode(_buf, false);
            _len += _buf.encodeTagAndLength((short)128, (short)32, 1, _len);

            _totalLen += _len;
        }

        if (certs != null) {
            _len = certs.encode(_buf, false);
            _len += _buf.encodeTagAndLength((short)128, (short)32, 0, _len);

            _totalLen += _len;
        }

        if (explicit) {
            _totalLen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }

        return (_totalLen);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + labels[0]);
        if (certs != null) {
            certs.print(_out, labels[2], _level + 1);
        }

        if (crls != null) {
            crls.print(_out, labels[1], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    // Labels are stored XOR-encoded and decoded at class load.
    static {
        String[] temp = new String[3];
        for (int tempkey = 0; tempkey < temp.length; tempkey++)
        {
            String key = "";
            char[] chars = key.toCharArray();
            int i = 0;
            while (i < chars.length)
            {
                char c = chars[i];
                char ckey;
                switch(i % 5)
                {
                    case 0:
                        ckey = 10;
                        break;
                    case 1:
                        ckey = 6;
                        break;
                    case 2:
                        ckey = 22;
                        break;
                    case 3:
                        ckey = 52;
                        break;
                    default:
                        ckey = 64;
                        break;
                }
                chars[i] = (char)(c ^ ckey);
                i++;
            }
            temp[tempkey] = (new String(chars)).intern();
        }
        labels = temp;
        setKey(RuntimeKey.key);
    }
}
