/*
 * Represents a policy qualifier: an object identifier followed by a value of any type, held as an
 * open type. decode requires both parts in that order and rejects an identifier tag that follows
 * them. encode writes the qualifier and then the identifier, since the buffer fills from the end,
 * and throws if either part is null.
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
 * PolicyQualifierInfo ::= SEQUENCE {
 *    policyQualifierId  PolicyQualifierId,
 *    qualifier          ANY DEFINED BY policyQualifierId }
 */
public class PolicyQualifierInfo extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1ObjectIdentifier policyQualifierId;
   /**
    * Decoded as an open type, so any tag is accepted here; policyQualifierId is not consulted when
    * reading it.
    */
   public Asn1OpenType qualifier;

   public PolicyQualifierInfo () {
      init ();
   }

   public PolicyQualifierInfo (Asn1ObjectIdentifier policyQualifierId_, Asn1OpenType qualifier_) {
      policyQualifierId = policyQualifierId_;
      qualifier = qualifier_;
   }

   public void init () {
      policyQualifierId = null;
      qualifier = null;
   }

   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof PolicyQualifierInfo)) return false;
      PolicyQualifierInfo other = (PolicyQualifierInfo) obj;
      return Objects.equals (policyQualifierId, other.policyQualifierId)
         && Objects.equals (qualifier, other.qualifier);
   }

   public int hashCode () {
      return Objects.hash (policyQualifierId, qualifier);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Clears both fields before reading, so a failed decode does not leave values from an
      // earlier one.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode policyQualifierId
      if (_context.matchElemTag ((short) 0, (short) 0, 6, elemLen, false)) {
         // The identifier must come first with universal tag 6; otherwise decoding fails with a
         // missing-field error.
         policyQualifierId = new Asn1ObjectIdentifier ();
         policyQualifierId.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "policyQualifierId");

      // decode qualifier
      if (_context.expired ()) throw new Asn1MissingRequiredException (buffer, "qualifier");
      // Once the identifier has been read, the next element is taken as the qualifier whatever its
      // tag. An empty remainder was already rejected just above.
      qualifier = new Asn1OpenType ();
      // explicit=true with length 0 lets the open type read its own tag and length from the
      // buffer.
      qualifier.decode (buffer, true, 0);

      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         // Only a trailing identifier tag is treated as an ordering error, since the qualifier
         // slot accepts any tag.
         if (_tag.equals ((short) 0, (short) 0, 6))
            throw new Asn1SeqOrderException ();
      }
      // Consumes the end-of-contents marker that closes an indefinite-length SEQUENCE.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // The qualifier goes into the backward-filling buffer first, so the identifier comes before
      // it in the output.
      if (qualifier != null) {
         _aal += qualifier.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("qualifier");

      if (policyQualifierId != null) {
         _aal += policyQualifierId.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("policyQualifierId");

      // Places the SEQUENCE tag and the total length _aal in front of both parts.
      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (policyQualifierId != null) policyQualifierId.print (_out, "policyQualifierId", _level + 1);
      if (qualifier != null) qualifier.print (_out, "qualifier", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
