/*
 * BER-decodes and encodes the Curve SEQUENCE. decode reads a and b as required OCTET STRINGs and
 * then seed as an optional BIT STRING. encode writes the fields from last to first, because each
 * call returns its length and the SEQUENCE header can be added only once the total is known. init
 * clears the fields so nothing survives from an earlier decode.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * Curve ::= SEQUENCE {
 *    a         FieldElement,
 *    b         FieldElement,
 *    seed      BIT STRING OPTIONAL }
 */
public class Curve extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1OctetString a;
   public Asn1OctetString b;
   public Asn1BitString seed;  // optional

   public Curve () {
      init ();
   }

   public Curve (Asn1OctetString a_, Asn1OctetString b_, Asn1BitString seed_) {
      a = a_;
      b = b_;
      seed = seed_;
   }

   public void init () {
      a = null;
      b = null;
      seed = null;
   }

   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof Curve)) return false;
      Curve other = (Curve) obj;
      return Objects.equals (a, other.a)
         && Objects.equals (b, other.b)
         && Objects.equals (seed, other.seed);
   }

   public int hashCode () {
      return Objects.hash (a, b, seed);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      // With explicit set, the SEQUENCE tag is read here and its length used; otherwise the
      // enclosing type has already read the tag and passes the length in.
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode a
      if (_context.matchElemTag ((short) 0, (short) 0, 4, elemLen, false)) {
         a = new Asn1OctetString ();
         a.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "a");

      // decode b
      if (_context.matchElemTag ((short) 0, (short) 0, 4, elemLen, false)) {
         b = new Asn1OctetString ();
         b.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "b");

      // decode seed
      if (_context.matchElemTag ((short) 0, (short) 0, 3, elemLen, false)) {
         seed = new Asn1BitString ();
         seed.decode (buffer, true, elemLen.value);
      }

      // Leftover content that starts with another OCTET STRING or BIT STRING means a field is
      // repeated or out of order.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 4) ||
            _tag.equals ((short) 0, (short) 0, 3))
            throw new Asn1SeqOrderException ();
      }
      // An indefinite-length encoding ends with an end-of-contents marker, which is consumed only
      // when this call read the header itself.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      if (seed != null) {
         _aal += seed.encode (buffer, true);
      }

      // b is checked before a, so when both are null the exception names b.
      if (b != null) {
         _aal += b.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("b");

      if (a != null) {
         _aal += a.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("a");

      if (explicit) {
         // The header is written after the content, with _aal as its length, and its bytes join
         // the returned total.
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (a != null) a.print (_out, "a", _level + 1);
      if (b != null) b.print (_out, "b", _level + 1);
      if (seed != null) seed.print (_out, "seed", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      // Runs once when the class is loaded, before any instance exists.
      setKey (RuntimeKey.key);
   }
}
