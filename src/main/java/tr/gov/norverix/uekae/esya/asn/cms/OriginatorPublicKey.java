/*
 * Converts between BER bytes and a SEQUENCE of two required members held in public fields: an
 * AlgorithmIdentifier followed by a BIT STRING public key. decode clears the fields and matches
 * each member by its universal tag in sequence order. It throws Asn1MissingRequiredException with
 * the member's label when one is missing, then rejects a repeated member tag with
 * Asn1SeqOrderException. encode writes both members, refusing a null field, and print lists
 * whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class OriginatorPublicKey
        extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    public AlgorithmIdentifier algorithm;

    public Asn1BitString publicKey;

    private static final String[] labels;

    public OriginatorPublicKey()
    {
        init();
    }

    public OriginatorPublicKey(AlgorithmIdentifier algorithm_, Asn1BitString publicKey_) {
        algorithm = algorithm_;
        publicKey = publicKey_;
    }

    public void init()
    {
        algorithm = null;
        publicKey = null;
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

        // Universal class with constructed form and tag 16 is a SEQUENCE, the outer tag of
        // AlgorithmIdentifier; it is decoded with explicit true, so its own tag and length are
        // part of what it reads.
        if (_bc.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
            algorithm = new AlgorithmIdentifier();
            algorithm.decode(_buf, true, lenHolder.value);
            if (controlFlag != 0) {
                throw new Asn1MissingRequiredException(_buf, labels[1]);
            }
        } else {
            throw new Asn1MissingRequiredException(_buf, labels[1]);
        }

        // Universal primitive tag 3 is BIT STRING; it is only looked for after the algorithm, so a
        // key placed first fails the SEQUENCE match above and is reported as a missing algorithm.
        if (_bc.matchElemTag((short)0, (short)0, 3, lenHolder, false)) {
            publicKey = new Asn1BitString();
            publicKey.decode(_buf, true, lenHolder.value);
            if (controlFlag != 0) {
                throw new Asn1MissingRequiredException(_buf, labels[0]);
            }
        } else {
            throw new Asn1MissingRequiredException(_buf, labels[0]);
        }

        // Bytes left that start with a SEQUENCE or BIT STRING tag mean a second algorithm or key
        // was supplied, which is reported as an ordering error.
        if (
                (!_bc.expired()) &&
                ((_buf.peekTag().equals((short)0, (short)32, 16)) ||

                (_buf.peekTag().equals((short)0, (short)0, 3))))
        {
            throw (new Asn1SeqOrderException());
        }

        // An explicit SEQUENCE of indefinite length ends with its own end-of-contents octets,
        // consumed here.
        if ((explicit) && (_tlvByteCount == INDEFLEN)) {
            matchTag(_buf, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
            throws Asn1Exception
    {
        int controlFlag = CMSVersion.controlFlag;
        int _totalLen = 0;
        int _len;
        // The key is written first because the encode buffer fills from its end toward its start,
        // leaving the algorithm ahead of the key in the output as decode expects; for a key with
        // 20 content bytes, the BIT STRING tag and one length byte make 22.
        if (publicKey != null) {
            _len = publicKey.encode(_buf, true);

            _totalLen += _len;
            if (controlFlag != 0) {
                throw new Asn1MissingRequiredException(labels[2]);
            }
        } else {
            // A null required member aborts with that field's label rather than producing a
            // SEQUENCE that decode would reject for the missing member.
            throw new Asn1MissingRequiredException(labels[2]);
        }

        if (algorithm != null) {
            _len = algorithm.encode(_buf, true);

            _totalLen += _len;
            if (controlFlag != 0) {
                throw new Asn1MissingRequiredException(labels[3]);
            }
        } else {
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
        // Prints the heading, then each set member one level deeper, then an indented blank line.
        indent(_out, _level);
        _out.println(_varName + labels[6]);
        if (algorithm != null) {
            algorithm.print(_out, labels[4], _level + 1);
        }

        if (publicKey != null) {
            publicKey.print(_out, labels[5], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    // Labels are stored XOR-encoded and decoded at class load.
    static {
        String[] temp = new String[7];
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
                        ckey = 97;
                        break;
                    case 1:
                        ckey = 36;
                        break;
                    case 2:
                        ckey = 110;
                        break;
                    case 3:
                        ckey = 16;
                        break;
                    default:
                        ckey = 87;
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
