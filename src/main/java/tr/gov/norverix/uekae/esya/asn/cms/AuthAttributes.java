/*
 * Models AuthAttributes, a SET SIZE (1..MAX) OF Attribute, and moves it between BER/DER bytes and
 * an Attribute array through the ASN.1 runtime. Decoding collects Attributes until the SET's
 * length is consumed and rejects an empty set. Encoding DER-encodes each element separately, sorts
 * the results and emits them under one SET tag, so output order does not depend on array order.
 * The public elements array links these methods and must be non-null and free of null slots before
 * encode is called.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * <pre>
 *    AuthAttributes ::= SET SIZE (1..MAX) OF Attribute
 * </pre>
 */
public class AuthAttributes extends com.objsys.asn1j.runtime.Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Filled by decode or assigned by callers; print accepts null, but encode dereferences the
     * array and every entry.
     */
    public Attribute[] elements;

    public AuthAttributes() {
        elements = null;
    }

    /**
     * Creates an array of null slots, each of which needs a value before encoding or encode will
     * fail on that slot.
     */
    public AuthAttributes(final int size) {
        elements = new Attribute[size];
    }

    public AuthAttributes(Attribute[] initValue) {
        elements = initValue;
    }

    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        // A nonzero CMSVersion.flowControl makes each loop below stop after one pass.
        int flowControl = CMSVersion.flowControl;
        int len;
        try {
            if (explicit) {
                // In explicit form the SET tag is matched and its length returned; otherwise the
                // caller's implicitLength is taken as the content length.
                len = matchTag(buffer, com.objsys.asn1j.runtime.Asn1Tag.SET);
            } else {
                len = implicitLength;
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }
        int seqLen = len;
        java.util.LinkedList list = new java.util.LinkedList();
        // The decode context reports expired once len bytes are read, so three Attributes inside
        // the SET produce three passes.
        Asn1BerDecodeContext dc = new Asn1BerDecodeContext(buffer, seqLen);
        int itmp = 0;
        while (!dc.expired()) {
            Attribute _new_element = new Attribute();
            // Every Attribute is read with its own tag, which is why explicit is true and itmp
            // stays unused.
            _new_element.decode(buffer, true, itmp);
            list.add(_new_element);
            if (flowControl != 0) {
                break;
            }
        }
        try {
            elements = new Attribute[list.size()];
            list.toArray(elements);
            // Zero decoded elements violate SIZE (1..MAX), so the constraint exception is raised
            // with messages[0].
            if (elements.length < 1) {
                throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[0], elements.length);
            }
            return;
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer vbuffer, boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
        int flowControl = CMSVersion.flowControl;
        int _bytes = 0;
        try {
            // An empty array is rejected with messages[1]; a null one throws NullPointerException
            // at this check.
            if (elements.length < 1) {
                throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[1], elements.length);
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        // Elements are DER-encoded into a temporary buffer, sorted, then written to the caller's buffer
        Asn1BerEncodeBuffer origBuffer = vbuffer;
        vbuffer = new Asn1DerEncodeBuffer();
		Asn1OctetString[] octs = new Asn1OctetString[elements.length];
		int i;
	    for (i = elements.length - 1; i >= 0; i--) {
                         // The count covers element bytes only; copying them to the caller's
                         // buffer later adds no further count.
                         _bytes += elements[i].encode(vbuffer, true);
		        // getMsgCopy captures the finished DER bytes of one element, and reset clears the
		        // scratch buffer for the next.
		        octs[i]= new Asn1OctetString(vbuffer.getMsgCopy());
		        vbuffer.reset();
            if (flowControl != 0) {
                break;
            }
        }
        vbuffer = origBuffer;
        // Sorting the per-element encodings gives the DER SET OF ordering regardless of their
        // positions in elements.
        Arrays.sort(octs);

		for (i = elements.length - 1; i >= 0; i--) {
            // Passing false writes the stored bytes without an OCTET STRING header; the downward
            // loop fits the runtime's back-to-front buffer so the lowest-sorted encoding ends up
            // first.
            octs[i].encode(vbuffer,false);
            if (flowControl != 0) {
                break;
            }
        }
        if (explicit) {
            // The SET header wraps the content, and its own length is added so the caller receives
            // the complete byte count.
            _bytes += vbuffer.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SET, _bytes);
        }
        return _bytes;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        int flowControl = CMSVersion.flowControl;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // Labels are the base name followed by the element index, for example auth0 and
                // auth1.
                String _indexedVarName = _varName + "" + i + "";
                elements[i].print(_out, _indexedVarName, _level);
                if (flowControl != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Constraint messages: decode uses index 0 and encode uses index 1.
     */
    private static final String[] messages;
    static {
        // Messages are stored XOR-masked and unmasked here
        String[] clinitString = new String[2];
        String[] maskedStrings = { "", "" };
        for (int initStringIdx = 0; initStringIdx < clinitString.length; initStringIdx++) {
            char[] charsValue = maskedStrings[initStringIdx].toCharArray();
            for (int intValue = 0; intValue < charsValue.length; intValue++) {
                int staticByte;
                switch (intValue % 5) {
                    case 0:
                        staticByte = 16;
                        break;
                    case 1:
                        staticByte = 95;
                        break;
                    case 2:
                        staticByte = 95;
                        break;
                    case 3:
                        staticByte = 22;
                        break;
                    default:
                        staticByte = 44;
                        break;
                }
                // Every char is XORed with a value picked by its position modulo 5, cycling
                // through the five cases above.
                charsValue[intValue] = (char) (charsValue[intValue] ^ staticByte);
            }
            clinitString[initStringIdx] = new String(charsValue).intern();
        }
        messages = clinitString;

        // Executed once at class load, passing RuntimeKey.key to the inherited setKey.
        setKey(RuntimeKey.key);
    }
}
