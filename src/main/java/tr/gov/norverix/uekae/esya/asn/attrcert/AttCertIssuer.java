/*
 * Decodes and encodes the AttCertIssuer CHOICE by tag. A universal SEQUENCE tag selects v1Form,
 * read as GeneralNames, and the context tag [0] selects v2Form, read as V2Form with that tag in
 * place of its own. setElement records the chosen alternative and its id, and encode and
 * getElemName switch on that id.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * AttCertIssuer ::= CHOICE {
 *    v1Form   GeneralNames,  -- MUST NOT be used in this profile
 *    v2Form   [0] V2Form     -- v2 only }
 */
public class AttCertIssuer extends Asn1Choice {
   private static final long serialVersionUID = 55L;
   public static final byte _V1FORM = 1;
   public static final byte _V2FORM = 2;

   public AttCertIssuer () {
   }

   public AttCertIssuer (byte choiceId_, Asn1Type element_) {
      setElement (choiceId_, element_);
   }

   public void set_v1Form (GeneralNames value) {
      setElement (_V1FORM, value);
   }

   public void set_v2Form (V2Form value) {
      setElement (_V2FORM, value);
   }

   public String getElemName () {
      switch (choiceID) {
      case _V1FORM: return "v1Form";
      case _V2FORM: return "v2Form";
      default: return "UNDEFINED";
      }
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      Asn1Tag tag = new Asn1Tag ();
      // Marks the position so that GeneralNames can be given back the SEQUENCE header and read its
      // own tag.
      buffer.mark (8);
      int len = buffer.decodeTagAndLength (tag);
      int _start = buffer.getByteCount ();
      if (tag.equals ((short) 0, (short) 32, 16)) {
         buffer.reset ();
         GeneralNames element = new GeneralNames ();
         element.decode (buffer, true, len);
         setElement (_V1FORM, element);
      }
      else if (tag.equals ((short) 128, (short) 32, 0)) {
         V2Form element = new V2Form ();
         element.decode (buffer, false, len);
         if (len == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         setElement (_V2FORM, element);
      }
      else throw new Asn1InvalidChoiceOptionException (buffer, tag);

      // The bytes consumed since the header must equal the stated length; for example, a [0] of
      // length 5 whose V2Form takes only 4 bytes raises Asn1InvalidLengthException.
      if (len != INDEFLEN && buffer.getByteCount () - _start != len)
         throw new Asn1InvalidLengthException ();
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int len;
      switch (choiceID) {
      case _V1FORM:
         return ((GeneralNames) getElement ()).encode (buffer, true);
      case _V2FORM:
         // V2Form writes only its content, then the constructed [0] header is placed in front, and
         // the returned count covers both. An unset choice falls to default and throws.
         len = ((V2Form) getElement ()).encode (buffer, false);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, len);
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
