/*
 * Encodes and decodes a two-way choice between a certificate and an encrypted certificate, each
 * carried inside its own context-specific constructed tag, [0] or [1]. The chosen alternative and
 * its value live in the choiceID and element state inherited from the choice base class. The
 * setters, the two-argument constructor and decode fill that state, and encode and print read it.
 * decode and encode both take the choice id to be the tag number plus one, so the two mappings
 * must stay in step.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;

/**
 * CertOrEncCert ::= CHOICE { certificate [0] CMPCertificate, encryptedCert [1] EncryptedValue }
 */
public class CertOrEncCert extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * Choice ids. Each equals the context tag number plus one, which encode relies on when it
     * writes choiceID - 1 as the tag.
     */
    public static final byte _CERTIFICATE = 1;
    public static final byte _ENCRYPTEDCERT = 2;

    static {
        setKey(RuntimeKey.key);
    }

    public CertOrEncCert() {
    }

    /**
     * Neither the id nor the element is checked here. encode later rejects ids other than 1 or 2,
     * but nothing matches the element's type to the id.
     */
    public CertOrEncCert(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _CERTIFICATE: return "certificate";
            case _ENCRYPTEDCERT: return "encryptedCert";
            default: return "UNDEFINED";
        }
    }

    public void set_certificate(CMPCertificate value) {
        setElement(_CERTIFICATE, value);
    }

    public void set_encryptedCert(EncryptedValue value) {
        setElement(_ENCRYPTEDCERT, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        int len = buffer.decodeTagAndLength(tag);
        int start = buffer.getByteCount();
        Asn1Type value;
        // Class 128 is context-specific and form 32 is constructed, so this matches [0]. The
        // alternative is picked from the tag alone, before any content is read.
        if (tag.equals((short) 128, (short) 32, 0)) {
            value = new CMPCertificate();
            setElement(_CERTIFICATE, value);
        } else if (tag.equals((short) 128, (short) 32, 1)) {
            value = new EncryptedValue();
            setElement(_ENCRYPTEDCERT, value);
        } else {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
        // The inner value reads its own tag. The bytes consumed since the wrapper header must then
        // equal the wrapper length: for a length of 40, exactly 40 bytes, or
        // Asn1InvalidLengthException is thrown. An indefinite length instead needs an
        // end-of-contents marker.
        value.decode(buffer, true, len);
        if (len == INDEFLEN) matchTag(buffer, Asn1Tag.EOC);
        else if (buffer.getByteCount() - start != len) throw new Asn1InvalidLengthException();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // The explicit flag does not change the output; the context wrapper is always written.
        if (choiceID != _CERTIFICATE && choiceID != _ENCRYPTEDCERT) throw new Asn1InvalidChoiceOptionException();
        // The element is written before its header because the encode buffer fills from the end.
        // Id 2 gives a [1] wrapper, and the result is the element length plus the header length.
        int len = getElement().encode(buffer, true);
        return len + buffer.encodeTagAndLength((short) 128, (short) 32, choiceID - 1, len);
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
