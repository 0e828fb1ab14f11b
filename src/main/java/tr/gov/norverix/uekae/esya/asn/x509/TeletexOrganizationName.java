/*
 * An ASN.1 T.61 (Teletex) string whose length must be from 1 to 256. The length is checked after
 * BER decoding and before BER encoding, and a violation raises Asn1ConsVioException carrying the
 * offending length. The static initializer unmasks the constraint messages into nameErrorMessages,
 * where index 0 is used on encode and index 1 on decode. It also registers RuntimeKey.key through
 * setKey when the class is first initialized.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class TeletexOrganizationName extends Asn1T61String {

	private static final long serialVersionUID = 55L;

	static {
	 String[] messages = new String[] {
	 		
	 "",

	 		
	""

		};

	 // the messages are stored XOR-masked with a repeating five-value key
	 int[] mask = { 57, 80, 16, 21, 67 };
	 for (int k = 0; k < messages.length; k++) {
	   char[] chars = messages[k].toCharArray();
	   for (int j = 0; j < chars.length; j++)
	     chars[j] = (char) (chars[j] ^ mask[j % 5]);
	   // Each unmasked message is interned, so equal texts share one String instance.
	   messages[k] = new String(chars).intern();
	 }
	 nameErrorMessages = messages;

	  setKey(RuntimeKey.key);
    }

   public TeletexOrganizationName() {
   }

   public TeletexOrganizationName(String value_) {
     super(value_);
   }

   public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int implTag) throws Asn1Exception, IOException {
      try {
         super.decode(_decodeBuffer, explicit, implTag);
         // The length is known only after the parent decode has filled the value. For example, a
         // decoded empty string has length 0 and is rejected, while one of exactly 256 characters
         // passes.
         if( getLength() < 1 || getLength() > 256 )
            throw new Asn1ConsVioException( TeletexOrganizationName.nameErrorMessages[1], getLength() );
      }
      catch( Asn1Exception asn1Exception ) {
         throw asn1Exception;
      }
   }

   public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean explicit) throws Asn1Exception {
      int _lengthOfContents = 0;
      try {
         // The range is checked before super.encode, so an out-of-range value writes nothing to
         // the buffer.
         if( getLength() < 1 || getLength() > 256 )
            throw new Asn1ConsVioException( TeletexOrganizationName.nameErrorMessages[0], getLength() );
         // The count returned is whatever the parent encode reports for the bytes it wrote.
         _lengthOfContents += super.encode(_encodeBuffer, explicit);
      }
      catch( Asn1Exception asn1Exception ) {
         throw asn1Exception;
      }
      return _lengthOfContents;
   }

  private static final String nameErrorMessages[];
  
}
