/*
 * Represents one of nine name alternatives, each marked on the wire by a context-specific tag from
 * [0] to [8]. A setter, or decode, stores the chosen value under a choice id one greater than its
 * tag number; encode and getElemName switch on that id. decode reads one tag and length, picks the
 * alternative from the tag, decodes the value beneath it, and then checks that exactly len bytes
 * were consumed. encode writes the value and then prefixes the matching tag. No outer tag of its
 * own is read or written, so the explicit and implicitLength arguments are not used.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * GeneralName ::= CHOICE {
 *    otherName                       [0]     AnotherName,
 *    rfc822Name                      [1]     IA5String,
 *    dNSName                         [2]     IA5String,
 *    x400Address                     [3]     ORAddress,
 *    directoryName                   [4]     Name,
 *    ediPartyName                    [5]     EDIPartyName,
 *    uniformResourceIdentifier       [6]     IA5String,
 *    iPAddress                       [7]     OCTET STRING,
 *    registeredID                    [8]     OBJECT IDENTIFIER }
 */
public class GeneralName extends Asn1Choice {
   private static final long serialVersionUID = 55L;
   /**
    * Choice ids run from 1 to 9 while the context tags run from 0 to 8, so _OTHERNAME pairs with
    * tag [0] and _REGISTEREDID with [8]. decode and encode both rely on this pairing.
    */
   public static final byte _OTHERNAME = 1;
   public static final byte _RFC822NAME = 2;
   public static final byte _DNSNAME = 3;
   public static final byte _X400ADDRESS = 4;
   public static final byte _DIRECTORYNAME = 5;
   public static final byte _EDIPARTYNAME = 6;
   public static final byte _UNIFORMRESOURCEIDENTIFIER = 7;
   public static final byte _IPADDRESS = 8;
   public static final byte _REGISTEREDID = 9;

   public GeneralName () {
   }

   /**
    * choiceId_ should be one of the constants below, with element_ of the matching type, since
    * encode casts getElement to the type fixed for that id.
    */
   public GeneralName (byte choiceId_, Asn1Type element_) {
      setElement (choiceId_, element_);
   }

   public void set_otherName (AnotherName value) {
      setElement (_OTHERNAME, value);
   }

   public void set_rfc822Name (Asn1IA5String value) {
      setElement (_RFC822NAME, value);
   }

   public void set_dNSName (Asn1IA5String value) {
      setElement (_DNSNAME, value);
   }

   public void set_x400Address (ORAddress value) {
      setElement (_X400ADDRESS, value);
   }

   public void set_directoryName (Name value) {
      setElement (_DIRECTORYNAME, value);
   }

   public void set_ediPartyName (EDIPartyName value) {
      setElement (_EDIPARTYNAME, value);
   }

   public void set_uniformResourceIdentifier (Asn1IA5String value) {
      setElement (_UNIFORMRESOURCEIDENTIFIER, value);
   }

   public void set_iPAddress (Asn1OctetString value) {
      setElement (_IPADDRESS, value);
   }

   public void set_registeredID (Asn1ObjectIdentifier value) {
      setElement (_REGISTEREDID, value);
   }

   public String getElemName () {
      // Falls back to "UNDEFINED" for an id outside 1 to 9, such as one passed to the two-argument
      // constructor.
      switch (choiceID) {
      case _OTHERNAME: return "otherName";
      case _RFC822NAME: return "rfc822Name";
      case _DNSNAME: return "dNSName";
      case _X400ADDRESS: return "x400Address";
      case _DIRECTORYNAME: return "directoryName";
      case _EDIPARTYNAME: return "ediPartyName";
      case _UNIFORMRESOURCEIDENTIFIER: return "uniformResourceIdentifier";
      case _IPADDRESS: return "iPAddress";
      case _REGISTEREDID: return "registeredID";
      default: return "UNDEFINED";
      }
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      Asn1Tag tag = new Asn1Tag ();
      buffer.mark (8);
      // Consumes the outer context tag and its length; _start is taken after them, so the final
      // check measures only the content.
      int len = buffer.decodeTagAndLength (tag);
      int _start = buffer.getByteCount ();
      // Class 128 is context-specific and form 32 marks a constructed encoding. otherName,
      // x400Address, directoryName and ediPartyName are constructed; the IA5String, OCTET STRING
      // and OBJECT IDENTIFIER alternatives are primitive.
      if (tag.equals ((short) 128, (short) 32, 0)) {
         AnotherName element = new AnotherName ();
         // Decoded implicitly with len because [0] replaces the value's own tag. An indefinite
         // length leaves an end-of-contents marker, which the next line consumes.
         element.decode (buffer, false, len);
         if (len == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         setElement (_OTHERNAME, element);
      }
      else if (tag.equals ((short) 128, (short) 0, 1)) {
         // Primitive encodings cannot have indefinite length, so no end-of-contents check follows
         // the primitive alternatives.
         Asn1IA5String element = new Asn1IA5String ();
         element.decode (buffer, false, len);
         setElement (_RFC822NAME, element);
      }
      else if (tag.equals ((short) 128, (short) 0, 2)) {
         Asn1IA5String element = new Asn1IA5String ();
         element.decode (buffer, false, len);
         setElement (_DNSNAME, element);
      }
      else if (tag.equals ((short) 128, (short) 32, 3)) {
         ORAddress element = new ORAddress ();
         element.decode (buffer, false, len);
         if (len == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         setElement (_X400ADDRESS, element);
      }
      else if (tag.equals ((short) 128, (short) 32, 4)) {
         Name element = new Name ();
         // Name is a CHOICE, which ASN.1 always tags explicitly, so its own inner tag remains
         // inside [4] and Name.decode reads that tag itself.
         element.decode (buffer, true, len);
         if (len == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         setElement (_DIRECTORYNAME, element);
      }
      else if (tag.equals ((short) 128, (short) 32, 5)) {
         EDIPartyName element = new EDIPartyName ();
         element.decode (buffer, false, len);
         if (len == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         setElement (_EDIPARTYNAME, element);
      }
      else if (tag.equals ((short) 128, (short) 0, 6)) {
         Asn1IA5String element = new Asn1IA5String ();
         element.decode (buffer, false, len);
         setElement (_UNIFORMRESOURCEIDENTIFIER, element);
      }
      else if (tag.equals ((short) 128, (short) 0, 7)) {
         Asn1OctetString element = new Asn1OctetString ();
         element.decode (buffer, false, len);
         setElement (_IPADDRESS, element);
      }
      else if (tag.equals ((short) 128, (short) 0, 8)) {
         Asn1ObjectIdentifier element = new Asn1ObjectIdentifier ();
         element.decode (buffer, false, len);
         setElement (_REGISTEREDID, element);
      }
      else throw new Asn1InvalidChoiceOptionException (buffer, tag);

      // Skipped for indefinite lengths, whose end was found through the end-of-contents marker
      // instead.
      if (len != INDEFLEN && buffer.getByteCount () - _start != len)
         throw new Asn1InvalidLengthException ();
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int len;
      // Because the buffer is filled back to front, each case writes the value's content first and
      // then the tag and length before it. For example, a 5-character dNSName gives len 5, and tag
      // [2] with its length adds 2 bytes, so the case returns 7.
      switch (choiceID) {
      case _OTHERNAME:
         len = ((AnotherName) getElement ()).encode (buffer, false);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, len);
      case _RFC822NAME:
         len = ((Asn1IA5String) getElement ()).encode (buffer, false);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 0, 1, len);
      case _DNSNAME:
         len = ((Asn1IA5String) getElement ()).encode (buffer, false);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 0, 2, len);
      case _X400ADDRESS:
         len = ((ORAddress) getElement ()).encode (buffer, false);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 32, 3, len);
      case _DIRECTORYNAME:
         // Only directoryName encodes its value with its own tag; that is the explicit wrapping
         // decode expects, and the constructed [4] tag is added around it.
         len = ((Name) getElement ()).encode (buffer, true);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 32, 4, len);
      case _EDIPARTYNAME:
         len = ((EDIPartyName) getElement ()).encode (buffer, false);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 32, 5, len);
      case _UNIFORMRESOURCEIDENTIFIER:
         len = ((Asn1IA5String) getElement ()).encode (buffer, false);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 0, 6, len);
      case _IPADDRESS:
         len = ((Asn1OctetString) getElement ()).encode (buffer, false);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 0, 7, len);
      case _REGISTEREDID:
         len = ((Asn1ObjectIdentifier) getElement ()).encode (buffer, false);
         return len + buffer.encodeTagAndLength ((short) 128, (short) 0, 8, len);
      default:
         // Reached when choiceID is none of the nine ids, for example before any alternative has
         // been set.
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
