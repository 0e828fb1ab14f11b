/*
 * Models a SEQUENCE of a required pubMethod INTEGER and an optional pubLocation GeneralName, with
 * BER decode, encode and print. decode clears both fields, requires the INTEGER, and reads
 * pubLocation only when bytes remain in the body. encode writes pubLocation first and pubMethod
 * second because the buffer fills backward, which leaves pubMethod first in the output.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * SinglePubInfo ::= SEQUENCE { pubMethod INTEGER { dontCare (0), x500 (1), web (2), ldap (3) },
 *     pubLocation GeneralName OPTIONAL }
 */
public class SinglePubInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1Integer pubMethod;
    public GeneralName pubLocation;

    static {
        setKey(RuntimeKey.key);
    }

    public SinglePubInfo() {
        // Both fields start null, so pubMethod has to be set before encode.
        init();
    }

    public SinglePubInfo(Asn1Integer pubMethod_, GeneralName pubLocation_) {
        pubMethod = pubMethod_;
        pubLocation = pubLocation_;
    }

    public void init() {
        pubMethod = null;
        pubLocation = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clearing first stops a reused object from keeping a pubLocation that the new input
        // lacks.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Looks for the universal primitive INTEGER tag; without it, decode fails with an
        // exception naming pubMethod.
        if (!context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "pubMethod");
        pubMethod = new Asn1Integer();
        pubMethod.decode(buffer, true, elemLen.value);
        // Example: a body holding only the INTEGER leaves the context expired after it, so
        // pubLocation stays null.
        if (!context.expired()) {
            pubLocation = new GeneralName();
            pubLocation.decode(buffer, true, 0);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // A null pubLocation is left out of the output entirely.
        if (pubLocation != null) len += pubLocation.encode(buffer, true);
        if (pubMethod == null) throw new Asn1MissingRequiredException("pubMethod");
        len += pubMethod.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (pubMethod != null) pubMethod.print(_out, "pubMethod", _level + 1);
        if (pubLocation != null) pubLocation.print(_out, "pubLocation", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
