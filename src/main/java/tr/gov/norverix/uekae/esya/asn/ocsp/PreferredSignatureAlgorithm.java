/*
 * Holds one preferred signature algorithm as a BER SEQUENCE: a required signature
 * AlgorithmIdentifier followed by an optional certificate AlgorithmIdentifier, and converts it to
 * and from BER. decode reads the two elements in order inside a length-bounded context and rejects
 * a trailing third SEQUENCE. encode writes them in reverse order, because the encode buffer grows
 * from its end, and then adds the header. print writes an indented tree of whichever fields are
 * set, using display names from a table that the static initializer builds once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PreferredSignatureAlgorithm extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier sigIdentifier;
    public AlgorithmIdentifier certIdentifier;

    private static final String[] elementNames;


    /**
     * Leaves both fields null, so encode fails until sigIdentifier is assigned.
     */
    public PreferredSignatureAlgorithm() {
        init();
    }

    public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier_, AlgorithmIdentifier certIdentifier_) {
        sigIdentifier = sigIdentifier_;
        certIdentifier = certIdentifier_;
    }

    /**
     * certIdentifier stays null here, so encode leaves it out of the output.
     */
    public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier_) {
        sigIdentifier = sigIdentifier_;
    }


    /**
     * decode calls this first so that fields from an earlier decode on the same object do not
     * survive into the new value.
     */
    public void init() {
        sigIdentifier = null;
        certIdentifier = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _len)
            throws Asn1Exception, IOException {

        // Check for explicit header
        if (_explicit) {
            // With an explicit header, the SEQUENCE tag is consumed here and its content length
            // replaces _len. Otherwise the caller has already read the header and passes the
            // content length in.
            _len = matchTag(_bb, Asn1Tag.SEQUENCE);
        }

        // Initialize all fields as OPTIONAL or DEFAULT
        init();

        // Create context for SEQUENCE decode
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_bb, _len);

        // Reused by both matchElemTag calls to receive the content length of the element just
        // matched.
        IntHolder _lenHolder = new IntHolder();

        // Decode field sigIdentifier (required)
        if (_bc.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
            sigIdentifier = new AlgorithmIdentifier();
            sigIdentifier.decode(_bb, true, _lenHolder.value);
        }
        // Thrown when the first element is absent or is not a SEQUENCE, and also whenever the
        // shared controlFlag is nonzero, even after a successful decode.
        if (sigIdentifier == null || _ocspValues.controlFlag != 0) {
            throw new Asn1MissingRequiredException(_bb, elementNames[4]);
        }

        // Decode field certIdentifier (OPTIONAL)
        if (_bc.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
            certIdentifier = new AlgorithmIdentifier();
            certIdentifier.decode(_bb, true, _lenHolder.value);
        }


        // The normal exit: the context's length is fully used up.
        if (_bc.expired()) {
            return;
        }
        // Make sure we are done with elements
        Asn1Tag _tag = _bb.peekTag();
        // Leftover content that starts with another SEQUENCE would be a third identifier this type
        // cannot hold, so it is reported as an ordering error. Leftover content with any other tag
        // is not rejected here.
        if (_tag.equals((short) 0, (short) 32, 16)) {
            throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit)
            throws Asn1Exception {
        // Total encoded length of seq
        int _seqlen = 0;

        // The buffer fills backwards, so the last field is written first. For example, if
        // certIdentifier takes 15 bytes and sigIdentifier 13, _seqlen is 28 before the header.
        if (certIdentifier != null) {
            // Encode field certIdentifier (OPTIONAL)
            _seqlen += certIdentifier.encode(_bb, true);
        }


        // Encode field sigIdentifier (required)
        if (sigIdentifier != null) {
            _seqlen += sigIdentifier.encode(_bb, true);
        }
        // The check comes after the write attempt, so a null sigIdentifier, or a nonzero
        // controlFlag, fails the whole encode.
        if (sigIdentifier == null || _ocspValues.controlFlag != 0) {
            throw new Asn1MissingRequiredException(elementNames[0]);
        }

        if (_explicit) {
            // Prepends the SEQUENCE tag and length: 28 content bytes need a 2-byte header, so 30
            // is returned.
            _seqlen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqlen);
        }
        return _seqlen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // A line with the caller's variable name opens the block, and each set field is printed
        // one level deeper.
        _out.println(_varName + elementNames[3]);

        if (sigIdentifier != null) {
            sigIdentifier.print(_out, elementNames[1], _level + 1);
        }

        if (certIdentifier != null) {
            certIdentifier.print(_out, elementNames[2], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    static {
        // Runs once at class load, before any instance can use elementNames in an exception or in
        // print.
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
                        xorKey = 70;
                        break;
                    case 1:
                        xorKey = 73;
                        break;
                    case 2:
                        xorKey = 117;
                        break;
                    case 3:
                        xorKey = 96;
                        break;
                    default:
                        xorKey = 79;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ xorKey);
                pos++;
            }
            // Interning makes each name a shared canonical String instance.
            decoded[n] = new String(chars).intern();
        }
        elementNames = decoded;

        setKey(RuntimeKey.key);
    }
}
