/*
 * BER codec for a SEQUENCE of three required ENUMERATED values: initialization, certification
 * service and CRL service status. decode matches each component by the universal ENUMERATED tag
 * and passes it to that component type's DECODER. Because all three share the same tag, only their
 * position tells them apart. encode checks all three before writing anything and then emits them
 * in reverse order.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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
 * ESYACAStatus ::= SEQUENCE { initializationStatus ENUMERATED, certificationServiceStatus ENUMERATED,
 *     crlServiceStatus ENUMERATED }
 */
public class ESYACAStatus extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public ESYACAStatus_initializationStatus initializationStatus;
    public ESYACAStatus_certificationServiceStatus certificationServiceStatus;
    public ESYACAStatus_crlServiceStatus crlServiceStatus;

    static {
        setKey(RuntimeKey.key);
    }

    public ESYACAStatus() {
        init();
    }

    /**
     * Stores the three values as given; encode later throws if any of them is null.
     */
    public ESYACAStatus(ESYACAStatus_initializationStatus initializationStatus_,
                        ESYACAStatus_certificationServiceStatus certificationServiceStatus_,
                        ESYACAStatus_crlServiceStatus crlServiceStatus_) {
        initializationStatus = initializationStatus_;
        certificationServiceStatus = certificationServiceStatus_;
        crlServiceStatus = crlServiceStatus_;
    }

    public void init() {
        initializationStatus = null;
        certificationServiceStatus = null;
        crlServiceStatus = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Tag 10 is the universal ENUMERATED tag. The last argument false leaves the tag unread,
        // which is why the component is then decoded with explicit true so that it reads its own
        // tag.
        if (!context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "initializationStatus");
        initializationStatus = (ESYACAStatus_initializationStatus) ESYACAStatus_initializationStatus.DECODER.decode(buffer, true, elemLen.value);
        // The same tag is tested again; a sequence holding only one value fails here, naming
        // certificationServiceStatus.
        if (!context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "certificationServiceStatus");
        certificationServiceStatus = (ESYACAStatus_certificationServiceStatus) ESYACAStatus_certificationServiceStatus.DECODER.decode(buffer, true, elemLen.value);
        if (!context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "crlServiceStatus");
        crlServiceStatus = (ESYACAStatus_crlServiceStatus) ESYACAStatus_crlServiceStatus.DECODER.decode(buffer, true, elemLen.value);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // All null checks run before any byte is written, so a missing field throws without
        // leaving a partial encoding in the buffer.
        if (crlServiceStatus == null) throw new Asn1MissingRequiredException("crlServiceStatus");
        if (certificationServiceStatus == null) throw new Asn1MissingRequiredException("certificationServiceStatus");
        if (initializationStatus == null) throw new Asn1MissingRequiredException("initializationStatus");
        // Components are written from last to first because the buffer fills from its end; with
        // explicit true, each one writes its own ENUMERATED tag.
        int len = crlServiceStatus.encode(buffer, true);
        len += certificationServiceStatus.encode(buffer, true);
        len += initializationStatus.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        // Null components are skipped, so a partly filled object can still be printed.
        if (initializationStatus != null) initializationStatus.print(_out, "initializationStatus", _level + 1);
        if (certificationServiceStatus != null) certificationServiceStatus.print(_out, "certificationServiceStatus", _level + 1);
        if (crlServiceStatus != null) crlServiceStatus.print(_out, "crlServiceStatus", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
