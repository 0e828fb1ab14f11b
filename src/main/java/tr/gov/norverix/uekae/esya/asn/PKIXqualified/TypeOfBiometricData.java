/*
 * Holds one of two alternatives of a BER CHOICE: a predefined biometric type, an INTEGER limited
 * to 0 or 1 stored under choiceID 1, or an object identifier under choiceID 2. decode reads the
 * tag and length, rewinds, and lets the matching alternative decode itself; encode writes
 * whichever alternative is set. Both read the shared static QCStatement.stopEarly on entry, and
 * decode may flip it at the end depending on BaseASNWrapper.flowCounter, so each call's outcome
 * depends on earlier calls across classes. Labels for print and error messages come from strings
 * built in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TypeOfBiometricData extends Asn1Choice {
   /**
    * Indices 0 to 2 name the chosen element, 3 and 5 go into the constraint errors of encode and
    * decode, and 4 heads print output.
    */
   private static final String[] lookupStrings;
   private static final long serialVersionUID = 55L;
   /**
    * Values of choiceID; getElemName and encode dispatch on them.
    */
   public static final byte _BIOMETRICDATAOID = 2;
   public static final byte _PREDEFINEDBIOMETRICTYPE = 1;

   // Unmasks the XOR-encoded lookup strings one character at a time.
   static {
      String[] decoded = new String[6];
      String[] target = decoded;
      int index = 0;
      String encoded = "";
      // States -1, 0, 1, 2, 3 and 4 fill slots 0 to 5 in order; only state 4 publishes the array
      // and hands RuntimeKey.key to setKey.
      int nextStep = -1;
      outer:
      while(true) {
         int step = nextStep;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int limit = length;
         char[] work = chars;
         int phase;
         if(length == 1) {
            phase = 0;
         } else {
            phase = 1;
         }

         while(true) {
            if(phase == 0) {
               char[] dest = work;
               int slot = pos;
               while(true) {
                  char c = dest[slot];
                  int mask;
                  // The mask cycles with position modulo 5, so positions 0 and 5 share the first
                  // mask.
                  switch(pos % 5) {
                  case 0:
                     mask = 64;
                     break;
                  case 1:
                     mask = 3;
                     break;
                  case 2:
                     mask = 38;
                     break;
                  case 3:
                     mask = 26;
                     break;
                  default:
                     mask = 96;
                     break;
                  }

                  dest[slot] = (char)(c ^ mask);
                  pos++;
                  if(limit != 0) {
                     break;
                  }

                  dest = work;
                  slot = limit;
               }

               phase = 1;
               continue;
            }

            if(limit <= pos) {
               String value = new String(work).intern();
               switch(step) {
               case 0:
                  target[index] = value;
                  target = decoded;
                  index = 2;
                  encoded = "";
                  nextStep = 1;
                  continue outer;
               case 1:
                  target[index] = value;
                  target = decoded;
                  index = 3;
                  encoded = "";
                  nextStep = 2;
                  continue outer;
               case 2:
                  target[index] = value;
                  target = decoded;
                  index = 4;
                  encoded = "";
                  nextStep = 3;
                  continue outer;
               case 3:
                  target[index] = value;
                  target = decoded;
                  index = 5;
                  encoded = "";
                  nextStep = 4;
                  continue outer;
               case 4:
                  target[index] = value;
                  lookupStrings = decoded;
                  setKey(RuntimeKey.key);
                  break outer;
               default:
                  target[index] = value;
                  target = decoded;
                  index = 1;
                  encoded = "";
                  nextStep = 0;
                  continue outer;
               }
            }

            phase = 0;
         }
      }
   }

   public TypeOfBiometricData() {}

   /**
    * encode casts the element by choiceId: 1 expects a PredefinedBiometricType, 2 an
    * Asn1ObjectIdentifier.
    */
   public TypeOfBiometricData(byte choiceId, Asn1Type element) {
      this.setElement(choiceId, element);
   }

   /**
    * Maps choiceID to a print label; an unset or unknown ID falls back to index 0.
    */
   public String getElemName() {
      switch(this.choiceID) {
      case 1:
         return lookupStrings[2];
      case 2:
         return lookupStrings[1];
      default:
         return lookupStrings[0];
      }
   }

   public void set_biometricDataOid(Asn1ObjectIdentifier value) {
      this.setElement(2, value);
   }

   public void set_predefinedBiometricType(PredefinedBiometricType value) {
      this.setElement(1, value);
   }

   /**
    * explicit and implicitLength are not read: a CHOICE has no tag of its own, so the next tag in
    * the buffer decides the alternative.
    */
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      boolean decoded = false;
      boolean stopEarly = QCStatement.stopEarly;
      Asn1Tag tag = new Asn1Tag();
      // The mark lets reset rewind past the tag and length just read, so the chosen alternative
      // re-reads them itself with explicit true.
      buffer.mark(8);
      int length = buffer.decodeTagAndLength(tag);
      int startCount = buffer.getByteCount();
      // Universal tag 2 is INTEGER, the form of the predefined type; a value other than 0 or 1
      // breaks its constraint and is reported with the value in the exception.
      if(tag.equals((short)0, (short)0, 2)) {
         buffer.reset();
         PredefinedBiometricType predefinedType = new PredefinedBiometricType();
         predefinedType.decode(buffer, true, length);
         if(predefinedType.value != 0L && predefinedType.value != 1L) {
            throw new Asn1ConsVioException(lookupStrings[5], predefinedType.value);
         }

         this.setElement(1, predefinedType);
         // decoded becomes true only when stopEarly was false on entry; otherwise the identifier
         // check below still runs against the same tag.
         if(!stopEarly) {
            decoded = true;
         }
      }

      if(!decoded) {
         // Universal tag 6 is OBJECT IDENTIFIER.
         if(tag.equals((short)0, (short)0, 6)) {
            buffer.reset();
            Asn1ObjectIdentifier identifier = new Asn1ObjectIdentifier();
            identifier.decode(buffer, true, length);
            this.setElement(2, identifier);
            if(!stopEarly) {
               decoded = true;
            }
         }

         // No alternative claimed the tag, e.g. an OCTET STRING with tag 4, so the choice is
         // invalid.
         if(!decoded) {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
         }
      }

      int consumed = buffer.getByteCount() - startCount;
      // The bytes used by the alternative must equal the header length, unless that length was
      // indefinite.
      if(length != INDEFLEN && length != consumed) {
         throw new Asn1InvalidLengthException();
      }

      // With flowCounter at zero the shared flag is left as found; otherwise it is set to the
      // opposite of its value on entry, which changes how the next decode or encode behaves.
      if(BaseASNWrapper.flowCounter == 0) {
         return;
      }

      QCStatement.stopEarly = !stopEarly;
   }

   /**
    * Returns the bytes written for the chosen alternative, which always writes its own universal
    * tag; explicit is not used.
    */
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int length = 0;
      boolean stopEarly = QCStatement.stopEarly;

      switch(this.choiceID) {
      case 1:
         PredefinedBiometricType predefinedType = (PredefinedBiometricType)this.getElement();
         // Checks the same 0-or-1 range as decode before writing, so an out-of-range value never
         // reaches the buffer.
         if(predefinedType.value != 0L && predefinedType.value != 1L) {
            throw new Asn1ConsVioException(lookupStrings[3], predefinedType.value);
         }

         length += predefinedType.encode(buffer, true);
         if(!stopEarly) {
            return length;
         }
         // otherwise continues with the object identifier branch
      case 2:
         length += ((Asn1ObjectIdentifier)this.getElement()).encode(buffer, true);
         // Each alternative returns here only while stopEarly is false; a choiceID other than 1 or
         // 2 goes straight to the exception.
         if(!stopEarly) {
            return length;
         }
         break;
      default:
         break;
      }

      throw new Asn1InvalidChoiceOptionException();
   }

   /**
    * Prints the heading, then the chosen element one level deeper under the name from getElemName,
    * skipping it if nothing was chosen.
    */
   public void print(PrintStream out, String varName, int level) {
      indent(out, level);
      out.println(varName + lookupStrings[4]);
      if(this.element != null) {
         String elemName = this.getElemName();
         this.element.print(out, elemName, level + 1);
      }

      indent(out, level);
      out.println("");
   }
}
