/*
 * Holds a certificate time in one of two ASN.1 encodings, UTCTime or GeneralizedTime, recorded by
 * a choice id. decode picks the branch from the tag it peeks at, encode writes whichever branch is
 * set, and print names it through getElemName. UtilTime.calendarToTimeFor3280 fills one with
 * utcTime for years before 2050 and with generalTime from then on.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Time ::= CHOICE {
 *    utcTime        UTCTime,
 *    generalTime    GeneralizedTime }
 */
public class Time extends Asn1Choice {
   private static final long serialVersionUID = 55L;
   /**
    * Choice ids stored in choiceID; with any other value getElemName gives UNDEFINED and encode
    * throws Asn1InvalidChoiceOptionException.
    */
   public static final byte _UTCTIME = 1;
   public static final byte _GENERALTIME = 2;

   public Time () {
   }

   public Time (byte choiceId_, Asn1Type element_) {
      setElement (choiceId_, element_);
   }

   public void set_utcTime (Asn1UTCTime value) {
      setElement (_UTCTIME, value);
   }

   public void set_generalTime (Asn1GeneralizedTime value) {
      setElement (_GENERALTIME, value);
   }

   public String getElemName () {
      switch (choiceID) {
      case _UTCTIME: return "utcTime";
      case _GENERALTIME: return "generalTime";
      default: return "UNDEFINED";
      }
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      Asn1Tag tag = new Asn1Tag ();
      // Marks the start so the tag and length can be peeked at and then rewound, letting the
      // chosen element read them itself as an explicit value.
      buffer.mark (8);
      int len = buffer.decodeTagAndLength (tag);
      int _start = buffer.getByteCount ();
      // Universal tag 23 is UTCTime and 24 is GeneralizedTime; any other tag fails with
      // Asn1InvalidChoiceOptionException.
      if (tag.equals ((short) 0, (short) 0, 23)) {
         buffer.reset ();
         Asn1UTCTime element = new Asn1UTCTime ();
         element.decode (buffer, true, len);
         setElement (_UTCTIME, element);
      }
      else if (tag.equals ((short) 0, (short) 0, 24)) {
         buffer.reset ();
         Asn1GeneralizedTime element = new Asn1GeneralizedTime ();
         element.decode (buffer, true, len);
         setElement (_GENERALTIME, element);
      }
      else throw new Asn1InvalidChoiceOptionException (buffer, tag);

      // The bytes read since the end of the peeked header must equal its stated length, unless
      // that length was indefinite.
      if (len != INDEFLEN && buffer.getByteCount () - _start != len)
         throw new Asn1InvalidLengthException ();
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int len;
      // The explicit flag is ignored: a CHOICE has no tag of its own, so the branch always writes
      // its own tag and its byte count is returned.
      switch (choiceID) {
      case _UTCTIME:
         return ((Asn1UTCTime) getElement ()).encode (buffer, true);
      case _GENERALTIME:
         return ((Asn1GeneralizedTime) getElement ()).encode (buffer, true);
      default:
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
