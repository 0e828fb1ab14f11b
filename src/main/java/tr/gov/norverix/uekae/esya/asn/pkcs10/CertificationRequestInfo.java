/*
 * Holds the to-be-signed part of a PKCS #10 certification request and converts it to and from BER,
 * as a SEQUENCE of an INTEGER version, a subject Name, a SubjectPublicKeyInfo and an Attributes
 * set under context tag [0]. decode reads the four elements in that order within the bounds of the
 * sequence length and throws if any one is missing. encode writes them in reverse order into the
 * encode buffer, which fills from the end, and then prefixes the SEQUENCE header. print writes an
 * indented dump of whichever fields are set. The four public fields are the only instance state,
 * and all three paths read or fill them.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class CertificationRequestInfo extends Asn1Type {

    public Asn1Integer version;
    public Name subject;
    public SubjectPublicKeyInfo subjectPKInfo;
    /**
     * Carried on the wire under the implicit tag [0] in place of the set's own tag, so encode and
     * decode handle that tag here rather than leaving it to Attributes.
     */
    public Attributes attributes;

    public CertificationRequestInfo() {
        init();
    }

    public CertificationRequestInfo(Asn1Integer version_, Name subject_, SubjectPublicKeyInfo subjectPKInfo_, Attributes attributes_) {
        version = version_;
        subject = subject_;
        subjectPKInfo = subjectPKInfo_;
        attributes = attributes_;
    }

    /**
     * Wraps the number in a new Asn1Integer; PKCS #10 defines only version 0, so callers normally
     * pass 0.
     */
    public CertificationRequestInfo(long version_, Name subject_, SubjectPublicKeyInfo subjectPKInfo_,  Attributes attributes_) {
        version = new Asn1Integer(version_);
        subject = subject_;
        subjectPKInfo = subjectPKInfo_;
        attributes = attributes_;
    }

    /**
     * With all four fields null, encode throws Asn1MissingRequiredException until every field has
     * been assigned.
     */
    public void init() {
        version = null;
        subject = null;
        subjectPKInfo = null;
        attributes = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        boolean expl = Attributes.flag;
        int implLen;
        int explVal;
        int explLen;
        Asn1BerDecodeContext subCtx;
        IntHolder lenVal = new IntHolder();
        try {
            if (explicit) {
                // When explicit, matchTag consumes the SEQUENCE tag and length and returns the
                // content length; otherwise the caller has already read the tag and passes the
                // length in.
                explVal = matchTag(buf, Asn1Tag.SEQUENCE);
            } else {
                explVal = implicitLength;
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        explLen = explVal;
        // Clears any values left from an earlier decode before reading; if decoding fails part
        // way, the fields read so far stay set.
        init();
        // The context limits element matching to the explLen content bytes that follow the current
        // position.
        subCtx = new Asn1BerDecodeContext(buf, explLen);
        try {
            // Universal class 0, primitive form 0, number 2 is the INTEGER tag; a mismatch means
            // the required version is absent.
            if (subCtx.matchElemTag((short) 0, (short) 0, 2, lenVal, false)) {
                version = new Asn1Integer();
                ((Asn1Integer) version).decode(buf, true, lenVal.value); // primitive type
                if (expl) {
                    BaseASNWrapper.wrapperCount++;
                    throw new Asn1MissingRequiredException(buf, messages[9]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, messages[9]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            // Universal constructed SEQUENCE (16); Name and SubjectPublicKeyInfo share this tag,
            // so only their position tells them apart.
            if (subCtx.matchElemTag((short) 0, (short) 32, 16, lenVal, false)) {
                subject = new Name();
                ((Name) subject).decode(buf, true, lenVal.value); // complex type
                if (expl)
                    throw new Asn1MissingRequiredException(buf, messages[12]);
            } else {
                throw new Asn1MissingRequiredException(buf, messages[12]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            if (subCtx.matchElemTag((short) 0, (short) 32, 16, lenVal, false)) {
                subjectPKInfo = new SubjectPublicKeyInfo();
                ((SubjectPublicKeyInfo) subjectPKInfo).decode(buf, true, lenVal.value); // complex type
                if (expl)
                    throw new Asn1MissingRequiredException(buf, messages[11]);
            } else {
                throw new Asn1MissingRequiredException(buf, messages[11]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            // Context-specific class 128, constructed 32, number 0 is [0], whose first tag byte is
            // 0xA0; Attributes is then decoded with explicit false because its own tag is not
            // present.
            if (subCtx.matchElemTag((short) 128, (short) 32, 0, lenVal, true)) {
                // Byte count before the set is decoded, used to check that the set consumed
                // exactly its declared length.
                implLen = buf.getByteCount();
                attributes = new Attributes();
                ((Attributes) attributes).decode(buf, false, lenVal.value); // complex type
                // For example, a declared length of 20 with 18 bytes consumed fails; the check is
                // skipped for indefinite length, where the end is found by an end-of-contents
                // marker instead.
                if ((buf.getByteCount() - implLen) != lenVal.value && lenVal.value != INDEFLEN) {
                    throw new Asn1InvalidLengthException();
                }
                if (expl)
                    throw new Asn1MissingRequiredException(buf, messages[10]);
            } else {
                throw new Asn1MissingRequiredException(buf, messages[10]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        // Runs only while content bytes remain; unknown trailing tags are left unread, and only a
        // repeat of one of the three known tags is rejected.
        if (!subCtx.expired()) {
            try {
                // a further known element after the last one means the sequence is out of order
                Asn1Tag tag = buf.peekTag();
                if (tag.equals((short) 0, (short) 0, 2) ||
                        tag.equals((short) 0, (short) 32, 16) ||
                        tag.equals((short) 128, (short) 32, 0)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        // Fields are written last to first because the buffer grows backwards, so version ends up
        // first in the output.
        int encLen = 0;
        boolean expl = Attributes.flag;
        try {
            if (attributes != null) {
                int seqOfLen = attributes.encode(buf, false);
                // The [0] header is written after the content, once its length is known; for 20
                // content bytes the header is 0xA0 0x14, two bytes, so encLen grows by 22.
                encLen += seqOfLen + buf.encodeTagAndLength((short) 128, (short) 32, 0, seqOfLen);
                if (expl)
                    throw new Asn1MissingRequiredException(messages[2]);
            } else {
                throw new Asn1MissingRequiredException(messages[2]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            if (subjectPKInfo != null) {
                encLen += ((SubjectPublicKeyInfo) subjectPKInfo).encode(buf, true);
                if (expl)
                    throw new Asn1MissingRequiredException(messages[3]);
            } else {
                throw new Asn1MissingRequiredException(messages[3]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            if (subject != null) {
                encLen += ((Name) subject).encode(buf, true);
                if (expl)
                    throw new Asn1MissingRequiredException(messages[0]);
            } else {
                throw new Asn1MissingRequiredException(messages[0]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            if (version != null) {
                encLen += ((Asn1Integer) version).encode(buf, true);
                if (expl)
                    throw new Asn1MissingRequiredException(messages[1]);
            } else {
                throw new Asn1MissingRequiredException(messages[1]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        // Wraps everything written so far in a SEQUENCE header; for 300 content bytes the header
        // is 0x30 0x82 0x01 0x2C and the method returns 304.
        if (explicit)
            encLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, encLen);
        return encLen;
    }

    @Override
    public void print(java.io.PrintStream ps, String identifier, int indentLevel) {
        // Writes the label line at this level and each set field one level deeper; null fields are
        // skipped silently rather than reported.
        indent(ps, indentLevel);
        ps.println(identifier + messages[5]);
        try {
            if (version != null) {
                ((Asn1Integer) version).print(ps, messages[7], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (subject != null) {
                ((Name) subject).print(ps, messages[6], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (subjectPKInfo != null) {
                ((SubjectPublicKeyInfo) subjectPKInfo).print(ps, messages[8], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (attributes != null) {
                ((Attributes) attributes).print(ps, messages[4], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(ps, indentLevel);
        // Ends the block with an indented empty line.
        ps.println("");
    }

    private static final long serialVersionUID = 55L;
    private static final String messages[];

    // the texts are stored masked and unmasked once when the class is loaded
    static {
        // Holds the thirteen texts that encode, decode and print select by index.
        String[] unmasked = new String[13];
        unmasked[0] = unmask("");
        unmasked[1] = unmask("");
        unmasked[2] = unmask("");
        unmasked[3] = unmask("");
        unmasked[4] = unmask("");
        unmasked[5] = unmask("");
        unmasked[6] = unmask("");
        unmasked[7] = unmask("");
        unmasked[8] = unmask("");
        unmasked[9] = unmask("");
        unmasked[10] = unmask("");
        unmasked[11] = unmask("");
        unmasked[12] = unmask("");
        messages = unmasked;
        setKey(RuntimeKey.key);
    }

    /**
     * XORs each character with a mask chosen by its position modulo 5, so applying the same
     * function twice returns the input.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // For example, position 7 gives 7 % 5 = 2 and so the mask 38.
            switch (i % 5) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
}
