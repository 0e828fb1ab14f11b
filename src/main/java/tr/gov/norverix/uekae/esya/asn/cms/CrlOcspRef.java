/*
 * Maps one BER SEQUENCE made of three optional members, each wrapped in its own explicit context
 * tag [0], [1] or [2]. decode takes each tag if present, decodes the inner value, and checks that
 * the inner value filled the wrapper's length exactly. It also consumes end-of-contents markers
 * when lengths are indefinite. encode writes the members in reverse order, wraps each one in its
 * context tag, and then adds the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class CrlOcspRef extends Asn1Type
{

    private static final long serialVersionUID = 55L;
    
    /**
     * Each of the three members is optional. A null member is skipped by encode and by print, and
     * decode leaves it null when its tag is absent.
     */
    public CRLListID crlids;
    public OcspListID ocspids;
    public OtherRevRefs otherRev;
    private static final String[] decodedStrings;
    
    static
    { 
        // The string table is stored XOR-masked and unmasked at class load.
        final String[] encoded = { "", "", "", "" };
        final String[] astring = new String[4];
        for (int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int mask;
                switch (j % 5)
                {
                case 0:
                    mask = 37;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 72;
                    break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            astring[i] = new String(chars).intern();
        }
        decodedStrings = astring;
        setKey(RuntimeKey.key);
    } 
    
    public CrlOcspRef()
    {
        init();
    }

    public CrlOcspRef
    (
        CRLListID crlids_,
        OcspListID ocspids_,
        OtherRevRefs otherRev_
    )
    {
        crlids = crlids_;
        ocspids = ocspids_;
        otherRev = otherRev_;
    }

    public void init() 
    {
        crlids = null;
        ocspids = null;
        otherRev = null;
    }



    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException
    {
        // With explicit false, the caller has already consumed the SEQUENCE tag and supplies its
        // length.
        int ____length = explicit ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext dctxt = new Asn1BerDecodeContext (buffer, ____length);
        IntHolder len = new IntHolder();


        // Class 128 (context-specific) plus form 32 (constructed) with number 0 means [0]. Passing
        // true consumes this outer tag, so crlids.decode reads its own inner tag.
        if (dctxt.matchElemTag ((short) 128, 
            (short) 32, 0, len, true))
        {
            // Comparing byte counts checks that the inner value used exactly the outer length. For
            // example, a [0] of length 20 whose inner value consumes 18 bytes throws
            // Asn1InvalidLengthException.
            int ____save = buffer.getByteCount ();
            crlids = new CRLListID ();
            crlids.decode (buffer, true, len.value);
            int ____delta = buffer.getByteCount () - 
                ____save;
            if (!((____delta == len.value) ||
                (len.value == INDEFLEN)))
            {
                throw new Asn1InvalidLengthException ();
            }
            // An indefinite-length wrapper ends with its own end-of-contents octets, which must be
            // read after the inner value.
            if (len.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
        }

        if (dctxt.matchElemTag ((short) 128,
            (short) 32, 1, len, true))
        {
            int ____save = buffer.getByteCount ();
            ocspids = new OcspListID ();
            ocspids.decode (buffer, true, len.value);
            int ____delta = buffer.getByteCount () - 
                ____save;
            if (!((____delta == len.value) ||
                (len.value == INDEFLEN)))
            {
                throw new Asn1InvalidLengthException ();
            }
            if (len.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
        }

        if (dctxt.matchElemTag ((short) 128, 
                (short) 32, 2, len, true))
        {
            int ____save = buffer.getByteCount ();
            otherRev = new OtherRevRefs ();
            otherRev.decode (buffer, true, len.value);
            int ____delta = buffer.getByteCount () - 
                ____save;
            if (!((____delta == len.value) ||
                (len.value == INDEFLEN)))
            {
                throw new Asn1InvalidLengthException ();
            }
            if (len.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
        }

        if (dctxt.expired())
        {
            // An explicitly tagged sequence of indefinite length still has its closing
            // end-of-contents octets to consume.
            if (explicit && ____length == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
            return;
        }
        // A [0], [1] or [2] found after the optional slots means the members arrived out of order.
        // For example, [1] followed by [0] leaves [0] unread, and this throws.
        Asn1Tag tag = buffer.peekTag();
        if (tag.equals ((short) 128, (short) 32, 0)
            || tag.equals ((short) 128, (short) 32, 1)
            || tag.equals ((short) 128, (short) 32, 2))
        {
            throw new Asn1SeqOrderException ();
        }
    }


    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception
    {
        int totlen = 0;
        // Writing [2], then [1], then [0] into a back-filled buffer yields [0], [1], [2] in the
        // output.
        if (otherRev != null)
        {
            int len0 = otherRev.encode (buffer, true);
            totlen += len0;
            // The wrapper's header length is added on top of the inner length. For example, a
            // 10-byte value gets the two header bytes 0xA2 0x0A, adding 12 in total.
            totlen += buffer.encodeTagAndLength
            ((short) 128,
             (short) 32, 2, len0);
        }
        if (ocspids != null)
        {
            int len0 = ocspids.encode (buffer, true);
            totlen += len0;
            totlen += buffer.encodeTagAndLength
            ((short) 128, (short) 32,
             1, len0);
        }
        if (crlids != null)
        {
            int len0 = crlids.encode (buffer, true);
            totlen += len0;
            totlen += buffer.encodeTagAndLength (
                (short) 128, (short) 32,
                0, len0);
        }

        // totlen includes every wrapper, so the SEQUENCE header covers all present members. With
        // no members set, the contents are empty.
        if (explicit)
        {
            totlen +=
                buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totlen);
        }
        return totlen;
    }


    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        // The label indexes do not follow field order: ocspids prints with label 2 and otherRev
        // with label 1.
        _out.println (_varName + decodedStrings[3]);
        if (crlids != null)
        {
            crlids.print (_out, decodedStrings[0], _level + 1);
        }
        if (ocspids != null)
        {
            ocspids.print (_out, decodedStrings[2], _level + 1);
        }
        if (otherRev != null)
        {
            otherRev.print (_out, decodedStrings[1], _level + 1);
        }
        indent (_out, _level);
        _out.println ("");
    }
}
