/*
 * Models a CMP revocation reply as a BER SEQUENCE that holds a required status list, followed by
 * an optional revCerts list tagged [0] and an optional crls list tagged [1]. Each list is handled
 * by its own wrapper type. decode clears the fields, then reads the three parts in that fixed
 * order through a length-bounded context, and rejects a leftover element whose tag repeats one of
 * the three. encode writes the parts in reverse order, crls first and the SEQUENCE header last,
 * matching a buffer that is built from its end. Both methods also read the shared static
 * PKIStatusInfo.controlFlag and throw a missing-required error when it is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class RevRepContent extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required part: encode throws Asn1MissingRequiredException while this is null.
     */
    public RevRepContent_status status;
    /**
     * Optional parts: null means the element is absent; encode skips it and decode leaves it null
     * when its tag does not appear.
     */
    public RevRepContent_revCerts revCerts; /* OPT */
    public RevRepContent_crls crls; /* OPT */

    /**
     * Leaves every part null through init, so the object is ready to be filled by decode.
     */
    public RevRepContent() {
        init();
    }

    public RevRepContent(RevRepContent_status status_,
                         RevRepContent_revCerts revCerts_,
                         RevRepContent_crls crls_) {
        status = status_;
        revCerts = revCerts_;
        crls = crls_;
    }

    /**
     * The optional parts keep Java's default null, so this builds a reply that holds only its
     * status.
     */
    public RevRepContent(RevRepContent_status status_) {
        status = status_;
    }

    /**
     * decode calls this before reading, so a reused object keeps no optional part from an earlier
     * decode.
     */
    public void init() {
        status = null;
        revCerts = null;
        crls = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
                       int implicitLength) throws Asn1Exception, IOException {

        Asn1BerDecodeContext context;
        IntHolder lenHolder = new IntHolder();
        int seqlen = 0;

        try {
            // When explicit, matchTag consumes the universal SEQUENCE tag and returns its content
            // length. Otherwise the caller has already read the tag and passes that length in.
            if (explicit) {
                try {
                    seqlen = matchTag (decodeBuffer, Asn1Tag.SEQUENCE);
                } catch (Asn1Exception rte) {
                    throw rte;
                }
            }
            else {
                seqlen = implicitLength;
            }

            init ();
            // The context limits every following tag match to seqlen bytes, so an optional part is
            // never looked for past the end of this SEQUENCE.
            context = new Asn1BerDecodeContext (decodeBuffer, seqlen);

            // Arguments 0, 32 and 16 mean universal class, constructed form, SEQUENCE; status must
            // come first, or decoding fails as missing-required.
            if ((context.matchElemTag ((short)0, (short)32, 16, lenHolder,
                                       false))) {
                status = new RevRepContent_status ();
                status.decode (decodeBuffer, true, lenHolder.value);
            }
            else {
                throw new Asn1MissingRequiredException(decodeBuffer, this.labels[1]);
            }
            // Even after status decodes, a nonzero controlFlag fails the whole reply the same way.
            if (PKIStatusInfo.controlFlag != 0)
                throw new Asn1MissingRequiredException(decodeBuffer, this.labels[1]);

            // Class 128 with form 32 is a context-specific constructed tag; number 0 selects
            // revCerts, and a different next tag simply leaves it null.
            if ((context.matchElemTag ((short)128, (short)32, 0, lenHolder,
                                       false))) {
                revCerts = new RevRepContent_revCerts ();
                revCerts.decode (decodeBuffer, true, lenHolder.value);
            }

            if ((context.matchElemTag ((short)128, (short)32, 1, lenHolder,
                                       false))) {
                crls = new RevRepContent_crls ();
                crls.decode (decodeBuffer, true, lenHolder.value);
            }

            // With bytes still left, a next tag equal to one of the three parts means a repeated
            // or out-of-order element. Any other tag is left unread.
            if (!context.expired()) {
                Asn1Tag nextTag = decodeBuffer.peekTag();
                if ((nextTag.equals((short)0, (short)32, 16)) ||
                    (nextTag.equals((short)128, (short)32, 0)) ||
                    (nextTag.equals((short)128, (short)32, 1)))
                    throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception rte) {
            throw rte;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1OS, boolean explicit)  throws Asn1Exception {
        int len = 0;
        // Parts are encoded last to first, and each returns its byte count, which is summed into
        // len.
        if (crls != null)
            len += crls.encode (asn1OS, true);
        if (revCerts != null)
            len += revCerts.encode (asn1OS, true);
        {
            if (status != null)
                len += status.encode (asn1OS, true);
            else
                throw new Asn1MissingRequiredException(this.labels[0]);
            if (PKIStatusInfo.controlFlag != 0)
                throw new Asn1MissingRequiredException(this.labels[0]);
        }
        // Only explicit mode prepends the SEQUENCE header sized from len. For example, parts of
        // 30, 12 and 5 bytes give len 47, and a 2-byte short-form header makes the result 49.
        if (explicit)
            len += asn1OS.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }
    //
    // print routine
    //
    @Override
    public void print(PrintStream _out, String _varName,
                      int _level)   {
        try {
            indent(_out, _level);
            // Prints a header line, then each present part one indent level deeper; null parts
            // print nothing.
            _out.println(_varName + this.labels[3]);

            if (status != null) {
                status.print(_out, this.labels[2], _level + 1);
            }

            if (revCerts != null) {
                revCerts.print(_out, this.labels[4], _level + 1);
            }

            if (crls != null) {
                crls.print(_out, this.labels[5], _level + 1);
            }

            indent(_out, _level);
            _out.println("");
        } catch (Asn1MissingRequiredException rte)  {
            throw rte;
        }
    }

    /**
     * Built once at class load; encode uses index 0, decode index 1, and print indexes 2 to 5.
     */
    static private final String[] labels = new String[] {
        reveal(""),
        reveal(""),
        reveal(""),
        reveal(""),
        reveal(""),
        reveal(""),
    };

    static {
        setKey(RuntimeKey.key);
    }

    // Labels are stored XOR-masked with a repeating five-value mask
    private static String reveal(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 3;
                    break;
                default:
                    mask = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
