/*
 * Maps one BER-encoded SEQUENCE to three fields: an issuer Name, a UTCTime, and an optional
 * INTEGER number. decode reads the elements in declared order through a length-bounded context and
 * rejects leftover elements that belong earlier in the sequence. encode writes the fields
 * last-to-first and then adds the SEQUENCE header once the content length is known. print writes
 * an indented dump that skips null fields.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class CrlIdentifier extends Asn1Type
{

    private static final long serialVersionUID = 55L;
    
    /**
     * Required: decode fails if no SEQUENCE-tagged element comes first, and encode throws if this
     * is null.
     */
    public tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer;
    public com.objsys.asn1j.runtime.Asn1UTCTime crlIssuedTime;
    /**
     * Optional: null means the INTEGER is left out of the encoding and out of print.
     */
    public com.objsys.asn1j.runtime.Asn1BigInteger crlNumber;
    /**
     * Labels used by print (indexes 0 to 3) and as field names in missing-field exceptions (4 and
     * 5 in decode, 6 and 7 in encode).
     */
    private static final String[] decodedStrings;
    
    static
    {
        // The string table is stored XOR-masked and unmasked at class load.
        final String[] encoded = { "", "", "", "", "", "", "", "" };
        final String[] astring = new String[8];
        for (int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int mask;
                // The mask depends only on the character position and repeats every five
                // characters, so position 7 uses 7 % 5 = 2.
                switch (j % 5)
                {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 61;
                    break;
                default:
                    mask = 40;
                    break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            // Interning lets equal labels share one String instance.
            astring[i] = new String(chars).intern();
        }
        decodedStrings = astring;
        setKey(RuntimeKey.key);
    }

    public CrlIdentifier()
    {
        init();
    }

    public CrlIdentifier
    (
        tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer_,
        com.objsys.asn1j.runtime.Asn1UTCTime crlIssuedTime_,
        com.objsys.asn1j.runtime.Asn1BigInteger crlNumber_
    )
    {
        crlissuer = crlissuer_;
        crlIssuedTime = crlIssuedTime_;
        crlNumber = crlNumber_;
    }

    /**
     * crlNumber stays at its default null, so encode will omit it.
     */
    public CrlIdentifier
    (
        tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer_,
        com.objsys.asn1j.runtime.Asn1UTCTime crlIssuedTime_
    )
    {
        crlissuer = crlissuer_;
        crlIssuedTime = crlIssuedTime_;
    }

    public CrlIdentifier
    (
        tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer_,
        String crlIssuedTime_,
        com.objsys.asn1j.runtime.Asn1BigInteger crlNumber_
    )
    {
        crlissuer = crlissuer_;
        // The text is only wrapped in an Asn1UTCTime here; nothing in this constructor checks its
        // format.
        crlIssuedTime = new Asn1UTCTime(crlIssuedTime_);
        crlNumber = crlNumber_;
    }

    public CrlIdentifier
    (
        tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer_,
        String crlIssuedTime_
    )
    {
        crlissuer = crlissuer_;
        crlIssuedTime = new Asn1UTCTime(crlIssuedTime_);
    }

    /**
     * decode calls this first, so a reused instance keeps no field from an earlier decode.
     */
    public void init() 
    {
        crlissuer = null;
        crlIssuedTime = null;
        crlNumber = null;
    }



    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException
    {
        int flag = CMSVersion.flowFlag;
        // When explicit is false, the caller has already read the SEQUENCE tag and passes in its
        // content length.
        int ____length = explicit ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        // The context limits matchElemTag to this sequence's bytes, so reads past its end count as
        // absent.
        Asn1BerDecodeContext dctxt = new Asn1BerDecodeContext (buffer, ____length);
        IntHolder len = new IntHolder();

        // Universal, constructed, tag 16 is a SEQUENCE header, which is how the Name starts. The
        // last argument is false, so the tag is left for Name.decode to read with explicit true.
        if (!dctxt.matchElemTag ((short) 0, (short) 32, 16, len, false))
        {
            throw new Asn1MissingRequiredException (
                buffer, decodedStrings[5]);
        }
        crlissuer = new Name ();
        crlissuer.decode (buffer, true, len.value);
        if (flag != 0)
        {
            throw new Asn1MissingRequiredException (
                buffer, decodedStrings[5]);
        }

        // Universal primitive tag 23 is UTCTime, and it is required.
        if (!dctxt.matchElemTag ((short) 0, (short) 0, 23, len, false))
        {
            throw new Asn1MissingRequiredException (
                buffer, decodedStrings[4]);
        }
        crlIssuedTime = new Asn1UTCTime (true);
        crlIssuedTime.decode (buffer, true, len.value);
        if (flag != 0)
        {
            throw new Asn1MissingRequiredException (
                buffer, decodedStrings[4]);
        }

        // Tag 2 is INTEGER. If it is absent, crlNumber keeps the null that init set and no error
        // is raised.
        if (dctxt.matchElemTag ((short) 0, (short) 0, 2, len, false))
        {
            crlNumber = new Asn1BigInteger ();
            crlNumber.decode (buffer, true, len.value);
        }

        // Expired means every byte of the sequence has been read, so nothing else needs checking.
        if (dctxt.expired())
        {
            return;
        }
        // A leftover UTCTime or INTEGER means the order was wrong. For example, time, number, time
        // leaves a second UTCTime here. Other tags are left in the buffer unread.
        Asn1Tag tag = buffer.peekTag();
        if (tag.equals ((short) 0, (short) 0, 23)
            || tag.equals ((short) 0, (short) 0, 2))
        {
            throw new Asn1SeqOrderException ();
        }
    }


    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception
    {
        int flag = CMSVersion.flowFlag;
        int totlen = 0;
        // Fields are encoded in reverse (number, time, issuer), which suits a buffer filled from
        // its end.
        if (crlNumber != null)
        {
            totlen += crlNumber.encode (buffer, true);
        }

        if (crlIssuedTime == null)
        {
            throw new Asn1MissingRequiredException (
                decodedStrings[7]);
        }
        totlen += crlIssuedTime.encode (buffer, true);
        if (flag != 0)
        {
            throw new Asn1MissingRequiredException (
                decodedStrings[7]);
        }

        if (crlissuer == null)
        {
            throw new Asn1MissingRequiredException (
                decodedStrings[6]);
        }
        totlen += crlissuer.encode (buffer, true);
        if (flag != 0)
        {
            throw new Asn1MissingRequiredException (
                decodedStrings[6]);
        }

        // The header is written after the contents so it can use their total length. For example,
        // 40 content bytes get a 2-byte header, and 42 is returned.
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
        // Each set field prints one level deeper, under a heading line for this sequence.
        indent (_out, _level);
        _out.println (_varName + decodedStrings[2]);
        if (crlissuer != null)
        {
            crlissuer.print (_out, decodedStrings[0],
            _level + 1);
        }
        if (crlIssuedTime != null)
        {
            crlIssuedTime.print (_out, decodedStrings[1],
                              _level + 1);
        }
        if (crlNumber != null)
        {
            crlNumber.print (_out, decodedStrings[3],
                              _level + 1);
        }
        indent (_out, _level);
        _out.println ("");
    }
}
