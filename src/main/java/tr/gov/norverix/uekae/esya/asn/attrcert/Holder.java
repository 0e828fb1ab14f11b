/*
 * Encodes and decodes a BER SEQUENCE of three optional, implicitly context-tagged components: [0]
 * baseCertificateID, [1] entityName and [2] objectDigestInfo. decode matches each context tag in
 * order, has the component decode its content without a tag of its own, and checks that it used
 * exactly the declared length. encode writes the components back to front and wraps each in its
 * context tag. An empty sequence decodes to all three fields null, and print shows only the fields
 * that are set.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class Holder extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Indexed by position: print uses 2 after the variable name and 0, 1, 3 for the three fields.
     */
    private static final String labels[];

    static {
        labels = new String[] {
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
                    key = 21;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * All three fields are optional; null means absent in both decode and encode.
     */
    public IssuerSerial baseCertificateID;
    public GeneralNames entityName;
    public ObjectDigestInfo objectDigestInfo;

    public Holder() {
        init();
    }

    /**
     * Any argument may be null to leave that component out.
     */
    public Holder(IssuerSerial baseCertificateID_, GeneralNames entityName_, ObjectDigestInfo objectDigestInfo_) {
        baseCertificateID = baseCertificateID_;
        entityName = entityName_;
        objectDigestInfo = objectDigestInfo_;
    }

    public void init() {
        baseCertificateID = null;
        entityName = null;
        objectDigestInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // When explicit, the SEQUENCE tag is read here; otherwise the caller supplies the content
        // length of an implicit tag.
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Reset first so a reused instance does not keep components missing from the new input.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // Class 128 is context-specific and form 32 constructed, so this matches [0]; holder.value
        // receives that element's content length.
        if (context.matchElemTag((short) 128, (short) 32, 0, holder, true)) {
            int start = buffer.getByteCount();
            baseCertificateID = new IssuerSerial();
            // explicit=false because the [0] tag replaces IssuerSerial's own SEQUENCE tag.
            baseCertificateID.decode(buffer, false, holder.value);
            int consumed = buffer.getByteCount() - start;
            // Example: a [0] header declaring 20 bytes whose IssuerSerial reads only 18 throws; an
            // indefinite-length header (INDEFLEN) skips the comparison.
            if (consumed != holder.value && holder.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
        }
        // Same pattern for [1]: decode without a tag of its own, then compare bytes read with the
        // declared length.
        if (context.matchElemTag((short) 128, (short) 32, 1, holder, true)) {
            int start = buffer.getByteCount();
            entityName = new GeneralNames();
            entityName.decode(buffer, false, holder.value);
            int consumed = buffer.getByteCount() - start;
            if (consumed != holder.value && holder.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
        }
        // Same pattern for [2], the last component.
        if (context.matchElemTag((short) 128, (short) 32, 2, holder, true)) {
            int start = buffer.getByteCount();
            objectDigestInfo = new ObjectDigestInfo();
            objectDigestInfo.decode(buffer, false, holder.value);
            int consumed = buffer.getByteCount() - start;
            if (consumed != holder.value && holder.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
        }
        // A leftover [0], [1] or [2] tag means a component came out of order or was repeated;
        // other leftover tags are not rejected here.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 32, 1) || tag.equals((short) 128, (short) 32, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Components are written in reverse order, [2] then [1] then [0], because the encode
        // buffer grows from its end.
        int i = 0;
        if (objectDigestInfo != null) {
            // Content goes first with explicit=false, then its length sets the [2] constructed
            // header written in front of it.
            int len = objectDigestInfo.encode(buffer, false);
            i += len + buffer.encodeTagAndLength((short) 128, (short) 32, 2, len);
        }
        if (entityName != null) {
            int len = entityName.encode(buffer, false);
            // Example: entityName content of 30 bytes gets a 2-byte [1] header, adding 32 to i.
            i += len + buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
        }
        if (baseCertificateID != null) {
            int len = baseCertificateID.encode(buffer, false);
            i += len + buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
        }
        if (explicit) {
            // The outer SEQUENCE header covers all component bytes counted in i; with no
            // components it encodes an empty SEQUENCE.
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        }
        return i;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the variable name with its label, then each present field one level deeper, then
        // a blank line at the original indent.
        indent(_out, _level);
        _out.println(_varName + labels[2]);
        if (baseCertificateID != null) {
            baseCertificateID.print(_out, labels[0], _level + 1);
        }
        if (entityName != null) {
            entityName.print(_out, labels[1], _level + 1);
        }
        if (objectDigestInfo != null) {
            objectDigestInfo.print(_out, labels[3], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }
}
