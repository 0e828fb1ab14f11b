/*
 * Models a three-part sequence: a required block of standard attributes, an optional block of
 * domain-defined attributes, and an optional set of extension attributes, each carrying its own
 * universal tag. decode resets the fields, requires the first element to be a SEQUENCE, takes a
 * following SEQUENCE as the domain-defined part and a SET as the extension part, and then rejects
 * any leftover SEQUENCE or SET. encode writes the parts in reverse order and throws if the
 * required part is missing.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * ORAddress ::= SEQUENCE {
 *    built-in-standard-attributes BuiltInStandardAttributes,
 *    built-in-domain-defined-attributes BuiltInDomainDefinedAttributes OPTIONAL,
 *    extension-attributes ExtensionAttributes OPTIONAL }
 */
public class ORAddress extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Required: decode throws when this part is missing, and encode throws when it is null.
    */
   public BuiltInStandardAttributes built_in_standard_attributes;
   public BuiltInDomainDefinedAttributes built_in_domain_defined_attributes;  // optional
   public ExtensionAttributes extension_attributes;  // optional

   public ORAddress () {
      init ();
   }

   public ORAddress (BuiltInStandardAttributes built_in_standard_attributes_, BuiltInDomainDefinedAttributes built_in_domain_defined_attributes_, ExtensionAttributes extension_attributes_) {
      built_in_standard_attributes = built_in_standard_attributes_;
      built_in_domain_defined_attributes = built_in_domain_defined_attributes_;
      extension_attributes = extension_attributes_;
   }

   /**
    * Leaves every field null; decode calls it first so parts absent from the input do not keep
    * values from an earlier decode.
    */
   public void init () {
      built_in_standard_attributes = null;
      built_in_domain_defined_attributes = null;
      extension_attributes = null;
   }

   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof ORAddress)) return false;
      ORAddress other = (ORAddress) obj;
      return Objects.equals (built_in_standard_attributes, other.built_in_standard_attributes)
         && Objects.equals (built_in_domain_defined_attributes, other.built_in_domain_defined_attributes)
         && Objects.equals (extension_attributes, other.extension_attributes);
   }

   public int hashCode () {
      return Objects.hash (built_in_standard_attributes, built_in_domain_defined_attributes, extension_attributes);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode built_in_standard_attributes
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         built_in_standard_attributes = new BuiltInStandardAttributes ();
         built_in_standard_attributes.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "built_in_standard_attributes");

      // decode built_in_domain_defined_attributes
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         built_in_domain_defined_attributes = new BuiltInDomainDefinedAttributes ();
         built_in_domain_defined_attributes.decode (buffer, true, elemLen.value);
      }

      // decode extension_attributes
      if (_context.matchElemTag ((short) 0, (short) 32, 17, elemLen, false)) {
         extension_attributes = new ExtensionAttributes ();
         extension_attributes.decode (buffer, true, elemLen.value);
      }

      // A SEQUENCE or SET still left after all three slots means an extra or misplaced part, such
      // as a third SEQUENCE, and raises Asn1SeqOrderException.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 32, 16) ||
            _tag.equals ((short) 0, (short) 32, 17))
            throw new Asn1SeqOrderException ();
      }
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // Reverse order suits the back-to-front buffer. Each part's returned size already includes
      // its own tag and length, so _aal needs no separate tag accounting.
      if (extension_attributes != null) {
         _aal += extension_attributes.encode (buffer, true);
      }

      if (built_in_domain_defined_attributes != null) {
         _aal += built_in_domain_defined_attributes.encode (buffer, true);
      }

      // The required part is checked last because it is written last, which places it first in the
      // output.
      if (built_in_standard_attributes != null) {
         _aal += built_in_standard_attributes.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("built_in_standard_attributes");

      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (built_in_standard_attributes != null) built_in_standard_attributes.print (_out, "built_in_standard_attributes", _level + 1);
      if (built_in_domain_defined_attributes != null) built_in_domain_defined_attributes.print (_out, "built_in_domain_defined_attributes", _level + 1);
      if (extension_attributes != null) extension_attributes.print (_out, "extension_attributes", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
