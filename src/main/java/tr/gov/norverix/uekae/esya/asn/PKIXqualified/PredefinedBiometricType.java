/*
 * Models an INTEGER limited to the two named values picture (0) and handwritten_signature (1).
 * Decode lets the base class read the integer and then rejects anything else, while encode rejects
 * before writing. Print shows the name, a fixed separator from errorMessages and the value's text.
 * The three messages are produced by the static initializer when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PredefinedBiometricType extends Asn1Integer
{
   private static final long serialVersionUID = 55L;
   /**
    * Index 0 reports a bad decoded value, index 1 a bad value to encode, and index 2 is the
    * separator used by print.
    */
   private static final String[] errorMessages;
   
   public PredefinedBiometricType()
   {
   }

   /**
    * Any long is accepted here; the range is only enforced on encode.
    */
   public PredefinedBiometricType(long i)
   {
      super(i);
   }	
   
   public static final int picture = 0;
   public static final int handwritten_signature = 1;

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
   {
      super.decode(buffer, explicit, implicitLength);
      // The value field is already set by super.decode, so a value of 2 is read fully and then
      // triggers the exception below.
      if(value == picture)
         return ;

      if(value == handwritten_signature)
         return ;

      throw new Asn1ConsVioException(errorMessages[0], value);   	
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
      throws com.objsys.asn1j.runtime.Asn1Exception
   {
      int encodeLength = 0;
   	
      // Both permitted values take the same path; checking before super.encode keeps an
      // out-of-range value such as -1 out of the buffer.
      if(value == picture)
         encodeLength += super.encode(buffer, explicit);
    	
      else if(value == handwritten_signature)
         encodeLength += super.encode(buffer, explicit);
      else
         throw new Asn1ConsVioException(errorMessages[1], value);
   
      return encodeLength;
   }
	
   @Override
   public void print(PrintStream _out, String _varName, int _level)
   {
      indent(_out, _level);
      _out.println(_varName + errorMessages[2] + toString());
   	
   }
	
   static{
       String[] clone = new String[3];
       String[] masked = { "", "", "" };

       // each entry is XOR-masked with a repeating five-value key
       for (int index = 0; index < masked.length; index++)
       {
             char[] chars = masked[index].toCharArray();
             int pos = 0;
             while (pos < chars.length)
             {
                   int key;
                   switch( pos % 5 )
                   {
                   case 0:
                         key = 45;
                         break;
                   case 1:
                         key = 72;
                         break;
                   case 2:
                         key = 34;
                         break;
                   case 3:
                         key = 42;
                         break;
                   default:
                         key = 42;
                   }
                   chars[pos] = (char)(chars[pos] ^ key);
                   ++pos;
             }
             clone[index] = new String(chars).intern();
       }
       errorMessages = clone;
       setKey(RuntimeKey.key);
   }
}
