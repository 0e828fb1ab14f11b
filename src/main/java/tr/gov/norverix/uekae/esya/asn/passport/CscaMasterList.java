/*
 * Models a SEQUENCE holding an integer version followed by a set of certificates. decode reads the
 * two fields in that order from a BER buffer and rejects a missing or repeated field. encode
 * writes them back in reverse (certList, then version, then the SEQUENCE header) because the BER
 * encode buffer fills from its end. Around each field, both methods report start and end events to
 * the event dispatcher of the buffer's context, so listeners registered there see element
 * boundaries. print dumps the set fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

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

public class CscaMasterList extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required; decode expects the universal INTEGER tag 2 for it.
     */
    public CscaMasterListVersion version;

    /**
     * Required; matched on universal constructed tag 17, the SET tag.
     */
    public _SetOfCertificate certList;

    private static final String strings[];

    static 
    {
        String encoded[] = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        // every character is XOR-ed with a rolling five-value mask
        for(int n = 0; n < encoded.length; n++)
        {
            char c[] = encoded[n].toCharArray();
            for(int k = 0; k < c.length; k++)
            {
                int mask;
                switch(k % 5)
                {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 17;
                    break;
                default:
                    mask = 27;
                    break;
                }
                c[k] = (char)(c[k] ^ mask);
            }
            strings[n] = new String(c).intern();
        }

        setKey(RuntimeKey.key);
    }

    public CscaMasterList()
    {
        init();
    }

    public CscaMasterList(CscaMasterListVersion version_, _SetOfCertificate certList_)
    {
        version = version_;
        certList = certList_;
    }

    /**
     * Wraps a plain number, such as CscaMasterListVersion.v1, in a new version object.
     */
    public CscaMasterList(long version_, _SetOfCertificate certList_)
    {
        version = new CscaMasterListVersion(version_);
        certList = certList_;
    }

    public void init()
    {
        version = null;
        certList = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        try
        {
            if(explicit)
                implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        // j holds the SEQUENCE content length that bounds the decode context.
        int j = implicitLength;
        // Resets both fields so a reused object starts empty before any field is read.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, j);
        IntHolder holder = new IntHolder();
        // Peeks without consuming, so version.decode reads the INTEGER tag and length itself.
        if(context.matchElemTag((short)0, (short)0, 2, holder, false))
        {
            // The start event is raised before the field is decoded and the end event after, so a
            // listener sees the field's bytes between them.
            buffer.getContext().eventDispatcher.startElement(strings[0], -1);
            version = new CscaMasterListVersion();
            version.decode(buffer, true, holder.value);
            buffer.getContext().eventDispatcher.endElement(strings[2], -1);
            if(PassportCVCertificateBody.bypassChecks)
                throw new Asn1MissingRequiredException(buffer, strings[3]);
        } else
        {
            throw new Asn1MissingRequiredException(buffer, strings[3]);
        }
        try
        {
            // Also a peek; certList.decode is called explicit and reads its own SET header.
            if(context.matchElemTag((short)0, (short)32, 17, holder, false))
            {
                buffer.getContext().eventDispatcher.startElement(strings[1], -1);
                certList = new _SetOfCertificate();
                certList.decode(buffer, true, holder.value);
                buffer.getContext().eventDispatcher.endElement(strings[4], -1);
                if(PassportCVCertificateBody.bypassChecks)
                    throw new Asn1MissingRequiredException(buffer, strings[5]);
            } else
            {
                throw new Asn1MissingRequiredException(buffer, strings[5]);
            }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        // Content left inside the sequence that starts with either field's tag means a field
        // appears twice, which throws a sequence-order error; other trailing content is not
        // checked here.
        if(!context.expired())
        {
            Asn1Tag tag = buffer.peekTag();
            if(tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)32, 17))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        // i totals the bytes written by both fields and becomes the SEQUENCE length.
        int i = 0;
        // certList is written before version because the buffer fills backwards, which leaves
        // version first in the final bytes.
        if(certList != null)
        {
            buffer.getContext().eventDispatcher.startElement(strings[11], -1);
            i += certList.encode(buffer, true);
            buffer.getContext().eventDispatcher.endElement(strings[9], -1);
            if(PassportCVCertificateBody.bypassChecks)
                throw new Asn1MissingRequiredException(strings[10]);
        } else
        {
            throw new Asn1MissingRequiredException(strings[10]);
        }
        if(version != null)
        {
            buffer.getContext().eventDispatcher.startElement(strings[13], -1);
            i += version.encode(buffer, true);
            buffer.getContext().eventDispatcher.endElement(strings[12], -1);
            if(PassportCVCertificateBody.bypassChecks)
                throw new Asn1MissingRequiredException(strings[14]);
        } else
        {
            throw new Asn1MissingRequiredException(strings[14]);
        }
        // The header is added only when explicit is set, so a caller using an implicit tag must
        // write its own.
        if(explicit)
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Nested fields print one level deeper than the name line.
        indent(_out, _level);
        _out.println(_varName + strings[6]);
        if(version != null)
            version.print(_out, strings[7], _level + 1);
        if(certList != null)
            certList.print(_out, strings[8], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

}
