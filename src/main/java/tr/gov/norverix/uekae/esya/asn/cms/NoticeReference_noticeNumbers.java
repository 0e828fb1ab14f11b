/*
 * Holds a BER-coded SEQUENCE OF INTEGER as a plain array of Asn1BigInteger values. decode reads
 * elements until the enclosing length or end-of-contents marker is used up, then replaces the
 * array with exactly what it read. encode writes the array back last element first and adds the
 * SEQUENCE header only when asked for an explicit tag. equals and hashCode work on the whole
 * array, and print nests each element one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * noticeNumbers SEQUENCE OF INTEGER
 */
public class NoticeReference_noticeNumbers extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Null after the no-argument constructor; the sized constructor leaves every slot null, and
    * encode calls encode on each slot, so all must be filled first.
    */
   public Asn1BigInteger[] elements;

   public NoticeReference_noticeNumbers () {
      elements = null;
   }

   public NoticeReference_noticeNumbers (int numRecords) {
      elements = new Asn1BigInteger [numRecords];
   }

   public NoticeReference_noticeNumbers (Asn1BigInteger[] elements_) {
      elements = elements_;
   }

   /**
    * Requires elements to be set; it is null after the no-argument constructor.
    */
   public int getLength () {
      return elements.length;
   }

   public boolean equals (Object obj) {
      return (obj instanceof NoticeReference_noticeNumbers) && Arrays.equals (elements, ((NoticeReference_noticeNumbers) obj).elements);
   }

   public int hashCode () {
      return Arrays.hashCode (elements);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      // With an explicit tag the SEQUENCE header is read here and its length used; otherwise the
      // caller already read the header and passes its length, which may be INDEFLEN.
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      LinkedList<Asn1BigInteger> llist = new LinkedList<Asn1BigInteger> ();
      while (!_context.expired ()) {
         Asn1BigInteger element = new Asn1BigInteger ();
         element.decode (buffer, true, 0);
         llist.add (element);
      }
      elements = llist.toArray (new Asn1BigInteger [llist.size ()]);
      // End-of-contents octets are consumed here only when this method read the header itself; in
      // the implicit case the caller must consume them.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0;
      // The buffer is filled from its end toward its start, so walking backwards leaves
      // elements[0] first in the output; two 3-byte integers give _aal 6, and a one-byte tag plus
      // one-byte length make 8.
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
