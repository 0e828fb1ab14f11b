/*
 * Represents an ASN.1 INTEGER whose BER encoding and decoding come unchanged from Asn1Integer. The
 * class adds only a print form that writes the variable name and the value on one indented line,
 * using a separator built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class Trinomial extends Asn1Integer {
   
   private static final long serialVersionUID = 55L;
   
   /**
    * Shared by every instance's print. The static initializer assigns it exactly once, so it is
    * set before any instance can print.
    */
   private static final String separator;
   // XOR-decodes the label text, then registers the runtime key
   static {
      char[] tmp = "".toCharArray();
      int i = 0, n = tmp.length;
      for (; i < n; i++) {
         switch (i % 5) {
            case 0 : tmp[i] ^= 0x0D; break;
            case 1 : tmp[i] ^= 0x23; break;
            case 2 : tmp[i] ^= 0x64; break;
            case 3 : tmp[i] ^= 0x0B; break;
            default : tmp[i] ^= 0x2D; break;
         }
      }
      separator = new String(tmp).intern();
      setKey(RuntimeKey.key);
   }

   public Trinomial () {
   }

   public Trinomial (long value_) {
      super(value_);
   }

   @Override
   public void decode (Asn1BerDecodeBuffer _buf, boolean _explicit, int implicitLength)
      throws Asn1Exception, IOException 
   {
      // Delegates fully, so the tag, length and value handling are those of Asn1Integer.
      super.decode(_buf, _explicit, implicitLength);
   }

   @Override
   public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
      throws Asn1Exception 
   {
      return super.encode(_buf, _explicit);
   }

   @Override
   public void print (PrintStream _out, String _varName, int _level)
   {
      // Unlike the sequence types, the value goes on the same line as the name, and no closing
      // blank line follows.
      indent(_out, _level);
      _out.println(_varName + separator + toString());
   }
}
