/*
 * Converts a list of Attribute values to and from a BER SET that must hold at least one element.
 * decode reads the SET header or takes the caller's length, decodes Attributes until that content
 * is used up, then stores them in elements. encode writes them back last-to-first and adds the SET
 * header on request. The static block prepares errorMessages, with entry 0 used by decode and
 * entry 1 by encode.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class UnauthAttributes extends Asn1Type {
    private static final long serialVersionUID = 55L;

    // Constructors

    public UnauthAttributes() {
        elements = null;
    }

    public UnauthAttributes(int numRecords) {
        elements = new Attribute[numRecords];
    }

    public UnauthAttributes(Attribute[] elements_) {
        elements = elements_;
    }

    // Field definitions

    public Attribute[] elements;

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        Asn1BerDecodeContext _s;
        int len;

        if (explicit) {
            try {
                // Yields the content length, or INDEFLEN for indefinite-length form.
                len = matchTag(_b, Asn1Tag.SET);
            } catch (Asn1Exception _x) {
                throw _x;
            }

        } else {
            len = implicitLength;
        }
        LinkedList _q = new LinkedList();
        _s = new Asn1BerDecodeContext(_b, len);

        while (!_s.expired()) {
            Attribute elem = new Attribute();
            elem.decode(_b, true, 0);
            _q.add(elem);
        }

        try {
            elements = new Attribute[_q.size()];
            _q.toArray(elements);
            // elements is replaced before this check, so an empty SET leaves a zero-length array
            // behind along with the exception.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[0], elements.length);
            }

        } catch (Asn1Exception _x) {
            throw _x;
        }

        // Only an explicit indefinite-length SET carries its own end-of-contents marker to read
        // here.
        if ((explicit) && (len == INDEFLEN)) {
            try {
                matchTag(_b, Asn1Tag.EOC);
            } catch (Asn1Exception _x) {
                throw _x;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int _dlen;

        _dlen = 0;
        try {
            // elements must be set before encoding; the no-argument constructor leaves it null.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[1], elements.length);
            }

        } catch (Asn1Exception _x) {
            throw _x;
        }

        // The buffer grows from the end backwards, so encoding the last element first leaves the
        // elements in array order.
        for (int asn1SizeCnt9 = elements.length; 0 < asn1SizeCnt9; asn1SizeCnt9--) {
            _dlen += elements[(asn1SizeCnt9 - 1)].encode(_b, true);
        }

        // Example: elements of 10 and 12 bytes give 22, and the SET tag plus one length byte make
        // the result 24.
        if (explicit) {
            _dlen += _b.encodeTagAndLength(Asn1Tag.SET, _dlen);
        }
        return _dlen;
    }

    @Override
    public void print(PrintStream _ps, String _v, int _level) {
        String _s;
        if (elements != null) {
            for (int asn1SizeCnt10 = 0; asn1SizeCnt10 < elements.length; asn1SizeCnt10++) {
                // With _v "attrs" the elements print as "attrs0", "attrs1" and so on, all at the
                // same _level.
                _s = _v + "" + asn1SizeCnt10 + "";
                elements[asn1SizeCnt10].print(_ps, _s, _level);
            }

        }
    }

    // Error messages
    private static final String[] errorMessages;

    static {
        String[] _et = {
                "",
                ""
        };
        // Messages are stored XOR-encoded with a repeating five-value key
        int[] xorKey = {59, 95, 64, 65, 84};
        for (int n = 0; n < _et.length; n++) {
            char[] chars = _et[n].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ xorKey[j % 5]);
            }
            // Each character is XORed with key entry j % 5, and the result is interned before it
            // is stored.
            _et[n] = new String(chars).intern();
        }
        errorMessages = _et;
        setKey(RuntimeKey.key);
    }
}
