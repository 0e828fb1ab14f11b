/*
 * Decodes and encodes a choice between an X.509 Certificate, a NonSelfDescCVC and a
 * NonSelfDescCVCwithHeader, picking the alternative from the outer tag. decode peeks at the tag,
 * builds the matching element and lets that element decode itself. encode writes the chosen
 * element with its own tag, because the choice adds none. getElemName maps choiceID to the label
 * that print uses.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVC;
import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVCwithHeader;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * CMPCertificate ::= CHOICE { x509v3PKCert Certificate, nonSelfDescCVC NonSelfDescCVC,
 *     nonSelfDescCVCwithHeader NonSelfDescCVCwithHeader }
 */
public class CMPCertificate extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * encode accepts only these three values of choiceID.
     */
    public static final byte _X509V3PKCERT = 1;
    public static final byte _NONSELFDESCCVC = 2;
    public static final byte _NONSELFDESCCVCWITHHEADER = 3;

    static {
        setKey(RuntimeKey.key);
    }

    public CMPCertificate() {
    }

    public CMPCertificate(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _X509V3PKCERT: return "x509v3PKCert";
            case _NONSELFDESCCVC: return "nonSelfDescCVC";
            case _NONSELFDESCCVCWITHHEADER: return "nonSelfDescCVCwithHeader";
            default: return "UNDEFINED";
        }
    }

    public void set_x509v3PKCert(Certificate value) {
        setElement(_X509V3PKCERT, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // Marks the position so the tag and length can be read and the buffer rewound. The chosen
        // element is decoded with explicit true and must see its own tag again.
        buffer.mark(8);
        int len = buffer.decodeTagAndLength(tag);
        buffer.reset();
        Asn1Type value;
        byte id;
        // A universal constructed SEQUENCE selects the certificate. Application-class (64)
        // constructed tags 33 and 34 select the other two alternatives, and any other tag is
        // rejected.
        if (tag.equals((short) 0, (short) 32, 16)) {
            value = new Certificate();
            id = _X509V3PKCERT;
        } else if (tag.equals((short) 64, (short) 32, 33)) {
            value = new NonSelfDescCVC();
            id = _NONSELFDESCCVC;
        } else if (tag.equals((short) 64, (short) 32, 34)) {
            value = new NonSelfDescCVCwithHeader();
            id = _NONSELFDESCCVCWITHHEADER;
        } else {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
        // This method's own explicit and implicitLength arguments are not used, because a choice
        // has no tag of its own.
        value.decode(buffer, true, len);
        setElement(id, value);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // For example, a choiceID of 0 or 4 throws instead of writing anything.
        if (choiceID < _X509V3PKCERT || choiceID > _NONSELFDESCCVCWITHHEADER) throw new Asn1InvalidChoiceOptionException();
        return getElement().encode(buffer, true);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (element != null) element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
