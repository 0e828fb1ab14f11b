/*
 * Wraps a choice whose only alternative is an RDN sequence, recognised by the universal SEQUENCE
 * tag. decode reads the tag, rewinds to it, and then lets the RDNSequence read the whole element
 * itself. encode returns the RDNSequence's own tagged encoding unchanged. The choice adds no tag
 * of its own, so the explicit and implicitLength arguments are not used.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Name ::= CHOICE { rdnSequence RDNSequence }
 */
public class Name extends Asn1Choice {
   private static final long serialVersionUID = 55L;
   public static final byte _RDNSEQUENCE = 1;

   public Name () {
   }

   /**
    * choiceId_ should be _RDNSEQUENCE with an RDNSequence element, since encode casts to that type
    * for this id and rejects any other id.
    */
   public Name (byte choiceId_, Asn1Type element_) {
      setElement (choiceId_, element_);
   }

   public void set_rdnSequence (RDNSequence value) {
      setElement (_RDNSEQUENCE, value);
   }

   public String getElemName () {
      switch (choiceID) {
      case _RDNSEQUENCE: return "rdnSequence";
      default: return "UNDEFINED";
      }
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      Asn1Tag tag = new Asn1Tag ();
      // Marks the position before the tag so reset can rewind to it once the alternative is known.
      buffer.mark (8);
      int len = buffer.decodeTagAndLength (tag);
      int _start = buffer.getByteCount ();
      // Class 0, form 32 and number 16 make up the universal constructed SEQUENCE tag.
      if (tag.equals ((short) 0, (short) 32, 16)) {
         // Rewinding lets RDNSequence match the SEQUENCE tag again with explicit true, since it
         // reads its own header.
         buffer.reset ();
         RDNSequence element = new RDNSequence ();
         element.decode (buffer, true, len);
         setElement (_RDNSEQUENCE, element);
      }
      else throw new Asn1InvalidChoiceOptionException (buffer, tag);

      // Skipped for indefinite lengths; otherwise the bytes consumed must match the length that
      // was read.
      if (len != INDEFLEN && buffer.getByteCount () - _start != len)
         throw new Asn1InvalidLengthException ();
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int len;
      switch (choiceID) {
      case _RDNSEQUENCE:
         // Returned as is: the element's SEQUENCE tag is the only tag, so nothing is prefixed.
         return ((RDNSequence) getElement ()).encode (buffer, true);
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
