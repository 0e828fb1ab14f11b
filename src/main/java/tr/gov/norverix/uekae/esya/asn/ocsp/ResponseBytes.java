/*
 * BER codec for the OCSP ResponseBytes SEQUENCE: an object identifier naming the response type and
 * an octet string holding the encoded response, both required. decode matches the two universal
 * tags in order and then checks that neither field repeats. encode writes response before
 * responseType because the buffer fills from its end. equals and hashCode compare the two fields,
 * and print shows the ones that are set.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * ResponseBytes ::=       SEQUENCE {
 *    responseType   OBJECT IDENTIFIER,
 *    response       OCTET STRING }
 */
public class ResponseBytes extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1ObjectIdentifier responseType;
   public Asn1OctetString response;

   public ResponseBytes () {
      init ();
   }

   public ResponseBytes (Asn1ObjectIdentifier responseType_, Asn1OctetString response_) {
      responseType = responseType_;
      response = response_;
   }

   /**
    * Builds both fields from raw values: the integer array gives the OID arcs and the byte array
    * the octet string content.
    */
   public ResponseBytes (int[] responseType_, byte[] response_) {
      responseType = new Asn1ObjectIdentifier (responseType_);
      response = new Asn1OctetString (response_);
   }

   public void init () {
      responseType = null;
      response = null;
   }

   /**
    * Fields are compared with Objects.equals, so two unset fields count as equal; hashCode uses
    * the same two fields, so equal objects have equal hashes.
    */
   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof ResponseBytes)) return false;
      ResponseBytes other = (ResponseBytes) obj;
      return Objects.equals (responseType, other.responseType)
         && Objects.equals (response, other.response);
   }

   public int hashCode () {
      return Objects.hash (responseType, response);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode responseType
      if (_context.matchElemTag ((short) 0, (short) 0, 6, elemLen, false)) {
         responseType = new Asn1ObjectIdentifier ();
         responseType.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "responseType");

      // decode response
      if (_context.matchElemTag ((short) 0, (short) 0, 4, elemLen, false)) {
         response = new Asn1OctetString ();
         response.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "response");

      // Any element left after response that carries either field's tag is a repeated or misplaced
      // field and raises Asn1SeqOrderException; elements with other tags are not checked here.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 6) ||
            _tag.equals ((short) 0, (short) 0, 4))
            throw new Asn1SeqOrderException ();
      }
      // Only an explicit sequence of indefinite length has an end-of-contents marker to consume.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      if (response != null) {
         _aal += response.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("response");

      if (responseType != null) {
         _aal += responseType.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("responseType");

      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (responseType != null) responseType.print (_out, "responseType", _level + 1);
      if (response != null) response.print (_out, "response", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
