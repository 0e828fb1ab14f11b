/*
 * Holds the three elements of a shared-info SEQUENCE and converts them to and from BER: an
 * algorithm identifier, an optional octet string under context tag [0] and a required octet string
 * under context tag [2]. decode reads them in that order through a context bounded by the sequence
 * length. encode writes them in reverse into a buffer that grows from the end. print writes an
 * indented listing. All three take element names from the labels array, which the static
 * initializer builds once per class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * ASN.1 Type decoder/encoder class for {@link ECC_CMS_SharedInfo}.
 * 
 */
public class ECC_CMS_SharedInfo extends com.objsys.asn1j.runtime.Asn1Type {

   /**
    * Resets every element to null. decode calls this after reading the outer tag, so an optional
    * element missing from the input cannot keep a value from an earlier decode.
    */
   public void init() {
      keyInfo = null;
      entityUInfo = null;
      suppPubInfo = null;
   }

   public ECC_CMS_SharedInfo() {
      init();
   }

   public ECC_CMS_SharedInfo(
      AlgorithmIdentifier keyInfo,
      com.objsys.asn1j.runtime.Asn1OctetString entityUInfo,
      com.objsys.asn1j.runtime.Asn1OctetString suppPubInfo) {
      this.keyInfo = keyInfo;
      this.entityUInfo = entityUInfo;
      this.suppPubInfo = suppPubInfo;
   }

   /**
    * Leaves entityUInfo null, so encode omits the [0] element and print skips it.
    */
   public ECC_CMS_SharedInfo(
      AlgorithmIdentifier keyInfo,
      com.objsys.asn1j.runtime.Asn1OctetString suppPubInfo) {
      this.keyInfo = keyInfo;
      this.suppPubInfo = suppPubInfo;
   }

   /**
    * Wraps the raw byte arrays in octet strings for entityUInfo and suppPubInfo; keyInfo is stored
    * as given.
    */
   public ECC_CMS_SharedInfo(
      AlgorithmIdentifier keyInfo,
      byte[] entityUInfo,
      byte[] suppPubInfo) {
      this.keyInfo = keyInfo;
      this.entityUInfo = new com.objsys.asn1j.runtime.Asn1OctetString(entityUInfo);
      this.suppPubInfo = new com.objsys.asn1j.runtime.Asn1OctetString(suppPubInfo);
   }

   public ECC_CMS_SharedInfo(
      AlgorithmIdentifier keyInfo,
      byte[] suppPubInfo) {
      this.keyInfo = keyInfo;
      this.suppPubInfo = new com.objsys.asn1j.runtime.Asn1OctetString(suppPubInfo);
   }

   /**
    * Read directly by encode and print. A null keyInfo or suppPubInfo makes encode throw, while a
    * null entityUInfo only drops that element from the output.
    */
   public AlgorithmIdentifier keyInfo;
   public com.objsys.asn1j.runtime.Asn1OctetString entityUInfo;
   public com.objsys.asn1j.runtime.Asn1OctetString suppPubInfo;

   @Override
   public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
         throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
      int flag = CMSVersion.FLAG;
      int numElements;
      // With explicit tagging, the outer SEQUENCE tag is matched here and its length is returned.
      // Otherwise the caller has already consumed the tag and passes the length in as
      // implicitLength.
      if (explicit) {
         try {
            numElements = matchTag(buffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
         }
         catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
            throw ex;
         }
      }
      else {
         numElements = implicitLength;
      }
      init();
   
      // The context tracks how many bytes of the sequence remain, so matchElemTag and expired can
      // tell whether more elements belong to this sequence.
      com.objsys.asn1j.runtime.Asn1BerDecodeContext context =
         new com.objsys.asn1j.runtime.Asn1BerDecodeContext(buffer, numElements);
         
      com.objsys.asn1j.runtime.IntHolder i0 = new com.objsys.asn1j.runtime.IntHolder();
      // Class 0, constructed form 32 and number 16 make a universal SEQUENCE, which is keyInfo's
      // own tag. On a match, i0 receives the element's length.
      if (context.matchElemTag((short)0, (short)32, 16, i0, false)) {
         keyInfo = new AlgorithmIdentifier();
         try {
             keyInfo.decode(buffer, true, i0.value);
         }
         catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
            throw ex;
         }
         if (flag != 0) {
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer,labels[6]);
         }
      }
      else {
         throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer,labels[6]);
      }
         
      // Class 128 is context-specific, so this matches the explicit [0] wrapper. The octet string
      // inside carries its own tag, which is why decode is called with explicit set to true.
      if (context.matchElemTag((short)128, (short)32, 0, i0, true)) {
         int bufferByteCount=buffer.getByteCount();
         entityUInfo = new com.objsys.asn1j.runtime.Asn1OctetString();
         try {
             entityUInfo.decode(buffer, true, i0.value);
         }
         catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
            throw ex;
         }
         // Checks that the inner octet string used exactly the wrapper's declared length. For
         // example, a [0] length of 20 with an inner value that consumes 18 bytes throws, while an
         // indefinite-length wrapper skips the check.
         int byteCount = buffer.getByteCount() - bufferByteCount;
         if (byteCount != i0.value && i0.value != INDEFLEN) {
            throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
         }
      }
         
      // suppPubInfo sits in an explicit [2] wrapper and is required, so a missing tag falls
      // through to the else branch and throws.
      if (context.matchElemTag((short)128, (short)32, 2, i0, true)) {
         int bufferByteCount=buffer.getByteCount();
         suppPubInfo = new com.objsys.asn1j.runtime.Asn1OctetString();
         try {
             suppPubInfo.decode(buffer, true, i0.value);
         }
         catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
            throw ex;
         }
         int byteCount = buffer.getByteCount() - bufferByteCount;
         if (byteCount != i0.value && i0.value != INDEFLEN) {
            throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
         }
         if (flag != 0) {
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer,labels[7]);
         }
      }
      else {
         throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer,labels[7]);
      }
      // Bytes left in the sequence must not start with any of the three element tags, so a
      // repeated or out-of-order element raises a sequence-order error. Any other tag is left
      // unread in the buffer.
      if (!context.expired()) {
         com.objsys.asn1j.runtime.Asn1Tag tag = buffer.peekTag();
         if (tag.equals((short)0, (short)32, 16))
         {
            throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
         }
         
         if (tag.equals((short)128, (short)32, 0))
         {
            throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
         }
         
         if (tag.equals((short)128, (short)32, 2))
         {
            throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
         }
         
      }
      
   }

   @Override
   public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
         throws com.objsys.asn1j.runtime.Asn1Exception {
      int flag = CMSVersion.FLAG;
      int totalEncodedLen = 0;
      boolean bExplicitTag = explicit;
      // encode required: suppPubInfo
      if (suppPubInfo != null) {
         // Written first because the buffer grows from the end, so this element lands last in the
         // output. encodeTagAndLength then puts the [2] tag and length in front and returns their
         // size; for example, 35 content bytes with a 2-byte header add 37.
         int elemLen = suppPubInfo.encode(buffer, true);
         totalEncodedLen += elemLen +
            buffer.encodeTagAndLength((short)128, (short)32, 2, elemLen);
         if (flag != 0) {
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[4]);
         }
      }
      else {
         throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[4]);
      }
   
      // encode optional: entityUInfo
      if (entityUInfo != null) {
         // Same reverse pattern as above: the [0] header goes in front of the content it measures,
         // and nothing is written when the field is null.
         int elemLen = entityUInfo.encode(buffer, true);
         totalEncodedLen += elemLen +
            buffer.encodeTagAndLength((short)128, (short)32, 0, elemLen);
      }
   
      // encode required: keyInfo
      if (keyInfo != null) {
         // keyInfo brings its own universal SEQUENCE tag, so no extra wrapper is added.
         totalEncodedLen += keyInfo.encode(buffer, true);
         if (flag != 0) {
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[5]);
         }
      }
      else {
         throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[5]);
      }
   
      // The outer SEQUENCE header goes in front of all element bytes. With explicit set to false,
      // only the content length is returned and the caller writes the tag.
      if (bExplicitTag) {
         totalEncodedLen += buffer.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, totalEncodedLen);
      }
      return totalEncodedLen;
   }

   private static final long serialVersionUID = 55L;
   
   /** Strings decoded at class load, used as print labels and element names in errors. */
   private static final String[] labels;
   
   // Decodes the class strings (each char XORed with a five-value mask) and registers the runtime key.
   static {
      // The eight entries fix the valid label indices at 0 to 7, which decode, encode and print
      // use.
      String[] encoded = { "", "", "", "", "", "", "", "" };
      labels = new String[encoded.length];
      for (int n = 0; n < encoded.length; n++) {
         char[] chars = encoded[n].toCharArray();
         for (int k = 0; k < chars.length; k++) {
            int mask;
            switch (k % 5) {
               case 0:
                  mask = 12;
                  break;
               case 1:
                  mask = 92;
                  break;
               case 2:
                  mask = 89;
                  break;
               case 3:
                  mask = 87;
                  break;
               default:
                  mask = 29;
                  break;
            }
            chars[k] = (char) (chars[k] ^ mask);
         }
         // Interning lets equal labels share one String instance.
         labels[n] = new String(chars).intern();
      }
      
      setKey(RuntimeKey.key);
   }
   
   
   /**
    * Writes fieldName plus a label on one line. Each non-null element follows one level deeper, in
    * keyInfo, entityUInfo, suppPubInfo order, and a blank line at the original indent closes the
    * listing. Absent elements are skipped rather than reported.
    */
   public void print(PrintStream out, String fieldName, int level) {
      // Print the header line for this type.
      indent(out, level);
      out.println(fieldName + labels[1]);
      // Print the value of each field if it is present.
      try {
         if (keyInfo != null) {
            keyInfo.print(out, labels[2], level + 1);
         }
      }
      catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
         throw e;
      }
      try {
         if (entityUInfo != null) {
            entityUInfo.print(out, labels[0], level + 1);
         }
      }
      catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
         throw e;
      }
      try {
         if (suppPubInfo != null) {
            suppPubInfo.print(out, labels[3], level + 1);
         }
      }
      catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
         throw e;
      }
   
   
      // Finish with an empty line.
      indent(out, level);
      out.println("");
   }

   

}
