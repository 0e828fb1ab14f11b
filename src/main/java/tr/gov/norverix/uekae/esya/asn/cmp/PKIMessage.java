/*
 * Models a CMP PKI message as an ASN.1 SEQUENCE of a required header and body, followed by an
 * optional [0] protection bit string and an optional [1] extraCerts element, and converts it to
 * and from BER. decode reads the fields in sequence order through a context bounded by the outer
 * length, checking each tag before handing off to the field type's own decode. encode walks the
 * fields in reverse and sums their lengths so the outer SEQUENCE header can be written last. print
 * writes an indented tree of the present fields, taking its labels, like the error texts, from the
 * xorStrings table filled once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKIMessage extends Asn1Type {
    private static final long serialVersionUID = 55;
    public PKIHeader header;
    public PKIBody body;
    public Asn1BitString protection;
    public PKIMessage_extraCerts extraCerts;
    /**
     * Indices 0 and 1 name missing fields in encode, 2 to 6 are print heading and labels, and 7 to
     * 9 are decode error texts.
     */
    private static final String[] xorStrings;

    /**
     * All four fields start null, so header and body must be assigned before encode succeeds.
     */
    public PKIMessage() {
        this.init();
    }

    public PKIMessage(PKIHeader header_, PKIBody body_, Asn1BitString protection_, PKIMessage_extraCerts extraCerts_) {
        this.header = header_;
        this.body = body_;
        this.protection = protection_;
        this.extraCerts = extraCerts_;
    }

    /**
     * protection and extraCerts stay null, so encode omits both optional elements.
     */
    public PKIMessage(PKIHeader header_, PKIBody body_) {
        this.header = header_;
        this.body = body_;
    }

    /**
     * decode calls this first so an object reused for a second decode keeps no field from the
     * previous one.
     */
    public void init() {
        this.header = null;
        this.body = null;
        this.protection = null;
        this.extraCerts = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int flag = PKIStatusInfo.branchFlag;
        // When explicit, matchTag consumes the outer SEQUENCE tag and returns its content length;
        // otherwise the caller has already read the tag and passes the length in.
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        this.init();
        // The context tracks the bytes left in this sequence, so expired() reports when the
        // content is used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // The header must come first as universal class 0, constructed form 32, tag number 16
        // (SEQUENCE); any other first element raises entry 7.
        if (!context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
            throw new Asn1MissingRequiredException(buffer, xorStrings[7]);
        }
        this.header = new PKIHeader();
        this.header.decode(buffer, true, elemLen.value);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(buffer, xorStrings[7]);
        }
        // Content that ends right after the header means the required body is absent, reported
        // with entry 8.
        if (context.expired()) {
            throw new Asn1MissingRequiredException(buffer, xorStrings[8]);
        }
        // The body is a CHOICE whose alternatives use context tags [0] to [27]
        Asn1Tag tag = buffer.peekTag();
        // peekTag does not consume the tag, so the body's own decode reads it; for example byte
        // 0xA3 is [3] and passes, while [28] or a universal tag raises entry 9.
        if (!tag.equals((short)128, (short)32, 0)) {
            if (!tag.equals((short)128, (short)32, 1)) {
                if (!tag.equals((short)128, (short)32, 2)) {
                    if (!tag.equals((short)128, (short)32, 3)) {
                        if (!tag.equals((short)128, (short)32, 4)) {
                            if (!tag.equals((short)128, (short)32, 5)) {
                                if (!tag.equals((short)128, (short)32, 6)) {
                                    if (!tag.equals((short)128, (short)32, 7)) {
                                        if (!tag.equals((short)128, (short)32, 8)) {
                                            if (!tag.equals((short)128, (short)32, 9)) {
                                                if (!tag.equals((short)128, (short)32, 10)) {
                                                    if (!tag.equals((short)128, (short)32, 11)) {
                                                        if (!tag.equals((short)128, (short)32, 12)) {
                                                            if (!tag.equals((short)128, (short)32, 13)) {
                                                                if (!tag.equals((short)128, (short)32, 14)) {
                                                                    if (!tag.equals((short)128, (short)32, 15)) {
                                                                        if (!tag.equals((short)128, (short)32, 16)) {
                                                                            if (!tag.equals((short)128, (short)32, 17)) {
                                                                                if (!tag.equals((short)128, (short)32, 18)) {
                                                                                    if (!tag.equals((short)128, (short)32, 19)) {
                                                                                        if (!tag.equals((short)128, (short)32, 20)) {
                                                                                            if (!tag.equals((short)128, (short)32, 21)) {
                                                                                                if (!tag.equals((short)128, (short)32, 22)) {
                                                                                                    if (!tag.equals((short)128, (short)32, 23)) {
                                                                                                        if (!tag.equals((short)128, (short)32, 24)) {
                                                                                                            if (!tag.equals((short)128, (short)32, 25)) {
                                                                                                                if (!tag.equals((short)128, (short)32, 26)) {
                                                                                                                    if (!tag.equals((short)128, (short)32, 27)) {
                                                                                                                        throw new Asn1MissingRequiredException(buffer, xorStrings[9]);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        this.body = new PKIBody();
        this.body.decode(buffer, true, elemLen.value);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(buffer, xorStrings[9]);
        }
        if (flag != 0) {
            throw new Asn1MissingRequiredException(buffer, xorStrings[8]);
        }
        // Protection is present only when the next element carries context tag [0], constructed;
        // the bit string inside is then decoded with its own universal tag.
        if (context.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
            this.protection = new Asn1BitString();
            this.protection.decode(buffer, true, elemLen.value);
        }
        // extraCerts is handled the same way under context tag [1]; if neither optional tag
        // matches, both fields stay null from init.
        if (context.matchElemTag((short)128, (short)32, 1, elemLen, false)) {
            this.extraCerts = new PKIMessage_extraCerts();
            this.extraCerts.decode(buffer, true, elemLen.value);
        }
        // Leftover content is inspected without consuming it: a further SEQUENCE, [0] or [1] tag
        // means an element repeated or out of order and raises Asn1SeqOrderException, while any
        // other tag is left unread and the method returns.
        if (context.expired()) return;
        Asn1Tag nextTag = buffer.peekTag();
        if (!nextTag.equals((short)0, (short)32, 16)) {
            if (!nextTag.equals((short)128, (short)32, 0)) {
                if (!nextTag.equals((short)128, (short)32, 1)) return;
            }
        }
        throw new Asn1SeqOrderException();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // The flag is read once, so every check below sees the same value for this call.
        int flag = PKIStatusInfo.branchFlag;
        int length = 0;
        // The encode buffer fills from the end toward the start, so fields are written
        // last-to-first, and the output reads header, body, protection, extraCerts.
        if (this.extraCerts != null) {
            length += this.extraCerts.encode(buffer, true);
        }
        if (this.protection != null) {
            int protectionLength = this.protection.encode(buffer, true);
            // The bit string gets an explicit [0] wrapper; for a 10-byte encoding the tag 0xA0 and
            // length 0x0A add 2 bytes, giving 12.
            length += protectionLength + buffer.encodeTagAndLength((short)128, (short)32, 0, protectionLength);
        }
        // Body and header are required, so a null in either stops encoding with entry 1 or 0 after
        // the optional fields are already in the buffer.
        if (this.body == null) {
            throw new Asn1MissingRequiredException(xorStrings[1]);
        }
        length += this.body.encode(buffer, true);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(xorStrings[1]);
        }
        if (this.header == null) {
            throw new Asn1MissingRequiredException(xorStrings[0]);
        }
        length += this.header.encode(buffer, true);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(xorStrings[0]);
        }
        // With explicit set, the universal SEQUENCE tag and the summed content length are
        // prepended; when false the caller writes its own tag, and the returned count covers only
        // the bytes this call added.
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the heading at the current level, each non-null field one level deeper in header,
        // body, protection, extraCerts order, then a closing line at the original indent.
        this.indent(_out, _level);
        _out.println(_varName + xorStrings[2]);
        if (this.header != null) {
            this.header.print(_out, xorStrings[4], _level + 1);
        }
        if (this.body != null) {
            this.body.print(_out, xorStrings[6], _level + 1);
        }
        if (this.protection != null) {
            this.protection.print(_out, xorStrings[3], _level + 1);
        }
        if (this.extraCerts != null) {
            this.extraCerts.print(_out, xorStrings[5], _level + 1);
        }
        this.indent(_out, _level);
        _out.println("");
    }

    static {
        // Each entry is stored XOR-masked with a repeating five-value key and unmasked here
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[10];
        // Each string is unmasked character by character, independently of the others, into the
        // parallel decoded array.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                // The mask cycles by position modulo 5, so positions 0, 5, 10 use 104 and position
                // 7 uses 124.
                switch (position % 5) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 124;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    default:
                        mask = 7;
                        break;
                }
                chars[position] = (char)(chars[position] ^ mask);
            }
            // Interning lets equal texts share one String instance.
            decoded[index] = new String(chars).intern();
        }
        xorStrings = decoded;
        // Runs only after xorStrings is assigned, once per class load.
        setKey(RuntimeKey.key);
    }
}
