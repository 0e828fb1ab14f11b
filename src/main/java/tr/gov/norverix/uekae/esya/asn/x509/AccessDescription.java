/*
 * Describes one access entry as an access-method identifier plus a GeneralName location, and
 * converts it to and from BER. decode reads the identifier by tag, then hands the location to
 * GeneralName without checking a tag, throws if either element repeats out of order, and consumes
 * end-of-contents octets for indefinite lengths. encode writes location then method into the
 * backward-filling buffer and adds the SEQUENCE header. equals and hashCode compare both fields,
 * and print shows the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * AccessDescription  ::=  SEQUENCE {
 *    accessMethod          OBJECT IDENTIFIER,
 *    accessLocation        GeneralName  }
 */
public class AccessDescription extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1ObjectIdentifier accessMethod;
   public GeneralName accessLocation;

   public AccessDescription () {
      init ();
   }

   public AccessDescription (Asn1ObjectIdentifier accessMethod_, GeneralName accessLocation_) {
      accessMethod = accessMethod_;
      accessLocation = accessLocation_;
   }

   /**
    * Builds the identifier from its arcs, so callers can pass an int array instead of a ready
    * object.
    */
   public AccessDescription (int[] accessMethod_, GeneralName accessLocation_) {
      accessMethod = new Asn1ObjectIdentifier (accessMethod_);
      accessLocation = accessLocation_;
   }

   public void init () {
      accessMethod = null;
      accessLocation = null;
   }

   /**
    * Null fields match null fields through Objects.equals; otherwise equality is whatever the
    * field types' own equals decides.
    */
   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof AccessDescription)) return false;
      AccessDescription other = (AccessDescription) obj;
      return Objects.equals (accessMethod, other.accessMethod)
         && Objects.equals (accessLocation, other.accessLocation);
   }

   /**
    * Uses the same two fields as equals, so equal instances get equal hash codes.
    */
   public int hashCode () {
      return Objects.hash (accessMethod, accessLocation);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      // Explicit mode reads the SEQUENCE tag and may return INDEFLEN for an indefinite-length
      // encoding, which the last step of decode depends on.
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode accessMethod
      if (_context.matchElemTag ((short) 0, (short) 0, 6, elemLen, false)) {
         accessMethod = new Asn1ObjectIdentifier ();
         // Tag 6 was only peeked, so this decode with explicit true reads it again along with the
         // length.
         accessMethod.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "accessMethod");

      // decode accessLocation
      if (_context.expired ()) throw new Asn1MissingRequiredException (buffer, "accessLocation");
      // GeneralName is a CHOICE whose tag depends on the alternative, so no tag is matched first;
      // the expired check above supplies the missing-field error instead, and decode with explicit
      // true and length 0 lets the choice read its own tag.
      accessLocation = new GeneralName ();
      accessLocation.decode (buffer, true, 0);

      // If content is left and the next element is another OBJECT IDENTIFIER, the elements are out
      // of order and decode throws; any other leftover tag raises nothing here.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 6))
            throw new Asn1SeqOrderException ();
      }
      // An indefinite-length SEQUENCE ends with end-of-contents octets, which must be consumed so
      // the caller's buffer position lands after this element.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // The location is encoded first because the buffer fills from the end, which puts
      // accessMethod ahead of it in the output.
      if (accessLocation != null) {
         _aal += accessLocation.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("accessLocation");

      if (accessMethod != null) {
         _aal += accessMethod.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("accessMethod");

      if (explicit) {
         // Prefixes tag and length over the summed content; with a 9-byte identifier and a 20-byte
         // location, 29 bytes of content get a 2-byte header, and 31 is returned.
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (accessMethod != null) accessMethod.print (_out, "accessMethod", _level + 1);
      if (accessLocation != null) accessLocation.print (_out, "accessLocation", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
