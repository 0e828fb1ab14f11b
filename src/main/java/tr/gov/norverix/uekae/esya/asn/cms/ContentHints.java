/*
 * Reads, writes and prints a BER SEQUENCE holding an optional UTF8String content description
 * followed by a required object identifier for the content type. decode clears the fields and
 * reads the description only when its tag comes first, rejecting a description whose length is
 * under 1. It then requires the content type. encode writes the content type before the
 * description, applies the same length rule, and adds the SEQUENCE header last. Exception text and
 * print labels come from the messages table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ContentHints extends Asn1Type {
    private static final long serialVersionUID = 55;
    /**
     * This field is optional. Null means the element is absent and encode leaves it out, while a
     * non-null value must report a length of at least 1.
     */
    public Asn1UTF8String contentDescription;
    /**
     * This field is required; encode and decode both throw Asn1MissingRequiredException when it is
     * null.
     */
    public Asn1ObjectIdentifier contentType;
    private static final String[] messages;

    static {
        // Element names are stored XOR-masked and unmasked once at class load.
        String[] encrypted = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encrypted.length];
        for (int index = 0; index < encrypted.length; index++) {
            char[] chars = encrypted[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int mask;
                // This is the same per-character masking as in CompressedData, but with its own
                // five mask values, which cycle by position modulo 5.
                switch (position % 5) {
                    case 0: {
                        mask = 13;
                        break;
                    }
                    case 1: {
                        mask = 112;
                        break;
                    }
                    case 2: {
                        mask = 52;
                        break;
                    }
                    case 3: {
                        mask = 41;
                        break;
                    }
                    default: {
                        mask = 30;
                    }
                }
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
        // setKey receives RuntimeKey.key once, after messages is ready.
        String string2 = RuntimeKey.key;
        setKey(string2);
    }

    public ContentHints() {
        this.init();
    }

    public ContentHints(Asn1UTF8String contentDescription_, Asn1ObjectIdentifier contentType_) {
        this.contentDescription = contentDescription_;
        this.contentType = contentType_;
    }

    /**
     * This builds a value with no description, which encode then omits.
     */
    public ContentHints(Asn1ObjectIdentifier contentType_) {
        this.contentType = contentType_;
    }

    /**
     * This convenience form wraps a Java string in an Asn1UTF8String and an int array of
     * identifier arcs in an Asn1ObjectIdentifier.
     */
    public ContentHints(String contentDescription_, int[] contentType_) {
        this.contentDescription = new Asn1UTF8String(contentDescription_);
        this.contentType = new Asn1ObjectIdentifier(contentType_);
    }

    public ContentHints(int[] contentType_) {
        this.contentType = new Asn1ObjectIdentifier(contentType_);
    }

    public void init() {
        this.contentDescription = null;
        this.contentType = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length;
        try {
            // With explicit set, the SEQUENCE tag is consumed here. Otherwise implicitLength is
            // the content length already read by the caller.
            length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        }
        catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
        // Clearing the fields first keeps a value from an earlier decode from passing the content
        // type check below.
        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // Id 12 is the universal UTF8String. Because the description is optional, a tag that does
        // not match simply leaves it null, and the lookup moves on to the content type.
        if (context.matchElemTag((short) 0, (short) 0, 12, holder, false)) {
            this.contentDescription = new Asn1UTF8String();
            this.contentDescription.decode(buffer, true, holder.value);
            // For example, an empty description has length 0 and is rejected with that length in
            // the exception, while a one-character description passes.
            if (this.contentDescription.getLength() < 1) {
                throw new Asn1ConsVioException(messages[2], this.contentDescription.getLength());
            }
        }
        // Id 6 is the universal OBJECT IDENTIFIER, and the holder passes its length into the inner
        // decode.
        if (context.matchElemTag((short) 0, (short) 0, 6, holder, false)) {
            this.contentType = new Asn1ObjectIdentifier();
            this.contentType.decode(buffer, true, holder.value);
        }
        // A non-zero guard flag makes the content type count as missing.
        if (this.contentType == null || CMSVersion.checkFlag != 0) {
            throw new Asn1MissingRequiredException(buffer, messages[3]);
        }
        // A further description or content type tag after both were read means a duplicate or an
        // element out of order. Other trailing tags are not checked.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 12) || tag.equals((short) 0, (short) 0, 6)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // The content type is encoded first and the description after it, because the buffer fills
        // back to front and the decoded order must be description then content type.
        int length = 0;
        if (this.contentType != null) {
            length += this.contentType.encode(buffer, true);
        }
        // A non-zero guard flag makes the content type count as missing.
        if (this.contentType == null || CMSVersion.checkFlag != 0) {
            throw new Asn1MissingRequiredException(messages[1]);
        }
        try {
            // A null description is skipped. A present one is checked before anything is written
            // for it, so an empty value throws without adding bytes.
            if (this.contentDescription != null) {
                if (this.contentDescription.getLength() >= 1) {
                    length += this.contentDescription.encode(buffer, true);
                } else {
                    throw new Asn1ConsVioException(messages[0], this.contentDescription.getLength());
                }
            }
        }
        catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
        // The header wraps whatever was written, so with no description the SEQUENCE holds only
        // the identifier.
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // This prints the name line, then each present element one level deeper, then an indented
        // blank line. A missing description is simply not shown.
        this.indent(_out, _level);
        _out.println(_varName + messages[4]);
        try {
            if (this.contentDescription != null) {
                this.contentDescription.print(_out, messages[5], _level + 1);
            }
        }
        catch (Asn1ConsVioException asn1ConsVioException) {
            throw asn1ConsVioException;
        }
        try {
            if (this.contentType != null) {
                this.contentType.print(_out, messages[6], _level + 1);
            }
        }
        catch (Asn1ConsVioException asn1ConsVioException) {
            throw asn1ConsVioException;
        }
        this.indent(_out, _level);
        _out.println("");
    }
}
