/*
 * Carries an other-name entry: a type identifier plus a value of any type wrapped in an explicit
 * context tag [0]. It converts to and from BER. decode reads the identifier, strips the [0]
 * wrapper, decodes the inner element as an open type, checks that the inner element used exactly
 * the wrapper's length, and rejects a repeated element. encode rebuilds the wrapper around the
 * value, writes the identifier in front of it, and adds the SEQUENCE header. equals and hashCode
 * use both fields.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * AnotherName ::= SEQUENCE {
 *    type-id    OBJECT IDENTIFIER,
 *    value      [0] EXPLICIT ANY DEFINED BY type-id }
 */
public class AnotherName extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1ObjectIdentifier type_id;
   public Asn1OpenType value;

   public AnotherName () {
      init ();
   }

   /**
    * The value is held as an open type, so whatever ASN.1 element it carries is kept undecoded.
    */
   public AnotherName (Asn1ObjectIdentifier type_id_, Asn1OpenType value_) {
      type_id = type_id_;
      value = value_;
   }

   public void init () {
      type_id = null;
      value = null;
   }

   /**
    * Equality covers both fields, and null matches null; how values are compared is up to the
    * field types' equals.
    */
   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof AnotherName)) return false;
      AnotherName other = (AnotherName) obj;
      return Objects.equals (type_id, other.type_id)
         && Objects.equals (value, other.value);
   }

   public int hashCode () {
      return Objects.hash (type_id, value);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      // INDEFLEN from an indefinite-length outer SEQUENCE is kept in llen so the closing
      // end-of-contents can be consumed at the end.
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();
      int _start;

      // decode type_id
      if (_context.matchElemTag ((short) 0, (short) 0, 6, elemLen, false)) {
         type_id = new Asn1ObjectIdentifier ();
         type_id.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "type_id");

      // decode value
      if (_context.matchElemTag ((short) 128, (short) 32, 0, elemLen, true)) {
         // Records the position so the bytes the inner element consumes can be measured.
         _start = buffer.getByteCount ();
         value = new Asn1OpenType ();
         // Decodes the complete inner element, tag included, whatever its tag is.
         value.decode (buffer, true, elemLen.value);
         // An indefinite wrapper ends with end-of-contents octets; a definite one must be filled
         // exactly, so if the wrapper declares 12 bytes and the inner element used 10, decode
         // throws a length error.
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }
      else throw new Asn1MissingRequiredException (buffer, "value");

      // Another OBJECT IDENTIFIER or [0] wrapper after both fields means elements are out of
      // order; other leftover tags raise nothing here.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 6) ||
            _tag.equals ((short) 128, (short) 32, 0))
            throw new Asn1SeqOrderException ();
      }
      // Consumes the end-of-contents octets of an indefinite-length outer SEQUENCE.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      if (value != null) {
         // Writes the open-type element as is, with its own tag and length.
         len = value.encode (buffer, true);
         // The wrapper's header goes in front of the value; a 10-byte value gets a 2-byte [0]
         // header, so 12 is added to the running total.
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, len);
      }
      else throw new Asn1MissingRequiredException ("value");

      // The identifier is written after the value because the buffer grows toward the front, so it
      // ends up first in the output.
      if (type_id != null) {
         _aal += type_id.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("type_id");

      if (explicit) {
         // Outer header over the identifier plus the wrapped value, only in explicit mode.
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (type_id != null) type_id.print (_out, "type_id", _level + 1);
      if (value != null) value.print (_out, "value", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
