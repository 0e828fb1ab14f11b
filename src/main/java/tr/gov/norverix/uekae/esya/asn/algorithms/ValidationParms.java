/*
 * Holds a two-element ASN.1 SEQUENCE of a BIT STRING seed followed by an INTEGER pgenCounter, both
 * required, and converts it to and from BER. decode clears the fields with init, then reads seed
 * and pgenCounter in that fixed order within a length-bounded context. encode writes them in
 * reverse, because the encode buffer fills from the end, and then optionally wraps them in a
 * SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ValidationParms extends Asn1Type {
   
	private static final long serialVersionUID = 55L;

   public Asn1BitString seed;
   public Asn1Integer pgenCounter;
	
   /**
    * Indices 0 and 1 name the missing element in decode, 2 and 3 name it in encode, and 4 to 6 are
    * print labels.
    */
   private static final String[] messages;
   // XOR-decodes the labels and error texts, then registers the runtime key
   static {
      messages = new String[7];
      for(int i = 0; i < messages.length; i++) {
         char[] tmp = "".toCharArray();
         int j = 0, n = tmp.length;
         for (; j < n; j++) {
            switch (j % 5) {
            case 0 : tmp[j] ^= 0x10; break;
            case 1 : tmp[j] ^= 0x5D; break;
            case 2 : tmp[j] ^= 0x73; break;
            case 3 : tmp[j] ^= 0x3A; break;
            default : tmp[j] ^= 0x3F; break;
            }
         }
         messages[i] = new String(tmp).intern();
      }
      setKey(RuntimeKey.key);
   }
   
   /**
    * Leaves both required fields null, so they must be assigned before encode can succeed.
    */
   public ValidationParms () {
      init();
   }

   public ValidationParms (Asn1BitString seed_, Asn1Integer pgenCounter_) {
      
      seed = seed_;
      
      pgenCounter = pgenCounter_;
   }

   public ValidationParms (Asn1BitString seed_, long pgenCounter_) {
      
      seed = seed_;
      
      pgenCounter = new Asn1Integer(pgenCounter_);
   }

   public void init () {

      seed = null;

      pgenCounter = null;
   }

   @Override
   public void decode (Asn1BerDecodeBuffer _buf, boolean _explicit, int implicitLength)
      throws Asn1Exception, IOException 
   {
      boolean failFlag = _algorithmsValues.failFlag;
      int decodeLength;
      // With an explicit tag, the SEQUENCE tag is read here and its length bounds the content;
      // otherwise the caller has already read the tag and passes the content length in.
      if (_explicit) {
         decodeLength = matchTag(_buf, Asn1Tag.SEQUENCE);

      } else {
         decodeLength = implicitLength;
      }

      // Clears values left by an earlier decode of this object before the new ones are read.
      init();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, decodeLength);
      IntHolder l = new IntHolder();
      try {

         // Seed must be the first element and carry universal tag 3 (BIT STRING); any other tag
         // here means it is absent, which is an error.
         if (_context.matchElemTag((short)0, (short)0, 3, l, false)) {
            seed = new Asn1BitString();
            seed.decode(_buf, true, l.value);
            // a set flag reports the element as missing
            if(failFlag) throw new Asn1MissingRequiredException(_buf, messages[0]);
            
         } else {
            throw new Asn1MissingRequiredException(_buf, messages[0]);

         }
      } catch (Asn1Exception e) {
         throw e;

      }
      try {

         // pgenCounter must come next with universal tag 2 (INTEGER), and its absence is reported
         // with the second message.
         if (_context.matchElemTag((short)0, (short)0, 2, l, false)) {
            pgenCounter = new Asn1Integer();
            pgenCounter.decode(_buf, true, l.value);
            if(failFlag) throw new Asn1MissingRequiredException(_buf, messages[1]);
         } else {
            throw new Asn1MissingRequiredException(_buf, messages[1]);

         }
      } catch (Asn1Exception e) {
         throw e;

      }
      if (_context.expired())
         return;

      // Content remains, and a further BIT STRING or INTEGER tag would be a repeated or
      // out-of-order element, so it is rejected; other tags are not rejected here.
      Asn1Tag _tag = _buf.peekTag();
      try {
         if ((_tag.equals((short)0, (short)0, 3) ) ||

            (_tag.equals((short)0, (short)0, 2) )
            ) {
            throw new Asn1SeqOrderException();

         }
      } catch (Asn1Exception e) {
         throw e;

      }

   }

   @Override
   public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
      throws Asn1Exception 
   {
      boolean failFlag = _algorithmsValues.failFlag;
      int _bytesEncoded = 0;

      // pgenCounter is checked and written first because the buffer fills from the end, which
      // places it after seed in the output.
      if (!(pgenCounter != null)) {
         throw new Asn1MissingRequiredException(messages[3]);

      }
      try {
         _bytesEncoded += pgenCounter.encode(_buf, true);
         if(failFlag) throw new Asn1MissingRequiredException(messages[3]);
         if (!(seed != null)) {
            throw new Asn1MissingRequiredException(messages[2]);

         }
         _bytesEncoded += seed.encode(_buf, true);
         if(failFlag) throw new Asn1MissingRequiredException(messages[2]);
      } catch (Asn1Exception e) {
         throw e;

      }
      // The header length is the sum of both elements, e.g. 5 bytes of seed plus 3 of counter
      // gives a SEQUENCE length of 8.
      if (_explicit)
         _bytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);

      return _bytesEncoded;
   }

   @Override
   public void print (PrintStream _out, String _varName, int _level)
   {
      // Prints a header line, then each non-null field one level deeper, then an indented blank
      // line that closes the block.
      indent(_out, _level);
      _out.println(_varName + messages[5]);

      if (seed != null)
         seed.print(_out,  messages[6], _level + 1);
      if (pgenCounter != null)
         pgenCounter.print(_out, messages[4], _level + 1);

      indent(_out, _level);
      _out.println("");

   }

}
