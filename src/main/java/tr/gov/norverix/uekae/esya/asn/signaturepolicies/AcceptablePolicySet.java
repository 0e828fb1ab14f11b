/*
 * Sequence of policy object identifiers held in an array. decode reads identifiers until the
 * SEQUENCE's length is used up, encode writes them back in array order under one SEQUENCE header,
 * and print labels them element0, element1 and so on. getLength and encode need elements to be
 * non-null, which the no-argument constructor leaves unset.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * AcceptablePolicySet ::= SEQUENCE OF CertPolicyId
 */
public class AcceptablePolicySet extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier[] elements;

    static {
        setKey(RuntimeKey.key);
    }

    public AcceptablePolicySet() {
        elements = null;
    }

    public AcceptablePolicySet(Asn1ObjectIdentifier[] elements_) {
        elements = elements_;
    }

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // explicit true matches the SEQUENCE tag here; otherwise implicitLength is taken as the
        // content length.
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        LinkedList<Asn1ObjectIdentifier> list = new LinkedList<>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        // Each identifier is decoded with its own tag until the declared length is consumed or an
        // indefinite sequence reaches its end marker. An empty sequence gives an empty array.
        while (!context.expired()) {
            Asn1ObjectIdentifier element = new Asn1ObjectIdentifier();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        // Passing a zero-length array lets toArray return an array sized to the number of
        // identifiers read.
        elements = list.toArray(new Asn1ObjectIdentifier[0]);
        if (explicit && len == INDEFLEN) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // The loop runs backward because the buffer is filled from the end, so elements[0] leads
        // in the output and the total becomes the SEQUENCE length.
        for (int i = elements.length - 1; i >= 0; i--) len += elements[i].encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) elements[i].print(_out, "element" + i, _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }
}
