/*
 * Holds an ASN.1 SEQUENCE of four optional parts: a non-negative INTEGER pathLenConstraint, two
 * AttrSpec values under context tags [0] and [1], and a BOOLEAN permitUnSpecified that defaults to
 * true. decode resets the fields through init, then tries each element in that order and skips any
 * whose tag does not match. encode writes them in reverse order into a buffer filled from the end
 * and omits permitUnSpecified when it equals the default. Both directions reject a negative
 * pathLenConstraint.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AAControls extends Asn1Type {
   
  private static final long serialVersionUID = 55L;

   /**
    * Optional; when present its value must be 0 or greater, which both decode and encode check.
    */
   public Asn1Integer pathLenConstraint;
   public AttrSpec permittedAttrs;
   public AttrSpec excludedAttrs;
   public Asn1Boolean permitUnSpecified;
  
   /**
    * Indices 0 to 4 are print labels, while 5 and 6 are the constraint error texts for decode and
    * encode.
    */
   private static final String[] messages;
   // XOR-decodes the labels and error texts, then registers the runtime key
   static {
      messages = new String[7];
      for(int i = 0; i < messages.length; i++) {
         char[] tmp = "".toCharArray();
         int j = 0, n = tmp.length;
         for (; j < n; j++) {
            switch (j % 5) {
            case 0 : tmp[j] ^= 0x50; break;
            case 1 : tmp[j] ^= 0x28; break;
            case 2 : tmp[j] ^= 0x27; break;
            case 3 : tmp[j] ^= 0x30; break;
            default : tmp[j] ^= 0x64; break;
            }
         }
         messages[i] = new String(tmp).intern();
      }
      setKey(RuntimeKey.key);
   }
   
   public AAControls () {
      init();
   }

   public AAControls (Asn1Integer pathLenConstraint_
                           , AttrSpec permittedAttrs_
                           , AttrSpec excludedAttrs_
                           , Asn1Boolean permitUnSpecified_) {
      
      pathLenConstraint = pathLenConstraint_;
      
      permittedAttrs = permittedAttrs_;
      
      excludedAttrs = excludedAttrs_;
      
      permitUnSpecified = permitUnSpecified_;
   }

   /**
    * Wraps the primitive arguments, so this form always makes pathLenConstraint and
    * permitUnSpecified present.
    */
   public AAControls (long pathLenConstraint_
                           , AttrSpec permittedAttrs_
                           , AttrSpec excludedAttrs_
                           , boolean permitUnSpecified_) {
      
      pathLenConstraint = new Asn1Integer(pathLenConstraint_);
      
      permittedAttrs = permittedAttrs_;
      
      excludedAttrs = excludedAttrs_;
      
      permitUnSpecified = new Asn1Boolean(permitUnSpecified_);
   }

   public void init () {

      pathLenConstraint = null;

      permittedAttrs = null;

      excludedAttrs = null;

      // Uses the DEFAULT value rather than null, so an encoding that omits the element decodes as
      // true.
      permitUnSpecified = new Asn1Boolean(true);
   }

   @Override
   public void decode (Asn1BerDecodeBuffer _buf, boolean _explicit, int implicitLength)
      throws Asn1Exception, IOException 
   {
      int decodeLength;
      if (_explicit) {
         decodeLength = matchTag(_buf, Asn1Tag.SEQUENCE);

      } else {
         decodeLength = implicitLength;
      }

      init();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, decodeLength);
      IntHolder l = new IntHolder();
      try {

         // Optional INTEGER (universal tag 2); if it is absent the field stays null and matching
         // moves on to the next element. A value of -1, for example, fails the range check.
         if (_context.matchElemTag((short)0, (short)0, 2, l, false)) {
            pathLenConstraint = new Asn1Integer();
            pathLenConstraint.decode(_buf, true, l.value);
            if (!(pathLenConstraint.value >= 0))
               throw new Asn1ConsVioException(messages[5], pathLenConstraint.value);

         }
      } catch (Asn1Exception e) {
         throw e;

      }
      try {

         // Class 128 with form 32 is the constructed context-specific tag [0], and its content is
         // decoded implicitly with the length just read. The bytes consumed must equal that length
         // unless the length is indefinite, so an AttrSpec that reads 10 bytes of a 12-byte
         // element is rejected.
         if (_context.matchElemTag((short)128, (short)32, 0, l, true)) {
            int len_ = _buf.getByteCount();
            permittedAttrs = new AttrSpec();
            permittedAttrs.decode(_buf, false, l.value);
            if (!((len_ = _buf.getByteCount() - len_) == l.value
                  || l.value == INDEFLEN))
               throw new Asn1InvalidLengthException();

         }
      } catch (Asn1Exception e) {
         throw e;

      }
      try {

         // Same handling as permittedAttrs under tag [1]; because elements are tried in order, a
         // [0] found after [1] falls through to the order check below.
         if (_context.matchElemTag((short)128, (short)32, 1, l, true)) {
            int len_ = _buf.getByteCount();
            excludedAttrs = new AttrSpec();
            excludedAttrs.decode(_buf, false, l.value);
            if (!((len_ = _buf.getByteCount() - len_) == l.value
                  || l.value == INDEFLEN))
               throw new Asn1InvalidLengthException();

         }
      } catch (Asn1Exception e) {
         throw e;

      }
      try {

         // A BOOLEAN found here replaces the default true that init set.
         if (_context.matchElemTag((short)0, (short)0, 1, l, false)) {
            permitUnSpecified = new Asn1Boolean();
            permitUnSpecified.decode(_buf, true, l.value);
         }
      } catch (Asn1Exception e) {
         throw e;

      }
      if (_context.expired())
         return;

      // Content remains, and a tag belonging to any of the four elements means a duplicate or
      // misplaced element; other tags are not rejected here.
      Asn1Tag _tag = _buf.peekTag();
      try {
         if ((_tag.equals((short)0, (short)0, 2) ) ||

            (_tag.equals((short)128, (short)32, 0) ) ||

            (_tag.equals((short)128, (short)32, 1) ) ||

            (_tag.equals((short)0, (short)0, 1) )
            ) {
            throw new Asn1SeqOrderException();

         }
      } catch (Asn1Exception e) {
         throw e;

      }

   }

   @Override
   public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
      throws Asn1Exception 
   {
      int _bytesEncoded = 0;

      try {
         // Omitted when it equals the default true, so a control with the default value encodes
         // without this element; a null is skipped too.
         if (permitUnSpecified != null && !(permitUnSpecified.equals(true))) {
            _bytesEncoded += permitUnSpecified.encode(_buf, true);

         }
      } catch (Asn1Exception e) {
         throw e;

      }
      if (excludedAttrs != null) {
         // AttrSpec writes its content without its own tag, then the constructed [1] tag and a
         // length covering exactly those bytes are prepended.
         int _bytesHere = excludedAttrs.encode(_buf, false);
         _bytesEncoded += _bytesHere + _buf.encodeTagAndLength((short)128, (short)32, 1, _bytesHere);

      }
      if (permittedAttrs != null) {
         int _bytesHere = permittedAttrs.encode(_buf, false);
         _bytesEncoded += _bytesHere + _buf.encodeTagAndLength((short)128, (short)32, 0, _bytesHere);

      }
      try {
         // A null passes this check, while a negative value such as -2 throws with the encode-side
         // message.
         if (!(pathLenConstraint == null || pathLenConstraint.value >= 0))
            throw new Asn1ConsVioException(messages[6], pathLenConstraint.value);

         if (pathLenConstraint != null) {
            _bytesEncoded += pathLenConstraint.encode(_buf, true);

         }
      } catch (Asn1Exception e) {
         throw e;

      }
      // The SEQUENCE header covers every element written above; with all optional parts absent and
      // the default boolean, the length is 0.
      if (_explicit)
         _bytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);

      return _bytesEncoded;
   }

   @Override
   public void print (PrintStream _out, String _varName, int _level)
   {
      // Prints the present fields in declaration order, skipping null ones, between a header line
      // and an indented blank line.
      indent(_out, _level);
      _out.println(_varName + messages[0]);

      if (pathLenConstraint != null)
         pathLenConstraint.print(_out,  messages[2], _level + 1);
      if (permittedAttrs != null)
         permittedAttrs.print(_out, messages[1], _level + 1);
      if (excludedAttrs != null)
         excludedAttrs.print(_out,  messages[3], _level + 1);
      if (permitUnSpecified != null)
         permitUnSpecified.print(_out,  messages[4], _level + 1);

      indent(_out, _level);
      _out.println("");

   }
}
