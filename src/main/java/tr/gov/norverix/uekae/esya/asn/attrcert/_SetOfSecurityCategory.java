/*
 * Holds the members of a SET OF SecurityCategory and converts them to and from BER under the
 * universal SET tag. decode collects members in the order they arrive until the content is used
 * up. encode writes them back in array order, last one first because the buffer is filled from the
 * end, with no reordering.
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

/**
 * _SetOfSecurityCategory ::= SET OF SecurityCategory
 */
public class _SetOfSecurityCategory extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public SecurityCategory[] elements;

   public _SetOfSecurityCategory () {
      elements = null;
   }

   public _SetOfSecurityCategory (int numRecords) {
      elements = new SecurityCategory [numRecords];
   }

   public _SetOfSecurityCategory (SecurityCategory[] elements_) {
      elements = elements_;
   }

   public int getLength () {
      return elements.length;
   }

   public boolean equals (Object obj) {
      // Arrays.equals is order-sensitive, so two objects holding the same members in a different
      // order are not equal, and their hashCode values can differ too.
      return (obj instanceof _SetOfSecurityCategory) && Arrays.equals (elements, ((_SetOfSecurityCategory) obj).elements);
   }

   public int hashCode () {
      return Arrays.hashCode (elements);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      // Expects the SET tag rather than SEQUENCE when explicit is true; otherwise implicitLength
      // bounds the content.
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SET) : implicitLength;
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      LinkedList<SecurityCategory> llist = new LinkedList<SecurityCategory> ();
      while (!_context.expired ()) {
         SecurityCategory element = new SecurityCategory ();
         element.decode (buffer, true, 0);
         llist.add (element);
      }
      // An empty SET gives a zero-length array, not null.
      elements = llist.toArray (new SecurityCategory [llist.size ()]);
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
         // The SET tag and the content length summed in _aal are written after the members, so
         // they land in front of them.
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
