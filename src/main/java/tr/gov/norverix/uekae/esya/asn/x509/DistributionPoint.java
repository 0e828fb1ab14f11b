/*
 * Models a distribution point: three optional, context-tagged fields converted to and from BER.
 * decode clears all fields, then looks for [0], [1] and [2] in order, decoding each only when its
 * tag comes next and checking that it used exactly its declared length. The [0] field is a CHOICE,
 * so its inner tag is written and read by DistributionPointName itself inside the outer [0], while
 * the other two use implicit tagging. encode writes the fields in reverse into a back-filled
 * buffer so they come out in tag order.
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
 * DistributionPoint ::= SEQUENCE {
 *    distributionPoint       [0]     DistributionPointName OPTIONAL,
 *    reasons                 [1]     ReasonFlags OPTIONAL,
 *    cRLIssuer               [2]     GeneralNames OPTIONAL }
 */
public class DistributionPoint extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * A CHOICE, so it travels inside a constructed [0] wrapper: the outer [0] here, then the inner
    * [0] or [1] picked by DistributionPointName.
    */
   public DistributionPointName distributionPoint;  // optional
   /**
    * Tagged [1] primitive and implicit; the bit string content follows the context tag directly.
    */
   public ReasonFlags reasons;  // optional
   /**
    * Tagged [2] constructed, with the GeneralNames content placed straight under the context tag.
    */
   public GeneralNames cRLIssuer;  // optional

   public DistributionPoint () {
      init ();
   }

   public DistributionPoint (DistributionPointName distributionPoint_, ReasonFlags reasons_, GeneralNames cRLIssuer_) {
      distributionPoint = distributionPoint_;
      reasons = reasons_;
      cRLIssuer = cRLIssuer_;
   }

   public void init () {
      distributionPoint = null;
      reasons = null;
      cRLIssuer = null;
   }

   /**
    * Null-safe comparison of all three fields, matched by hashCode over the same fields.
    */
   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof DistributionPoint)) return false;
      DistributionPoint other = (DistributionPoint) obj;
      return Objects.equals (distributionPoint, other.distributionPoint)
         && Objects.equals (reasons, other.reasons)
         && Objects.equals (cRLIssuer, other.cRLIssuer);
   }

   public int hashCode () {
      return Objects.hash (distributionPoint, reasons, cRLIssuer);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Resetting first keeps fields from an earlier decode of this object from leaking into the
      // new result.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();
      int _start;

      // decode distributionPoint
      if (_context.matchElemTag ((short) 128, (short) 32, 0, elemLen, true)) {
         // matchElemTag has consumed the outer [0] tag and length; the choice then reads its own
         // inner tag, and the content length is checked against elemLen afterwards.
         _start = buffer.getByteCount ();
         distributionPoint = new DistributionPointName ();
         distributionPoint.decode (buffer, true, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode reasons
      if (_context.matchElemTag ((short) 128, (short) 0, 1, elemLen, true)) {
         // The bit string is decoded with explicit false because [1] takes the place of its
         // universal tag.
         _start = buffer.getByteCount ();
         reasons = new ReasonFlags ();
         reasons.decode (buffer, false, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode cRLIssuer
      if (_context.matchElemTag ((short) 128, (short) 32, 2, elemLen, true)) {
         _start = buffer.getByteCount ();
         cRLIssuer = new GeneralNames ();
         cRLIssuer.decode (buffer, false, elemLen.value);
         // Indefinite content must close with its end-of-contents marker; a definite length must
         // equal the bytes used, e.g. 15 declared but 14 read throws Asn1InvalidLengthException.
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // A known field tag still waiting after the ordered checks, such as [1] after [2], means the
      // fields arrived out of order.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 128, (short) 32, 0) ||
            _tag.equals ((short) 128, (short) 0, 1) ||
            _tag.equals ((short) 128, (short) 32, 2))
            throw new Asn1SeqOrderException ();
      }
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // The buffer fills backwards, so cRLIssuer, the last field, is written first and each
      // context header goes in after its content.
      if (cRLIssuer != null) {
         len = cRLIssuer.encode (buffer, false);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 2, len);
      }

      if (reasons != null) {
         len = reasons.encode (buffer, false);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 0, 1, len);
      }

      if (distributionPoint != null) {
         // explicit true makes the choice write its own inner tag before the outer [0] is added;
         // e.g. 30 content bytes plus a 2-byte inner header make 32, and the 2-byte outer header
         // brings the field to 34.
         len = distributionPoint.encode (buffer, true);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, len);
      }

      // When explicit is false the caller supplies the outer tag and uses the returned content
      // length.
      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (distributionPoint != null) distributionPoint.print (_out, "distributionPoint", _level + 1);
      if (reasons != null) reasons.print (_out, "reasons", _level + 1);
      if (cRLIssuer != null) cRLIssuer.print (_out, "cRLIssuer", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
