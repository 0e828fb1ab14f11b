/*
 * Models an EDI party name as an optional [0] and a required [1], each wrapping a DirectoryString
 * choice, and converts it to and from BER. decode clears both fields, takes [0] only if it comes
 * first, then insists on [1], checking each field's consumed bytes against its declared length.
 * encode writes [1] first into a back-filled buffer and then [0], so [0] ends up first on the
 * wire. A null partyName fails in either direction.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * EDIPartyName ::= SEQUENCE {
 *    nameAssigner            [0]     DirectoryString OPTIONAL,
 *    partyName               [1]     DirectoryString }
 */
public class EDIPartyName extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Constructed [0] wrapper around a DirectoryString choice; null means the field is absent.
    */
   public DirectoryString nameAssigner;  // optional
   /**
    * Required: decode throws Asn1MissingRequiredException when its [1] tag is missing, and encode
    * throws when it is null.
    */
   public DirectoryString partyName;

   public EDIPartyName () {
      init ();
   }

   public EDIPartyName (DirectoryString nameAssigner_, DirectoryString partyName_) {
      nameAssigner = nameAssigner_;
      partyName = partyName_;
   }

   public void init () {
      nameAssigner = null;
      partyName = null;
   }

   /**
    * Null-safe equality over both fields, consistent with hashCode over the same pair.
    */
   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof EDIPartyName)) return false;
      EDIPartyName other = (EDIPartyName) obj;
      return Objects.equals (nameAssigner, other.nameAssigner)
         && Objects.equals (partyName, other.partyName);
   }

   public int hashCode () {
      return Objects.hash (nameAssigner, partyName);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Clearing first ensures an earlier nameAssigner does not remain when the new input lacks
      // one.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();
      int _start;

      // decode nameAssigner
      if (_context.matchElemTag ((short) 128, (short) 32, 0, elemLen, true)) {
         // DirectoryString is decoded with explicit true because it is a CHOICE whose own tag sits
         // inside the [0] wrapper that matchElemTag just consumed.
         _start = buffer.getByteCount ();
         nameAssigner = new DirectoryString ();
         nameAssigner.decode (buffer, true, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode partyName
      if (_context.matchElemTag ((short) 128, (short) 32, 1, elemLen, true)) {
         // Same pattern for [1]: the wrapper tag and length are consumed, the choice reads its
         // inner tag, and the length is checked afterwards.
         _start = buffer.getByteCount ();
         partyName = new DirectoryString ();
         partyName.decode (buffer, true, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }
      else throw new Asn1MissingRequiredException (buffer, "partyName");

      // Example: content ordered [1] then [0] decodes partyName, leaves [0] unread, and that tag
      // lands here as Asn1SeqOrderException.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 128, (short) 32, 0) ||
            _tag.equals ((short) 128, (short) 32, 1))
            throw new Asn1SeqOrderException ();
      }
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // Checked before anything else is written, so a null partyName throws while the buffer is
      // still untouched by this value.
      if (partyName != null) {
         len = partyName.encode (buffer, true);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 1, len);
      }
      else throw new Asn1MissingRequiredException ("partyName");

      // Written after partyName because the buffer grows backwards, which places [0] ahead of [1]
      // in the output.
      if (nameAssigner != null) {
         len = nameAssigner.encode (buffer, true);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, len);
      }

      // The SEQUENCE length is the sum of both wrapped fields gathered in _aal.
      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (nameAssigner != null) nameAssigner.print (_out, "nameAssigner", _level + 1);
      if (partyName != null) partyName.print (_out, "partyName", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
