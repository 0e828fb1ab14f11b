/*
 * Represents an ASN.1 SEQUENCE of a hash algorithm identifier followed by an octet-string hash
 * value, with BER decode, encode and print. Decode and encode both read the static flag
 * CRLResponseStatus.skipChecks once on entry and go through both fields only while it is false.
 * Decode may then flip that shared flag when BaseASNWrapper.controlFlag is nonzero, so results of
 * later calls depend on call order. The static initializer fills the messages table used for
 * exception texts and print labels, then calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CRLHash extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    /**
     * Both fields are required by encode and decode; they are null after init() or the no-argument
     * constructor until assigned or decoded.
     */
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashValue;
    private static final String[] messages;

    public CRLHash()
    {
        init();
    }

    public CRLHash(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString hashValue_)
    {
        hashAlgorithm = hashAlgorithm_;
        hashValue = hashValue_;
    }

    /**
     * Wraps the given byte array in a new Asn1OctetString.
     */
    public CRLHash(AlgorithmIdentifier hashAlgorithm_, byte hashValue_[])
    {
        hashAlgorithm = hashAlgorithm_;
        hashValue = new Asn1OctetString(hashValue_);
    }

    /**
     * decode calls this first so values from an earlier decode do not remain when a later decode
     * throws partway.
     */
    public void init()
    {
        hashAlgorithm = null;
        hashValue = null;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        // Captured once; the write to the shared flag at the end uses this entry value, not
        // whatever the flag holds by then.
        boolean skipChecks = CRLResponseStatus.skipChecks;
	int totalLength = implicitLength;

	if (explicit) {
            totalLength = matchTag(buf, Asn1Tag.SEQUENCE);
	}

        init();
        // Limits element matching to totalLength bytes so expired() can tell whether content is
        // left after the two fields.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, totalLength);
	IntHolder lenHolder = new IntHolder();
	// A universal constructed tag 16 (SEQUENCE) must come first; without it decoding fails,
	// reporting messages[6].
	if (context.matchElemTag((short)0,
	    (short)32, 16, lenHolder, false)) {
	    hashAlgorithm = new AlgorithmIdentifier();
	    hashAlgorithm.decode(buf, true, lenHolder.value);
	    if(!skipChecks)
            {
		// A universal primitive tag 4 (OCTET STRING) must follow; if it is absent, messages[5] is
		// reported.
		if (context.matchElemTag((short)0,
		    (short)0, 4, lenHolder, false)) {
		    hashValue = new Asn1OctetString();
		    hashValue.decode(buf, true, lenHolder.value);
		    if(!skipChecks)
                    {
			// If bytes remain and the next tag is again a SEQUENCE or OCTET STRING, a field is
			// repeated or out of order, so Asn1SeqOrderException; other trailing tags are not read
			// here.
			if (!context.expired()) {
			    Asn1Tag tag = buf.peekTag();

			    if (tag.equals((short)0, (short)32, 16) ||
				tag.equals((short)0, (short)0, 4))
				throw new Asn1SeqOrderException();
			}
		    }
		    else
			throw new Asn1MissingRequiredException (buf, messages[5]);
		} else
		    throw new Asn1MissingRequiredException (buf, messages[5]);
            }
	    else
		throw new Asn1MissingRequiredException (buf, messages[6]);
	} else
	    throw new Asn1MissingRequiredException (buf, messages[6]);
        // Reached only after both fields decode: with controlFlag nonzero, the shared flag becomes
        // the inverse of its entry value, e.g. false at entry becomes true, after which the next
        // decode or encode of this class throws a missing-required exception.
        if(BaseASNWrapper.controlFlag != 0)
        {
            CRLResponseStatus.skipChecks = !skipChecks;
        }
    }

    /**
     * BER encoding writes backwards, so hashValue goes first, then hashAlgorithm, then the
     * SEQUENCE header over their summed length; e.g. 15 and 22 bytes give content length 37 and,
     * when explicit, a two-byte header 30 25 for 39 in total.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
        throws Asn1Exception
    {
        boolean skipChecks = CRLResponseStatus.skipChecks;
	int totalLength = 0;
        // A null hashValue reports messages[0]; a null hashAlgorithm reports messages[1].
        if(hashValue != null)
        {
	    totalLength += hashValue.encode(buf, true);
            if(!skipChecks)
            {
                if(hashAlgorithm != null)
                    totalLength += hashAlgorithm.encode(buf, true);
                else
                    throw new Asn1MissingRequiredException(messages[1]);
                if(skipChecks)
                    throw new Asn1MissingRequiredException(messages[1]);
            }
            else
                throw new Asn1MissingRequiredException(messages[0]);
        }
        else
	    throw new Asn1MissingRequiredException (messages[0]);
	if (explicit) {
	    totalLength +=
                buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
	}
	return totalLength;

    }

    /**
     * Prints the name with messages[4], then each non-null field one level deeper under
     * messages[3] and messages[2]; null fields are skipped.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
	indent(_out, _level);
	_out.println(_varName + messages[4]);
        if(hashAlgorithm != null)
            hashAlgorithm.print(_out, messages[3], _level + 1);
        if(hashValue != null)
            hashValue.print(_out, messages[2], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    static
    {
        // Builds the string table by XOR-decoding each literal in turn
        String _decrypted[] = new String[7];
        String _tmp = "";
        int _id = 0;
        // Mode -1 fills slot 0, modes 0 to 4 fill slots 1 to 5, and mode 5 fills slot 6 and exits,
        // so every one of the seven slots is set once.
        int _mode = -1;

l1:
        do
        {
            char _ac[] = _tmp.toCharArray();
            int _i = 0;
            while(_i < _ac.length)
            {
                // The key repeats every five characters by position, the same scheme as other
                // generated types.
                switch(_i % 5)
                {
		case 0:
		    _ac[_i] = (char)(_ac[_i] ^ 0x6f);
		    break;

		case 1:
		    _ac[_i] = (char)(_ac[_i] ^ 0x60);
		    break;

		case 2:
		    _ac[_i] = (char)(_ac[_i] ^ 0x23);
		    break;

		case 3:
		    _ac[_i] = (char)(_ac[_i] ^ 0x23);
		    break;

		default:
		    _ac[_i] = (char)(_ac[_i] ^ 0x77);
		    break;
                }
                _i++;
            }
            String _value = new String(_ac).intern();
            switch(_mode)
            {
	    case 0:
		_decrypted[_id] = _value;
		_id = 2;
		_tmp = "";
		_mode = 1;
		continue;

	    case 1:
		_decrypted[_id] = _value;
		_id = 3;
		_tmp = "";
		_mode = 2;
		continue;

	    case 2:
		_decrypted[_id] = _value;
		_id = 4;
		_tmp = "";
		_mode = 3;
		continue;

	    case 3:
		_decrypted[_id] = _value;
		_id = 5;
		_tmp = "";
		_mode = 4;
		continue;

	    case 4:
		_decrypted[_id] = _value;
		_id = 6;
		_tmp = "";
		_mode = 5;
		continue;

	    case 5:
		_decrypted[_id] = _value;
		break l1;

	    default:
		_decrypted[_id] = _value;
		_id = 1;
		_tmp = "";
		_mode = 0;
		continue;
            }
        } while(true);

        messages = _decrypted;
        setKey(RuntimeKey.key);
    }
}
