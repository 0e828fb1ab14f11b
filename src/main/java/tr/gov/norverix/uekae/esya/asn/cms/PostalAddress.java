/*
 * Holds an ASN.1 SEQUENCE OF DirectoryString limited to one to six entries, with BER decode,
 * encode and print. decode collects entries until the enclosing contents are used up and only then
 * checks the count. encode checks the count first and writes the entries last-to-first so that
 * they keep their order. The elements array is the shared state: decode replaces it, while encode
 * and print read it.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class PostalAddress extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public DirectoryString[] elements;

    public PostalAddress() {

        elements = null;
    }

    /**
     * Allocates a_num empty slots; every slot must be filled before encode, which calls encode on
     * each entry.
     */
    public PostalAddress(int a_num) {
        elements = new DirectoryString[a_num];
    }

    public PostalAddress(DirectoryString[] elements) {

        this.elements = elements;
    }

    /**
     * Returns the number of entries, not an encoded byte length.
     */
    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer berIS, boolean explicit, int berTag)
            throws Asn1Exception, IOException {

        int elemLen;
        if (explicit)
            try {
                elemLen = matchTag(berIS, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        else
            elemLen = berTag;
        // A list gathers the entries because their count is known only once the contents are
        // exhausted.
        List<DirectoryString> elemList = new LinkedList<DirectoryString>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(berIS, elemLen);
        int iterLen = 0;
        while (!context.expired()) {
            DirectoryString elem_ = new DirectoryString();
            // Each entry is decoded explicitly, reading its own tag and length, so iterLen stays
            // 0.
            elem_.decode(berIS, true, iterLen);
            elemList.add(elem_);
        }
        // An explicit indefinite-length SEQUENCE ends with an end-of-contents marker, which is
        // consumed before the count is checked.
        if (explicit && elemLen == INDEFLEN)
            matchTag(berIS, Asn1Tag.EOC);
        try {
            elements = new DirectoryString[elemList.size()];
            elemList.toArray(elements);

            // Checked only after all entries are read; e.g. seven entries raise a constraint
            // violation carrying 7, and an empty sequence raises one carrying 0.
            if ((elements.length < 1) || (elements.length > 6)) {
                throw new Asn1ConsVioException(labels[0], elements.length);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer berOS, boolean explicit)
            throws Asn1Exception {
        int heapTagLen = 0;
        try {

            // Checked before anything is written, so an out-of-range count such as 0 or 7 fails
            // with nothing added to the buffer.
            if ((elements.length < 1) || (elements.length > 6)) {
                throw new Asn1ConsVioException(labels[1], elements.length);
            }

            // Reverse iteration because the buffer is filled backwards, so entry 0 ends up first
            // in the output.
            for (int i = elements.length - 1; i >= 0; --i) {
                heapTagLen += elements[i].encode(berOS, true);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        if (explicit) {
            heapTagLen += berOS.encodeTagAndLength(Asn1Tag.SEQUENCE, heapTagLen);
        }
        return heapTagLen;
    }

    @Override
    public void print(PrintStream ps, String fieldName, int indentLevel) {
        if (elements != null) {
            for (int i0 = 0; i0 < elements.length; ++i0) {
                String name0 = new StringBuffer().append(fieldName).append(
                        "").append(i0).append("").toString();
                elements[i0].print(ps, name0, indentLevel);
            }
        }
    }

    private static final String[] labels;

    // Label strings are stored masked and unmasked when the class is loaded
    static
    {
        // Label strings used in the size-constraint errors raised by decode and encode.
        String[] masked = {"", ""};
        labels = new String[masked.length];
        for (int i = 0; i < masked.length; i++)
        {
            labels[i] = unmask(masked[i]);
        }
        setKey(RuntimeKey.key);
    }

    /**
     * XORs each character with one of five fixed values picked by its index modulo 5 and interns
     * the result, so a second pass would restore the input.
     */
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 69;
                    break;
                default:
                    mask = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
