/*
 * Wraps a non-empty array of Attribute values as a BER SEQUENCE OF. decode gathers elements until
 * the enclosing content is consumed, and encode writes them back under one SEQUENCE header. Both
 * directions throw a constraint exception when there are zero elements, which enforces the
 * one-or-more size rule.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * CryptoInfos ::= SEQUENCE SIZE (1..MAX) OF Attribute
 */
public class CryptoInfos extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Null until a constructor or decode sets it. getLength and encode read its length directly.
    */
   public Attribute[] elements;

   public CryptoInfos () {
      elements = null;
   }

   public CryptoInfos (int numRecords) {
      elements = new Attribute [numRecords];
   }

   public CryptoInfos (Attribute[] elements_) {
      elements = elements_;
   }

   public int getLength () {
      return elements.length;
   }

   public boolean equals (Object obj) {
      // Two instances whose arrays are both null compare equal, because Arrays.equals accepts two
      // nulls.
      return (obj instanceof CryptoInfos) && Arrays.equals (elements, ((CryptoInfos) obj).elements);
   }

   public int hashCode () {
      return Arrays.hashCode (elements);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      LinkedList<Attribute> llist = new LinkedList<Attribute> ();
      // Each Attribute reads its own tag and length. The loop stops only when the context reports
      // the enclosing content consumed.
      while (!_context.expired ()) {
         Attribute element = new Attribute ();
         element.decode (buffer, true, 0);
         llist.add (element);
      }
      elements = llist.toArray (new Attribute [llist.size ()]);
      // An empty SEQUENCE decodes to a zero-length array and is rejected here, after the list has
      // been built.
      if (elements.length < 1)
         throw new Asn1ConsVioException ("elements.length", elements.length);
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      if (elements.length < 1)
         throw new Asn1ConsVioException ("elements.length", elements.length);
      int _aal = 0;
      // The array is walked from the end because the buffer fills from the back. With three
      // elements, elements[2] is written first and elements[0] ends up first in the output.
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
            // Each element prints one level deeper, labelled by its index, for example
            // elements[1].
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
