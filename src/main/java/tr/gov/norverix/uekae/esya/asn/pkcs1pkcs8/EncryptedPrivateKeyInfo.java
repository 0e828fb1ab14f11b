/*
 * Encodes and decodes, in BER, an ASN.1 SEQUENCE of an encryption AlgorithmIdentifier followed by
 * an OCTET STRING of encrypted data, using the asn1j runtime. decode clears both fields, reads
 * them in that order within the length of the enclosing SEQUENCE, and rejects an element that
 * shows up again. encode handles the fields last-to-first and then adds the SEQUENCE header. Both
 * methods read the static checkFlag on PrivateKeyInfo, so setting it there also changes how this
 * class treats its required fields.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedPrivateKeyInfo extends Asn1Type
{
    private static final long serialVersionUID = 0x00000037L;
    /**
     * Required: encode throws Asn1MissingRequiredException when this is null.
     */
    public AlgorithmIdentifier encryptionAlgorithm;
    public Asn1OctetString encryptedData;

    public EncryptedPrivateKeyInfo ()
    {
        init ();
    }

    /**
     * Stores the arguments as given, so a null argument only shows up as an exception when encode
     * runs.
     */
    public EncryptedPrivateKeyInfo (
                    AlgorithmIdentifier encryptionAlgorithm, Asn1OctetString encryptedData)
    {
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.encryptedData = encryptedData;
    }

    public EncryptedPrivateKeyInfo (
                    AlgorithmIdentifier encryptionAlgorithm, byte[] encryptedData)
    {
        this.encryptionAlgorithm = encryptionAlgorithm;
        // Wraps the raw bytes in an Asn1OctetString so callers need not build one.
        this.encryptedData = new Asn1OctetString (encryptedData);
    }

    /**
     * Resets both fields to null; decode calls it first so that a reused instance starts empty.
     */
    public void init ()
    {
        encryptionAlgorithm = null;
        encryptedData = null;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer __buf, boolean mandatory, int num)
         throws Asn1Exception, IOException
    {
        // When mandatory, the SEQUENCE tag is read here and its length is used; otherwise the
        // caller has already read a tag and num carries the content length.
        num = mandatory ?
            matchTag (__buf, Asn1Tag.SEQUENCE) : num;
        init ();

        // The context limits the reads below to num bytes, so expired() later tells whether the
        // SEQUENCE content is used up.
        Asn1BerDecodeContext __lcxt =
            new Asn1BerDecodeContext (__buf, num);
        IntHolder __lenlen = new IntHolder ();

        // a set checkFlag makes every required element count as missing
        if (__lcxt.matchElemTag ((short)0, (short)32, 16, __lenlen, false))
        {
            encryptionAlgorithm = new AlgorithmIdentifier ();
            encryptionAlgorithm.decode (__buf, true, __lenlen.value);
            if (PrivateKeyInfo.checkFlag) throw new Asn1MissingRequiredException
                   (__buf, strings[0]);
        } else throw new Asn1MissingRequiredException
               (__buf, strings[0]);

        // Universal, primitive, number 4 is the OCTET STRING, which must come after the algorithm.
        if (__lcxt.matchElemTag ((short)0, (short)0, 4, __lenlen, false))
        {
            encryptedData = new Asn1OctetString ();
            encryptedData.decode (__buf, true, __lenlen.value);
            if (PrivateKeyInfo.checkFlag) throw new Asn1MissingRequiredException
                   (__buf, strings[1]);
        } else throw new Asn1MissingRequiredException
               (__buf, strings[1]);


        // If content remains and the next tag matches either element, that element appeared twice
        // or out of order, so the sequence is rejected; any other tag is only peeked and left in
        // the buffer.
        if (!__lcxt.expired())
        {
        Asn1Tag __lasttag = __buf.peekTag ();
        if (__lasttag.equals ((short)0, (short)32, 16) || __lasttag.equals ((short)0, (short)0, 4))
            throw new Asn1SeqOrderException ();
        }

    }

    @Override
    public int encode (Asn1BerEncodeBuffer __buf, boolean explicit)
         throws Asn1Exception
    {
        // Fields are encoded last-to-first, so each length is known before the header that goes in
        // front of it is written.
        int __len = 0;

        if (encryptedData != null)
        {
            __len += encryptedData.encode (__buf, true);
            if (PrivateKeyInfo.checkFlag) throw new Asn1MissingRequiredException
                       (strings[3]);
        } else throw new Asn1MissingRequiredException
                   (strings[3]);


        if (encryptionAlgorithm != null)
        {
            __len += encryptionAlgorithm.encode (__buf, true);
            if (PrivateKeyInfo.checkFlag) throw new Asn1MissingRequiredException
                       (strings[2]);
        } else throw new Asn1MissingRequiredException
                   (strings[2]);


        // With explicit set, the SEQUENCE tag and length are added over the whole content; for
        // example, 40 content bytes get a one-byte tag and a one-byte length, and 42 is returned.
        if (explicit)
            __len += __buf.encodeTagAndLength (Asn1Tag.SEQUENCE, __len);
        return __len;
    }

    /**
     * Prints a heading line, then each non-null field one level deeper, and ends with an indented
     * empty line; null fields are skipped, not reported.
     */
    @Override
    public void print (PrintStream ps, String varname, int indent)
    {
        try {
        indent (ps, indent);
        ps.println (varname + strings[4]);

        if (encryptionAlgorithm != null)
            encryptionAlgorithm.print (ps, strings[5], indent+1);
        } catch(Asn1MissingRequiredException __e) {throw __e;}

        try {
        if (encryptedData != null)
            encryptedData.print (ps, strings[6], indent+1);
        } catch(Asn1MissingRequiredException __e) {throw __e;}

        indent (ps, indent);
        ps.println ("");
    }

    /**
     * Filled once by the static block and indexed by decode, encode and print for exception
     * messages and labels.
     */
    private static final String[] strings;

    static
    {
        // string table, each char XOR-masked with a five-value key
        String[] encoded = { "", "", "", "", "", "", "" };
        int[] mask = { 87, 52, 115, 83, 16 };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++)
                chars[k] = (char) (chars[k] ^ mask[k % 5]);
            strings[n] = new String(chars).intern();
        }
        setKey(RuntimeKey.key);
    }

}
