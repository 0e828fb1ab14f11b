/*
 * Maps an ASN.1 SEQUENCE of four elements onto public fields and converts it to and from BER
 * through the ASN1J runtime. decode reads an optional AlgorithmIdentifier and then three required
 * sequence-tagged components, handing each to its own type's decode. encode writes the same
 * components last-to-first and then prepends the outer SEQUENCE header, and print dumps the
 * non-null fields as an indented tree. All three methods take their labels from the static
 * elementNames table, which decodeName fills when the class loads.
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

public class ATSHashIndex extends Asn1Type {

    /**
     * Optional: null means absent, so encode writes nothing for it, and decode leaves it null
     * unless the first sequence inside the structure begins with an OBJECT IDENTIFIER.
     */
    public AlgorithmIdentifier hashIndAlgorithm;

    /**
     * Required, like the two fields after it: encode throws Asn1MissingRequiredException when any
     * of the three is null, and decode throws the same when no universal SEQUENCE appears where it
     * expects one.
     */
    public ATSHashIndex_certificatesHashIndex certificatesHashIndex;

    public ATSHashIndex_crlsHashIndex crlsHashIndex;

    public ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex;

    public ATSHashIndex() {
        init();
    }

    public ATSHashIndex(AlgorithmIdentifier hashIndAlgorithm, ATSHashIndex_certificatesHashIndex certificatesHashIndex, ATSHashIndex_crlsHashIndex crlsHashIndex, ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex) {
        this.hashIndAlgorithm = hashIndAlgorithm;
        this.certificatesHashIndex = certificatesHashIndex;
        this.crlsHashIndex = crlsHashIndex;
        this.unsignedAttrsHashIndex = unsignedAttrsHashIndex;
    }

    public ATSHashIndex(ATSHashIndex_certificatesHashIndex certificatesHashIndex, ATSHashIndex_crlsHashIndex crlsHashIndex, ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex) {
        this.certificatesHashIndex = certificatesHashIndex;
        this.crlsHashIndex = crlsHashIndex;
        this.unsignedAttrsHashIndex = unsignedAttrsHashIndex;
    }

    /**
     * decode calls this before reading, so a reused instance keeps nothing from an earlier decode,
     * such as an algorithm that the new input lacks.
     */
    public void init() {
        hashIndAlgorithm = null;
        certificatesHashIndex = null;
        crlsHashIndex = null;
        unsignedAttrsHashIndex = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int xBERlength) throws Asn1Exception, IOException {
        int vlen = 0;
        // With explicit set, the outer SEQUENCE tag is read here and its length is taken;
        // otherwise the caller has already consumed the tag and passes the content length in
        // xBERlength.
        if (explicit) {
            try {
                vlen = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            vlen = xBERlength;
        }
        init();
        Asn1BerDecodeContext vcontext = new Asn1BerDecodeContext(buffer, vlen);
        IntHolder vtag = new IntHolder();
        // the optional algorithm is told from the index sequences by its first element, an OID
        buffer.mark(16);
        boolean algorithmPresent = vcontext.matchElemTag((short) 0, (short) 32, 16, vtag, true)
                && buffer.peekTag().equals((short) 0, (short) 0, 6);
        buffer.reset();
        if (algorithmPresent) {
            hashIndAlgorithm = new AlgorithmIdentifier();
            hashIndAlgorithm.decode(buffer, true, vtag.value);
        }

        try {
            // The three required components must follow in this fixed order, and the first one
            // missing stops decoding with Asn1MissingRequiredException.
            if (vcontext.matchElemTag((short) 0, (short) 32, 16, vtag, false)) {
                certificatesHashIndex = new ATSHashIndex_certificatesHashIndex();
                certificatesHashIndex.decode(buffer, true, vtag.value);
            } else {
                throw new Asn1MissingRequiredException(buffer, elementNames[4]);
            }

            if (vcontext.matchElemTag((short) 0, (short) 32, 16, vtag, false)) {
                crlsHashIndex = new ATSHashIndex_crlsHashIndex();
                crlsHashIndex.decode(buffer, true, vtag.value);
            } else {
                throw new Asn1MissingRequiredException(buffer, elementNames[3]);
            }

            if (vcontext.matchElemTag((short) 0, (short) 32, 16, vtag, false)) {
                unsignedAttrsHashIndex = new ATSHashIndex_unsignedAttrsHashIndex();
                unsignedAttrsHashIndex.decode(buffer, true, vtag.value);
            } else {
                throw new Asn1MissingRequiredException(buffer, elementNames[5]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Decoding ends once the content length is used up. If bytes remain, a further SEQUENCE
        // means an extra component and raises Asn1SeqOrderException, while any other tag is left
        // unread and decode returns.
        if (vcontext.expired()) {
            return;
        }
        Asn1Tag vtempTag = buffer.peekTag();
        try {
            if (vtempTag.equals((short) 0, (short) 32, 16))
                throw new Asn1SeqOrderException();
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int ventrylen = 0;
        if (unsignedAttrsHashIndex != null) {
            ventrylen += unsignedAttrsHashIndex.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[0]);
        }
        if (crlsHashIndex != null) {
            ventrylen += crlsHashIndex.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[1]);
        }
        if (certificatesHashIndex != null) {
            ventrylen += certificatesHashIndex.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[2]);
        }
        if (hashIndAlgorithm != null) {
            ventrylen += hashIndAlgorithm.encode(buffer, true);
        }
        // Example: content lengths 30, 20 and 10 with no algorithm give a ventrylen of 60. Since
        // 60 fits a one-byte length, the header adds two bytes and 62 is returned; without
        // explicit, only the 60 is returned.
        if (explicit)
            ventrylen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, ventrylen);
        return ventrylen;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + elementNames[9]);
        try {
            if (hashIndAlgorithm != null) {
                hashIndAlgorithm.print(out, elementNames[8], level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (certificatesHashIndex != null) {
                certificatesHashIndex.print(out, elementNames[6], level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (crlsHashIndex != null) {
                crlsHashIndex.print(out, elementNames[7], level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (unsignedAttrsHashIndex != null) {
                unsignedAttrsHashIndex.print(out, elementNames[10], level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(out, level);
        out.println("");
    }

    private static final long serialVersionUID = (long) 55;

    private static final String[] elementNames;

    // Element names are stored XOR-encoded and decoded once when the class loads.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decodeName(encoded[n]);
        }
        elementNames = decoded;
        setKey(RuntimeKey.key);
    }

    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5, so position 7
     * uses the case 2 key. intern then returns the pooled instance, so equal names share one
     * String.
     */
    private static String decodeName(String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 1;
                    break;
                case 1:
                    k = 46;
                    break;
                case 2:
                    k = 64;
                    break;
                case 3:
                    k = 108;
                    break;
                default:
                    k = 47;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
            i++;
        }
        return new String(cs).intern();
    }

}
