/*
 * BER encoder and decoder for the elliptic curve public key object, which has eight octet-string
 * components: algId and publicPoint are required and the other six are optional. decode reads the
 * components in fixed tag order through decodeElement, which leaves an absent optional field null.
 * encode writes them last to first through encodeElement, and print lists the fields that are not
 * null. init clears every field at the start of each decode, so a reused object keeps nothing from
 * an earlier value.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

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
 * Elliptic curve public key data object:
 * ElcPuK ::= [APPLICATION 73] IMPLICIT SEQUENCE { algId [UNIVERSAL 6] IMPLICIT OCTET STRING,
 *     primeModulus [1] OCTET STRING OPTIONAL, coefficientA [2] OCTET STRING OPTIONAL,
 *     coefficientB [3] OCTET STRING OPTIONAL, basePoint [4] OCTET STRING OPTIONAL,
 *     orderOfBasePoint [5] OCTET STRING OPTIONAL, publicPoint [6] OCTET STRING,
 *     cofactor [7] OCTET STRING OPTIONAL } (context tags implicit)
 */
public class ElcPuK extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Class 64 is APPLICATION and form 32 is constructed, giving the [APPLICATION 73] tag; it is
     * matched or written only when explicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 73);

    public Asn1OctetString algId;
    public Asn1OctetString primeModulus;
    public Asn1OctetString coefficientA;
    public Asn1OctetString coefficientB;
    public Asn1OctetString basePoint;
    public Asn1OctetString orderOfBasePoint;
    public Asn1OctetString publicPoint;
    public Asn1OctetString cofactor;

    static {
        setKey(RuntimeKey.key);
    }

    public ElcPuK() {
        init();
    }

    /**
     * Fills only the two required fields; the optional ones stay null, so encode leaves them out.
     */
    public ElcPuK(Asn1OctetString algId_, Asn1OctetString publicPoint_) {
        algId = algId_;
        publicPoint = publicPoint_;
    }

    public void init() {
        algId = null;
        primeModulus = null;
        coefficientA = null;
        coefficientB = null;
        basePoint = null;
        orderOfBasePoint = null;
        publicPoint = null;
        cofactor = null;
    }

    /**
     * Returns null when the next element in the context does not carry the given tag, which is how
     * an absent optional field is detected. On a match the tag is consumed and the content is
     * decoded implicitly with the announced length. Comparing the byte count before and after
     * rejects content whose decoding consumed a different number of bytes than its header
     * declared.
     */
    private static Asn1OctetString decodeElement(Asn1BerDecodeBuffer buffer, Asn1BerDecodeContext context, short tagClass, int id)
            throws Asn1Exception, IOException {
        IntHolder elemLen = new IntHolder();
        if (!context.matchElemTag(tagClass, (short) 0, id, elemLen, true)) return null;
        int start = buffer.getByteCount();
        Asn1OctetString value = new Asn1OctetString();
        value.decode(buffer, false, elemLen.value);
        if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        return value;
    }

    /**
     * A null value adds zero bytes, so an unset optional field disappears from the output;
     * otherwise the content is written first and its length then sizes the header placed before
     * it.
     */
    private static int encodeElement(Asn1BerEncodeBuffer buffer, Asn1OctetString value, short tagClass, int id) throws Asn1Exception {
        if (value == null) return 0;
        int len = value.encode(buffer, false);
        return len + buffer.encodeTagAndLength(tagClass, (short) 0, id, len);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        // algId uses the universal class (0) with number 6 instead of a context tag, as [UNIVERSAL
        // 6] in the schema requires; a missing required field aborts the decode.
        if ((algId = decodeElement(buffer, context, (short) 0, 6)) == null) throw new Asn1MissingRequiredException(buffer, "algId");
        // Each call tests only the next element, so the optional fields must appear in ascending
        // tag order to be matched.
        primeModulus = decodeElement(buffer, context, (short) 128, 1);
        coefficientA = decodeElement(buffer, context, (short) 128, 2);
        coefficientB = decodeElement(buffer, context, (short) 128, 3);
        basePoint = decodeElement(buffer, context, (short) 128, 4);
        orderOfBasePoint = decodeElement(buffer, context, (short) 128, 5);
        if ((publicPoint = decodeElement(buffer, context, (short) 128, 6)) == null) throw new Asn1MissingRequiredException(buffer, "publicPoint");
        cofactor = decodeElement(buffer, context, (short) 128, 7);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (algId == null) throw new Asn1MissingRequiredException("algId");
        if (publicPoint == null) throw new Asn1MissingRequiredException("publicPoint");
        // Components are encoded last to first because the encode buffer fills from its end:
        // cofactor is written first and algId ends up at the front. len accumulates the full size
        // of every element for the outer header.
        int len = encodeElement(buffer, cofactor, (short) 128, 7);
        len += encodeElement(buffer, publicPoint, (short) 128, 6);
        len += encodeElement(buffer, orderOfBasePoint, (short) 128, 5);
        len += encodeElement(buffer, basePoint, (short) 128, 4);
        len += encodeElement(buffer, coefficientB, (short) 128, 3);
        len += encodeElement(buffer, coefficientA, (short) 128, 2);
        len += encodeElement(buffer, primeModulus, (short) 128, 1);
        len += encodeElement(buffer, algId, (short) 0, 6);
        if (explicit) len += buffer.encodeTagAndLength(TAG, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (algId != null) algId.print(_out, "algId", _level + 1);
        if (primeModulus != null) primeModulus.print(_out, "primeModulus", _level + 1);
        if (coefficientA != null) coefficientA.print(_out, "coefficientA", _level + 1);
        if (coefficientB != null) coefficientB.print(_out, "coefficientB", _level + 1);
        if (basePoint != null) basePoint.print(_out, "basePoint", _level + 1);
        if (orderOfBasePoint != null) orderOfBasePoint.print(_out, "orderOfBasePoint", _level + 1);
        if (publicPoint != null) publicPoint.print(_out, "publicPoint", _level + 1);
        if (cofactor != null) cofactor.print(_out, "cofactor", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
