/*
 * Models an ASN.1 value carried under the constructed application tag 76. It holds an object
 * identifier followed by an octet string under implicit application tag 19. Instances are filled
 * by a constructor or by decode, which reads the two fields in that fixed order from a BER buffer.
 * encode writes them back in reverse (value first, then oid, then the outer header) because the
 * BER encode buffer fills from its end, and print dumps whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Chat extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Class 64 is the application class and form 32 marks a constructed encoding; decode and
     * encode add or expect this header only when called with explicit set.
     */
    public static final Asn1Tag TAG = new Asn1Tag(
        (short)64,
        (short)32,
        76
    );

    /**
     * Required; decode throws if the universal OID tag 6 is not found, and encode rejects a null
     * value.
     */
    public Asn1ObjectIdentifier oid;

    /**
     * Required octet string whose universal tag is replaced by the implicit tag [APPLICATION 19].
     */
    public Asn1OctetString value;

    private static final String strings[];

    static 
    {
        String encoded[] = { "", "", "", "", "", "", "" };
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
                    mask = 123;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 50;
                    break;
                default:
                    mask = 50;
                    break;
                }
                c[k] = (char)(c[k] ^ mask);
            }
            strings[n] = new String(c).intern();
        }

        setKey(RuntimeKey.key);
    }

    /**
     * Leaves both fields null, so decode or direct assignment must fill them before encode is
     * called.
     */
    public Chat()
    {
        init();
    }

    public Chat(Asn1ObjectIdentifier oid_, Asn1OctetString value_)
    {
        oid = oid_;
        value = value_;
    }

    public Chat(int oid_[], byte value_[])
    {
        oid = new Asn1ObjectIdentifier(oid_);
        value = new Asn1OctetString(value_);
    }

    public void init()
    {
        oid = null;
        value = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        try
        {
            if(explicit)
                implicitLength = matchTag(buffer, TAG);
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        // j keeps the content length, which may be INDEFLEN, for the end-of-contents check after
        // both fields.
        int j = implicitLength;
        // Clearing first means fields from an earlier decode never survive into this one.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, j);
        IntHolder holder = new IntHolder();
        // The last argument false only peeks at the tag, so oid.decode is called explicit and
        // reads the tag and length itself.
        if(context.matchElemTag((short)0, (short)0, 6, holder, false))
        {
            oid = new Asn1ObjectIdentifier();
            oid.decode(buffer, true, holder.value);
            if(PassportCVCertificateBody.bypassChecks)
                throw new Asn1MissingRequiredException(buffer, strings[3]);
        } else
        {
            throw new Asn1MissingRequiredException(buffer, strings[3]);
        }
        try
        {
            // Here the last argument true consumes the [APPLICATION 19] tag and length, so the
            // octet string is decoded implicitly with holder.value as its length.
            if(context.matchElemTag((short)64, (short)0, 19, holder, true))
            {
                int l = buffer.getByteCount();
                value = new Asn1OctetString();
                value.decode(buffer, false, holder.value);
                // Compares the bytes actually consumed with the declared length; a declared length
                // of 4 that consumes 5 bytes throws, while an indefinite length skips the check.
                int i1 = buffer.getByteCount() - l;
                if(i1 != holder.value && holder.value != INDEFLEN)
                    throw new Asn1InvalidLengthException();
                if(PassportCVCertificateBody.bypassChecks)
                    throw new Asn1MissingRequiredException(buffer, strings[4]);
                // Remaining content whose tag matches either field means a field is repeated,
                // which is reported as a sequence-order error.
                if(!context.expired())
                {
                    Asn1Tag tag = buffer.peekTag();
                    if(tag.equals((short)0, (short)0, 6) || tag.equals((short)64, (short)0, 19))
                        throw new Asn1SeqOrderException();
                }
            } else
            {
                throw new Asn1MissingRequiredException(buffer, strings[4]);
            }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        // An indefinite-length outer encoding ends with an end-of-contents marker that must be
        // consumed here.
        if(explicit && j == INDEFLEN)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        // i counts every byte written; a 5-byte value gives 5 content bytes plus tag 0x53 and a
        // one-byte length, so 7 before the oid.
        int i = 0;
        if(value != null)
        {
            int k = value.encode(buffer, false);
            i += k;
            i += buffer.encodeTagAndLength((short)64, (short)0, 19, k);
            if(PassportCVCertificateBody.bypassChecks)
                throw new Asn1MissingRequiredException(strings[5]);
        } else
        {
            throw new Asn1MissingRequiredException(strings[5]);
        }
        if(oid != null)
        {
            i += oid.encode(buffer, true);
            if(PassportCVCertificateBody.bypassChecks)
                throw new Asn1MissingRequiredException(strings[6]);
        } else
        {
            throw new Asn1MissingRequiredException(strings[6]);
        }
        // The outer header wraps the combined length i of both fields, and the returned count
        // includes it.
        if(explicit)
            i += buffer.encodeTagAndLength(TAG, i);
        return i;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Prints the name line, then each non-null field one level deeper, then a blank line at
        // the original indent.
        indent(_out, _level);
        _out.println(_varName + strings[2]);
        if(oid != null)
            oid.print(_out, strings[0], _level + 1);
        if(value != null)
            value.print(_out, strings[1], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

}
