/*
 * BER codec for the OCSP certificate status CHOICE: good and unknown carry a NULL, and revoked
 * carries a RevokedInfo. decode reads one tag and length, picks the alternative from the tag and
 * records it with setElement. encode switches on the stored choice ID and writes that element
 * under its context tag. getElemName supplies the alternative's name for print.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CertStatus ::= CHOICE {
 *    good        [0]     IMPLICIT NULL,
 *    revoked     [1]     IMPLICIT RevokedInfo,
 *    unknown     [2]     IMPLICIT UnknownInfo }
 */
public class CertStatus extends Asn1Choice {
   private static final long serialVersionUID = 55L;
   /**
    * Choice IDs start at 1; the value in choiceID selects the branch in both encode and
    * getElemName.
    */
   public static final byte _GOOD = 1;
   public static final byte _REVOKED = 2;
   public static final byte _UNKNOWN = 3;

   public CertStatus () {
   }

   public CertStatus (byte choiceId_, Asn1Type element_) {
      setElement (choiceId_, element_);
   }

   public void set_good (Asn1Null value) {
      setElement (_GOOD, value);
   }

   public void set_revoked (RevokedInfo value) {
      setElement (_REVOKED, value);
   }

   /**
    * The unknown alternative is stored as an Asn1Null, the same type as good; only the choice ID
    * tells them apart.
    */
   public void set_unknown (Asn1Null value) {
      setElement (_UNKNOWN, value);
   }

   public String getElemName () {
      switch (choiceID) {
      case _GOOD: return "good";
      case _REVOKED: return "revoked";
      case _UNKNOWN: return "unknown";
      default: return "UNDEFINED";
      }
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      Asn1Tag tag = new Asn1Tag ();
      buffer.mark (8);
      int len = buffer.decodeTagAndLength (tag);
      int _start = buffer.getByteCount ();
      // Class 128 is context-specific. good [0] and unknown [2] are primitive (form 0) while
      // revoked [1] is constructed (form 32), so a [1] tag in primitive form falls through to the
      // invalid-option exception.
      if (tag.equals ((short) 128, (short) 0, 0)) {
         Asn1Null element = new Asn1Null ();
         element.decode (buffer, false, len);
         setElement (_GOOD, element);
      }
      else if (tag.equals ((short) 128, (short) 32, 1)) {
         RevokedInfo element = new RevokedInfo ();
         element.decode (buffer, false, len);
         // A revoked element of indefinite length ends with an end-of-contents marker, which has
         // to be read here.
         if (len == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         setElement (_REVOKED, element);
      }
      else if (tag.equals ((short) 128, (short) 0, 2)) {
         Asn1Null element = new Asn1Null ();
         element.decode (buffer, false, len);
         setElement (_UNKNOWN, element);
      }
      else throw new Asn1InvalidChoiceOptionException (buffer, tag);

      // The byte count check applies only to definite lengths. For example, a [1] header of length
      // 20 whose RevokedInfo consumed 18 bytes raises Asn1InvalidLengthException.
      if (len != INDEFLEN && buffer.getByteCount () - _start != len)
         throw new Asn1InvalidLengthException ();
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      // explicit is not consulted: a CHOICE has no tag of its own, so each branch writes only the
      // context tag of the chosen alternative.
      int len;
      switch (choiceID) {
      case _GOOD:
         len = ((Asn1Null) getElement ()).encode (buffer, false);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 0, 0, len);
      case _REVOKED:
         len = ((RevokedInfo) getElement ()).encode (buffer, false);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 32, 1, len);
      case _UNKNOWN:
         len = ((Asn1Null) getElement ()).encode (buffer, false);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 0, 2, len);
      default:
         // Reached for any choice ID other than 1, 2 or 3.
         throw new Asn1InvalidChoiceOptionException ();
      }
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (element != null) {
         element.print (_out, getElemName (), _level + 1);
      }
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
