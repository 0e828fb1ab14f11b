/*
 * Models a two-way CHOICE between a full GeneralNames and a RelativeDistinguishedName, each under
 * its own constructed context tag, and converts it to and from BER. decode reads the next tag
 * itself, selects the alternative from it and stores the result with its choice id. encode
 * switches on the stored choice id and writes the alternative's content under the matching tag.
 * The tag itself identifies the alternative, so the explicit and implicitLength arguments play no
 * part here.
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
 * DistributionPointName ::= CHOICE {
 *    fullName                [0]     GeneralNames,
 *    nameRelativeToCRLIssuer [1]     RelativeDistinguishedName }
 */
public class DistributionPointName extends Asn1Choice {
   private static final long serialVersionUID = 55L;
   /**
    * Choice ids start at 1; getElemName and encode treat any other id, including an unset choice,
    * as undefined.
    */
   public static final byte _FULLNAME = 1;
   public static final byte _NAMERELATIVETOCRLISSUER = 2;

   public DistributionPointName () {
   }

   public DistributionPointName (byte choiceId_, Asn1Type element_) {
      setElement (choiceId_, element_);
   }

   public void set_fullName (GeneralNames value) {
      setElement (_FULLNAME, value);
   }

   public void set_nameRelativeToCRLIssuer (RelativeDistinguishedName value) {
      setElement (_NAMERELATIVETOCRLISSUER, value);
   }

   public String getElemName () {
      switch (choiceID) {
      case _FULLNAME: return "fullName";
      case _NAMERELATIVETOCRLISSUER: return "nameRelativeToCRLIssuer";
      default: return "UNDEFINED";
      }
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      Asn1Tag tag = new Asn1Tag ();
      buffer.mark (8);
      // Tag and length are read here whatever explicit says, because only the tag reveals which
      // alternative follows.
      int len = buffer.decodeTagAndLength (tag);
      int _start = buffer.getByteCount ();
      // Both alternatives use implicit content under a constructed tag, so each decode gets
      // explicit false and the length just read.
      if (tag.equals ((short) 128, (short) 32, 0)) {
         GeneralNames element = new GeneralNames ();
         element.decode (buffer, false, len);
         if (len == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         setElement (_FULLNAME, element);
      }
      else if (tag.equals ((short) 128, (short) 32, 1)) {
         RelativeDistinguishedName element = new RelativeDistinguishedName ();
         element.decode (buffer, false, len);
         if (len == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         setElement (_NAMERELATIVETOCRLISSUER, element);
      }
      else throw new Asn1InvalidChoiceOptionException (buffer, tag);

      // A definite length must match the bytes consumed, e.g. len 12 with 10 bytes read throws
      // Asn1InvalidLengthException; indefinite content was already closed by its end-of-contents
      // marker.
      if (len != INDEFLEN && buffer.getByteCount () - _start != len)
         throw new Asn1InvalidLengthException ();
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int len;
      // The stored element is cast according to the choice id, so it must be of the matching type;
      // choice id 0 or any other value throws Asn1InvalidChoiceOptionException.
      switch (choiceID) {
      case _FULLNAME:
         len = ((GeneralNames) getElement ()).encode (buffer, false);
         // Returns content plus header size, e.g. 40 content bytes and a 2-byte header give 42.
         return len + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, len);
      case _NAMERELATIVETOCRLISSUER:
         len = ((RelativeDistinguishedName) getElement ()).encode (buffer, false);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 32, 1, len);
      default:
         throw new Asn1InvalidChoiceOptionException ();
      }
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      // When no alternative has been set only the braces are printed.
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
