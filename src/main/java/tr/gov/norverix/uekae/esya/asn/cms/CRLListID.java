/*
 * Represents an ASN.1 SEQUENCE with one required component, crls, and converts it to and from BER
 * using the runtime's buffers. decode reads the outer SEQUENCE header only when explicit is true
 * and otherwise uses the caller's implicitLen. It then expects the inner list under a universal
 * constructed SEQUENCE tag. encode writes the component first and the outer header after it,
 * because the header needs the content length already produced. The labels table is built once at
 * class load and supplies the names used in exceptions and in print.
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

public class CRLListID extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Required component; encode throws while it is null, and decode always sets it or throws.
     */
    public _SeqOfCrlValidatedID crls;




    /**
     * Leaves crls null through init, so the instance must be filled in or decoded before encode
     * can succeed.
     */
    public CRLListID () {
        init ();
    }

    public CRLListID (_SeqOfCrlValidatedID crls_) {
        crls = crls_;
    }

    /**
     * decode calls this first, so a reused instance keeps no component from an earlier decode.
     */
    public void init () {
        crls = null;
    }

    /** Decode an ASN.1 SEQUENCE type. */
    public void decode
    (Asn1BerDecodeBuffer   pBuf, boolean explicit, int implicitLen)
            throws  Asn1Exception, IOException
    {
        int _seqDataLen;

        // With explicit true the outer SEQUENCE tag must be present and its length is read from
        // the stream; otherwise the enclosing type has already read the tag and passes the content
        // length in implicitLen.
        _seqDataLen = (explicit) ?
                matchTag (pBuf, Asn1Tag.SEQUENCE) :
                implicitLen;
        init ();
        // The context tracks how many of the _seqDataLen bytes remain, which is how expired()
        // below detects the end of the sequence.
        Asn1BerDecodeContext _ctxt =
                new Asn1BerDecodeContext (pBuf, _seqDataLen);
        IntHolder _lenRef = new IntHolder ();

        // Matches universal class (0), constructed form (32), tag number 16, and stores the
        // element's length in _lenRef for the nested decode.
        if (_ctxt.matchElemTag ((short) 0, (short) 32, 16, _lenRef, false)) {
            crls = new _SeqOfCrlValidatedID ();
            ((_SeqOfCrlValidatedID)crls).decode (pBuf, true, _lenRef.value);
            // If bytes remain and another SEQUENCE tag follows, a second copy of the single
            // component is present; this is reported as an order error rather than skipped.
            if (! _ctxt.expired ()) {	// end of sequence?
                Asn1Tag _tag = pBuf.peekTag ();
                if (_tag.equals ((short) 0, (short) 32, 16))
                    throw new Asn1SeqOrderException ();
            }
            return;	  /* All seq elements read */
        }
        // Reached when the first element is absent or carries a different tag; labels[0] names the
        // missing component.
        throw new Asn1MissingRequiredException (pBuf, labels [0]);
    }

    /** Encode an ASN.1 SEQUENCE type. */
    public int encode (Asn1BerEncodeBuffer pBuf, boolean explicit)
            throws  Asn1Exception
    {
        int _totalLen = 0;

        // The list keeps its own SEQUENCE tag (explicit true); a null component throws with
        // labels[1] as its name.
        if (crls != null) {
            _totalLen += crls.encode (pBuf, true);
        } else throw new Asn1MissingRequiredException (labels [1]);

        // For example, a 30-byte inner encoding plus a two-byte outer tag and short-form length
        // returns 32.
        if (explicit) {
            _totalLen += pBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
        }

        return _totalLen;
    }

    /**
     * Prints the name with the labels[3] suffix, then crls one level deeper under labels[2] when
     * it is not null, and ends with a blank line at the caller's indent.
     */
    public void print (PrintStream _out, String _varName, int _level) {
        indent (_out, _level);
        _out.println (_varName + labels [3]);

        if (crls != null) {
            crls.print (_out, labels[2], _level + 1);
        }

        indent (_out, _level);
        _out.println ( "" );
    }

    /**
     * The static block fills each entry by XOR-ing every character of a literal with one of five
     * mask values, chosen by the index modulo 5, and interning the result.
     */
    private static final String labels [] = new String [4];
    static {
        char[]  cArrayTemp_29 = "p22|u{k5<@j".toCharArray();
        for (int i=0; (i <= 0 || i < cArrayTemp_29.length); i++) {
            cArrayTemp_29[i] ^= (char)((i % 5 == 0) ? 0x70 : (i % 5 == 1) ? 0x32 : (i % 5 == 2) ? 0x35 : (i % 5 == 3) ? 0x1F : 0x7C);
            if (1 < cArrayTemp_29.length) continue;
            break;
        }
        String strTemp_29 = new String (cArrayTemp_29).intern();
        labels[1] = strTemp_29;
        char[]  cArrayTemp_28 = "p\177oo4l|zg".toCharArray();
        for (int i=0; (i <= 0 || i < cArrayTemp_28.length); i++) {
            cArrayTemp_28[i] ^= (char)((i % 5 == 0) ? 0x70 : (i % 5 == 1) ? 0x32 : (i % 5 == 2) ? 0x35 : (i % 5 == 3) ? 0x1F : 0x7C);
            if (1 < cArrayTemp_28.length) continue;
            break;
        }
        String strTemp_28 = new String (cArrayTemp_28).intern();
        labels[0] = strTemp_28;
        char[]  cArrayTemp_31 = "q)vvigb!QY~lik".toCharArray();
        for (int i=0; (i <= 1 || i < cArrayTemp_31.length); i++) {
            cArrayTemp_31[i] ^= (char)((i % 5 == 0) ? 0x70 : (i % 5 == 1) ? 0x32 : (i % 5 == 2) ? 0x35 : (i % 5 == 3) ? 0x1F : 0x7C);
            if (1 < cArrayTemp_31.length) continue;
            break;
        }
        String strTemp_31 = new String (cArrayTemp_31).intern();
        labels[3] = strTemp_31;
        char[]  cArrayTemp_30 = "~sd\"[uz#".toCharArray();
        for (int i=0; (i <= 1 || i < cArrayTemp_30.length); i++) {
            cArrayTemp_30[i] ^= (char)((i % 5 == 0) ? 0x70 : (i % 5 == 1) ? 0x32 : (i % 5 == 2) ? 0x35 : (i % 5 == 3) ? 0x1F : 0x7C);
            if (1 < cArrayTemp_30.length) continue;
            break;
        }
        String strTemp_30 = new String (cArrayTemp_30).intern();
        labels[2] = strTemp_30;
        setKey (RuntimeKey.key);
    }
}
