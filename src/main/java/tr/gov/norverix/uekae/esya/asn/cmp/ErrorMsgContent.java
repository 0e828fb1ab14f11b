/*
 * Holds an error message body, a required status info with an optional integer code and optional
 * free-text details, and converts it to and from a BER SEQUENCE. decode reads the three fields in
 * order and fails when the status info is missing or when a known field tag reappears after them.
 * encode writes the fields last to first and then prefixes the SEQUENCE header. Both paths also
 * read the static controlFlag of PKIStatusInfo, which is shared with other classes, and fail when
 * it is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ErrorMsgContent extends Asn1Type {

    private static final long serialVersionUID = 55;

    /**
     * Required: decode throws when the first element is not a SEQUENCE, and encode throws when
     * this is null.
     */
    public PKIStatusInfo pKIStatusInfo;
    /**
     * Optional; null means the INTEGER is left out on encode or was absent on decode.
     */
    public Asn1Integer errorCode;
    public PKIFreeText errorDetails;


    public ErrorMsgContent() {
        super();
        init();
    }

    public ErrorMsgContent(
            PKIStatusInfo pKIStatusInfo_,
            Asn1Integer errorCode_,
            PKIFreeText errorDetails_
    ) {
        super();
        this.pKIStatusInfo = pKIStatusInfo_;
        this.errorCode = errorCode_;
        this.errorDetails = errorDetails_;
    }

    public ErrorMsgContent(
            PKIStatusInfo pKIStatusInfo_
    ) {
        super();
        this.pKIStatusInfo = pKIStatusInfo_;
    }

    /**
     * Wraps a plain long in an Asn1Integer, so 42 is encoded as an INTEGER with value 42.
     */
    public ErrorMsgContent(
            PKIStatusInfo pKIStatusInfo_,
            long errorCode_,
            PKIFreeText errorDetails_
    ) {
        super();
        this.pKIStatusInfo = pKIStatusInfo_;
        this.errorCode = new Asn1Integer(errorCode_);
        this.errorDetails = errorDetails_;
    }

    /**
     * Decode calls this first, so a reused instance keeps no optional field from an earlier
     * message.
     */
    public void init() {
        pKIStatusInfo = null;
        errorCode = null;
        errorDetails = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b,
                       boolean explicit,
                       int implParamLen)
            throws Asn1Exception, IOException {

        int decodeLength;
        // Explicit decoding checks the outer SEQUENCE tag and takes the content length from it;
        // implicit decoding uses the caller's length because the tag was already read.
        if (explicit) {
            try {
                decodeLength = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            decodeLength = implParamLen;
        }

        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, decodeLength);
        IntHolder lenHolder = new IntHolder();

        // The arguments are class 0 (universal), form 32 (constructed) and tag number 16
        // (SEQUENCE); lenHolder receives the element length for the nested decode.
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            pKIStatusInfo =
                    new PKIStatusInfo();
            pKIStatusInfo.decode(_b, true, lenHolder.value);
            // A nonzero static flag on PKIStatusInfo makes the decode fail even after the status
            // info was read.
            if (PKIStatusInfo.controlFlag != 0) {
                throw new Asn1MissingRequiredException(_b, messages[5]);
            }
        } else {
            throw new Asn1MissingRequiredException(_b, messages[5]);
        }

        // Universal primitive tag 2 is INTEGER; with any other tag errorCode stays null and
        // matching goes on to the next field.
        if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
            errorCode =
                    new Asn1Integer();
            errorCode.decode(_b, true, lenHolder.value);
        }

        // This uses the same constructed SEQUENCE tag as the status info, so it is only recognised
        // once the status info has been taken.
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            errorDetails =
                    new PKIFreeText();
            errorDetails.decode(_b, true, lenHolder.value);
        }

        // Leftover content that starts with one of the field tags means a field is out of order or
        // repeated; leftover elements with other tags raise nothing here.
        if (!context.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
            throws Asn1Exception {

        int totalLen = 0;

        // Fields are written last first and the header is added after them, so the buffer is built
        // back to front; totalLen sums the bytes of each part.
        if (errorDetails != null) {
            totalLen += errorDetails.encode(_b, true);
        }
        if (errorCode != null) {
            totalLen += errorCode.encode(_b, true);
        }
        // By the time a missing status info is found, the optional fields are already in the
        // buffer, which then holds partial output.
        if (pKIStatusInfo != null) {
            totalLen += pKIStatusInfo.encode(_b, true);
            if (PKIStatusInfo.controlFlag != 0) {
                throw new Asn1MissingRequiredException(messages[4]);
            }
        } else {
            throw new Asn1MissingRequiredException(messages[4]);
        }

        // With explicit false the caller adds its own tag, and only the content length is
        // returned.
        if (explicit) {
            totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    totalLen);
        }

        return totalLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        // Prints a header line, then each field that is present one level deeper, then an indented
        // blank line; absent fields are skipped.
        _out.println(_varName + messages[2]);
        if (pKIStatusInfo != null) {
            pKIStatusInfo.print(_out, messages[0], _level + 1);
        }
        if (errorCode != null) {
            errorCode.print(_out, messages[1], _level + 1);
        }
        if (errorDetails != null) {
            errorDetails.print(_out, messages[3], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }


    private static final String[] messages;

    // XOR-decodes the names used in exception messages and print output.
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[6];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    default:
                        mask = 5;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
        setKey(RuntimeKey.key);
    }
}
