/*
 * Represents one CHOICE item that is either an ASN.1 NULL or a CommitmentType SEQUENCE, with the
 * chosen alternative recorded through setElement as id 1 or 2. decode peeks at the next tag
 * without consuming it, picks the alternative from that tag, and lets the chosen type read its own
 * tag and length. encode only delegates to the stored element, because this CHOICE adds no wrapper
 * of its own.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CHOICE { empty NULL, recognizedCommitmentType CommitmentType }
 */
public class SelectedCommitmentTypes_element extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * These are the choiceID values that getElemName, encode and print branch on. Any other value
     * counts as no valid choice.
     */
    public static final byte _EMPTY = 1;
    public static final byte _RECOGNIZEDCOMMITMENTTYPE = 2;

    static {
        setKey(RuntimeKey.key);
    }

    public SelectedCommitmentTypes_element() {
    }

    public SelectedCommitmentTypes_element(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _EMPTY: return "empty";
            case _RECOGNIZEDCOMMITMENTTYPE: return "recognizedCommitmentType";
            default: return "UNDEFINED";
        }
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // Mark and reset rewind the buffer after peeking, so the chosen alternative's decode sees
        // its own tag again. Up to 8 bytes of lookahead are allowed for the tag and length.
        buffer.mark(8);
        int len = buffer.decodeTagAndLength(tag);
        buffer.reset();
        // Universal tag 5 is NULL, and universal constructed 16 is SEQUENCE. Any other tag, such
        // as an OBJECT IDENTIFIER, throws Asn1InvalidChoiceOptionException.
        if (tag.equals((short) 0, (short) 0, 5)) {
            Asn1Null empty = new Asn1Null();
            empty.decode(buffer, true, len);
            setElement(_EMPTY, empty);
        } else if (tag.equals((short) 0, (short) 32, 16)) {
            CommitmentType recognized = new CommitmentType();
            recognized.decode(buffer, true, len);
            setElement(_RECOGNIZEDCOMMITMENTTYPE, recognized);
        } else {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Any choiceID other than the two defined ones throws before anything is written to the
        // buffer.
        if (choiceID != _EMPTY && choiceID != _RECOGNIZEDCOMMITMENTTYPE) throw new Asn1InvalidChoiceOptionException();
        // The explicit flag is ignored. Each alternative always writes its own universal tag,
        // which is what lets decode tell them apart.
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
