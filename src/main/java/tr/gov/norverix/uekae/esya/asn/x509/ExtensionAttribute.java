/*
 * Models an ORAddress extension attribute: a required [0] INTEGER type and a required [1] value
 * whose form depends on that type, converted to and from BER. decode demands [0] then [1] in that
 * order and checks each field's consumed bytes against its declared length. The value is kept as
 * an open type under a constructed [1] wrapper, and the type is an implicit INTEGER. encode writes
 * value then type into a back-filled buffer so the type comes first on the wire.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * ExtensionAttribute ::= SEQUENCE {
 *    extension-attribute-type [0] IMPLICIT INTEGER (0..ub-extension-attributes),
 *    extension-attribute-value [1] ANY DEFINED BY extension-attribute-type }
 */
public class ExtensionAttribute extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Tagged [0] primitive and implicit; required in both directions.
    */
   public Asn1Integer extension_attribute_type;
   /**
    * Content of the constructed [1] wrapper, kept as an open type because its meaning is chosen by
    * extension_attribute_type.
    */
   public Asn1OpenType extension_attribute_value;

   public ExtensionAttribute () {
      init ();
   }

   public ExtensionAttribute (Asn1Integer extension_attribute_type_, Asn1OpenType extension_attribute_value_) {
      extension_attribute_type = extension_attribute_type_;
      extension_attribute_value = extension_attribute_value_;
   }

   public void init () {
      extension_attribute_type = null;
      extension_attribute_value = null;
   }

   /**
    * Field-by-field null-safe equality, mirrored by hashCode over the same two fields.
    */
   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof ExtensionAttribute)) return false;
      ExtensionAttribute other = (ExtensionAttribute) obj;
      return Objects.equals (extension_attribute_type, other.extension_attribute_type)
         && Objects.equals (extension_attribute_value, other.extension_attribute_value);
   }

   public int hashCode () {
      return Objects.hash (extension_attribute_type, extension_attribute_value);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Both fields are cleared so a failed or partial decode never leaves values from a previous
      // decode.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();
      int _start;

      // decode extension_attribute_type
      if (_context.matchElemTag ((short) 128, (short) 0, 0, elemLen, true)) {
         // The type must come first; if the next tag is not [0], Asn1MissingRequiredException is
         // thrown before anything else is read.
         _start = buffer.getByteCount ();
         extension_attribute_type = new Asn1Integer ();
         extension_attribute_type.decode (buffer, false, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }
      else throw new Asn1MissingRequiredException (buffer, "extension_attribute_type");

      // decode extension_attribute_value
      if (_context.matchElemTag ((short) 128, (short) 32, 1, elemLen, true)) {
         _start = buffer.getByteCount ();
         extension_attribute_value = new Asn1OpenType ();
         // Decoded with explicit true inside the [1] wrapper, whose tag and length matchElemTag
         // already consumed; the bytes used are then checked against elemLen.
         extension_attribute_value.decode (buffer, true, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }
      else throw new Asn1MissingRequiredException (buffer, "extension_attribute_value");

      // A [0] or [1] still pending here, e.g. a second [0] after the value, means the fields are
      // out of order.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 128, (short) 0, 0) ||
            _tag.equals ((short) 128, (short) 32, 1))
            throw new Asn1SeqOrderException ();
      }
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // The buffer grows backwards, so the value is written first; a null value throws before the
      // type is examined, while a null type throws after the value bytes are already in the
      // buffer.
      if (extension_attribute_value != null) {
         len = extension_attribute_value.encode (buffer, true);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 1, len);
      }
      else throw new Asn1MissingRequiredException ("extension_attribute_value");

      if (extension_attribute_type != null) {
         // explicit false because [0] replaces the universal INTEGER tag; e.g. type 5 needs 1
         // content byte plus a 2-byte header, adding 3 to _aal.
         len = extension_attribute_type.encode (buffer, false);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 0, 0, len);
      }
      else throw new Asn1MissingRequiredException ("extension_attribute_type");

      // _aal now holds both fields and becomes the SEQUENCE length when the universal header is
      // requested.
      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      // Null fields are skipped, so a freshly constructed instance prints only its braces.
      if (extension_attribute_type != null) extension_attribute_type.print (_out, "extension_attribute_type", _level + 1);
      if (extension_attribute_value != null) extension_attribute_value.print (_out, "extension_attribute_value", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
