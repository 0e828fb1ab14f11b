/*
 * BER-decodes and encodes the FieldID SEQUENCE: a required OBJECT IDENTIFIER followed by an
 * open-type value whose content depends on that identifier. decode reads the two in order, and
 * encode writes them in reverse, adding the SEQUENCE header last once the content length is known.
 * init clears both fields before each decode.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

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
 * FieldID ::= SEQUENCE {
 *    fieldType   OBJECT IDENTIFIER,
 *    parameters  ANY DEFINED BY fieldType }
 */
public class FieldID extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1ObjectIdentifier fieldType;
   public Asn1OpenType parameters;

   public FieldID () {
      init ();
   }

   public FieldID (Asn1ObjectIdentifier fieldType_, Asn1OpenType parameters_) {
      fieldType = fieldType_;
      parameters = parameters_;
   }

   public void init () {
      fieldType = null;
      parameters = null;
   }

   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof FieldID)) return false;
      FieldID other = (FieldID) obj;
      return Objects.equals (fieldType, other.fieldType)
         && Objects.equals (parameters, other.parameters);
   }

   public int hashCode () {
      return Objects.hash (fieldType, parameters);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode fieldType
      if (_context.matchElemTag ((short) 0, (short) 0, 6, elemLen, false)) {
         fieldType = new Asn1ObjectIdentifier ();
         fieldType.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "fieldType");

      // decode parameters
      if (_context.expired ()) throw new Asn1MissingRequiredException (buffer, "parameters");
      parameters = new Asn1OpenType ();
      // Takes the next element whole, whatever its tag.
      parameters.decode (buffer, true, 0);

      // A further OBJECT IDENTIFIER after parameters means fields are repeated or out of order;
      // other trailing elements are not checked here.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 6))
            throw new Asn1SeqOrderException ();
      }
      // When this call read an indefinite length, the end-of-contents marker is consumed here.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // parameters goes into the buffer before fieldType, so when both are null the error names
      // parameters.
      if (parameters != null) {
         _aal += parameters.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("parameters");

      if (fieldType != null) {
         _aal += fieldType.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("fieldType");

      if (explicit) {
         // The SEQUENCE tag and a length of _aal are added only for explicit encoding; an implicit
         // caller writes its own tag.
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (fieldType != null) fieldType.print (_out, "fieldType", _level + 1);
      if (parameters != null) parameters.print (_out, "parameters", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
