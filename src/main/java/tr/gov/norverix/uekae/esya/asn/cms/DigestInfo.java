/*
 * Pairs a digest algorithm with the digest bytes and converts the pair to and from a BER SEQUENCE.
 * decode requires the algorithm (a constructed SEQUENCE) and then the digest (an OCTET STRING) in
 * that order, throwing a missing-field exception for either one. encode refuses to write unless
 * both fields are set. The byte-array constructor wraps raw hash bytes in an Asn1OctetString.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * DigestInfo ::= SEQUENCE {
 *    digestAlgorithm DigestAlgorithmIdentifier,
 *    digest Digest }
 */
public class DigestInfo extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public AlgorithmIdentifier digestAlgorithm;
   public Asn1OctetString digest;

   public DigestInfo () {
      init ();
   }

   public DigestInfo (AlgorithmIdentifier digestAlgorithm_, Asn1OctetString digest_) {
      digestAlgorithm = digestAlgorithm_;
      digest = digest_;
   }

   public DigestInfo (AlgorithmIdentifier digestAlgorithm_, byte[] digest_) {
      digestAlgorithm = digestAlgorithm_;
      digest = new Asn1OctetString (digest_);
   }

   public void init () {
      digestAlgorithm = null;
      digest = null;
   }

   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof DigestInfo)) return false;
      DigestInfo other = (DigestInfo) obj;
      return Objects.equals (digestAlgorithm, other.digestAlgorithm)
         && Objects.equals (digest, other.digest);
   }

   public int hashCode () {
      return Objects.hash (digestAlgorithm, digest);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Clearing first means fields not reached before a failure stay null, rather than holding
      // values from an earlier decode.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode digestAlgorithm
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         digestAlgorithm = new AlgorithmIdentifier ();
         digestAlgorithm.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "digestAlgorithm");

      // decode digest
      if (_context.matchElemTag ((short) 0, (short) 0, 4, elemLen, false)) {
         digest = new Asn1OctetString ();
         digest.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "digest");

      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         // A second algorithm or digest after both fields is an order error. Any other trailing
         // tag is not rejected here.
         if (_tag.equals ((short) 0, (short) 32, 16) ||
            _tag.equals ((short) 0, (short) 0, 4))
            throw new Asn1SeqOrderException ();
      }
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // digest is written before digestAlgorithm because the buffer fills from the back, so the
      // algorithm still comes first in the output. For example, a 32-byte digest encodes as 34
      // bytes: one tag byte, one length byte and 32 content bytes.
      if (digest != null) {
         _aal += digest.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("digest");

      if (digestAlgorithm != null) {
         _aal += digestAlgorithm.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("digestAlgorithm");

      // When explicit is false, no SEQUENCE header is added, and the count returned is only the
      // content length, for a caller that writes its own tag.
      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (digestAlgorithm != null) digestAlgorithm.print (_out, "digestAlgorithm", _level + 1);
      // Null fields are skipped, so a half-built value still prints without failing.
      if (digest != null) digest.print (_out, "digest", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
