/*
 * Models one entry of an OCSP request list: a required CertID, plus optional extensions carried
 * under the context tag [0], read and written as BER. decode consumes a SEQUENCE in order, checks
 * that the explicitly tagged extensions used exactly their declared length, and rejects trailing
 * elements that could belong to this type. encode writes the fields in reverse into a buffer that
 * grows from its end, wrapping the extensions in their [0] header. print emits an indented tree,
 * with labels taken from a name table built in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class Request extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public CertID reqCert;
    public Extensions singleRequestExtensions;

    private static final String[] elementNames;


    /**
     * Both fields start null, and encode refuses to run until reqCert is set.
     */
    public Request() {
        init();
    }

    public Request(CertID reqCert_, Extensions singleRequestExtensions_) {
        reqCert = reqCert_;
        singleRequestExtensions = singleRequestExtensions_;
    }

    /**
     * Without extensions, encode writes no [0] element.
     */
    public Request(CertID reqCert_) {
        reqCert = reqCert_;
    }


    /**
     * Clears both fields so that a reused object starts each decode empty.
     */
    public void init() {
        reqCert = null;
        singleRequestExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _len)
            throws Asn1Exception, IOException {

        // Check for explicit header
        if (_explicit) {
            // Under explicit tagging the SEQUENCE header is read here. Otherwise _len must already
            // be the content length.
            _len = matchTag(_bb, Asn1Tag.SEQUENCE);
        }

        // Initialize all fields as OPTIONAL or DEFAULT
        init();

        // Create context for SEQUENCE decode
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_bb, _len);

        IntHolder _lenHolder = new IntHolder();

        // Decode field reqCert (required)
        if (_bc.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
            reqCert = new CertID();
            reqCert.decode(_bb, true, _lenHolder.value);
        }
        // Thrown if the first element is missing or mismatched, or if the shared controlFlag is
        // nonzero.
        if (reqCert == null || _ocspValues.controlFlag != 0) {
            throw new Asn1MissingRequiredException(_bb, elementNames[0]);
        }

        // Decode field singleRequestExtensions (OPTIONAL)
        if (_bc.matchElemTag((short) 128, (short) 32, 0, _lenHolder, true)) {
            // The byte count is taken before decoding, so the bytes the inner value consumed can
            // be compared with the [0] length.
            int _start = _bb.getByteCount();
            singleRequestExtensions = new Extensions();
            singleRequestExtensions.decode(_bb, true, _lenHolder.value);
            // For example, if [0] declares 40 bytes but the Extensions value used 38, decoding
            // stops with a length error. An indefinite [0] length skips this check.
            if ((_bb.getByteCount() - _start) != _lenHolder.value
                    && _lenHolder.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
        }


        // Ends normally once the context's bytes are exhausted.
        if (_bc.expired()) {
            return;
        }
        // Make sure we are done with elements
        Asn1Tag _tag = _bb.peekTag();
        // A further SEQUENCE or [0] element after the known fields is out of order and rejected.
        // Other tags are left unread.
        if (_tag.equals((short) 0, (short) 32, 16)
                || _tag.equals((short) 128, (short) 32, 0)) {
            throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit)
            throws Asn1Exception {
        // Total encoded length of seq
        int _seqlen = 0;

        // Encode field singleRequestExtensions (OPTIONAL)
        if (singleRequestExtensions != null) {
            // _cnt is the size of the Extensions encoding alone. The [0] tag and length are then
            // written in front of it: for 20 bytes that header is 2 more, adding 22 in total.
            int _cnt = singleRequestExtensions.encode(_bb, true);
            _seqlen += _cnt + _bb.encodeTagAndLength((short) 128, (short) 32, 0, _cnt);
        }

        // Encode field reqCert (required)
        if (reqCert != null) {
            // reqCert is written after the extensions, so that it lands before them in the
            // finished output.
            _seqlen += reqCert.encode(_bb, true);
        }
        // Checked after the write attempt, so a missing reqCert, or a nonzero controlFlag, aborts
        // the encode.
        if (reqCert == null || _ocspValues.controlFlag != 0) {
            throw new Asn1MissingRequiredException(elementNames[1]);
        }

        if (_explicit) {
            // Adds the outer SEQUENCE header only when an explicit tag is requested; the return
            // value counts every byte written by this call.
            _seqlen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqlen);
        }
        return _seqlen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // The header line uses the caller's name, and the fields print one level deeper.
        _out.println(_varName + elementNames[3]);

        if (reqCert != null) {
            reqCert.print(_out, elementNames[4], _level + 1);
        }

        if (singleRequestExtensions != null) {
            singleRequestExtensions.print(_out, elementNames[2], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    static {
        // Builds elementNames once at class load, before any decode, encode or print can use it.
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[5];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // XOR each character with a five-value repeating key
            while (pos < chars.length) {
                int xorKey;
                switch (pos % 5) {
                    case 0:
                        xorKey = 84;
                        break;
                    case 1:
                        xorKey = 23;
                        break;
                    case 2:
                        xorKey = 56;
                        break;
                    case 3:
                        xorKey = 106;
                        break;
                    default:
                        xorKey = 110;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ xorKey);
                pos++;
            }
            // Each decoded name is interned into a shared String instance.
            decoded[n] = new String(chars).intern();
        }
        elementNames = decoded;

        setKey(RuntimeKey.key);
    }
}
