/*
 * Models a signing period as a mandatory start time and an optional end time, both
 * GeneralizedTime, and converts it to and from BER. decode requires the first time and takes a
 * second one only if another element with the same tag follows. encode writes the optional end
 * time first, because the BER buffer fills backward, then the required start time and, in explicit
 * mode, the SEQUENCE header. print shows the times that are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SigningPeriod ::= SEQUENCE { notBefore GeneralizedTime, notAfter GeneralizedTime OPTIONAL }
 */
public class SigningPeriod extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1GeneralizedTime notBefore;
    public Asn1GeneralizedTime notAfter;

    static {
        setKey(RuntimeKey.key);
    }

    /**
     * Both times start null; only notBefore must be set before encoding.
     */
    public SigningPeriod() {
        init();
    }

    public SigningPeriod(Asn1GeneralizedTime notBefore_, Asn1GeneralizedTime notAfter_) {
        notBefore = notBefore_;
        notAfter = notAfter_;
    }

    public void init() {
        notBefore = null;
        notAfter = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // Explicit mode reads the outer SEQUENCE tag; implicit mode uses the length the caller
        // supplies.
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Reset is needed because notAfter is only assigned when present; without it a reused
        // instance could keep an old end time.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Universal primitive tag 24 is GeneralizedTime; the first such element is always
        // notBefore.
        if (!context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "notBefore");
        notBefore = new Asn1GeneralizedTime();
        notBefore.decode(buffer, true, elemLen.value);
        // A second GeneralizedTime, if the context has room for one, becomes notAfter; with
        // nothing left, notAfter stays null.
        if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
            notAfter = new Asn1GeneralizedTime();
            notAfter.decode(buffer, true, elemLen.value);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Starts at 0 since notAfter may contribute nothing.
        int len = 0;
        // The optional end time is written first so that, in the backward-filling buffer, it ends
        // up after notBefore.
        if (notAfter != null) len += notAfter.encode(buffer, true);
        // This check runs after notAfter may already have been written, so a missing start time
        // can leave those bytes in the buffer when it throws.
        if (notBefore == null) throw new Asn1MissingRequiredException("notBefore");
        len += notBefore.encode(buffer, true);
        // For a 15-byte start time and no end time, content is 17 bytes with its own tag and
        // length, the header adds 2, and 19 is returned.
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (notBefore != null) notBefore.print(_out, "notBefore", _level + 1);
        if (notAfter != null) notAfter.print(_out, "notAfter", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
