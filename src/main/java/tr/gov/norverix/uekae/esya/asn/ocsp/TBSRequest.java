/*
 * Holds the to-be-signed body of a request and converts it to and from BER. decode reads the four
 * components in their fixed order from a buffer, encode writes them back, and print dumps them as
 * an indented tree. decode first resets every field through init, so a component absent from the
 * input ends up null, except version, which falls back to 0. encode fills the buffer from the end,
 * so it writes components last to first, and a null requestList makes encode fail with
 * Asn1MissingRequiredException; input without one makes decode fail the same way.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * TBSRequest      ::=     SEQUENCE {
 *    version             [0]     EXPLICIT Version DEFAULT v1,
 *    requestorName       [1]     EXPLICIT GeneralName OPTIONAL,
 *    requestList                 SEQUENCE OF Request,
 *    requestExtensions   [2]     EXPLICIT Extensions OPTIONAL }
 */
public class TBSRequest extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * init sets it to 0, and encode leaves it out whenever its value is 0, so a value of 1 is the
    * smallest that appears in the output.
    */
   public Version version;  // default 0
   public GeneralName requestorName;  // optional
   public _SeqOfRequest requestList;
   public Extensions requestExtensions;  // optional

   public TBSRequest () {
      init ();
   }

   /**
    * Stores the given objects as they are without calling init, so a null version here stays null
    * and is then neither encoded nor printed.
    */
   public TBSRequest (Version version_, GeneralName requestorName_, _SeqOfRequest requestList_, Extensions requestExtensions_) {
      version = version_;
      requestorName = requestorName_;
      requestList = requestList_;
      requestExtensions = requestExtensions_;
   }

   /**
    * Restores an empty request: version 0 (v1) and no other component. decode calls it before
    * reading so that nothing from an earlier decode survives into the new value.
    */
   public void init () {
      version = new Version (0L);
      requestorName = null;
      requestList = null;
      requestExtensions = null;
   }

   /**
    * Two requests are equal when all four fields are pairwise equal, with two nulls counting as
    * equal. hashCode hashes the same four fields, so equal objects get equal hashes.
    */
   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof TBSRequest)) return false;
      TBSRequest other = (TBSRequest) obj;
      return Objects.equals (version, other.version)
         && Objects.equals (requestorName, other.requestorName)
         && Objects.equals (requestList, other.requestList)
         && Objects.equals (requestExtensions, other.requestExtensions);
   }

   public int hashCode () {
      return Objects.hash (version, requestorName, requestList, requestExtensions);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      // With explicit true, the outer SEQUENCE tag is read here and its content length is
      // returned. Otherwise the caller has already consumed the tag and passes the length in.
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();
      int _start;

      // decode version
      if (_context.matchElemTag ((short) 128, (short) 32, 0, elemLen, true)) {
         // Reached only when a context-specific constructed [0] wrapper (class 128, form 32) was
         // matched. Passing true consumed its tag and length, so the inner INTEGER is decoded
         // next.
         _start = buffer.getByteCount ();
         version = new Version ();
         version.decode (buffer, true, elemLen.value);
         // After an indefinite-length wrapper, its end-of-contents marker must be consumed. After
         // a definite one, the bytes read must equal its length: a wrapper of length 3 around
         // INTEGER 02 01 01 must consume exactly 3 bytes.
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode requestorName
      if (_context.matchElemTag ((short) 128, (short) 32, 1, elemLen, true)) {
         // The same wrapper handling as for version, here with tag [1] around a GeneralName.
         _start = buffer.getByteCount ();
         requestorName = new GeneralName ();
         requestorName.decode (buffer, true, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode requestList
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         // Here false was passed, so the universal SEQUENCE tag is still in the buffer, because
         // requestList.decode is called with explicit true and reads that tag itself.
         requestList = new _SeqOfRequest ();
         requestList.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "requestList");

      // decode requestExtensions
      if (_context.matchElemTag ((short) 128, (short) 32, 2, elemLen, true)) {
         // Tag [2] wraps the extensions and is handled like the other explicit wrappers.
         _start = buffer.getByteCount ();
         requestExtensions = new Extensions ();
         requestExtensions.decode (buffer, true, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // Leftover content starting with one of the four component tags means a component is
      // repeated or out of order, and decoding fails. Other tags are not checked here.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 128, (short) 32, 0) ||
            _tag.equals ((short) 128, (short) 32, 1) ||
            _tag.equals ((short) 0, (short) 32, 16) ||
            _tag.equals ((short) 128, (short) 32, 2))
            throw new Asn1SeqOrderException ();
      }
      // An indefinite-length outer SEQUENCE read by this method ends with an end-of-contents
      // marker, which is consumed so the buffer is left just past this value.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      // _aal totals every byte written so far, so the outer SEQUENCE length is known once all
      // components are in the buffer.
      int _aal = 0, len;

      if (requestExtensions != null) {
         len = requestExtensions.encode (buffer, true);
         // The extensions are encoded first, then wrapped in a [2] tag whose length is the size
         // just returned.
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 2, len);
      }

      if (requestList != null) {
         // Encoded with its own SEQUENCE header and no context tag, which matches the untagged
         // component that decode expects.
         _aal += requestList.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("requestList");

      if (requestorName != null) {
         len = requestorName.encode (buffer, true);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 1, len);
      }

      // A version of 0 equals the DEFAULT and is omitted, so a request with version 0 encodes
      // without any [0] component.
      if (version != null && version.value != 0) {
         len = version.encode (buffer, true);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, len);
      }

      if (explicit) {
         // Returns the full size, including the outer header, so a caller can add it to its own
         // length total.
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (version != null) version.print (_out, "version", _level + 1);
      if (requestorName != null) requestorName.print (_out, "requestorName", _level + 1);
      if (requestList != null) requestList.print (_out, "requestList", _level + 1);
      if (requestExtensions != null) requestExtensions.print (_out, "requestExtensions", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
