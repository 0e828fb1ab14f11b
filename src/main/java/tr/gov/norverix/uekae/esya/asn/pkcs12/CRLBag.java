/*
 * Reads and writes, in BER, an ASN.1 SEQUENCE with two required parts: an object identifier held
 * in crlId, then a value of any type held in crltValue and wrapped in a constructed context tag
 * [0]. decode reads the outer SEQUENCE header, unless the caller passes an implicit length, then
 * the identifier, then the tagged value, and throws if either part is absent. encode writes the
 * same two parts and returns the byte count, and print dumps the fields as an indented tree. The
 * static block fills the private strings table used for print labels and exception messages, and
 * registers the runtime key with Asn1Type when the class loads.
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

public class CRLBag extends Asn1Type {

    public Asn1ObjectIdentifier crlId;
    public Asn1OpenType crltValue;

    /**
     * Leaves both fields null, so encode throws until both are assigned.
     */
    public CRLBag()
    {
        init();
    }

    public CRLBag(Asn1ObjectIdentifier crlId, Asn1OpenType crltValue) {
        this.crlId = crlId;
        this.crltValue = crltValue;
    }

    /**
     * Builds the identifier from its arc numbers, for example {1, 2, 840}.
     */
    public CRLBag(int[] crlIdValue, Asn1OpenType crltValue) {
        crlId = new Asn1ObjectIdentifier(crlIdValue);
        this.crltValue = crltValue;
    }

    /**
     * Clears both fields; decode calls it after the header is read, so a decode that fails partway
     * leaves null in any part not yet read rather than a value from an earlier decode.
     */
    public void init() {
        crlId = null;
        crltValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitTagLen) throws Asn1Exception, IOException {
        int tlen = -1;

        try {
            // With explicit set, matchTag consumes the SEQUENCE tag and yields its content length;
            // otherwise the caller has already read the tag and passes that length in; either may
            // be INDEFLEN.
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
        // The context limits the element reads to tlen bytes of content, which lets expired()
        // later tell whether the sequence content is used up.
        decCtxt = new Asn1BerDecodeContext (decodeBuffer,tlen );

    try {
         // Expects universal class (0x0), primitive form (0x0), tag number 6, the OBJECT
         // IDENTIFIER tag; anything else means the required identifier is absent.
         if (decCtxt.matchElemTag((short)0x0, (short)0x0,
            6, elmLen, false)) {
            crlId = new Asn1ObjectIdentifier();
            crlId.decode(decodeBuffer, true,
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
         // Expects context class (0x80), constructed form (0x20), tag number 0, which is the
         // single byte 0xA0; the open type inside then takes the whole inner element whatever its
         // tag.
         if (decCtxt.matchElemTag((short)0x80, (short)0x20,
            0, elmLen, true)) {
            crltValue = new Asn1OpenType();
            crltValue.decode(decodeBuffer, true,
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
        // Leftover content that starts with another OBJECT IDENTIFIER is reported as an
        // out-of-order element.
        if (!decCtxt.expired()) {
        if (decodeBuffer.peekTag().equals((short)0x0, (short)0x0,
          6))
            throw new Asn1SeqOrderException();
    }

    try {
        // An outer SEQUENCE of indefinite length ends with an end-of-contents marker that must be
        // consumed so the buffer sits after this value; with implicit tagging the caller handles
        // that marker.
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

      // The value is encoded before the identifier because the encode buffer fills back to front,
      // so the identifier comes first in the output, matching decode order; for example a 20-byte
      // value gains a 2-byte [0] header (0xA0, 0x14), giving 22.
      if (crltValue != null) {
          encodeLen =  crltValue.encode(encodeBuffer, true);
          encodeLenSign += encodeLen + encodeBuffer.encodeTagAndLength ((short)0x80,(short)0x20,0,
              encodeLen);
    }
    else
    {
        throw new Asn1MissingRequiredException(strings [4]);
    }
    // A null field throws before any SEQUENCE header is written.
    if (crlId != null) {
        encodeLenSign += crlId.encode(encodeBuffer,true);
    }
    else
    {
        throw new Asn1MissingRequiredException(strings [3]);
    }
    streamSize += encodeLenSign;

    // Continuing the example, an 11-byte encoded identifier makes 33 content bytes, and the
    // SEQUENCE header (0x30, 0x21) brings the return value to 35.
    if (explicit) {
              streamSize += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, streamSize);
    }
    return streamSize;
   }

    @Override
    public void print(PrintStream out, String varName, int level) {
        // Prints varName with a label, then each non-null field one level deeper, then a closing
        // line at the starting indent.
        indent(out, level);
        out.println (varName + strings [1]);
        if (crlId != null)
          crlId.print(out, strings [2], level + 1);
        if (crltValue != null)
           crltValue.print(out, strings [0], level + 1);
        indent(out, level);
        out.println("");
   }

    /**
     * Filled once by the static block; indices 3 to 5 name fields in exception messages and
     * indices 0 to 2 label print output.
     */
    private static final String[] strings;

    private final static long serialVersionUID = 0x37L;
  
    // Decodes the XOR-obfuscated string table
    static {
        String as[] = new String[6];
        String encoded[] = { "", "", "", "", "", "" };
        // Each character is XORed with a key chosen by its position modulo 5, so positions 0, 5
        // and 10 share a key, and the result is interned.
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
                    k1 = 83;
                    break;

                case 1: // '\001'
                    k1 = 18;
                    break;

                case 2: // '\002'
                    k1 = 97;
                    break;

                case 3: // '\003'
                    k1 = 45;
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
        // Runs once when the class first loads, before any instance is made.
        Asn1Type.setKey(RuntimeKey.key);
    }
}
