/*
 * Holds one naming component: an attribute type identifier and its value, which is kept as an
 * undecoded open type. It converts the pair to and from BER. decode matches the identifier by tag,
 * then takes whatever element follows as the value, throws if another identifier follows, and
 * consumes end-of-contents for indefinite lengths. encode writes value then type into the
 * backward-filling buffer before the SEQUENCE header. equals and hashCode use both fields.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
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
 * AttributeTypeAndValue ::= SEQUENCE {
 *    type     AttributeType,
 *    value    AttributeValue }
 */
public class AttributeTypeAndValue extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1ObjectIdentifier type;
   public Asn1OpenType value;

   public AttributeTypeAndValue () {
      init ();
   }

   /**
    * References are stored as given; encode later throws if either is null.
    */
   public AttributeTypeAndValue (Asn1ObjectIdentifier type_, Asn1OpenType value_) {
      type = type_;
      value = value_;
   }

   public void init () {
      type = null;
      value = null;
   }

   /**
    * Null matches null; otherwise comparison is left to each field's equals, so how values compare
    * depends on the open type's own equals.
    */
   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof AttributeTypeAndValue)) return false;
      AttributeTypeAndValue other = (AttributeTypeAndValue) obj;
      return Objects.equals (type, other.type)
         && Objects.equals (value, other.value);
   }

   public int hashCode () {
      return Objects.hash (type, value);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      // Explicit mode reads the SEQUENCE tag, and an indefinite-length result is handled at the
      // end of decode.
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode type
      if (_context.matchElemTag ((short) 0, (short) 0, 6, elemLen, false)) {
         type = new Asn1ObjectIdentifier ();
         // The tag was only peeked, so the identifier's decode reads tag and length itself.
         type.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "type");

      // decode value
      if (_context.expired ()) throw new Asn1MissingRequiredException (buffer, "value");
      // The value may carry any tag, so no tag is matched; the expired check above is the only
      // test that a value is present.
      value = new Asn1OpenType ();
      // Length 0 with explicit true makes the open type read the next element's own tag and
      // length.
      value.decode (buffer, true, 0);

      // A second OBJECT IDENTIFIER in the leftover content means the elements are out of order;
      // other leftover tags raise nothing here.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 6))
            throw new Asn1SeqOrderException ();
      }
      // End-of-contents octets of an indefinite-length SEQUENCE are consumed only when this call
      // read the outer tag itself.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      if (value != null) {
         // The value goes in first since the buffer grows toward the front, which places type
         // ahead of it.
         _aal += value.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("value");

      if (type != null) {
         _aal += type.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("type");

      if (explicit) {
         // Header over the summed content, added only in explicit mode; the returned count
         // includes it.
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (type != null) type.print (_out, "type", _level + 1);
      if (value != null) value.print (_out, "value", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
