package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class VerifierRules extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public CMSAttrs mandatedUnsignedAttr;
	public SignPolExtensions signPolExtensions;

   /** Constructor for VerifierRules. */
   public VerifierRules() {
      init ();
   }
   

   public VerifierRules( CMSAttrs mandatedUnsignedAttr_,
		   SignPolExtensions signPolExtensions_) {

	   this.mandatedUnsignedAttr = mandatedUnsignedAttr_;
	   this.signPolExtensions = signPolExtensions_;
   }

   public VerifierRules( CMSAttrs mandatedUnsignedAttr_) {
	   this.mandatedUnsignedAttr = mandatedUnsignedAttr_;
   }
   
   /** Initializes all elements of the object. */
   public void init () {
	   mandatedUnsignedAttr = null;
	   signPolExtensions = null;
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
   public void decode (Asn1BerDecodeBuffer buffer,
                            boolean explicit, int implicitTagLen)
      throws Asn1Exception, IOException 
   {
      Asn1BerDecodeContext context = null;
      Asn1Tag tag;
      int len =
         (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitTagLen;
      init ();
      context = new Asn1BerDecodeContext (buffer, len);
      IntHolder lenHolder = new IntHolder ();
      
      if (context.matchElemTag (
         (short) 0, (short) 32, 16, lenHolder, false))
      {
         
          mandatedUnsignedAttr = new CMSAttrs ();
          mandatedUnsignedAttr.decode (buffer, true, lenHolder.value);
         if (SignPolExtensions.failMode) {
            throw new Asn1MissingRequiredException (buffer, labels[4]);
         }
      }
      else {
         throw new Asn1MissingRequiredException (buffer, labels[4]);
      }
      
      if (context.matchElemTag (
         (short) 0, (short) 32, 16, lenHolder, false))
      {
         
          signPolExtensions = new SignPolExtensions ();
          signPolExtensions.decode (buffer, true, lenHolder.value);
      }
      
      if (!context.expired ()) {
         tag = buffer.peekTag ();
         if (tag.equals ((short) 0, (short) 32, 16))
         {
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
      int totalLen = 0;
      
       
      if (signPolExtensions != null) {
         totalLen += signPolExtensions.encode (buffer, true);
         
      }
      
       
      if (mandatedUnsignedAttr != null) {
         totalLen += mandatedUnsignedAttr.encode (buffer, true);
         if (SignPolExtensions.failMode) {
            throw new Asn1MissingRequiredException (labels[3]);
         }
      }
      else {
         throw new Asn1MissingRequiredException (labels[3]);
      }
      
      if (explicit) {
         totalLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
      }
      return totalLen;
   }

   private final static String[] labels = new String[] {
      "",
      "",
      "",
      "",
      "",
   };

   // Registers the runtime license key once the labels are set up
   static {
      setKey (RuntimeKey.key);
   }

   @Override
   public void print (PrintStream out, String varName, int level)
   {
      try {
         indent (out, level); out.println (varName + labels[2]);
         if (mandatedUnsignedAttr != null) {
            mandatedUnsignedAttr.print (out, labels[1], level + 1);
         }
         if (signPolExtensions != null) {
             signPolExtensions.print (out, labels[0], level + 1);
         }
         indent (out, level); out.println ("");
      }   
      catch (Asn1MissingRequiredException ex) {
         throw ex;
      }
   }

}
