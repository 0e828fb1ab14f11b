/*
 * Holds the identifier of a key-encryption key: a required OCTET STRING, an optional
 * GeneralizedTime and an optional OtherKeyAttribute, converted to and from a BER SEQUENCE. Each
 * optional field is read only when the next tag matches its type: universal 24 for the time, a
 * constructed SEQUENCE for the attribute. The three distinct tags are what let decode detect an
 * absent field. encode writes the present fields in reverse and fails only when keyIdentifier is
 * null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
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
 * KEKIdentifier ::= SEQUENCE {
 *    keyIdentifier OCTET STRING,
 *    date GeneralizedTime OPTIONAL,
 *    other OtherKeyAttribute OPTIONAL }
 */
public class KEKIdentifier extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1OctetString keyIdentifier;
   /**
    * Null means absent; neither encode nor print emits anything for it.
    */
   public Asn1GeneralizedTime date;  // optional
   public OtherKeyAttribute other;  // optional

   public KEKIdentifier () {
      init ();
   }

   public KEKIdentifier (Asn1OctetString keyIdentifier_, Asn1GeneralizedTime date_, OtherKeyAttribute other_) {
      keyIdentifier = keyIdentifier_;
      date = date_;
      other = other_;
   }

   public void init () {
      keyIdentifier = null;
      date = null;
      other = null;
   }

   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof KEKIdentifier)) return false;
      // The local named other shadows the field of the same name, so the field is reached through
      // this.other and the comparison needs both spellings.
      KEKIdentifier other = (KEKIdentifier) obj;
      return Objects.equals (keyIdentifier, other.keyIdentifier)
         && Objects.equals (date, other.date)
         && Objects.equals (this.other, other.other);
   }

   public int hashCode () {
      return Objects.hash (keyIdentifier, date, other);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // init runs before reading so that fields absent from this encoding stay null instead of
      // keeping earlier values.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode keyIdentifier
      if (_context.matchElemTag ((short) 0, (short) 0, 4, elemLen, false)) {
         keyIdentifier = new Asn1OctetString ();
         keyIdentifier.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "keyIdentifier");

      // decode date
      if (_context.matchElemTag ((short) 0, (short) 0, 24, elemLen, false)) {
         date = new Asn1GeneralizedTime ();
         date.decode (buffer, true, elemLen.value);
      }

      // decode other
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         other = new OtherKeyAttribute ();
         other.decode (buffer, true, elemLen.value);
      }

      // A further keyIdentifier, date or other after the last field is an order error. For
      // example, with a date placed after other, the date check is skipped, other is decoded, and
      // the trailing tag 24 then throws here.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 4) ||
            _tag.equals ((short) 0, (short) 0, 24) ||
            _tag.equals ((short) 0, (short) 32, 16))
            throw new Asn1SeqOrderException ();
      }
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // other is written first so that it lands last in the output. Absent optional fields add no
      // bytes to _aal.
      if (other != null) {
         _aal += other.encode (buffer, true);
      }

      if (date != null) {
         _aal += date.encode (buffer, true);
      }

      if (keyIdentifier != null) {
         _aal += keyIdentifier.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("keyIdentifier");

      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      // Each present field prints one level deeper than the enclosing braces.
      if (keyIdentifier != null) keyIdentifier.print (_out, "keyIdentifier", _level + 1);
      if (date != null) date.print (_out, "date", _level + 1);
      if (other != null) other.print (_out, "other", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
