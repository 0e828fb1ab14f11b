/*
 * Represents an attribute: a type identifier and a set of values. It converts it to and from BER.
 * decode requires the identifier (tag 6) and then the value set (constructed SET, tag 17), and
 * throws if either shows up again after them. encode writes the set then the identifier into the
 * backward-filling buffer before the SEQUENCE header. equals and hashCode cover both fields, and
 * print shows the ones that are set.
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
 * Attribute ::= SEQUENCE {
 *    type             AttributeType,
 *    values    SET OF AttributeValue }
 */
public class Attribute extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1ObjectIdentifier type;
   public _SetOfAttributeValue values;

   public Attribute () {
      init ();
   }

   /**
    * Keeps the given references as they are; null is only rejected when encode runs.
    */
   public Attribute (Asn1ObjectIdentifier type_, _SetOfAttributeValue values_) {
      type = type_;
      values = values_;
   }

   public void init () {
      type = null;
      values = null;
   }

   /**
    * Null fields compare equal to null; value-set equality is whatever its own type's equals
    * decides.
    */
   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof Attribute)) return false;
      Attribute other = (Attribute) obj;
      return Objects.equals (type, other.type)
         && Objects.equals (values, other.values);
   }

   /**
    * Hashes the same two fields as equals, so equal instances give equal hash codes.
    */
   public int hashCode () {
      return Objects.hash (type, values);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      // INDEFLEN returned here for an indefinite-length SEQUENCE is checked again at the end to
      // consume end-of-contents.
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Resetting makes a reused instance start from nulls before any field is read.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode type
      if (_context.matchElemTag ((short) 0, (short) 0, 6, elemLen, false)) {
         type = new Asn1ObjectIdentifier ();
         type.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "type");

      // decode values
      if (_context.matchElemTag ((short) 0, (short) 32, 17, elemLen, false)) {
         // Universal constructed tag 17 is SET; its tag was only peeked, so the set's decode reads
         // it again.
         values = new _SetOfAttributeValue ();
         values.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "values");

      // Leftover content starting with another identifier or SET is an out-of-order element and
      // throws; other tags raise nothing here.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 6) ||
            _tag.equals ((short) 0, (short) 32, 17))
            throw new Asn1SeqOrderException ();
      }
      // An indefinite-length outer SEQUENCE closes with end-of-contents octets, consumed here so
      // the caller continues past them.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // The value set is written first because the buffer fills backward, putting type ahead of it
      // in the output.
      if (values != null) {
         _aal += values.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("values");

      if (type != null) {
         _aal += type.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("type");

      if (explicit) {
         // With a 5-byte identifier and a 30-byte set, 35 bytes of content get a 2-byte header,
         // and 37 is returned.
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (type != null) type.print (_out, "type", _level + 1);
      if (values != null) values.print (_out, "values", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
