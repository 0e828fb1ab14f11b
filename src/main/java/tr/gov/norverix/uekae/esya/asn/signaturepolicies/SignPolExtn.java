/*
 * Holds one signature-policy extension, an object identifier paired with an opaque octet string,
 * and converts it to and from BER. decode reads the two fields in fixed order from a
 * length-bounded context and throws if either is absent. encode checks both fields, writes them
 * back-to-front into the encode buffer, then prefixes the SEQUENCE header. print lists whichever
 * fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SignPolExtn ::= SEQUENCE { extnID OBJECT IDENTIFIER, extnValue OCTET STRING }
 */
public class SignPolExtn extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier extnID;
    public Asn1OctetString extnValue;

    static {
        setKey(RuntimeKey.key);
    }

    /**
     * The no-argument form leaves both fields null, so the object can only be encoded after both
     * are assigned or after decode fills them.
     */
    public SignPolExtn() {
        init();
    }

    /**
     * Stores the given references as they are; a null passed here is only caught when encode runs.
     */
    public SignPolExtn(Asn1ObjectIdentifier extnID_, Asn1OctetString extnValue_) {
        extnID = extnID_;
        extnValue = extnValue_;
    }

    public void init() {
        extnID = null;
        extnValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // With explicit true the SEQUENCE tag is read here and its content length returned; with
        // false the caller has already consumed an implicit tag and passes that length in.
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clearing first means a reused instance keeps no field from an earlier decode if this one
        // throws partway.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Universal primitive tag 6 is OBJECT IDENTIFIER; the false argument leaves the buffer at
        // the tag, so the element's own decode, called with explicit true, reads the tag again.
        if (!context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "extnID");
        extnID = new Asn1ObjectIdentifier();
        extnID.decode(buffer, true, elemLen.value);
        // Tag 4 is OCTET STRING and must come after the identifier; the order is fixed.
        if (!context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "extnValue");
        extnValue = new Asn1OctetString();
        extnValue.decode(buffer, true, elemLen.value);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Both null checks run before anything is written, so a missing field fails without
        // leaving partial bytes in the buffer.
        if (extnValue == null) throw new Asn1MissingRequiredException("extnValue");
        if (extnID == null) throw new Asn1MissingRequiredException("extnID");
        // The BER encode buffer fills from the end toward the front, so extnValue is written first
        // and extnID lands ahead of it; the byte counts the fields return add up to the content
        // length.
        int len = extnValue.encode(buffer, true);
        len += extnID.encode(buffer, true);
        // Once the content length is known, the header goes in front: 20 content bytes get a
        // 2-byte tag-and-length header, and the method returns 22.
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (extnID != null) extnID.print(_out, "extnID", _level + 1);
        if (extnValue != null) extnValue.print(_out, "extnValue", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
