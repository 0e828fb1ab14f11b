/*
 * Holds a list of Attribute values and converts it to and from BER as a universal SEQUENCE. decode
 * reads one Attribute after another until the enclosing content is used up, then replaces the
 * array. encode writes the values back last to first, because the buffer is filled from the end,
 * and adds the SEQUENCE tag only when explicit is true.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * _SeqOfAttribute ::= SEQUENCE OF Attribute
 */
public class _SeqOfAttribute extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Null until set or decoded. The count constructor gives an array of null slots that must be
    * filled before encode.
    */
   public Attribute[] elements;

   public _SeqOfAttribute () {
      elements = null;
   }

   public _SeqOfAttribute (int numRecords) {
      elements = new Attribute [numRecords];
   }

   public _SeqOfAttribute (Attribute[] elements_) {
      elements = elements_;
   }

   public int getLength () {
      return elements.length;
   }

   /**
    * Arrays.equals compares element by element in order, and two null arrays count as equal.
    */
   public boolean equals (Object obj) {
      return (obj instanceof _SeqOfAttribute) && Arrays.equals (elements, ((_SeqOfAttribute) obj).elements);
   }

   public int hashCode () {
      return Arrays.hashCode (elements);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      // When explicit is false the caller has read the tag, and implicitLength bounds the content.
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      LinkedList<Attribute> llist = new LinkedList<Attribute> ();
      while (!_context.expired ()) {
         Attribute element = new Attribute ();
         element.decode (buffer, true, 0);
         llist.add (element);
      }
      elements = llist.toArray (new Attribute [llist.size ()]);
      // Reads the end-of-contents marker only when this method read the tag and the length was
      // indefinite.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0;
      for (int i = elements.length - 1; i >= 0; i--) {
         _aal += elements[i].encode (buffer, true);
      }
      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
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
