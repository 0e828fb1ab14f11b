/*
 * Holds an OCSP basic response (signed response data, signature algorithm, signature bit string
 * and an optional certificate list) and converts it to and from BER through the ASN1 runtime.
 * decode resets every field through init and then reads the elements in sequence order, while
 * encode writes them in reverse because the encode buffer is filled from its end. print dumps the
 * same fields as an indented tree. Labels for errors and printing come from a static array built
 * once at class load, which also registers the runtime key.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BasicOCSPResponse extends Asn1Type {


    public ResponseData tbsResponseData;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;
    /**
     * Optional element: null means the [0] certificate list is absent, and encode then omits it.
     */
    public _SeqOfCertificate certs;

    public BasicOCSPResponse() {
        init();
    }

    public BasicOCSPResponse(ResponseData tbsResponseData_,
                             AlgorithmIdentifier signatureAlgorithm_,
                             Asn1BitString signature_,
                             _SeqOfCertificate certs_) {
        tbsResponseData = tbsResponseData_;
        signatureAlgorithm = signatureAlgorithm_;
        signature = signature_;
        certs = certs_;
    }

    /**
     * Leaves certs null, so an encoded response built this way carries no [0] element.
     */
    public BasicOCSPResponse(ResponseData tbsResponseData_,
                             AlgorithmIdentifier signatureAlgorithm_,
                             Asn1BitString signature_) {
        tbsResponseData = tbsResponseData_;
        signatureAlgorithm = signatureAlgorithm_;
        signature = signature_;
    }

    public void init() {

        tbsResponseData = null;
        signatureAlgorithm = null;
        signature = null;
        certs = null;

    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
            throws Asn1Exception, IOException {

        try {
            // With an explicit tag, matchTag consumes the SEQUENCE header and yields its content
            // length; otherwise the caller has already read the tag and passes the length.
            _len = _explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _len;
        } catch (Asn1Exception _e) {
            throw _e;
        }
        init(); // Set all fields to defaults (null)
        // The context bounds matching to _len bytes, so expired() later reports whether this
        // SEQUENCE's content is used up.
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _len);
        IntHolder _lenHolder = new IntHolder();
        try {
            // Universal constructed tag 16 is a SEQUENCE; a missing required element raises a
            // missing-required exception rather than leaving the field null.
            if (_c.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
                tbsResponseData = new ResponseData();
                tbsResponseData.decode(_b, true, _lenHolder.value);
            } else
                throw new Asn1MissingRequiredException(_b, labels[0]);
            if (_c.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
                signatureAlgorithm = new AlgorithmIdentifier();
                signatureAlgorithm.decode(_b, true, _lenHolder.value);
            } else
                throw new Asn1MissingRequiredException(_b, labels[2]);
            // Universal primitive tag 3 is a BIT STRING.
            if (_c.matchElemTag((short) 0, (short) 0, 3, _lenHolder, false)) {
                signature = new Asn1BitString();
                signature.decode(_b, true, _lenHolder.value);
            } else
                throw new Asn1MissingRequiredException(_b, labels[1]);
            // Context-specific constructed tag [0] is optional, so a mismatch falls through with
            // certs left null from init.
            if (_c.matchElemTag((short) 128, (short) 32, 0, _lenHolder, true)) {
                int _bytes;
                _bytes = _b.getByteCount();
                certs = new _SeqOfCertificate();
                certs.decode(_b, true, _lenHolder.value);
                // For example, if the [0] header declared 120 bytes but the inner list consumed
                // 118, the mismatch raises an invalid-length error; an indefinite-length wrapper
                // skips this check because its end is marked by end-of-contents octets.
                _bytes = (_b.getByteCount() - _bytes);
                if (_bytes != _lenHolder.value)
                {
                    if (_lenHolder.value != INDEFLEN /* no explicit length */)
                        throw new Asn1InvalidLengthException();
                }
            }
            // With bytes left, a tag of a known element means elements arrived out of order; any
            // other tag returns, leaving unknown trailing elements unread.
            if (!_c.expired()) {
                Asn1Tag _tag = _b.peekTag();
                if (_tag.equals((short) 0, (short) 32, 16) ||
                        _tag.equals((short) 0, (short) 0, 3) ||
                        _tag.equals((short) 128, (short) 32, 0))
                    throw new Asn1SeqOrderException();
                return;
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        int _size = 0;

        try {
            // Encoding runs last field first, so each length is known before its header is written
            // in front of it.
            if (certs != null) {
                int _certsLen = certs.encode(_b, true);
                _size += _certsLen;
                // The [0] header wraps the list's bytes: for a 300-byte list it adds one tag byte
                // plus a three-byte long-form length, giving 304.
                _size += _b.encodeTagAndLength((short) 128, (short) 32, 0, _certsLen);
            }

            if (signature == null)
                throw new Asn1MissingRequiredException(labels[8]);
            _size += signature.encode(_b, true);

            if (signatureAlgorithm == null)
                throw new Asn1MissingRequiredException(labels[9]);
            _size += signatureAlgorithm.encode(_b, true);

            if (tbsResponseData == null)
                throw new Asn1MissingRequiredException(labels[10]);
            _size += tbsResponseData.encode(_b, true);
            // The outer SEQUENCE header is added only when explicit; a caller applying its own
            // implicit tag writes its own header.
            if (_explicit) {
                _size += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _size);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        // The total counts every content byte and header written for this value.
        return _size;
    }

    /**
     * Prints a header line, each non-null field one level deeper, then a blank line; null fields
     * are skipped silently.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + labels[3]);
            if (tbsResponseData != null)
                tbsResponseData.print(_out, labels[5], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (signatureAlgorithm != null)
                signatureAlgorithm.print(_out, labels[6], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (signature != null)
                signature.print(_out, labels[7], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (certs != null)
                certs.print(_out, labels[4], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;


    /**
     * Built during class initialization, so the label array and the key registration exist before
     * any instance is decoded, encoded or printed.
     */
    private static final String[] labels = __init();

    // Decodes the stored labels (each char XOR-ed with a 5-step mask) and registers the runtime key.
    private static String[] __init() {
        String[] _encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] _s = new String[11];
        for (int i = 0; i < _s.length; i++) {
            char[] _c = _encoded[i].toCharArray();
            for (int k = 0; k < _c.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 106;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    default:
                        mask = 17;
                        break;
                }
                _c[k] = (char) (_c[k] ^ mask);
            }
            _s[i] = new String(_c).intern();
        }
        // Registering the key is a side effect of building the labels, so it happens once per
        // class load.
        setKey(RuntimeKey.key);
        return _s;
    }

}
