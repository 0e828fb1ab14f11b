/*
 * Represents a PrintableString whose value must be exactly one character long, checking that size
 * on both decode and encode through the inherited length. Decoding lets the base class parse the
 * bytes first and rejects afterwards. Encoding rejects before anything reaches the buffer. The two
 * paths report different entries of errorMessages, which the static initializer fills once at
 * class load.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1PrintableString;

public class Gender extends Asn1PrintableString
{
   private static final long serialVersionUID = 55L;
   /**
    * Index 0 is the encode-side message and index 1 the decode-side one; each is thrown together
    * with the offending length.
    */
   private static final String[] errorMessages;
	
   public Gender()
   {
   }
	
   public Gender(String value_)
   {
      super(value_);
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
   {
      super.decode(buffer, explicit, implicitLength);
      
      // Checked after parsing, so a value such as "MF" (length 2) is read fully from the buffer
      // and then rejected, while "M" passes.
      if (getLength() != 1)
         throw new Asn1ConsVioException(errorMessages[1], getLength());
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
      throws com.objsys.asn1j.runtime.Asn1Exception
   {
      int encodeLength = 0;
   	
      // Validating before calling super.encode means a wrong-length value leaves the buffer
      // unchanged instead of partly written.
      if (getLength() != 1)
         throw new Asn1ConsVioException(errorMessages[0], getLength());

      encodeLength += super.encode(buffer, explicit);
      
      return encodeLength;
   }
   
   static{
       // Entries are built in a local array and assigned to the final field only after every entry
       // is done.
       String[] clone = new String[2];
       String[] masked = { "", "" };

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
                         key = 86;
                         break;
                   case 1:
                         key = 92;
                         break;
                   case 2:
                         key = 101;
                         break;
                   case 3:
                         key = 52;
                         break;
                   default:
                         key = 44;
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
