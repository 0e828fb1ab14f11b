/*
 * BER codec for a SEQUENCE that holds one required octet string under context tag [0], carrying
 * the encoded root certificate to be added. decode resets the field with init, matches the [0] tag
 * inside the sequence and reads the content implicitly. encode writes the content, then its [0]
 * header, then the SEQUENCE header when explicit is set. print shows the field only when it is
 * set.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * DepoASNEklenecekKokSertifika ::= SEQUENCE { kokSertifikaValue [0] IMPLICIT OCTET STRING } (the DER encoding of the root certificate to add)
 */
public class DepoASNEklenecekKokSertifika extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1OctetString kokSertifikaValue;

    static {
        setKey(RuntimeKey.key);
    }

    public DepoASNEklenecekKokSertifika() {
        init();
    }

    /**
     * Builds the octet string from the given bytes, so the object can be encoded without further
     * setup.
     */
    public DepoASNEklenecekKokSertifika(byte[] kokSertifikaValue_) {
        kokSertifikaValue = new Asn1OctetString(kokSertifikaValue_);
    }

    public void init() {
        kokSertifikaValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Class 128 is context-specific and form 0 is primitive, matching [0] IMPLICIT OCTET
        // STRING; any other first element, or an empty sequence, raises the missing-field
        // exception.
        if (!context.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) throw new Asn1MissingRequiredException(buffer, "kokSertifikaValue");
        int start = buffer.getByteCount();
        kokSertifikaValue = new Asn1OctetString();
        kokSertifikaValue.decode(buffer, false, elemLen.value);
        // If decoding the content consumed more or fewer bytes than the [0] header announced, it
        // is rejected as a length error.
        if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (kokSertifikaValue == null) throw new Asn1MissingRequiredException("kokSertifikaValue");
        // The content is encoded without its own tag, and the length it returns sizes the [0]
        // header that is written before it.
        int len = kokSertifikaValue.encode(buffer, false);
        len += buffer.encodeTagAndLength((short) 128, (short) 0, 0, len);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (kokSertifikaValue != null) kokSertifikaValue.print(_out, "kokSertifikaValue", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
