/*
 * Holds the required status part of a revocation reply: a SEQUENCE OF PKIStatusInfo that must have
 * at least one entry. Unlike the revCerts and crls wrappers it has no context tag, so the explicit
 * flag governs only the SEQUENCE header. decode gathers PKIStatusInfo items into elements until
 * the content length is exhausted. encode writes them last to first and adds the header only when
 * explicit. Each method reads PKIStatusInfo.controlFlag once and stops its loop after one item if
 * it is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class RevRepContent_status extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-argument constructor; getLength and encode need it set and filled.
     */
    public PKIStatusInfo[] elements;

    public RevRepContent_status() {
        elements = null;
    }

    public RevRepContent_status(int elemCount) {
        elements = new PKIStatusInfo[elemCount];
    }

    public RevRepContent_status(PKIStatusInfo[] value_) {
        elements = value_;
    }

    @Override
    public int getLength() {
        // Gives the number of entries held.
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
                       int implicitLength) throws Asn1Exception, IOException {

        int controlFlag = PKIStatusInfo.controlFlag;
        Asn1BerDecodeContext context;
        int elemLen = 0;
        int seqlen = 0;
        LinkedList list;

        try {
            if (explicit) {
                try {
                    // This is the only tag this type reads. When not explicit, implicitLength
                    // alone bounds the items.
                    seqlen = matchTag (decodeBuffer, Asn1Tag.SEQUENCE);
                } catch (Asn1Exception rte) {
                    throw rte;
                }
            }
            else {
                seqlen = implicitLength;
            }

            list = new LinkedList();
            context = new Asn1BerDecodeContext (decodeBuffer, seqlen);

            while (!context.expired())  {
                PKIStatusInfo elem0 = new PKIStatusInfo ();
                // Each PKIStatusInfo is decoded explicitly, reading its own tag and length;
                // elemLen is not used as a limit.
                elem0.decode (decodeBuffer, true, elemLen);
                list.add(elem0);
                if (controlFlag != 0)
                    break;
            }

            try {
                // Copies the collected items into an exact-size array; none at all raises
                // Asn1ConsVioException with count 0.
                elements = new PKIStatusInfo[list.size()];
                list.toArray(elements);
                if (elements.length < 1)
                    throw new Asn1ConsVioException(this.statusLabels[0], elements.length);
            } catch (Asn1Exception rte) {
                throw rte;
            }
        } catch (Asn1Exception rte) {
            throw rte;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1OS, boolean explicit)  throws Asn1Exception {
        int controlFlag = PKIStatusInfo.controlFlag;
        {
            int elemLen = 0;
            int concatLen = 0;
            try {
                // An empty array is rejected before any bytes are written.
                if (elements.length < 1)
                    throw new Asn1ConsVioException(this.statusLabels[1], elements.length);
            } catch (Asn1Exception rte) {
                throw rte;
            }
            // Reverse order keeps entry 0 first in the final encoding.
            for (int _i0 = elements.length - 1; _i0 >= 0; _i0--) {
                elemLen = elements[_i0].encode(asn1OS, true);
                concatLen += elemLen;
                if (controlFlag != 0)
                    break;
            }
            // For example, 3 entries totaling 30 bytes return 30 when not explicit and 32 when
            // explicit, with a short-form header; RevRepContent passes true.
            if (explicit) {
                concatLen += asn1OS.encodeTagAndLength(Asn1Tag.SEQUENCE, concatLen);
            }
            return concatLen;
        }
    }
    //
    // print routine
    //
    @Override
    public void print(PrintStream _out, String _varName,
                      int _level)   {
        int controlFlag = PKIStatusInfo.controlFlag;
        if (elements != null) {
            for (int _i = 0; _i < elements.length; _i++) {
                // Entry names are the given name with the index appended, so "s" yields "s0",
                // "s1".
                String _elemVarName = _varName + "" + _i + "";
                elements[_i].print(_out, _elemVarName, _level);
                if (controlFlag != 0)
                    break;
            }
        }
    }

    /**
     * decode reports with index 0 and encode with index 1.
     */
    static private final String[] statusLabels = new String[] {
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
                    mask = 115;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 33;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
