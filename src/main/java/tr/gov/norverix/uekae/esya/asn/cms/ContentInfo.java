/*
 * Converts a content-type and content pair to and from BER as a SEQUENCE: an object identifier,
 * then the content inside a context-specific constructed [0] wrapper. The content is held as an
 * Asn1OpenType, so its inner encoding is kept without being interpreted against the content type
 * here. decode clears both fields with init and then requires both members in that order. encode
 * requires both to be non-null and writes them in reverse, and equals and hashCode compare the
 * same two fields.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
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
 * ContentInfo ::= SEQUENCE {
 *    contentType ContentType,
 *    content [0] EXPLICIT ANY DEFINED BY contentType }
 */
public class ContentInfo extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1ObjectIdentifier contentType;
   public Asn1OpenType content;

   public ContentInfo () {
      init ();
   }

   public ContentInfo (Asn1ObjectIdentifier contentType_, Asn1OpenType content_) {
      contentType = contentType_;
      content = content_;
   }

   public ContentInfo (int[] contentType_, Asn1OpenType content_) {
      // Builds the identifier from its arcs; for example {1, 2, 3} stands for 1.2.3.
      contentType = new Asn1ObjectIdentifier (contentType_);
      content = content_;
   }

   public void init () {
      contentType = null;
      content = null;
   }

   public boolean equals (Object obj) {
      // Null-safe through Objects.equals. Two instances with both fields null are equal, and
      // hashCode combines the same two fields so equal objects hash alike.
      if (this == obj) return true;
      if (!(obj instanceof ContentInfo)) return false;
      ContentInfo other = (ContentInfo) obj;
      return Objects.equals (contentType, other.contentType)
         && Objects.equals (content, other.content);
   }

   public int hashCode () {
      return Objects.hash (contentType, content);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Clears both fields so values from an earlier decode of this object are not kept.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();
      int _start;

      // decode contentType
      if (_context.matchElemTag ((short) 0, (short) 0, 6, elemLen, false)) {
         contentType = new Asn1ObjectIdentifier ();
         contentType.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "contentType");

      // decode content
      if (_context.matchElemTag ((short) 128, (short) 32, 0, elemLen, true)) {
         // Records where the wrapper content begins so the bytes the open type consumes can be
         // checked against the wrapper length. For a length of 300 the open type must take exactly
         // 300 bytes, else Asn1InvalidLengthException; an indefinite wrapper needs its own
         // end-of-contents marker.
         _start = buffer.getByteCount ();
         content = new Asn1OpenType ();
         content.decode (buffer, true, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }
      else throw new Asn1MissingRequiredException (buffer, "content");

      // Leftover content that starts with another OBJECT IDENTIFIER or [0] is a repeated member
      // and raises Asn1SeqOrderException. Other trailing tags are not rejected here.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 6) ||
            _tag.equals ((short) 128, (short) 32, 0))
            throw new Asn1SeqOrderException ();
      }
      // Only the outer SEQUENCE's end-of-contents marker, and only when this method read that tag
      // itself.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // content is written first because the buffer fills from the end. With a 300-byte content,
      // _aal becomes 300 plus the [0] header, then the identifier's length is added, and an
      // explicit encode puts the SEQUENCE header in front of that total.
      if (content != null) {
         len = content.encode (buffer, true);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, len);
      }
      else throw new Asn1MissingRequiredException ("content");

      if (contentType != null) {
         _aal += contentType.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("contentType");

      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (contentType != null) contentType.print (_out, "contentType", _level + 1);
      if (content != null) content.print (_out, "content", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}
