/*
 * Maps an ASN.1 SEQUENCE of five optional members, each wrapped in a context-specific constructed
 * tag [0] through [4], to and from BER. decode resets every field, then reads the members in tag
 * order, checking each wrapper's declared length against the bytes actually consumed. encode
 * writes the members from [4] down to [0] and puts each tag and length after its content, so the
 * buffer is built from the end backwards. print walks the present members one indent level deeper.
 * A null field always means the member is absent, both when encoding and after decoding.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TimestampTrustCondition extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Each of these five fields is optional; encode and print skip a field that is null.
	 */
	public CertificateTrustTrees ttsCertificateTrustTrees;
	public CertRevReq ttsRevReq;
	public NameConstraints ttsNameConstraints;
	public DeltaTime cautionPeriod;
	public DeltaTime signatureTimestampDelay;

   
   /** Constructor for TimestampTrustCondition. */
   public TimestampTrustCondition () {
        init ();
	}

	/**
	 * Does not call init; it stores the given references, and any null argument leaves that member
	 * absent.
	 */
	public TimestampTrustCondition (
                CertificateTrustTrees ttsCertificateTrustTrees_,
                CertRevReq ttsRevReq_,
                NameConstraints ttsNameConstraints_,
                DeltaTime cautionPeriod_,
                DeltaTime signatureTimestampDelay_ ) {

	   this.ttsCertificateTrustTrees = ttsCertificateTrustTrees_;
	   this.ttsRevReq = ttsRevReq_;
	   this.ttsNameConstraints = ttsNameConstraints_;
	   this.cautionPeriod = cautionPeriod_;
	   this.signatureTimestampDelay = signatureTimestampDelay_;
	}

   /** Initializes all elements of the object. */
   public void init () {
	   // decode calls this first, so a reused instance keeps no member left over from an earlier
	   // decode.
	   ttsCertificateTrustTrees = null;
	   ttsRevReq = null;
	   ttsNameConstraints = null;
	   cautionPeriod = null;
	   signatureTimestampDelay = null;
   }

   /** Decodes the object from ASN.1 BER encoded input stream. 
    <br>
    @param buffer The input stream buffer containing ASN.1
    BER encoded data
    @param explicit Identifies if the current type is explicitly
    tagged (if implicitly tagged then it is false otherwise true)
    @param implicitTagLen Length of the implicit tag. If explicitly
    tagged then is 0
    */
   @Override
   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit,
                    int implicitTagLen) throws Asn1Exception, IOException 
   {
      Asn1BerDecodeContext context = null;
      Asn1Tag tag;
      // With explicit tagging the SEQUENCE tag is matched here and its content length is returned;
      // otherwise the caller has already read the tag and passes the length in.
      int len =
         (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitTagLen;
      init ();
      // The context bounds reading to len bytes, so matchElemTag and expired only look inside this
      // SEQUENCE.
      context = new Asn1BerDecodeContext (buffer, len);
      IntHolder lenHolder = new IntHolder ();

      // Matches class 128 (context-specific) and form 32 (constructed) with id 0, which is [0]; on
      // a match lenHolder gets the wrapper's content length.
      if (context.matchElemTag (
         (short) 128, (short) 32, 0, lenHolder, true))
      {
         int bytesUsed = buffer.getByteCount ();
         ttsCertificateTrustTrees =
            new CertificateTrustTrees ();
         ttsCertificateTrustTrees.decode (buffer, true, lenHolder.value);
         bytesUsed = buffer.getByteCount () - bytesUsed;
         // The inner decode must consume exactly the wrapper's length: a [0] declaring 10 bytes
         // whose content decodes in 8 throws. The check is skipped for indefinite length, where
         // the end is found by the end-of-contents marker.
         if ((bytesUsed != lenHolder.value)
            && (lenHolder.value != INDEFLEN))
         {
            throw new Asn1InvalidLengthException ();
         }
      }

      if (context.matchElemTag (
         (short) 128, (short) 32, 1, lenHolder, true))
      {
         int bytesUsed = buffer.getByteCount ();
         ttsRevReq = new CertRevReq ();
         ttsRevReq.decode (buffer, true, lenHolder.value);
         bytesUsed = buffer.getByteCount () - bytesUsed;
         if ((bytesUsed != lenHolder.value)
            && (lenHolder.value != INDEFLEN))
         {
            throw new Asn1InvalidLengthException ();
         }
      }

      if (context.matchElemTag (
         (short) 128, (short) 32, 2, lenHolder, true))
      {
         int bytesUsed = buffer.getByteCount ();
         ttsNameConstraints = new NameConstraints ();
         ttsNameConstraints.decode (buffer, true, lenHolder.value);
         bytesUsed = buffer.getByteCount () - bytesUsed;
         if ((bytesUsed != lenHolder.value)
            && (lenHolder.value != INDEFLEN))
         {
            throw new Asn1InvalidLengthException ();
         }
      }

      if (context.matchElemTag (
         (short) 128, (short) 32, 3, lenHolder, true))
      {
         int bytesUsed = buffer.getByteCount ();
         cautionPeriod = new DeltaTime ();
         cautionPeriod.decode (buffer, true, lenHolder.value);
         bytesUsed = buffer.getByteCount () - bytesUsed;
         if ((bytesUsed != lenHolder.value)
            && (lenHolder.value != INDEFLEN))
         {
            throw new Asn1InvalidLengthException ();
         }
      }

      if (context.matchElemTag (
         (short) 128, (short) 32, 4, lenHolder, true))
      {
         int bytesUsed = buffer.getByteCount ();
         signatureTimestampDelay = new DeltaTime ();
         signatureTimestampDelay.decode (buffer, true, lenHolder.value);
         bytesUsed = buffer.getByteCount () - bytesUsed;
         if ((bytesUsed != lenHolder.value)
            && (lenHolder.value != INDEFLEN))
         {
            throw new Asn1InvalidLengthException ();
         }
      }

      // Bytes left after the five optional reads that start with one of tags [0] to [4] mean a
      // member came out of order or twice. Any other tag is left unread without error.
      if (!context.expired ()) {
         tag = buffer.peekTag ();
         if (tag.equals ((short) 128, (short) 32, 0)   
             || tag.equals ((short) 128, (short) 32, 1)   
             || tag.equals ((short) 128, (short) 32, 2)||
                tag.equals ((short) 128, (short) 32, 3)   
                || tag.equals ((short) 128, (short) 32, 4))
         {
            // For example, [1] followed by [0] reaches this point, because [0] was already passed
            // over.
            throw new Asn1SeqOrderException ();
         }
      }

      return;
   }
   

   /** Encodes the object into an ASN.1 BER encoded output stream. 
    <br>
    @param buffer The output stream buffer receiving the ASN.1
    BER encoded data
    @param explicit Identifies if the current type is explicitly
    tagged (if implicitly tagged then it is false otherwise true)
    @return The length of the encoded content
    */
   @Override
   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      // len holds one member's content length; totalLen adds up content plus every tag-and-length
      // header written.
      int len, totalLen = 0;

      
       
      // Members are written in reverse tag order because the buffer grows backwards, so [0] ends
      // up first in the output.
      if (signatureTimestampDelay != null) {
         len = signatureTimestampDelay.encode (buffer, true);
         totalLen += len;
         // The header is written after the content because its length field needs len. If only
         // cautionPeriod is set and its content takes 6 bytes, the [3] tag and length add 2,
         // giving 8.
         totalLen +=
            buffer.encodeTagAndLength (
               (short) 128, (short) 32, 4, len);
      }
     
       
      if (cautionPeriod != null) {
         len = cautionPeriod.encode (buffer, true);
         totalLen += len;
         totalLen +=
            buffer.encodeTagAndLength (
               (short) 128, (short) 32, 3, len);
      }
     
       
      if (ttsNameConstraints != null) {
         len = ttsNameConstraints.encode (buffer, true);
         totalLen += len;
         totalLen +=
            buffer.encodeTagAndLength (
               (short) 128, (short) 32, 2, len);
      }
     
       
      if (ttsRevReq != null) {
         len = ttsRevReq.encode (buffer, true);
         totalLen += len;
         totalLen +=
            buffer.encodeTagAndLength (
               (short) 128, (short) 32, 1, len);
      }
     
       
      if (ttsCertificateTrustTrees != null) {
         len = ttsCertificateTrustTrees.encode (buffer, true);
         totalLen += len;
         totalLen +=
            buffer.encodeTagAndLength (
               (short) 128, (short) 32, 0, len);
      }
      
      if (explicit) {
         // Continuing that example, an explicit SEQUENCE header adds 2 more, so 10 is returned.
         // Without explicit tagging the caller writes the outer tag.
         totalLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
      }
      return totalLen;
   }

   /**
    * print indexes these entries by position, and each index from 0 to 5 is used exactly once.
    */
   private final static String[] labels = new String[] {
      "",
      "",
      "",
      "",
      "",
      ""
   };

   // Registers the runtime license key once the labels are set up
   static {
      // Runs once when the class loads, before any instance is encoded, decoded or printed.
      setKey (RuntimeKey.key);
   }

   @Override
   public void print (PrintStream out, String varName, int level)
   {
      try {
         // Prints the heading at the caller's level; each present member then prints itself at
         // level + 1.
         indent (out, level); out.println (varName + labels[3]);
         if (ttsCertificateTrustTrees != null) {
             ttsCertificateTrustTrees.print (out, labels[0], level + 1);
         }
         if (ttsRevReq != null) {
             ttsRevReq.print (out, labels[4], level + 1);
         }
         if (ttsNameConstraints != null) {
             ttsNameConstraints.print (out, labels[5], level + 1);
         }
         if (cautionPeriod != null) {
            cautionPeriod.print (out, labels[1], level + 1);
         }
         if (signatureTimestampDelay != null) {
            signatureTimestampDelay.print (out, labels[2], level + 1);
         }
         // A closing line at the heading's indent level ends this value's block.
         indent (out, level); out.println ("");
      }   
      catch (Asn1InvalidLengthException ex) {
         // The exception is rethrown unchanged, so callers see the same exception as if there were
         // no try block.
         throw ex;
      }
   }

}
