/*
 * Encodes and decodes, in BER, an ASN.1 SEQUENCE of an INTEGER version, an AlgorithmIdentifier, an
 * OCTET STRING holding the key and an optional implicitly tagged [0] block of attributes. decode
 * clears all fields and reads the three required elements in that order, each inside the length of
 * the enclosing SEQUENCE. It then reads the optional element if the [0] tag follows. encode walks
 * the same fields in reverse and then adds the SEQUENCE header. The public static checkFlag
 * declared here is also read by EncryptedPrivateKeyInfo at the same points in its own encode and
 * decode.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class PrivateKeyInfo extends Asn1Type
{
    private static final long serialVersionUID = 0x00000037L;
    public Version version;
    public AlgorithmIdentifier privateKeyAlgorithm;
    public Asn1OctetString privateKey;
    /**
     * Optional: when null, it is left out of the encoding, and decode leaves it null unless a [0]
     * tag is found.
     */
    public Attributes attributes;

    public PrivateKeyInfo ()
    {
        init ();
    }

    public PrivateKeyInfo (
                    Version version, AlgorithmIdentifier privateKeyAlgorithm,
                    Asn1OctetString privateKey, Attributes attributes)
    {
        this.version = version;
        this.privateKeyAlgorithm = privateKeyAlgorithm;
        this.privateKey = privateKey;
        this.attributes = attributes;
    }

    /**
     * Leaves attributes null, so the encoding has no [0] element.
     */
    public PrivateKeyInfo (
                    Version version, AlgorithmIdentifier privateKeyAlgorithm,
                    Asn1OctetString privateKey)
    {
        this.version = version;
        this.privateKeyAlgorithm = privateKeyAlgorithm;
        this.privateKey = privateKey;
    }

    /**
     * Wraps the number in a Version and the bytes in an Asn1OctetString.
     */
    public PrivateKeyInfo (
                    long version, AlgorithmIdentifier privateKeyAlgorithm,
                    byte[] privateKey, Attributes attributes)
    {
        this.version = new Version (version);
        this.privateKeyAlgorithm = privateKeyAlgorithm;
        this.privateKey = new Asn1OctetString (privateKey);
        this.attributes = attributes;
    }

    public PrivateKeyInfo (
                    long version, AlgorithmIdentifier privateKeyAlgorithm,
                    byte[] privateKey)
    {
        this.version = new Version (version);
        this.privateKeyAlgorithm = privateKeyAlgorithm;
        this.privateKey = new Asn1OctetString (privateKey);
    }

    public void init ()
    {
        version = null;
        privateKeyAlgorithm = null;
        privateKey = null;
        attributes = null;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer __buf, boolean mandatory, int num)
         throws Asn1Exception, IOException
    {
        // With mandatory false, num is the content length of a tag the caller has already read.
        num = mandatory ?
            matchTag (__buf, Asn1Tag.SEQUENCE) : num;
        init ();

        // Bounds the reads that follow to num bytes, so expired() can later report whether any
        // content is left.
        Asn1BerDecodeContext __lcxt =
            new Asn1BerDecodeContext (__buf, num);
        IntHolder __lenlen = new IntHolder ();

        // a set checkFlag makes every required element count as missing
        if (__lcxt.matchElemTag ((short)0, (short)0, 2, __lenlen, false))
        {
            version = new Version ();
            version.decode (__buf, true, __lenlen.value);
            if (checkFlag) throw new Asn1MissingRequiredException
                   (__buf, strings[4]);
        } else throw new Asn1MissingRequiredException
               (__buf, strings[4]);

        // Universal constructed number 16 is a SEQUENCE, the form AlgorithmIdentifier takes.
        if (__lcxt.matchElemTag ((short)0, (short)32, 16, __lenlen, false))
        {
            privateKeyAlgorithm = new AlgorithmIdentifier ();
            privateKeyAlgorithm.decode (__buf, true, __lenlen.value);
            if (checkFlag) throw new Asn1MissingRequiredException
                   (__buf, strings[5]);
        } else throw new Asn1MissingRequiredException
               (__buf, strings[5]);

        if (__lcxt.matchElemTag ((short)0, (short)0, 4, __lenlen, false))
        {
            privateKey = new Asn1OctetString ();
            privateKey.decode (__buf, true, __lenlen.value);
            if (checkFlag) throw new Asn1MissingRequiredException
                   (__buf, strings[3]);
        } else throw new Asn1MissingRequiredException
               (__buf, strings[3]);

        // Context-specific constructed [0]; the tag is taken here, so Attributes decodes with
        // mandatory false and the length from this tag.
        if (__lcxt.matchElemTag ((short)128, (short)32, 0, __lenlen, true))
        {

            // The byte count before and after the nested decode gives how many bytes it used.
            int __datalen = __buf.getByteCount();

            attributes = new Attributes ();
            attributes.decode (__buf, false, __lenlen.value);

            __datalen = __buf.getByteCount() - __datalen;
            // With a definite length the used count must match; for example, a length of 20 with
            // 18 bytes read throws. An indefinite length skips the check.
            if (__datalen != __lenlen.value && __lenlen.value != INDEFLEN)
                throw new Asn1InvalidLengthException();
        }


        // If any of the four known tags is still ahead, an element is duplicated or out of order.
        if (!__lcxt.expired())
        {
        Asn1Tag __lasttag = __buf.peekTag ();
        if (__lasttag.equals ((short)0, (short)0, 2) || __lasttag.equals ((short)0, (short)32, 16) || __lasttag.equals ((short)0, (short)0, 4) || __lasttag.equals ((short)128, (short)32, 0))
            throw new Asn1SeqOrderException ();
        }

    }

    @Override
    public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
         throws Asn1Exception
    {
        int len = 0;

        // Attributes come first in this reversed walk, because [0] is the last element of the
        // sequence.
        if (attributes != null)
        {
            int lensave = len;
            len += attributes.encode (buf, false);
            // len - lensave is just the content length of the attributes; for example, 20 content
            // bytes get a one-byte tag and a one-byte length, which brings len to 22.
            len += buf.encodeTagAndLength ((short)128, (short)32, 0, len - lensave);
        }

        // The required elements follow in reverse: key, then algorithm, then version, and each
        // throws when null.
        if (privateKey != null)
        {
            len += privateKey.encode (buf, true);
            if (checkFlag) throw new Asn1MissingRequiredException
                       (strings[2]);
        } else throw new Asn1MissingRequiredException
                   (strings[2]);


        if (privateKeyAlgorithm != null)
        {
            len += privateKeyAlgorithm.encode (buf, true);
            if (checkFlag) throw new Asn1MissingRequiredException
                       (strings[1]);
        } else throw new Asn1MissingRequiredException
                   (strings[1]);


        if (version != null)
        {
            len += version.encode (buf, true);
            if (checkFlag) throw new Asn1MissingRequiredException
                       (strings[0]);
        } else throw new Asn1MissingRequiredException
                   (strings[0]);


        // The outer SEQUENCE header covers everything written above, including the [0] element
        // when present.
        if (explicit)
            len += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
        return len;
    }

    /**
     * Prints the fields in sequence order one level deeper, skipping nulls, and ends with an
     * indented empty line.
     */
    @Override
    public void print (PrintStream ps, String varname, int indent)
    {
        try {
        indent (ps, indent);
        ps.println (varname + strings[9]);

        if (version != null)
            version.print (ps, strings[10], indent+1);
        } catch(Asn1MissingRequiredException __e) {throw __e;}

        try {
        if (privateKeyAlgorithm != null)
            privateKeyAlgorithm.print (ps, strings[6], indent+1);
        } catch(Asn1MissingRequiredException __e) {throw __e;}

        try {
        if (privateKey != null)
            privateKey.print (ps, strings[8], indent+1);
        } catch(Asn1MissingRequiredException __e) {throw __e;}

        try {
        if (attributes != null)
            attributes.print (ps, strings[7], indent+1);
        } catch(Asn1MissingRequiredException __e) {throw __e;}

        indent (ps, indent);
        ps.println ("");
    }

    /**
     * Public and static, so a single assignment affects every instance of this class and of
     * EncryptedPrivateKeyInfo, in encode as well as decode.
     */
    public static boolean checkFlag;
    /**
     * Built once by the static block below; decode, encode and print pick exception messages and
     * labels from it by index.
     */
    private static final String[] strings;

    static
    {
        // string table, each char XOR-masked with a five-value key
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        int[] mask = { 7, 106, 81, 126, 90 };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++)
                chars[k] = (char) (chars[k] ^ mask[k % 5]);
            // Interned, so equal entries share one String instance.
            strings[n] = new String(chars).intern();
        }
        setKey(RuntimeKey.key);
    }

}
