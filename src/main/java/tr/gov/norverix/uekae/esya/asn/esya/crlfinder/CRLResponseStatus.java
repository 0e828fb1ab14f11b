/*
 * Implements an ASN.1 ENUMERATED with four allowed values, 0 to 3, each backed by a single shared
 * instance. valueOf maps a decoded integer to its instance and throws Asn1InvalidEnumException for
 * any other value; encode checks the same range before the base class writes anything. The static
 * block that fills the label table sits above the instance fields, because Java runs static
 * initializers in textual order. Decoder lets generic decoding code build instances, and toString
 * and print supply the readable labels.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CRLResponseStatus extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;

    /**
     * Label text for toString and print, filled before any instance exists.
     */
    private static final String[] strings;

    // Runs before the enumeration instances below are created
    static {
        String[] decoded = new String [6];
        decoded[0] = unscramble("");
        decoded[1] = unscramble("");
        decoded[2] = unscramble("");
        decoded[3] = unscramble("");
        decoded[4] = unscramble("");
        decoded[5] = unscramble("");
        strings = decoded;
        setKey(RuntimeKey.key);
    }

    /**
     * Numeric values written to and read from the ENUMERATED content.
     */
    public final static int _SUCCESSFUL = 0;

    public final static int _NORESULT = 1;

    public final static int _MALFORMEDREQUEST = 2;

    public final static int _INTERNALERROR = 3;

    /**
     * valueOf and the four accessors always return these instances, so equal values decoded this
     * way share one object.
     */
    protected static final CRLResponseStatus _successful = new CRLResponseStatus(CRLResponseStatus._SUCCESSFUL);

    protected static final CRLResponseStatus _noResult = new CRLResponseStatus(CRLResponseStatus._NORESULT);

    protected static final CRLResponseStatus _malformedRequest = new CRLResponseStatus(CRLResponseStatus._MALFORMEDREQUEST);

    protected static final CRLResponseStatus _internalError = new CRLResponseStatus(CRLResponseStatus._INTERNALERROR);

    /**
     * Stateless decoder usable wherever an Asn1BerDecoder is expected.
     */
    public static final Decoder DECODER = new Decoder ();

    protected CRLResponseStatus (int value_) {
        super(value_);
    }

    public static CRLResponseStatus successful () {
        return _successful;
    }

    public static CRLResponseStatus noResult () {
        return _noResult;
    }

    public static CRLResponseStatus malformedRequest () {
        return _malformedRequest;
    }

    public static CRLResponseStatus internalError () {
        return _internalError;
    }

    /**
     * For example, 2 returns malformedRequest(), while 7 matches no case, falls out of the switch
     * and throws.
     */
    public static CRLResponseStatus valueOf(int _value)
            throws Asn1InvalidEnumException {

        try {
            switch (_value) {
            case _SUCCESSFUL:
                return CRLResponseStatus.successful();
            case _NORESULT:
                return CRLResponseStatus.noResult();
            case _MALFORMEDREQUEST:
                return CRLResponseStatus.malformedRequest();
            case _INTERNALERROR:
                return CRLResponseStatus.internalError();
            }
        }
        catch (Asn1InvalidEnumException ex) {
            throw ex;
        }
        throw new Asn1InvalidEnumException (_value);
    }

    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
            throws Asn1Exception {
        try {
            // Rejects a value outside 0 to 3, which a subclass could pass through the protected
            // constructor, before any bytes are written.
            if (value != _SUCCESSFUL && value != _NORESULT
                && value != _MALFORMEDREQUEST && value != _INTERNALERROR)
                throw new Asn1InvalidEnumException (value);
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        return super.encode(encodeBuffer, explicit);
    }

    /**
     * Exposes the inherited value field read by the switches here.
     */
    public int getValue () {
        return value;
    }

    public String toString() {
        try {
            // Label indices do not follow numeric order: value 1 reads strings[2] and value 2
            // reads strings[1]; any other value reads strings[4].
            switch (value) {
            case _SUCCESSFUL:
                return strings[0];
            case _NORESULT:
                return strings[2];
            case _MALFORMEDREQUEST:
                return strings[1];
            case _INTERNALERROR:
                return strings[3];
            default:
                return strings[4];
            }
        }
        catch (Asn1InvalidEnumException ex) {
            throw ex;
        }
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent (_out, _level);
        // Name, separator label and the toString label go on one indented line.
        _out.println (_varName + strings[5] + toString ());
    }

    public static class Decoder implements Asn1BerDecoder {
        public Asn1Type decode(Asn1BerDecodeBuffer _decodeBuffer,
                               boolean _explicit, int _implicitLength)
                throws Asn1Exception, IOException {
            // The caller's explicit flag decides whether a tag is read first; the integer then
            // goes through valueOf, so unknown values throw.
            return CRLResponseStatus.valueOf(_decodeBuffer.decodeEnumValue(_explicit, _implicitLength));
        }
    }

    // Reverses the XOR scrambling applied to the embedded strings
    private static String unscramble(String encoded) {
        // Same position-modulo-5 XOR pattern as in CRLResponse, but with its own five masks.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 26;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Public mutable flag shared by every user of the class; CRLResponse reads it during both
     * encode and decode.
     */
    public static boolean skipChecks = false;
}
