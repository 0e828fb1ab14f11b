/*
 * Maps a BER SEQUENCE holding a required OBJECT IDENTIFIER and two optional DirectoryString values
 * under context tags [0] and [1]. decode clears every field through init, then matches the
 * identifier, [0] and [1] in that order, so absent optional parts stay null. encode writes the
 * parts in reverse order, semantics first, because the buffer fills from the back. A null optional
 * field means absent, but a null identifier makes encode throw.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

/**
 * CommitmentType ::= SEQUENCE { identifier CommitmentTypeIdentifier,
 *     fieldOfApplication [0] FieldOfApplication OPTIONAL, semantics [1] DirectoryString OPTIONAL }
 */
public class CommitmentType extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required. decode throws Asn1MissingRequiredException when the first element does not carry
     * the universal OBJECT IDENTIFIER tag, 6.
     */
    public Asn1ObjectIdentifier identifier;
    /**
     * Optional, carried under context tag [0]. It stays null when that tag is absent.
     */
    public DirectoryString fieldOfApplication;
    /**
     * Optional, carried under context tag [1]. It stays null when that tag is absent.
     */
    public DirectoryString semantics;

    static {
        setKey(RuntimeKey.key);
    }

    public CommitmentType() {
        init();
    }

    public CommitmentType(Asn1ObjectIdentifier identifier_, DirectoryString fieldOfApplication_, DirectoryString semantics_) {
        identifier = identifier_;
        fieldOfApplication = fieldOfApplication_;
        semantics = semantics_;
    }

    public void init() {
        identifier = null;
        fieldOfApplication = null;
        semantics = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears values left from an earlier decode, so optional fields absent from this input
        // read as null.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        if (!context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "identifier");
        identifier = new Asn1ObjectIdentifier();
        identifier.decode(buffer, true, elemLen.value);
        // Class 128 is context-specific and form 32 constructed, so this matches [0]. If [0] is
        // not next, the field stays null and the [1] check runs.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            fieldOfApplication = new DirectoryString();
            fieldOfApplication.decode(buffer, true, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            semantics = new DirectoryString();
            semantics.decode(buffer, true, elemLen.value);
        }
        // Reads the end-of-contents octets that close an explicit indefinite-length encoding.
        if (explicit && len == INDEFLEN) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // semantics is written first because the buffer fills from the end. Each optional value
        // gets its own [n] tag and length wrapped around its encoding, and len counts both.
        if (semantics != null) {
            int elemLen = semantics.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
        }
        if (fieldOfApplication != null) {
            int elemLen = fieldOfApplication.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
        }
        // Without an identifier, encode throws rather than produce a SEQUENCE missing its required
        // first element.
        if (identifier == null) throw new Asn1MissingRequiredException("identifier");
        len += identifier.encode(buffer, true);
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (identifier != null) identifier.print(_out, "identifier", _level + 1);
        if (fieldOfApplication != null) fieldOfApplication.print(_out, "fieldOfApplication", _level + 1);
        if (semantics != null) semantics.print(_out, "semantics", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
