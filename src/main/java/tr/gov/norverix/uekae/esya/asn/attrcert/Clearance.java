/*
 * Encodes and decodes a BER SEQUENCE made of a required OBJECT IDENTIFIER (policyId), an optional
 * BIT STRING (classList) and an optional constructed SET (securityCategories). decode reads the
 * three components strictly in that order, each under its own universal tag, and rejects a known
 * tag that turns up after its slot. encode writes them back to front, then adds the SEQUENCE
 * header when asked. print dumps the fields that are set as an indented tree, using the labels
 * table for names.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Clearance extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Indexed by position, not field order: print uses 4 after the variable name and 2, 1, 3 for
     * the fields, and the missing-field errors use 0 and 5.
     */
    private static final String labels[];

    static {
        labels = new String[] {
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt("")
        };
        setKey(RuntimeKey.key);
    }

    // Labels are stored XOR-masked with a rolling five-value key and unmasked at class load.
    private static String decrypt(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Required; decode throws when it is missing and encode throws when it is null.
     */
    public Asn1ObjectIdentifier policyId;
    /**
     * Optional; null means absent, so encode skips it.
     */
    public ClassList classList;
    public _SetOfSecurityCategory securityCategories;

    public Clearance() {
        init();
    }

    public Clearance(Asn1ObjectIdentifier policyId_, ClassList classList_, _SetOfSecurityCategory securityCategories_) {
        policyId = policyId_;
        classList = classList_;
        securityCategories = securityCategories_;
    }

    /**
     * Leaves both optional fields null, so encode writes only the identifier.
     */
    public Clearance(Asn1ObjectIdentifier policyId_) {
        policyId = policyId_;
    }

    /**
     * The int array holds the identifier's arcs and is wrapped in a new Asn1ObjectIdentifier.
     */
    public Clearance(int[] policyId_, ClassList classList_, _SetOfSecurityCategory securityCategories_) {
        policyId = new Asn1ObjectIdentifier(policyId_);
        classList = classList_;
        securityCategories = securityCategories_;
    }

    public Clearance(int[] policyId_) {
        policyId = new Asn1ObjectIdentifier(policyId_);
    }

    public void init() {
        policyId = null;
        classList = null;
        securityCategories = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // When explicit, the SEQUENCE tag is read here and its length is used; otherwise the
        // caller has already read the tag and passes the content length.
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears optional fields left over from earlier use of this instance, so a field missing
        // from the input stays null.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // Class 0 and form 0 mean universal primitive, and tag 6 is OBJECT IDENTIFIER; it must
        // come first or decoding fails.
        if (!context.matchElemTag((short) 0, (short) 0, 6, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, labels[0]);
        }
        policyId = new Asn1ObjectIdentifier();
        // Passing explicit=true lets the component read its own universal tag.
        policyId.decode(buffer, true, holder.value);
        // Universal tag 3 (BIT STRING) is optional and only checked after policyId.
        if (context.matchElemTag((short) 0, (short) 0, 3, holder, false)) {
            classList = new ClassList();
            classList.decode(buffer, true, holder.value);
        }
        // Form 32 marks a constructed encoding, and tag 17 is SET.
        if (context.matchElemTag((short) 0, (short) 32, 17, holder, false)) {
            securityCategories = new _SetOfSecurityCategory();
            securityCategories.decode(buffer, true, holder.value);
        }
        // If bytes remain and the next tag is one of the three field tags, a field came out of
        // order or twice; any other tag raises nothing here.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 6) || tag.equals((short) 0, (short) 0, 3) || tag.equals((short) 0, (short) 32, 17)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Fields go in reverse order because the BER encode buffer is filled from its end; i sums
        // the bytes each call writes.
        int i = 0;
        if (securityCategories != null) {
            i += securityCategories.encode(buffer, true);
        }
        if (classList != null) {
            i += classList.encode(buffer, true);
        }
        // The optional fields are written before this check, so the exception can come after some
        // bytes are already in the buffer.
        if (policyId == null) {
            throw new Asn1MissingRequiredException(labels[5]);
        }
        i += policyId.encode(buffer, true);
        // Example: a 7-byte policyId and a 4-byte classList give i = 11, and the SEQUENCE header
        // adds 2, so 13 is returned.
        if (explicit) {
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        }
        return i;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[4]);
        if (policyId != null) {
            policyId.print(_out, labels[2], _level + 1);
        }
        if (classList != null) {
            classList.print(_out, labels[1], _level + 1);
        }
        if (securityCategories != null) {
            securityCategories.print(_out, labels[3], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }
}
