/*
 * Represents a certificate policy entry: a required object identifier, then an optional sequence
 * of policy qualifiers, with BER decode and encode. decode reads the two fields in order through
 * the context's tag matching, then rejects either field's tag if it appears again. encode writes
 * the qualifiers first and the identifier second, because the buffer fills from the end.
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
 * PolicyInformation ::= SEQUENCE {
 *    policyIdentifier   CertPolicyId,
 *    policyQualifiers   SEQUENCE SIZE (1..MAX) OF PolicyQualifierInfo OPTIONAL }
 */
public class PolicyInformation extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1ObjectIdentifier policyIdentifier;
   /**
    * Null when the qualifiers are absent; encode then skips them.
    */
   public _SeqOfPolicyQualifierInfo policyQualifiers;  // optional

   public PolicyInformation () {
      init ();
   }

   /**
    * Stores both references as given; nothing is checked until encode runs.
    */
   public PolicyInformation (Asn1ObjectIdentifier policyIdentifier_, _SeqOfPolicyQualifierInfo policyQualifiers_) {
      policyIdentifier = policyIdentifier_;
      policyQualifiers = policyQualifiers_;
   }

   public void init () {
      policyIdentifier = null;
      policyQualifiers = null;
   }

   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof PolicyInformation)) return false;
      PolicyInformation other = (PolicyInformation) obj;
      // Compares both fields with null handling, so two freshly constructed instances are equal.
      return Objects.equals (policyIdentifier, other.policyIdentifier)
         && Objects.equals (policyQualifiers, other.policyQualifiers);
   }

   public int hashCode () {
      return Objects.hash (policyIdentifier, policyQualifiers);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Resets both fields so that an absent optional field reads as null rather than keeping a
      // leftover value.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode policyIdentifier
      if (_context.matchElemTag ((short) 0, (short) 0, 6, elemLen, false)) {
         // Universal class, primitive form and tag 6 is the OBJECT IDENTIFIER tag; the matched
         // element's length comes back in elemLen.
         policyIdentifier = new Asn1ObjectIdentifier ();
         policyIdentifier.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "policyIdentifier");

      // decode policyQualifiers
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         // Universal constructed tag 16 is SEQUENCE. If the next element has any other tag, this
         // field stays null.
         policyQualifiers = new _SeqOfPolicyQualifierInfo ();
         policyQualifiers.decode (buffer, true, elemLen.value);
      }

      // Leftover bytes starting with either field's tag mean a field is repeated or out of order.
      // Trailing elements with other tags are left unread.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 6) ||
            _tag.equals ((short) 0, (short) 32, 16))
            throw new Asn1SeqOrderException ();
      }
      // Consumes the end-of-contents marker that closes an indefinite-length SEQUENCE.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // Written before the identifier because the buffer fills backwards, so the identifier still
      // comes first in the output.
      if (policyQualifiers != null) {
         _aal += policyQualifiers.encode (buffer, true);
      }

      // A null identifier throws after the qualifiers have already been written into the buffer.
      if (policyIdentifier != null) {
         _aal += policyIdentifier.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("policyIdentifier");

      if (explicit) {
         // Places the SEQUENCE tag and the total content size _aal in front of the fields.
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (policyIdentifier != null) policyIdentifier.print (_out, "policyIdentifier", _level + 1);
      if (policyQualifiers != null) policyQualifiers.print (_out, "policyQualifiers", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
