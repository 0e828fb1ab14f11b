/*
 * Holds a SEQUENCE OF GeneralName, stored in the public elements array, that must contain at least
 * one element. Decoding reads GeneralName items until the enclosing length is used up, collects
 * them in a list and then copies them into a freshly sized array. Encoding writes them in reverse
 * and wraps them in a SEQUENCE header when explicit. All three loops also read the static
 * QCStatement.stopEarly flag and stop after the first element when it is set, so behaviour depends
 * on state shared with that class.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class NameRegistrationAuthorities extends Asn1Type
{
   private static final long serialVersionUID = 55L;
   private static final String[] errorMessages;
   /**
    * Null after the no-arg constructor; getLength and encode dereference it, so it must be
    * assigned before either is called.
    */
   public GeneralName[] elements;

   public NameRegistrationAuthorities()
   {
      elements = null;
   }

   /**
    * Allocates size empty slots; each must hold a GeneralName before encode, which calls encode on
    * every entry.
    */
   public NameRegistrationAuthorities(int size)
   {
      elements = new GeneralName[size];
   }

   public NameRegistrationAuthorities(GeneralName[] elements_)
   {
      elements = elements_;
   }

   @Override
   public int getLength()
   {
      return elements.length;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
   {
      // With explicit tagging the SEQUENCE tag is matched and its content length returned;
      // otherwise the caller has already consumed the tag and supplies the length.
      int innerLength;
     
      if (explicit)
         innerLength = matchTag(buffer, Asn1Tag.SEQUENCE);
      else
         innerLength = implicitLength;

      LinkedList itemList = new LinkedList();

      // The context tracks how much of innerLength remains, so the loop ends exactly at the end of
      // this SEQUENCE.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, innerLength);

      while (!context.expired())
      {
         GeneralName ldList = new GeneralName();
         // Each item carries its own tag, so it is decoded explicitly with no implicit length.
         ldList.decode(buffer, true, 0);
         itemList.add(ldList);
   
         if (QCStatement.stopEarly == true)
            break;
      }
   
      elements = new GeneralName[itemList.size()];
      itemList.toArray(elements);
   
      // An empty SEQUENCE decodes without error and is rejected only here, after elements has
      // already been replaced by the empty array.
      if(elements.length < 1)
         throw new Asn1ConsVioException(errorMessages[1], elements.length);
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
      throws com.objsys.asn1j.runtime.Asn1Exception
   {
      int encodeLength = 0;
   	
      if(elements.length < 1)
         throw new Asn1ConsVioException(errorMessages[0], elements.length);

      // The encode buffer is filled back to front, so with three elements the loop writes index 2,
      // 1, then 0 and the output reads 0, 1, 2; only afterwards is the total length known for the
      // SEQUENCE header.
      for (int i = elements.length - 1; i >= 0; --i)
      {
         encodeLength += elements[i].encode(buffer, true);
      
         if (QCStatement.stopEarly == true)
            break;
      }
   
      if (explicit)
         encodeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
   
      return encodeLength;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level)
   {
      if(elements != null)
         for (int i = 0; i < elements.length; i++)
         {
            // Each field name is the variable name with the index appended, e.g. "names" and 1
            // give "names1".
            String _fieldName = _varName + "" + i + "";
            elements[i].print(_out, _fieldName, _level);
         
            if (QCStatement.stopEarly == true)
               break;
         }
   }
   
   static{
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
                         key = 96;
                         break;
                   case 1:
                         key = 22;
                         break;
                   case 2:
                         key = 71;
                         break;
                   case 3:
                         key = 79;
                         break;
                   default:
                         key = 41;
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
