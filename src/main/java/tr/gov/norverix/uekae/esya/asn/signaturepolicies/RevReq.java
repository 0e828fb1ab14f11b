/*
 * Reads and writes a SEQUENCE whose required first element is an ENUMERATED value of type
 * EnuRevReq and whose optional second element is a SignPolExtensions list. decode builds the
 * enumeration through EnuRevReq.DECODER, then checks whether a universal constructed SEQUENCE tag
 * follows to decide if extensions are present. encode writes the extensions first because the
 * buffer fills from the back.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * RevReq ::= SEQUENCE { enuRevReq EnuRevReq, exRevReq SignPolExtensions OPTIONAL }
 */
public class RevReq extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required. decode throws when the first element lacks the universal ENUMERATED tag, 10, and
     * encode throws when the field is null.
     */
    public EnuRevReq enuRevReq;
    /**
     * Optional. Null means no extensions, and encode and print then skip it.
     */
    public SignPolExtensions exRevReq;

    static {
        setKey(RuntimeKey.key);
    }

    public RevReq() {
        init();
    }

    public RevReq(EnuRevReq enuRevReq_, SignPolExtensions exRevReq_) {
        enuRevReq = enuRevReq_;
        exRevReq = exRevReq_;
    }

    public void init() {
        enuRevReq = null;
        exRevReq = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Resets both fields, so a reused instance does not keep extensions from an earlier
        // decode.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        if (!context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "enuRevReq");
        // The value comes from the static DECODER of EnuRevReq rather than from new, and is cast
        // back to that type.
        enuRevReq = (EnuRevReq) EnuRevReq.DECODER.decode(buffer, true, elemLen.value);
        // Class 0 with form 32 and number 16 is a universal constructed SEQUENCE, the outer tag of
        // SignPolExtensions. If no such tag follows, exRevReq stays null.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            exRevReq = new SignPolExtensions();
            exRevReq.decode(buffer, true, elemLen.value);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // The optional list goes in before the enumeration since the encode buffer is filled from
        // its end.
        if (exRevReq != null) len += exRevReq.encode(buffer, true);
        if (enuRevReq == null) throw new Asn1MissingRequiredException("enuRevReq");
        len += enuRevReq.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (enuRevReq != null) enuRevReq.print(_out, "enuRevReq", _level + 1);
        if (exRevReq != null) exRevReq.print(_out, "exRevReq", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
