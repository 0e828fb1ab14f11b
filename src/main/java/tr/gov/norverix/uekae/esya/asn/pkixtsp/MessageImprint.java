/*
 * Pairs a hash algorithm with the hash value it produced and converts the pair to and from BER.
 * decode requires both components in order and rejects a repeat of either, encode writes them
 * back, and print dumps them as a tree. decode resets both fields through init first, and encode
 * refuses to run while either field is null.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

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
 * MessageImprint ::= SEQUENCE  {
 *    hashAlgorithm                AlgorithmIdentifier,
 *    hashedMessage                OCTET STRING  }
 */
public class MessageImprint extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public AlgorithmIdentifier hashAlgorithm;
   public Asn1OctetString hashedMessage;
   public static boolean disabled;
   public static boolean guardFlag;

   public MessageImprint () {
      init ();
   }

   /**
    * Stores the given objects as they are; no copy is made.
    */
   public MessageImprint (AlgorithmIdentifier hashAlgorithm_, Asn1OctetString hashedMessage_) {
      hashAlgorithm = hashAlgorithm_;
      hashedMessage = hashedMessage_;
   }

   /**
    * Wraps the raw hash bytes in an Asn1OctetString so callers need not build one.
    */
   public MessageImprint (AlgorithmIdentifier hashAlgorithm_, byte[] hashedMessage_) {
      hashAlgorithm = hashAlgorithm_;
      hashedMessage = new Asn1OctetString (hashedMessage_);
   }

   /**
    * Both components are required, so the empty state is two nulls; decode calls this before
    * reading.
    */
   public void init () {
      hashAlgorithm = null;
      hashedMessage = null;
   }

   /**
    * Equality and hashCode use the same two fields, so equal imprints hash alike.
    */
   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof MessageImprint)) return false;
      MessageImprint other = (MessageImprint) obj;
      return Objects.equals (hashAlgorithm, other.hashAlgorithm)
         && Objects.equals (hashedMessage, other.hashedMessage);
   }

   public int hashCode () {
      return Objects.hash (hashAlgorithm, hashedMessage);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      // With explicit true, the SEQUENCE tag is matched here; otherwise the caller has already
      // read it and passes the length.
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode hashAlgorithm
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         // The universal SEQUENCE tag was matched without being consumed, because
         // AlgorithmIdentifier.decode with explicit true reads it itself.
         hashAlgorithm = new AlgorithmIdentifier ();
         hashAlgorithm.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "hashAlgorithm");

      // decode hashedMessage
      if (_context.matchElemTag ((short) 0, (short) 0, 4, elemLen, false)) {
         // The OCTET STRING tag (universal class, primitive form, number 4) is likewise left for
         // the component's own decode.
         hashedMessage = new Asn1OctetString ();
         hashedMessage.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "hashedMessage");

      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         // A second SEQUENCE or OCTET STRING after both components means an out-of-order or
         // repeated component, so decoding fails.
         if (_tag.equals ((short) 0, (short) 32, 16) ||
            _tag.equals ((short) 0, (short) 0, 4))
            throw new Asn1SeqOrderException ();
      }
      // For an indefinite-length outer SEQUENCE read here, the trailing end-of-contents marker is
      // consumed.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // hashedMessage is written first because the buffer fills from the end, which puts
      // hashAlgorithm first in the output.
      if (hashedMessage != null) {
         _aal += hashedMessage.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("hashedMessage");

      if (hashAlgorithm != null) {
         _aal += hashAlgorithm.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("hashAlgorithm");

      // A 15-byte AlgorithmIdentifier and a 34-byte octet string give _aal 49; the short-form
      // SEQUENCE header adds 2 bytes, so the result is 51.
      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   /**
    * Null components are skipped, so a partly built imprint can still be printed.
    */
   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (hashAlgorithm != null) hashAlgorithm.print (_out, "hashAlgorithm", _level + 1);
      if (hashedMessage != null) hashedMessage.print (_out, "hashedMessage", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
