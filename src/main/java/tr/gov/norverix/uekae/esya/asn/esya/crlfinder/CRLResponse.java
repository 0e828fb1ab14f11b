/*
 * Represents an ASN.1 SEQUENCE holding a required enumerated response status and an optional
 * response bytes element, and converts it to and from BER. decode reads the status first, then the
 * optional bytes, and rejects a repeated or out-of-order element found after them. encode writes
 * the fields in the reverse order and adds the SEQUENCE tag and total length only after their size
 * is known, when explicit is set. decode calls init first, so a reused instance keeps nothing from
 * an earlier decode, and print writes an indented tree with each field one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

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

public class CRLResponse extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Label and error-message text, filled once by the static block below; each index is fixed by
     * the call that reads it.
     */
    private static final String[] strings;

    public CRLResponseStatus responseStatus = null;
    /**
     * Optional field; null means absent, so it is neither encoded nor printed.
     */
    public CRLResponse_responseBytes responseBytes;

    public CRLResponse() {
        init ();
    }

    public CRLResponse(
        CRLResponseStatus responseStatus_
        , CRLResponse_responseBytes responseBytes_
    ) {
        responseStatus = responseStatus_;
        responseBytes = responseBytes_;
    }

    /**
     * Leaves responseBytes null, so the value encodes without the optional element.
     */
    public CRLResponse(
        CRLResponseStatus responseStatus_
    ) {
        responseStatus = responseStatus_;
    }

    public void init (
    ) {
        responseStatus = null;
        responseBytes = null;
    }

    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {

        // Match the tag if this is an explicit decoding
        if (explicit)
            implicitLength = matchTag (decodeBuffer, Asn1Tag.SEQUENCE);

        // Clearing both fields here means an absent responseBytes ends as null rather than keeping
        // a value from a previous decode.
        init ();

        // Decode the fields
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (decodeBuffer, implicitLength);

        // Receives the length of each matched element, which is then passed to that field's
        // decoder.
        IntHolder lenHolder = new IntHolder();

        // responseStatus
        if (context.matchElemTag((short)0, (short)0, 0x0A, lenHolder, false)) {
            // Class 0, primitive form, number 10 is the universal ENUMERATED tag; valueOf maps the
            // integer to one of the shared constants or throws for a value outside 0 to 3.
            responseStatus = CRLResponseStatus.valueOf(decodeBuffer.decodeEnumValue(CRLResponseStatus.TAG, true, lenHolder.value));
            if (CRLResponseStatus.skipChecks)
                throw new Asn1MissingRequiredException(decodeBuffer, strings[1]);
        }
        else
            throw new Asn1MissingRequiredException(decodeBuffer, strings[1]);

        // responseBytes
        if (context.matchElemTag((short)0, (short)32, 0x10, lenHolder, false)) {
            // Number 16 with the constructed bit 32 is a universal SEQUENCE; when the next tag
            // differs, the optional field stays null.
            responseBytes = new CRLResponse_responseBytes ();
            responseBytes.decode(decodeBuffer, true, lenHolder.value);
        }

        // If expired() returns false, there are more data values
        if (!context.expired()) {
            // Trailing data is tolerated, but another status or bytes element here means the
            // fields were repeated or out of order, so it is rejected.
            Asn1Tag decodedTag = decodeBuffer.peekTag();
            if (
                decodedTag.equals((short)0, (short)0, 0x0A)
                || decodedTag.equals((short)0, (short)32, 0x10)
            )
                throw new Asn1SeqOrderException ();
        }
    }

    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
            throws Asn1Exception {
        // Running total of bytes written, which becomes the content length of the outer SEQUENCE.
        int size = 0;

        // responseBytes, encoding type EXPLICIT
        if (responseBytes != null) {
                // Fields are written in the reverse of the order decode reads them, so
                // responseBytes goes before responseStatus.
                size += responseBytes.encode(encodeBuffer, true);
        }

        // responseStatus
        if (responseStatus != null) {
                size += responseStatus.encode(encodeBuffer, true);
                if (CRLResponseStatus.skipChecks)
                    throw new Asn1MissingRequiredException(strings[0]);
        }
        else
            throw new Asn1MissingRequiredException(strings[0]);

        // encodeTagAndLength, UNIVERSAL 16, explicit
        if (explicit)
            size += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);

        // Full encoded length, including the outer tag and length only when explicit is true.
        return size;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent (_out, _level);
        // Header line naming the value; the fields follow one indent level deeper.
        _out.println (_varName + strings[3]);

        // responseStatus
        if (responseStatus != null)
                responseStatus.print(_out, strings[4], _level+1);

        // responseBytes
        if (responseBytes != null)
                responseBytes.print(_out, strings[2], _level+1);

        // A closing indent and empty line end this value's block in the printed tree.
        indent (_out, _level);
        _out.println ("");
    }

    // Reverses the XOR scrambling applied to the embedded strings
    private static String unscramble(String encoded) {
        // Each character is XORed with a mask picked by its position modulo 5, so the pattern
        // repeats every five characters and applying it twice returns the input.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 78;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        // intern returns the pooled instance for equal text.
        return new String(chars).intern();
    }

    static {
        // Runs once at class load, before any method can read strings.
        String[] decoded = new String [5];
        decoded[0] = unscramble("");
        decoded[1] = unscramble("");
        decoded[2] = unscramble("");
        decoded[3] = unscramble("");
        decoded[4] = unscramble("");
        strings = decoded;
        setKey(RuntimeKey.key);
    }
}
