/*
 * Holds a status record of one required member and two optional ones, and converts it to and from
 * BER as a SEQUENCE. The three public member fields are the whole per-object state. decode clears
 * them with init and refills them in schema order, encode writes the non-null ones in reverse
 * order, and print shows whichever are set. Each member is recognised only by its universal tag:
 * INTEGER for status, SEQUENCE for statusString and BIT STRING for failInfo.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.pkixtsp.PKIFailureInfo;

/**
 * PKIStatusInfo ::= SEQUENCE { status PKIStatus, statusString PKIFreeText OPTIONAL,
 *     failInfo PKIFailureInfo OPTIONAL }
 */
public class PKIStatusInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public static int branchFlag;
    public static int controlFlag;
    public static int flag;
    public static int counter;

    /**
     * Required. The other two members are optional, and null means absent.
     */
    public PKIStatus status;
    public PKIFreeText statusString;
    public PKIFailureInfo failInfo;

    static {
        setKey(RuntimeKey.key);
    }

    public PKIStatusInfo() {
        init();
    }

    /**
     * Does not call init. A null optional member is simply left out of the encoding.
     */
    public PKIStatusInfo(PKIStatus status_, PKIFreeText statusString_, PKIFailureInfo failInfo_) {
        status = status_;
        statusString = statusString_;
        failInfo = failInfo_;
    }

    public void init() {
        status = null;
        statusString = null;
        failInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears every member first, so optional members missing from this input do not keep
        // values from an earlier decode of the same object.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // status must be the first element, a universal primitive INTEGER; otherwise decoding
        // stops with Asn1MissingRequiredException.
        if (!context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "status");
        status = new PKIStatus();
        status.decode(buffer, true, elemLen.value);
        // Each optional member is tried only at its own position, so a failInfo before
        // statusString is not taken as failInfo.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            statusString = new PKIFreeText();
            statusString.decode(buffer, true, elemLen.value);
        }
        if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            failInfo = new PKIFailureInfo();
            failInfo.decode(buffer, true, elemLen.value);
        }
        // If content remains and the next tag belongs to one of the three members, it is a
        // repeated or misplaced member and Asn1SeqOrderException is thrown. Other trailing tags
        // are not rejected here.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 3))
                throw new Asn1SeqOrderException();
        }
        // The end-of-contents marker is read only when this method matched the SEQUENCE tag itself
        // and the length was indefinite. With explicit false no marker is read here.
        if (explicit && len == INDEFLEN) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Members go in reverse schema order because the buffer fills from the end. len sums each
        // member's bytes, for example 3 for a status INTEGER with a one-byte value, and an
        // explicit encode adds the SEQUENCE header on top.
        if (failInfo != null) len += failInfo.encode(buffer, true);
        if (statusString != null) len += statusString.encode(buffer, true);
        if (status == null) throw new Asn1MissingRequiredException("status");
        len += status.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (status != null) status.print(_out, "status", _level + 1);
        if (statusString != null) statusString.print(_out, "statusString", _level + 1);
        if (failInfo != null) failInfo.print(_out, "failInfo", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
