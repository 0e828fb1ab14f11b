/*
 * Holds the signed attributes of a CMS signer as a SET of at least one Attribute. decode gathers
 * attributes until the set's length or end-of-contents marker is reached and rejects an empty
 * result. encode also rejects an empty array, then DER-encodes each attribute on its own, sorts
 * those encodings, and writes them in sorted order, so the output order does not depend on array
 * order. print lists the attributes in array order.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * SignedAttributes ::= SET SIZE (1..MAX) OF Attribute
 */
public class SignedAttributes extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Must hold at least one attribute when encoding; decode never leaves it empty without
    * throwing.
    */
   public Attribute[] elements;

   public SignedAttributes () {
      elements = null;
   }

   public SignedAttributes (int numRecords) {
      elements = new Attribute [numRecords];
   }

   public SignedAttributes (Attribute[] elements_) {
      elements = elements_;
   }

   /**
    * Requires elements to be non-null.
    */
   public int getLength () {
      return elements.length;
   }

   public boolean equals (Object obj) {
      return (obj instanceof SignedAttributes) && Arrays.equals (elements, ((SignedAttributes) obj).elements);
   }

   public int hashCode () {
      return Arrays.hashCode (elements);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SET) : implicitLength;
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      LinkedList<Attribute> llist = new LinkedList<Attribute> ();
      while (!_context.expired ()) {
         Attribute element = new Attribute ();
         element.decode (buffer, true, 0);
         llist.add (element);
      }
      elements = llist.toArray (new Attribute [llist.size ()]);
      // Enforces the SIZE (1..MAX) lower bound after reading; an empty SET raises
      // Asn1ConsVioException carrying the count 0.
      if (elements.length < 1)
         throw new Asn1ConsVioException ("elements.length", elements.length);
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      // The same lower bound is checked before anything is written, so an empty set leaves the
      // output buffer untouched.
      if (elements.length < 1)
         throw new Asn1ConsVioException ("elements.length", elements.length);
      // DER: the elements are encoded apart, sorted, then written in that order
      Asn1DerEncodeBuffer elemBuffer = new Asn1DerEncodeBuffer ();
      Asn1OctetString[] encodings = new Asn1OctetString [elements.length];
      for (int i = 0; i < elements.length; i++) {
         elements[i].encode (elemBuffer, true);
         encodings[i] = new Asn1OctetString (elemBuffer.getMsgCopy ());
         // Resetting after each copy keeps every entry holding one attribute's bytes only.
         elemBuffer.reset ();
      }
      // Sorting uses Asn1OctetString's own comparison; three attributes give three encodings put
      // in that order.
      Arrays.sort (encodings);
      int _aal = 0;
      for (int i = encodings.length - 1; i >= 0; i--) {
         // Passing false writes the raw bytes with no OCTET STRING header, so each sorted entry
         // appears exactly as the attribute encoded itself.
         _aal += encodings[i].encode (buffer, false);
      }
      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SET, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (elements != null) {
         for (int i = 0; i < elements.length; i++) {
            elements[i].print (_out, "elements[" + i + "]", _level + 1);
         }
      }
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
