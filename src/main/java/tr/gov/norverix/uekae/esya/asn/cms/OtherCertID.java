/*
 * Converts between BER bytes and a SEQUENCE of a required OtherHash and an optional IssuerSerial
 * held in public fields. decode clears both fields and takes the first element as the hash when
 * its tag is an OCTET STRING or a SEQUENCE. It then takes a following SEQUENCE as the issuer
 * serial and rejects a further one. encode writes the serial only when set and throws when the
 * hash is null, and print lists the set members.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherCertID
        extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    public OtherHash otherCertHash;

    public IssuerSerial issuerSerial;

    private static final String[] labels;

    public OtherCertID()
    {
        init();
    }

    public OtherCertID(OtherHash otherCertHash_, IssuerSerial issuerSerial_) {
        otherCertHash = otherCertHash_;
        issuerSerial = issuerSerial_;
    }

    /**
     * Leaves issuerSerial null, so encode omits the optional member.
     */
    public OtherCertID(OtherHash otherCertHash_) {
        otherCertHash = otherCertHash_;
    }

    public void init()
    {
        otherCertHash = null;
        issuerSerial = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int _tlvByteCount)
            throws Asn1Exception, IOException
    {
        int controlFlag = CMSVersion.controlFlag;
        if (explicit) {
            _tlvByteCount = matchTag(_buf, Asn1Tag.SEQUENCE);
        }

        init();

        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_buf, _tlvByteCount);

        IntHolder lenHolder = new IntHolder();

        // An empty SEQUENCE fails here before any tag is peeked, since the hash is required.
        if (!_bc.expired())
        {
            // Universal tag 4 is OCTET STRING and constructed tag 16 is SEQUENCE, the two forms
            // accepted for the hash; peekTag leaves the tag in the buffer, so OtherHash.decode,
            // called with explicit true, starts at that tag.
            if ((_buf.peekTag().equals((short)0, (short)0, 4)) ||
                    (_buf.peekTag().equals((short)0, (short)32, 16))) {
                otherCertHash = new OtherHash();
                otherCertHash.decode(_buf, true, lenHolder.value);
                if (controlFlag != 0) {
                    throw new Asn1MissingRequiredException(_buf, labels[5]);
                }
            } else {
                throw new Asn1MissingRequiredException(_buf, labels[5]);
            }

        } else {
            throw new Asn1MissingRequiredException(_buf, labels[4]);
        }

        // The serial is also a SEQUENCE; when the hash was itself a SEQUENCE the two are told
        // apart only by position, since this match sees the element after the hash.
        if (_bc.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
            issuerSerial = new IssuerSerial();
            issuerSerial.decode(_buf, true, lenHolder.value);
        }

        // A further SEQUENCE after the serial would be a repeated member and is rejected as an
        // ordering error.
        if (
                !_bc.expired()) {
            if (_buf.peekTag().equals((short)0, (short)32, 16))
                throw (new Asn1SeqOrderException());
        }
        // Consumes the end-of-contents octets that close an explicit SEQUENCE of indefinite
        // length.
        if (explicit && _tlvByteCount == INDEFLEN)
            matchTag(_buf, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
            throws Asn1Exception
    {
        int _totalLen = 0;
        int _len;
        // The serial is encoded before the hash because the buffer fills from its end toward its
        // start, so the hash comes first in the output; a null serial adds nothing to the total.
        if (issuerSerial != null) {
            _len = issuerSerial.encode(_buf, true);

            _totalLen += _len;
        }

        if (otherCertHash != null) {
            _len = otherCertHash.encode(_buf, true);

            _totalLen += _len;
            if (CMSVersion.controlFlag != 0) {
                throw new Asn1MissingRequiredException(labels[3]);
            }
        } else {
            // A null hash aborts with its label, as decode would reject a SEQUENCE without it.
            throw new Asn1MissingRequiredException(labels[3]);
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
        _out.println(_varName + labels[2]);
        if (otherCertHash != null) {
            otherCertHash.print(_out, labels[0], _level + 1);
        }

        if (issuerSerial != null) {
            issuerSerial.print(_out, labels[1], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    // Labels are stored XOR-encoded and decoded at class load.
    static {
        String[] temp = new String[6];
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
                        ckey = 100;
                        break;
                    case 1:
                        ckey = 51;
                        break;
                    case 2:
                        ckey = 120;
                        break;
                    case 3:
                        ckey = 16;
                        break;
                    default:
                        ckey = 12;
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
