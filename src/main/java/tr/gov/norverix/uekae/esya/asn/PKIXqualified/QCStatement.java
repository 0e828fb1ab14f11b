/*
 * Represents a SEQUENCE of a mandatory OBJECT IDENTIFIER statementId followed by an optional
 * open-type statementInfo. Decode reads the identifier, takes the single element that follows as
 * statementInfo if content remains, and rejects a further identifier as out of order. Encode
 * writes statementInfo before statementId because the buffer fills back to front. The public
 * static stopEarly flag is read here and by NameRegistrationAuthorities. When it is true, decode
 * and encode throw right after handling the identifier, and that class's loops stop after one
 * element.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class QCStatement extends Asn1Type
{
   private static final long serialVersionUID = 55L;
   /**
    * Indices 0 and 2 name the two fields in print, 1 follows the variable name on the header line,
    * 3 reports a missing identifier on decode and 4 on encode.
    */
   private static final String[] labels;    
   public Asn1ObjectIdentifier statementId;
   public Asn1OpenType statementInfo;
   /**
    * Being static and mutable, a change affects every instance and every thread that uses these
    * classes.
    */
   public static boolean stopEarly = false;

   public QCStatement()
   {
      // Only this constructor calls init; the others leave the field they do not set at its
      // default of null.
      init();
   }
	
   public QCStatement(Asn1ObjectIdentifier _statementId,Asn1OpenType _statementInfo )
   {
      statementId = _statementId;
      statementInfo = _statementInfo;
   }
	
   public QCStatement(Asn1ObjectIdentifier _statementId )
   {
      statementId = _statementId;
   }
	
   /**
    * Builds the identifier from its arcs, e.g. {1, 2, 3} for 1.2.3.
    */
   public QCStatement(int[] _statementId,Asn1OpenType _statementInfo )
   {
      statementId = new Asn1ObjectIdentifier(_statementId);
      statementInfo = _statementInfo;
   }
	
   public QCStatement(int[] _statementId )
   {
      statementId = new Asn1ObjectIdentifier(_statementId);
   }	

   public void init()
   {
      statementId = null;
      statementInfo = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
   {
      int innerLength;

      if (explicit)
         innerLength = matchTag(buffer, Asn1Tag.SEQUENCE);
      else
         innerLength = implicitLength;
   
      // Clearing both fields first means a reused object cannot keep a statementInfo from an
      // earlier decode when the new input omits it.
      init();

      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, innerLength);
      IntHolder elemLen = new IntHolder();
   
      // Matches universal class, primitive form, tag number 6 (OBJECT IDENTIFIER) and stores its
      // length in elemLen for the decode that follows.
      if (context.matchElemTag((short)0, (short)0, 6, elemLen, false))
      {
         statementId = new Asn1ObjectIdentifier();
         statementId.decode(buffer, true, elemLen.value);
         if ( stopEarly )
            throw new Asn1MissingRequiredException(buffer, labels[3]);
      }
      else
         throw new Asn1MissingRequiredException(buffer, labels[3]);
   
      // The open type accepts the next element whatever its tag, so any element after the
      // identifier becomes statementInfo.
      if (!context.expired()) {
         statementInfo = new Asn1OpenType();
         statementInfo.decode(buffer, true, 0);
      }   
   
      // If still more content remains and it starts with another OBJECT IDENTIFIER, the fields are
      // out of order and decoding fails.
      if (!context.expired())
      {
         Asn1Tag peekedTag = buffer.peekTag();
         if ( peekedTag.equals((short) 0, (short)0, 6))
            throw new Asn1SeqOrderException();
      }
   
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
      throws com.objsys.asn1j.runtime.Asn1Exception
   {
      int encodeLength = 0;
   
      // Written first so it ends up after the identifier in the output.
      if (statementInfo != null)
         encodeLength += statementInfo.encode(buffer, true);
   
      // When statementInfo is set, it has already been written to the buffer before this check can
      // throw.
      if (statementId == null)
         throw new Asn1MissingRequiredException(labels[4]);
   
      encodeLength += statementId.encode(buffer, true);

      if ( stopEarly )
         throw new Asn1MissingRequiredException(labels[4]);
   
      // The SEQUENCE header wraps both fields, using the summed length of their encodings.
      if (explicit)
         encodeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
   
      return encodeLength;
   }
   
   @Override
   public void print(PrintStream _out, String _varName, int _level)
   {
   
      // Prints a header line, each present field one level deeper, then a blank line at the
      // original indent.
      indent(_out, _level);
      _out.println(_varName + labels[1]);
   
      if (statementId != null)
      {
         statementId.print(_out, labels[0], _level + 1);
      }
   
      if (statementInfo != null)
      {
         statementInfo.print(_out, labels[2], _level + 1);
      }
   
      indent(_out, _level);
      _out.println("");
   }

   
   static{
       String[] clone = new String[5];
       String[] masked = { "", "", "", "", "" };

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
                         key = 27;
                         break;
                   case 1:
                         key = 8;
                         break;
                   case 2:
                         key = 8;
                         break;
                   case 3:
                         key = 30;
                         break;
                   default:
                         key = 99;
                   }
                   chars[pos] = (char)(chars[pos] ^ key);
                   ++pos;
             }
             clone[index] = new String(chars).intern();
       }
       labels = clone;
       setKey(RuntimeKey.key);
   }
   
}
