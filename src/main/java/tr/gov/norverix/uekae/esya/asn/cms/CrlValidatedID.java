/*
 * Holds one CrlValidatedID value and converts it to and from BER. decode reads the SEQUENCE
 * header, then the required crlHash, then an optional crlIdentifier; encode writes the same fields
 * back with the header in front. init clears both fields and runs first in decode, so a reused
 * object keeps nothing from an earlier value. equals and hashCode compare the two fields by value,
 * and a null field matches only another null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * CrlValidatedID ::=  SEQUENCE {
 *    crlHash                   OtherHash,
 *    crlIdentifier             CrlIdentifier OPTIONAL }
 */
public class CrlValidatedID extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public OtherHash crlHash;
   /**
    * Null means absent. encode then writes nothing for it, and decode leaves it null when the next
    * tag is not a universal constructed SEQUENCE (class 0, form 32, number 16).
    */
   public CrlIdentifier crlIdentifier;  // optional

   public CrlValidatedID () {
      init ();
   }

   public CrlValidatedID (OtherHash crlHash_, CrlIdentifier crlIdentifier_) {
      crlHash = crlHash_;
      crlIdentifier = crlIdentifier_;
   }

   public void init () {
      crlHash = null;
      crlIdentifier = null;
   }

   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof CrlValidatedID)) return false;
      CrlValidatedID other = (CrlValidatedID) obj;
      return Objects.equals (crlHash, other.crlHash)
         && Objects.equals (crlIdentifier, other.crlIdentifier);
   }

   public int hashCode () {
      return Objects.hash (crlHash, crlIdentifier);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      // With explicit set, the SEQUENCE tag is consumed here and its length is used. Otherwise the
      // caller has already read an implicit tag and passes that length in.
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode crlHash
      if (_context.expired ()) throw new Asn1MissingRequiredException (buffer, "crlHash");
      crlHash = new OtherHash ();
      // crlHash reads its own tag (explicit true, length 0) instead of one matched here. So before
      // this call the only missing-field case caught is an exhausted context.
      crlHash.decode (buffer, true, 0);

      // decode crlIdentifier
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         crlIdentifier = new CrlIdentifier ();
         crlIdentifier.decode (buffer, true, elemLen.value);
      }

      // A leftover SEQUENCE means a second crlIdentifier or a misplaced element and is reported as
      // an order error. Other trailing tags are not rejected here.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 32, 16))
            throw new Asn1SeqOrderException ();
      }
      // An indefinite length (INDEFLEN) ends with an end-of-contents marker. It must be consumed
      // so the parent resumes at its next element.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // Fields are written last to first because the encode buffer fills from the back. The
      // returned count is the number of bytes written, including the header when explicit.
      if (crlIdentifier != null) {
         _aal += crlIdentifier.encode (buffer, true);
      }

      if (crlHash != null) {
         _aal += crlHash.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("crlHash");

      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (crlHash != null) crlHash.print (_out, "crlHash", _level + 1);
      if (crlIdentifier != null) crlIdentifier.print (_out, "crlIdentifier", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      // Runs once when the class is loaded, passing RuntimeKey.key to setKey before any instance
      // is built.
      setKey (RuntimeKey.key);
   }
}
