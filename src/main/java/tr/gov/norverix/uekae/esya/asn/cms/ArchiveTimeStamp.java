/*
 * Maps an ASN.1 SEQUENCE of three optional elements and one required ContentInfo onto public
 * fields and converts it to and from BER with the ASN1J runtime. Each optional element is wrapped
 * in an explicit context-specific tag, [0] to [2]. decode reads the wrapped elements in tag order,
 * checking that each inner decode consumed exactly its wrapper's declared length, and then reads
 * the required timeStamp. encode writes the same parts last-to-first, with their wrappers, before
 * the outer header, and print dumps the non-null fields with labels from elementNames, which
 * decodeName fills at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ArchiveTimeStamp extends Asn1Type {

    /**
     * This field and the next two are optional and null when absent; on the wire each sits inside
     * its own context-specific constructed tag, [0], [1] and [2] in field order.
     */
    public AlgorithmIdentifier digestAlgorithm;

    public Attributes attributes;

    public _SeqOfPartialHashtree reducedHashtree;

    /**
     * Required: encode throws Asn1MissingRequiredException when this is null, and decode throws it
     * when no universal SEQUENCE follows the optional parts.
     */
    public ContentInfo timeStamp;

    public ArchiveTimeStamp() {
        init();
    }

    public ArchiveTimeStamp(AlgorithmIdentifier digestAlgorithm, Attributes attributes, _SeqOfPartialHashtree reducedHashtree, ContentInfo timeStamp) {
        this.digestAlgorithm = digestAlgorithm;
        this.attributes = attributes;
        this.reducedHashtree = reducedHashtree;
        this.timeStamp = timeStamp;
    }

    /**
     * Only the required element is set here; the three optional fields stay null and are omitted
     * on encode.
     */
    public ArchiveTimeStamp(ContentInfo timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void init() {
        digestAlgorithm = null;
        attributes = null;
        reducedHashtree = null;
        timeStamp = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int xBERlength) throws Asn1Exception, IOException {
        int vlen = 0;
        int vstart = 0;
        int vtaglen = 0;
        if (explicit) {
            try {
                vlen = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            vlen = xBERlength;
        }
        // Clears all fields first, so an optional element absent from this input cannot keep a
        // value from an earlier decode.
        init();
        Asn1BerDecodeContext vcontext = new Asn1BerDecodeContext(buffer, vlen);
        IntHolder vtag = new IntHolder();
        if (vcontext.matchElemTag((short) 128, (short) 32, 0, vtag, true)) {
            // vstart and vtaglen measure the bytes the inner decode consumes, and a mismatch with
            // the wrapper's declared length throws Asn1InvalidLengthException. Example: a [0]
            // wrapper declaring 15 bytes whose AlgorithmIdentifier uses 13 fails, while an
            // indefinite-length wrapper (INDEFLEN) skips the check.
            vstart = buffer.getByteCount();
            digestAlgorithm = new AlgorithmIdentifier();
            digestAlgorithm.decode(buffer, true, vtag.value);
            vtaglen = buffer.getByteCount() - vstart;
            if ((vtaglen != vtag.value) && (vtag.value != INDEFLEN))
                try {
                    throw new Asn1InvalidLengthException();
                } catch (Asn1Exception ex) {
                    throw ex;
                }
        }

        // Optional elements are tried only in the order [0], [1], [2]. A [1] followed by a [0]
        // leaves the [0] where the required SEQUENCE is expected, and decoding fails there.
        if (vcontext.matchElemTag((short) 128, (short) 32, 1, vtag, true)) {
            vstart = buffer.getByteCount();
            attributes = new Attributes();
            attributes.decode(buffer, true, vtag.value);
            vtaglen = buffer.getByteCount() - vstart;
            if ((vtaglen != vtag.value) && (vtag.value != INDEFLEN))
                try {
                    throw new Asn1InvalidLengthException();
                } catch (Asn1Exception ex) {
                    throw ex;
                }
        }

        if (vcontext.matchElemTag((short) 128, (short) 32, 2, vtag, true)) {
            vstart = buffer.getByteCount();
            reducedHashtree = new _SeqOfPartialHashtree();
            reducedHashtree.decode(buffer, true, vtag.value);
            vtaglen = buffer.getByteCount() - vstart;
            if ((vtaglen != vtag.value) && (vtag.value != INDEFLEN))
                try {
                    throw new Asn1InvalidLengthException();
                } catch (Asn1Exception ex) {
                    throw ex;
                }
        }

        try {
            if (vcontext.matchElemTag((short) 0, (short) 32, 16, vtag, false)) {
                timeStamp = new ContentInfo();
                timeStamp.decode(buffer, true, vtag.value);
            } else {
                throw new Asn1MissingRequiredException(buffer, elementNames[1]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // If content bytes are left over, any of the four known tags raises Asn1SeqOrderException,
        // such as a [0] after timeStamp; an unknown tag is left unread and decode returns.
        if (vcontext.expired()) {
            return;
        }
        Asn1Tag vtempTag = buffer.peekTag();
        try {
            if (!vtempTag.equals((short) 128, (short) 32, 0)
                    && !vtempTag.equals((short) 128, (short) 32, 1)
                    && !vtempTag.equals((short) 128, (short) 32, 2)
                    && !vtempTag.equals((short) 0, (short) 32, 16)) {
            } else
                throw new Asn1SeqOrderException();
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int ventrylen = 0;
        int vstartlen;
        if (timeStamp != null) {
            ventrylen += timeStamp.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[0]);
        }
        if (reducedHashtree != null) {
            vstartlen = reducedHashtree.encode(buffer, true);
            // Each optional part is encoded with its own header, then the context tag and inner
            // length are prepended, and both counts are added. Example: an inner Attributes
            // encoding of 40 bytes gains a two-byte [1] header, adding 42 to ventrylen.
            ventrylen += vstartlen + buffer.encodeTagAndLength((short) 128, (short) 32, 2, vstartlen);
        }
        if (attributes != null) {
            vstartlen = attributes.encode(buffer, true);
            ventrylen += vstartlen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, vstartlen);
        }
        if (digestAlgorithm != null) {
            vstartlen = digestAlgorithm.encode(buffer, true);
            ventrylen += vstartlen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, vstartlen);
        }
        // With explicit false the caller writes the outer tag, so only the content length is
        // returned.
        if (explicit)
            ventrylen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, ventrylen);
        return ventrylen;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + elementNames[4]);
        try {
            if (digestAlgorithm != null) {
                digestAlgorithm.print(out, elementNames[6], level + 1);
            }
        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }
        try {
            if (attributes != null) {
                attributes.print(out, elementNames[2], level + 1);
            }
        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }
        try {
            if (reducedHashtree != null) {
                reducedHashtree.print(out, elementNames[5], level + 1);
            }
        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }
        try {
            if (timeStamp != null) {
                timeStamp.print(out, elementNames[3], level + 1);
            }
        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }
        indent(out, level);
        out.println("");
    }

    private static final long serialVersionUID = (long) 55;

    private static final String[] elementNames;

    // Element names are stored XOR-encoded and decoded once when the class loads.
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decodeName(encoded[n]);
        }
        elementNames = decoded;
        setKey(RuntimeKey.key);
    }

    /**
     * The key for each character is picked by its position modulo 5 from five values and repeats
     * every five characters, so positions 0 and 5 share a key. intern then returns the pooled copy
     * of the result.
     */
    private static String decodeName(String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 57;
                    break;
                case 1:
                    k = 66;
                    break;
                case 2:
                    k = 84;
                    break;
                case 3:
                    k = 36;
                    break;
                default:
                    k = 122;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
            i++;
        }
        return new String(cs).intern();
    }

}
