/*
 * Represents a presentation address: three optional selector octet strings and a required set of
 * network addresses, each wrapped in an explicit context tag from [0] to [3]. decode tests the
 * tags in order. After each inner value it checks that the bytes consumed match the wrapper's
 * length, or consumes the wrapper's end marker when that length is indefinite. encode builds each
 * inner value first and then puts its context tag in front, going from [3] down to [0].
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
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
 * PresentationAddress ::= SEQUENCE {
 *    pSelector     [0] EXPLICIT OCTET STRING OPTIONAL,
 *    sSelector     [1] EXPLICIT OCTET STRING OPTIONAL,
 *    tSelector     [2] EXPLICIT OCTET STRING OPTIONAL,
 *    nAddresses    [3] EXPLICIT SET SIZE (1..MAX) OF OCTET STRING }
 */
public class PresentationAddress extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Null when the input has no [0] element; the next two selectors behave the same for [1] and
    * [2].
    */
   public Asn1OctetString pSelector;  // optional
   public Asn1OctetString sSelector;  // optional
   public Asn1OctetString tSelector;  // optional
   /**
    * Required: decode throws when it is absent, and encode refuses a null value.
    */
   public PresentationAddress_nAddresses nAddresses;

   public PresentationAddress () {
      init ();
   }

   public PresentationAddress (Asn1OctetString pSelector_, Asn1OctetString sSelector_, Asn1OctetString tSelector_, PresentationAddress_nAddresses nAddresses_) {
      pSelector = pSelector_;
      sSelector = sSelector_;
      tSelector = tSelector_;
      nAddresses = nAddresses_;
   }

   public void init () {
      pSelector = null;
      sSelector = null;
      tSelector = null;
      nAddresses = null;
   }

   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof PresentationAddress)) return false;
      PresentationAddress other = (PresentationAddress) obj;
      return Objects.equals (pSelector, other.pSelector)
         && Objects.equals (sSelector, other.sSelector)
         && Objects.equals (tSelector, other.tSelector)
         && Objects.equals (nAddresses, other.nAddresses);
   }

   public int hashCode () {
      return Objects.hash (pSelector, sSelector, tSelector, nAddresses);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Clears all fields so that absent optional selectors read as null after this decode.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();
      // Holds the buffer's byte count before each inner value, so the code can measure how much
      // the inner decode consumed.
      int _start;

      // decode pSelector
      if (_context.matchElemTag ((short) 128, (short) 32, 0, elemLen, true)) {
         // Class 128 with form 32 is a constructed context-specific tag, here [0]. The inner OCTET
         // STRING still carries its own tag, so it is read with explicit=true.
         _start = buffer.getByteCount ();
         pSelector = new Asn1OctetString ();
         pSelector.decode (buffer, true, elemLen.value);
         // For a definite wrapper length, the inner value must fill it exactly. For example, a [0]
         // of length 6 holding an OCTET STRING with 2 header bytes and 4 content bytes advances
         // the count by 6 and passes; any extra byte inside the wrapper throws.
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode sSelector
      if (_context.matchElemTag ((short) 128, (short) 32, 1, elemLen, true)) {
         _start = buffer.getByteCount ();
         sSelector = new Asn1OctetString ();
         sSelector.decode (buffer, true, elemLen.value);
         // Same wrapper-length check as pSelector, applied to tag [1]; [2] follows the same
         // pattern.
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode tSelector
      if (_context.matchElemTag ((short) 128, (short) 32, 2, elemLen, true)) {
         _start = buffer.getByteCount ();
         tSelector = new Asn1OctetString ();
         tSelector.decode (buffer, true, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode nAddresses
      if (_context.matchElemTag ((short) 128, (short) 32, 3, elemLen, true)) {
         _start = buffer.getByteCount ();
         // The nested set is read with its own SET tag inside the [3] wrapper.
         nAddresses = new PresentationAddress_nAddresses ();
         nAddresses.decode (buffer, true, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }
      else throw new Asn1MissingRequiredException (buffer, "nAddresses");

      // A context tag from [0] to [3] left over after nAddresses means a repeated or out-of-order
      // field. Any other trailing tag is left unread.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 128, (short) 32, 0) ||
            _tag.equals ((short) 128, (short) 32, 1) ||
            _tag.equals ((short) 128, (short) 32, 2) ||
            _tag.equals ((short) 128, (short) 32, 3))
            throw new Asn1SeqOrderException ();
      }
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // Written first because the buffer fills from the end, so [3] ends up last in the output,
      // after the selectors.
      if (nAddresses != null) {
         len = nAddresses.encode (buffer, true);
         // The inner value is encoded with its own tag, then the [3] wrapper's tag and length go
         // in front of it. Both sizes are added to _aal.
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 3, len);
      }
      else throw new Asn1MissingRequiredException ("nAddresses");

      if (tSelector != null) {
         len = tSelector.encode (buffer, true);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 2, len);
      }

      if (sSelector != null) {
         len = sSelector.encode (buffer, true);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 1, len);
      }

      // pSelector is written last so that it leads the output under tag [0].
      if (pSelector != null) {
         len = pSelector.encode (buffer, true);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, len);
      }

      // Places the SEQUENCE tag and the total size _aal in front of all the wrapped fields.
      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (pSelector != null) pSelector.print (_out, "pSelector", _level + 1);
      if (sSelector != null) sSelector.print (_out, "sSelector", _level + 1);
      if (tSelector != null) tSelector.print (_out, "tSelector", _level + 1);
      if (nAddresses != null) nAddresses.print (_out, "nAddresses", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
