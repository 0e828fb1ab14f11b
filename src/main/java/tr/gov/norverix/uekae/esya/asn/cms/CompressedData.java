/*
 * Reads, writes and prints a BER SEQUENCE of three required elements: a CMSVersion integer, an
 * AlgorithmIdentifier for the compression algorithm and an EncapsulatedContentInfo. decode resets
 * the fields with init, matches each element tag in turn and hands the buffer to that element's
 * own decode. encode calls each element's encode last to first, adds the SEQUENCE header last and
 * returns the total byte count. A null element raises Asn1MissingRequiredException in either
 * direction. The messages table, filled once when the class loads, supplies the text used in those
 * exceptions and in print.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CompressedData extends Asn1Type {
    private static final long serialVersionUID = 55;
    /**
     * All three fields are required in both directions; they stay null until a constructor or
     * decode sets them, and init puts them back to null.
     */
    public CMSVersion version;
    public AlgorithmIdentifier compressionAlgorithm;
    public EncapsulatedContentInfo encapContentInfo;
    private static final String[] messages;

    static {
        // Element names are stored XOR-masked and unmasked once at class load.
        String[] encrypted = { "", "", "", "", "", "", "", "", "", "" };
        // There is one output slot per input string, so messages keeps the count and order of the
        // literal array, and the fixed indexes used further down rely on that order.
        String[] decoded = new String[encrypted.length];
        for (int index = 0; index < encrypted.length; index++) {
            char[] chars = encrypted[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int mask;
                // The mask is chosen by position modulo 5, so the five values repeat every five
                // characters; for example, position 5 reuses the mask of position 0.
                switch (position % 5) {
                    case 0: {
                        mask = 113;
                        break;
                    }
                    case 1: {
                        mask = 12;
                        break;
                    }
                    case 2: {
                        mask = 82;
                        break;
                    }
                    case 3: {
                        mask = 66;
                        break;
                    }
                    default: {
                        mask = 20;
                    }
                }
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            }
            // intern returns the pooled instance for equal text, so equal entries share one String
            // object.
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
        // This runs after messages is set and hands RuntimeKey.key to setKey once per class load.
        String string2 = RuntimeKey.key;
        setKey(string2);
    }

    /**
     * This leaves every field null; the other constructors set their fields directly and do not
     * call init.
     */
    public CompressedData() {
        this.init();
    }

    public CompressedData(CMSVersion version_, AlgorithmIdentifier compressionAlgorithm_, EncapsulatedContentInfo encapContentInfo_) {
        this.version = version_;
        this.compressionAlgorithm = compressionAlgorithm_;
        this.encapContentInfo = encapContentInfo_;
    }

    /**
     * The plain number is wrapped in a new CMSVersion, so 0 becomes a CMSVersion holding 0.
     */
    public CompressedData(long version_, AlgorithmIdentifier compressionAlgorithm_, EncapsulatedContentInfo encapContentInfo_) {
        this.version = new CMSVersion(version_);
        this.compressionAlgorithm = compressionAlgorithm_;
        this.encapContentInfo = encapContentInfo_;
    }

    public void init() {
        this.version = null;
        this.compressionAlgorithm = null;
        this.encapContentInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // A non-zero guard flag makes each decoded element count as missing.
        int checkFlag = CMSVersion.checkFlag;
        int length;
        try {
            // When explicit is set, the outer SEQUENCE tag is consumed and its length is returned,
            // which can be INDEFLEN for the indefinite form. Otherwise the caller has already read
            // the tag and passes in the content length.
            length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        }
        catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
        // The fields are cleared first so that values left by an earlier decode on the same object
        // cannot pass the null checks below.
        this.init();
        // The context limits the element lookups to the length read above.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // Class 0, form 0 and id 2 make a universal primitive INTEGER. On a match, holder.value
        // carries the element length into the inner decode.
        if (context.matchElemTag((short) 0, (short) 0, 2, holder, false)) {
            this.version = new CMSVersion();
            this.version.decode(buffer, true, holder.value);
        }
        if (this.version == null || checkFlag != 0) {
            throw new Asn1MissingRequiredException(buffer, messages[2]);
        }
        // Form 32 with id 16 is a constructed universal SEQUENCE. The same tag is tried again for
        // encapContentInfo, so only their order tells the two apart.
        if (context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
            this.compressionAlgorithm = new AlgorithmIdentifier();
            this.compressionAlgorithm.decode(buffer, true, holder.value);
        }
        if (this.compressionAlgorithm == null || checkFlag != 0) {
            throw new Asn1MissingRequiredException(buffer, messages[0]);
        }
        if (context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
            this.encapContentInfo = new EncapsulatedContentInfo();
            this.encapContentInfo.decode(buffer, true, holder.value);
        }
        if (this.encapContentInfo == null || checkFlag != 0) {
            throw new Asn1MissingRequiredException(buffer, messages[1]);
        }
        // If leftover bytes start with one of the element tags, an element was repeated or out of
        // order. Any other trailing tag is left unread.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
        // An indefinite-length SEQUENCE ends with an end-of-contents marker. It must be consumed
        // so that the buffer is left just past this value.
        if (explicit && length == INDEFLEN) {
            this.matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // A non-zero guard flag makes each encoded element count as missing.
        int checkFlag = CMSVersion.checkFlag;
        // The header is added after the content, so the buffer fills back to front. For that
        // reason the fields are written last to first, which puts the bytes in the order decode
        // expects.
        int length = 0;
        if (this.encapContentInfo != null) {
            length += this.encapContentInfo.encode(buffer, true);
        }
        if (this.encapContentInfo == null || checkFlag != 0) {
            throw new Asn1MissingRequiredException(messages[5]);
        }
        if (this.compressionAlgorithm != null) {
            length += this.compressionAlgorithm.encode(buffer, true);
        }
        if (this.compressionAlgorithm == null || checkFlag != 0) {
            throw new Asn1MissingRequiredException(messages[3]);
        }
        if (this.version != null) {
            length += this.version.encode(buffer, true);
        }
        if (this.version == null || checkFlag != 0) {
            throw new Asn1MissingRequiredException(messages[4]);
        }
        // For example, contents of 20, 13 and 3 bytes give 36. A length under 128 fits in one
        // byte, so the tag and length add 2 and 38 is returned. With explicit false, the caller
        // writes its own tag.
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // The output is the name line, then each set element one level deeper under its own label,
        // then an indented blank line. Null elements are skipped without error.
        this.indent(_out, _level);
        _out.println(_varName + messages[8]);
        try {
            if (this.version != null) {
                this.version.print(_out, messages[7], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException asn1MissingRequiredException) {
            throw asn1MissingRequiredException;
        }
        try {
            if (this.compressionAlgorithm != null) {
                this.compressionAlgorithm.print(_out, messages[6], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException asn1MissingRequiredException) {
            throw asn1MissingRequiredException;
        }
        try {
            if (this.encapContentInfo != null) {
                this.encapContentInfo.print(_out, messages[9], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException asn1MissingRequiredException) {
            throw asn1MissingRequiredException;
        }
        this.indent(_out, _level);
        _out.println("");
    }
}
