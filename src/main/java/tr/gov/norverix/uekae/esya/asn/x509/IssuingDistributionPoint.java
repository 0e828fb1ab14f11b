/*
 * Models a six-field sequence: an optional distribution point name, four booleans that default to
 * false, and optional reason flags, each under its own context tag from [0] to [5]. init sets the
 * defaults, and decode calls it before reading, so any field absent from the input ends up default
 * or null instead of keeping a value from an earlier decode. decode checks each tag in fixed
 * order, decodes and length-checks whatever is present, and finally rejects a known tag that
 * appears after its place. encode writes the fields in reverse order and leaves out every boolean
 * that is false, so a decoded default and an omitted field encode the same way.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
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
 * IssuingDistributionPoint ::= SEQUENCE {
 *    distributionPoint          [0] DistributionPointName OPTIONAL,
 *    onlyContainsUserCerts      [1] BOOLEAN DEFAULT FALSE,
 *    onlyContainsCACerts        [2] BOOLEAN DEFAULT FALSE,
 *    onlySomeReasons            [3] ReasonFlags OPTIONAL,
 *    indirectCRL                [4] BOOLEAN DEFAULT FALSE,
 *    onlyContainsAttributeCerts [5] BOOLEAN DEFAULT FALSE }
 */
public class IssuingDistributionPoint extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Null means absent; encode writes it only when set, wrapped in a constructed [0].
    */
   public DistributionPointName distributionPoint;  // optional
   /**
    * A null here is treated like false by encode, but print skips a null while it does print a
    * false value.
    */
   public Asn1Boolean onlyContainsUserCerts;  // default FALSE
   public Asn1Boolean onlyContainsCACerts;  // default FALSE
   public ReasonFlags onlySomeReasons;  // optional
   public Asn1Boolean indirectCRL;  // default FALSE
   public Asn1Boolean onlyContainsAttributeCerts;  // default FALSE

   public IssuingDistributionPoint () {
      init ();
   }

   /**
    * Unlike the no-argument constructor, this does not call init, so null arguments stay null
    * instead of becoming false.
    */
   public IssuingDistributionPoint (DistributionPointName distributionPoint_, Asn1Boolean onlyContainsUserCerts_, Asn1Boolean onlyContainsCACerts_, ReasonFlags onlySomeReasons_, Asn1Boolean indirectCRL_, Asn1Boolean onlyContainsAttributeCerts_) {
      distributionPoint = distributionPoint_;
      onlyContainsUserCerts = onlyContainsUserCerts_;
      onlyContainsCACerts = onlyContainsCACerts_;
      onlySomeReasons = onlySomeReasons_;
      indirectCRL = indirectCRL_;
      onlyContainsAttributeCerts = onlyContainsAttributeCerts_;
   }

   /**
    * The four booleans get fresh false objects rather than null, matching their DEFAULT FALSE; the
    * two optional fields become null.
    */
   public void init () {
      distributionPoint = null;
      onlyContainsUserCerts = new Asn1Boolean (false);
      onlyContainsCACerts = new Asn1Boolean (false);
      onlySomeReasons = null;
      indirectCRL = new Asn1Boolean (false);
      onlyContainsAttributeCerts = new Asn1Boolean (false);
   }

   /**
    * Compares field by field with Objects.equals, so a null boolean and a false Asn1Boolean do not
    * match even though both encode as absent.
    */
   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof IssuingDistributionPoint)) return false;
      IssuingDistributionPoint other = (IssuingDistributionPoint) obj;
      return Objects.equals (distributionPoint, other.distributionPoint)
         && Objects.equals (onlyContainsUserCerts, other.onlyContainsUserCerts)
         && Objects.equals (onlyContainsCACerts, other.onlyContainsCACerts)
         && Objects.equals (onlySomeReasons, other.onlySomeReasons)
         && Objects.equals (indirectCRL, other.indirectCRL)
         && Objects.equals (onlyContainsAttributeCerts, other.onlyContainsAttributeCerts);
   }

   public int hashCode () {
      return Objects.hash (distributionPoint, onlyContainsUserCerts, onlyContainsCACerts, onlySomeReasons, indirectCRL, onlyContainsAttributeCerts);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Resets to defaults before any field is read, so the same object can be decoded into
      // repeatedly.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      // matchElemTag stores each matched element's length in elemLen, and the same holder is
      // reused for every field.
      IntHolder elemLen = new IntHolder ();
      int _start;

      // decode distributionPoint
      if (_context.matchElemTag ((short) 128, (short) 32, 0, elemLen, true)) {
         _start = buffer.getByteCount ();
         distributionPoint = new DistributionPointName ();
         // explicit true because the [0] wrapper holds the distribution point name with its own
         // tag inside, unlike the implicitly tagged booleans and flags below.
         distributionPoint.decode (buffer, true, elemLen.value);
         // An indefinite wrapper ends with end-of-contents octets that must be consumed; a
         // definite one must have been used up exactly, or the length is invalid. The same check
         // follows every field.
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode onlyContainsUserCerts
      if (_context.matchElemTag ((short) 128, (short) 0, 1, elemLen, true)) {
         _start = buffer.getByteCount ();
         onlyContainsUserCerts = new Asn1Boolean ();
         // The [1] tag stands in for the BOOLEAN tag, so only the content is decoded, using the
         // given length.
         onlyContainsUserCerts.decode (buffer, false, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode onlyContainsCACerts
      if (_context.matchElemTag ((short) 128, (short) 0, 2, elemLen, true)) {
         _start = buffer.getByteCount ();
         onlyContainsCACerts = new Asn1Boolean ();
         onlyContainsCACerts.decode (buffer, false, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode onlySomeReasons
      if (_context.matchElemTag ((short) 128, (short) 0, 3, elemLen, true)) {
         _start = buffer.getByteCount ();
         onlySomeReasons = new ReasonFlags ();
         // The ReasonFlags content sits directly under [3] with no tag of its own, hence explicit
         // false.
         onlySomeReasons.decode (buffer, false, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode indirectCRL
      if (_context.matchElemTag ((short) 128, (short) 0, 4, elemLen, true)) {
         _start = buffer.getByteCount ();
         indirectCRL = new Asn1Boolean ();
         indirectCRL.decode (buffer, false, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode onlyContainsAttributeCerts
      if (_context.matchElemTag ((short) 128, (short) 0, 5, elemLen, true)) {
         _start = buffer.getByteCount ();
         onlyContainsAttributeCerts = new Asn1Boolean ();
         onlyContainsAttributeCerts.decode (buffer, false, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // Fields are matched only in declared order, so one of the six tags seen here came out of
      // place; for example, [1] after [3] fails. Tags outside [0] to [5] pass this check.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 128, (short) 32, 0) ||
            _tag.equals ((short) 128, (short) 0, 1) ||
            _tag.equals ((short) 128, (short) 0, 2) ||
            _tag.equals ((short) 128, (short) 0, 3) ||
            _tag.equals ((short) 128, (short) 0, 4) ||
            _tag.equals ((short) 128, (short) 0, 5))
            throw new Asn1SeqOrderException ();
      }
      // Closes an explicit indefinite-length sequence by consuming its end-of-contents octets.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      // Fields are written from last to first because the encode buffer grows toward its start,
      // which puts [0] first in the output.
      int _aal = 0, len;

      // Written only when true, since a value equal to its DEFAULT is left out. For example, true
      // gives 1 content byte, and tag [5] with its length adds 2, so _aal grows by 3.
      if (onlyContainsAttributeCerts != null && onlyContainsAttributeCerts.value) {
         len = onlyContainsAttributeCerts.encode (buffer, false);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 0, 5, len);
      }

      if (indirectCRL != null && indirectCRL.value) {
         len = indirectCRL.encode (buffer, false);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 0, 4, len);
      }

      // Written whenever present, with no default to compare against.
      if (onlySomeReasons != null) {
         len = onlySomeReasons.encode (buffer, false);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 0, 3, len);
      }

      if (onlyContainsCACerts != null && onlyContainsCACerts.value) {
         len = onlyContainsCACerts.encode (buffer, false);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 0, 2, len);
      }

      if (onlyContainsUserCerts != null && onlyContainsUserCerts.value) {
         len = onlyContainsUserCerts.encode (buffer, false);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 0, 1, len);
      }

      // The name is encoded with its own tag and then wrapped in the constructed [0], the reverse
      // of how decode reads it.
      if (distributionPoint != null) {
         len = distributionPoint.encode (buffer, true);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, len);
      }

      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   /**
    * Prints a boolean whenever it is non-null, including the false defaults that encode leaves
    * out.
    */
   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (distributionPoint != null) distributionPoint.print (_out, "distributionPoint", _level + 1);
      if (onlyContainsUserCerts != null) onlyContainsUserCerts.print (_out, "onlyContainsUserCerts", _level + 1);
      if (onlyContainsCACerts != null) onlyContainsCACerts.print (_out, "onlyContainsCACerts", _level + 1);
      if (onlySomeReasons != null) onlySomeReasons.print (_out, "onlySomeReasons", _level + 1);
      if (indirectCRL != null) indirectCRL.print (_out, "indirectCRL", _level + 1);
      if (onlyContainsAttributeCerts != null) onlyContainsAttributeCerts.print (_out, "onlyContainsAttributeCerts", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
