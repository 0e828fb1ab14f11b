/*
 * Models the three optional, context-tagged fields of an authority key identifier and converts
 * them to and from BER. decode clears every field, then tries tags [0], [1] and [2] in that order,
 * each only when the next tag matches, and checks that each field consumed exactly its declared
 * length. encode writes the fields in reverse into a back-filled buffer so they appear in
 * ascending tag order. A null field is simply absent on the wire, so a SEQUENCE with no fields at
 * all decodes and encodes without error.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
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
 * AuthorityKeyIdentifier ::= SEQUENCE {
 *    keyIdentifier             [0] KeyIdentifier           OPTIONAL,
 *    authorityCertIssuer       [1] GeneralNames            OPTIONAL,
 *    authorityCertSerialNumber [2] CertificateSerialNumber OPTIONAL  }
 */
public class AuthorityKeyIdentifier extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Tagged [0] primitive and implicit: only the octet content follows the context tag.
    */
   public Asn1OctetString keyIdentifier;  // optional
   /**
    * Tagged [1] constructed: the GeneralNames content sits directly under the context tag with no
    * SEQUENCE header of its own.
    */
   public GeneralNames authorityCertIssuer;  // optional
   /**
    * Tagged [2] primitive and implicit, carrying the INTEGER content bytes.
    */
   public Asn1BigInteger authorityCertSerialNumber;  // optional

   public AuthorityKeyIdentifier () {
      init ();
   }

   public AuthorityKeyIdentifier (Asn1OctetString keyIdentifier_, GeneralNames authorityCertIssuer_, Asn1BigInteger authorityCertSerialNumber_) {
      keyIdentifier = keyIdentifier_;
      authorityCertIssuer = authorityCertIssuer_;
      authorityCertSerialNumber = authorityCertSerialNumber_;
   }

   public void init () {
      keyIdentifier = null;
      authorityCertIssuer = null;
      authorityCertSerialNumber = null;
   }

   /**
    * Compares field by field with null-safe equality, so two instances with the same fields absent
    * are equal; hashCode hashes the same three fields so it agrees with equals.
    */
   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof AuthorityKeyIdentifier)) return false;
      AuthorityKeyIdentifier other = (AuthorityKeyIdentifier) obj;
      return Objects.equals (keyIdentifier, other.keyIdentifier)
         && Objects.equals (authorityCertIssuer, other.authorityCertIssuer)
         && Objects.equals (authorityCertSerialNumber, other.authorityCertSerialNumber);
   }

   public int hashCode () {
      return Objects.hash (keyIdentifier, authorityCertIssuer, authorityCertSerialNumber);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Clearing first means a field set by an earlier decode of this object does not survive when
      // the new input lacks it.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();
      int _start;

      // decode keyIdentifier
      if (_context.matchElemTag ((short) 128, (short) 0, 0, elemLen, true)) {
         // matchElemTag has already consumed the [0] tag and its length into elemLen; _start
         // records where the content begins so the bytes used can be checked against that length.
         _start = buffer.getByteCount ();
         keyIdentifier = new Asn1OctetString ();
         keyIdentifier.decode (buffer, false, elemLen.value);
         // For indefinite length the content closes with an end-of-contents marker; otherwise a
         // mismatch throws, e.g. elemLen 20 with 19 bytes consumed raises
         // Asn1InvalidLengthException.
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode authorityCertIssuer
      if (_context.matchElemTag ((short) 128, (short) 32, 1, elemLen, true)) {
         _start = buffer.getByteCount ();
         authorityCertIssuer = new GeneralNames ();
         // GeneralNames gets explicit false because the [1] tag replaces its SEQUENCE tag, and
         // elemLen.value bounds its content.
         authorityCertIssuer.decode (buffer, false, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode authorityCertSerialNumber
      if (_context.matchElemTag ((short) 128, (short) 0, 2, elemLen, true)) {
         _start = buffer.getByteCount ();
         authorityCertSerialNumber = new Asn1BigInteger ();
         // The serial number is read with explicit false since [2] stands in for the universal
         // INTEGER tag.
         authorityCertSerialNumber.decode (buffer, false, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // Leftover content that starts with one of the three field tags means a field came after a
      // higher-numbered one, such as [0] after [2], which the ordered checks above passed over, so
      // it is rejected as out of order.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 128, (short) 0, 0) ||
            _tag.equals ((short) 128, (short) 32, 1) ||
            _tag.equals ((short) 128, (short) 0, 2))
            throw new Asn1SeqOrderException ();
      }
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // The buffer fills from the end, so the last field is written first and each tag and length
      // go in after their content; e.g. a 20-byte key identifier with a 1-byte tag and 1-byte
      // short-form length adds 22 to _aal.
      if (authorityCertSerialNumber != null) {
         len = authorityCertSerialNumber.encode (buffer, false);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 0, 2, len);
      }

      if (authorityCertIssuer != null) {
         len = authorityCertIssuer.encode (buffer, false);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 1, len);
      }

      if (keyIdentifier != null) {
         len = keyIdentifier.encode (buffer, false);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 0, 0, len);
      }

      // _aal then covers every field and becomes the SEQUENCE length; the returned total includes
      // that header too.
      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (keyIdentifier != null) keyIdentifier.print (_out, "keyIdentifier", _level + 1);
      if (authorityCertIssuer != null) authorityCertIssuer.print (_out, "authorityCertIssuer", _level + 1);
      if (authorityCertSerialNumber != null) authorityCertSerialNumber.print (_out, "authorityCertSerialNumber", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      // Runs once when the class loads, before any instance is used.
      setKey (RuntimeKey.key);
   }
}
