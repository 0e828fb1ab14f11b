/*
 * Reads and writes, in BER, an ASN.1 SEQUENCE made of an object identifier in certId followed by a
 * value of any type in certValue, the value enclosed in a constructed context tag [0]. On decode,
 * the outer SEQUENCE header is matched unless an implicit length is supplied, then the identifier
 * and the tagged value are read in that order, and a missing one raises
 * Asn1MissingRequiredException. encode emits the same structure and returns its length, and print
 * writes an indented dump. The static initializer prepares the private strings table for labels
 * and error text and sets the runtime key on Asn1Type.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertBag extends Asn1Type {

    public Asn1ObjectIdentifier certId;
    public Asn1OpenType certValue;

    /**
     * Both fields stay null, so encode fails until they are set.
     */
    public CertBag()
    {
        init();
    }

    public CertBag(Asn1ObjectIdentifier certId, Asn1OpenType certValue) {
        this.certId = certId;
        this.certValue = certValue;
    }

    /**
     * The identifier is built from its arc numbers, for example {1, 2, 840}.
     */
    public CertBag(int[] certIdValue, Asn1OpenType certValue) {
        certId = new Asn1ObjectIdentifier(certIdValue);
        this.certValue = certValue;
    }

    /**
     * decode calls this after matching the header, so after a failed decode any part not yet
     * reached is null instead of a stale value.
     */
    public void init() {
        certId = null;
        certValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitTagLen) throws Asn1Exception, IOException {
        int tlen = -1;

        try {
            // With explicit, matchTag reads the SEQUENCE tag and returns its content length;
            // without it, implicitTagLen stands in for that length, and either can be INDEFLEN.
            if (explicit)
              tlen = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            else
              tlen =  implicitTagLen;
        }
        catch(Asn1Exception ae) {
            throw ae;
        }
        init();

        IntHolder elmLen = new IntHolder();

        Asn1BerDecodeContext  decCtxt = null;
        // Bounding the context by tlen lets expired() report whether all sequence content has been
        // read.
        decCtxt = new Asn1BerDecodeContext (decodeBuffer,tlen );

    try {
         // Matches universal class, primitive form, tag 6 (OBJECT IDENTIFIER); no match means the
         // required identifier is missing.
         if (decCtxt.matchElemTag((short)0x0, (short)0x0,
            6, elmLen, false)) {
            certId = new Asn1ObjectIdentifier();
            certId.decode(decodeBuffer, true,
              elmLen.value);
        }
        else
        {
            throw new Asn1MissingRequiredException(decodeBuffer, strings [5]);
        }
    }
    catch(Asn1Exception ae) {
       throw ae;
    }
    try {
         // Matches the byte 0xA0: context class 0x80, constructed 0x20, number 0; the open type
         // then reads the complete element it wraps, whatever its tag.
         if (decCtxt.matchElemTag((short)0x80, (short)0x20,
            0, elmLen, true)) {
            certValue = new Asn1OpenType();
            certValue.decode(decodeBuffer, true,
              0);
            // INDEFLEN marks an indefinite length
            if (elmLen.value == INDEFLEN)
              matchTag(decodeBuffer, Asn1Tag.EOC);
        }
        else
        {
            throw new Asn1MissingRequiredException(decodeBuffer);
        }
    }
    catch(Asn1Exception ae) {
       throw ae;
    }
        // If content remains and the next tag is another OBJECT IDENTIFIER, the elements are out
        // of order.
        if (!decCtxt.expired()) {
        if (decodeBuffer.peekTag().equals((short)0x0, (short)0x0,
          6))
            throw new Asn1SeqOrderException();
    }

    try {
        // An indefinite-length outer SEQUENCE is closed by an end-of-contents marker, read here so
        // the buffer ends up past this value; under implicit tagging that is left to the caller.
        if ( explicit && (tlen == INDEFLEN) ) {
            matchTag(decodeBuffer, Asn1Tag.EOC);
        }
     }
     catch(Asn1Exception ae) {
         throw ae;
     }
   }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
        int streamSize = 0;
        int encodeLenSign;
        int encodeLen;

encodeLenSign = 0;

      // Writing certValue first puts certId ahead of it in the output, since the encode buffer
      // grows from the end; for example a 30-byte value plus its [0] header (0xA0, 0x1E) counts
      // 32.
      if (certValue != null) {
          encodeLen =  certValue.encode(encodeBuffer, true);
          encodeLenSign += encodeLen + encodeBuffer.encodeTagAndLength ((short)0x80,(short)0x20,0,
              encodeLen);
    }
    else
    {
        throw new Asn1MissingRequiredException(strings [3]);
    }
    // A null field throws before the SEQUENCE header is written.
    if (certId != null) {
        encodeLenSign += certId.encode(encodeBuffer,true);
    }
    else
    {
        throw new Asn1MissingRequiredException(strings [4]);
    }
    // With an 11-byte identifier the content totals 43, and the explicit SEQUENCE header (0x30,
    // 0x2B) makes the result 45.
    streamSize += encodeLenSign;

    if (explicit) {
              streamSize += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, streamSize);
    }
    return streamSize;
   }

    @Override
    public void print(PrintStream out, String varName, int level) {
        // Writes varName with a label, each non-null field indented one level more, then a closing
        // line.
        indent(out, level);
        out.println (varName + strings [0]);
        if (certId != null)
          certId.print(out, strings [2], level + 1);
        if (certValue != null)
           certValue.print(out, strings [1], level + 1);
        indent(out, level);
        out.println("");
   }

    /**
     * Set once by the static block; indices 3 to 5 supply exception text and 0 to 2 the print
     * labels.
     */
    private static final String[] strings;

    private final static long serialVersionUID = 0x37L;
  
    // Decodes the XOR-obfuscated string table
    static {
        String as[] = new String[6];
        String encoded[] = { "", "", "", "", "", "" };
        // Every character is XORed with one of five keys picked by its index modulo 5, and the
        // resulting string is interned.
        for (int i = 0; i < as.length; i++)
        {
            char ac[] = encoded[i].toCharArray();
            int l = 0;
            while (l < ac.length)
            {
                int k1;
                switch(l % 5)
                {
                case 0: // '\0'
                    k1 = 73;
                    break;

                case 1: // '\001'
                    k1 = 107;
                    break;

                case 2: // '\002'
                    k1 = 80;
                    break;

                case 3: // '\003'
                    k1 = 54;
                    break;

                default:
                    k1 = 124;
                    break;
                }
                ac[l] = (char)(ac[l] ^ k1);
                l++;
            }
            as[i] = new String(ac).intern();
        }
        strings = as;
        // Executes once at class load, before any CertBag is created.
        Asn1Type.setKey(RuntimeKey.key);
    }
}
