/*
 * Holds an IA5String whose length must be 1 to 128 characters in both directions of BER coding.
 * decode lets the parent read the value first and then checks the length. encode checks the length
 * first and calls the parent only when it fits, so an out-of-range value raises
 * Asn1ConsVioException before anything is written to the buffer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;

import java.io.IOException;

public class EmailAddress extends Asn1IA5String {

	public EmailAddress  ()
	{
	}

	public EmailAddress (String value_)
	{
		super (value_);
	}

	@Override
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException
	{
		super.decode (buffer, explicit, implicitLength);
		try {
			// The check runs only after super.decode has consumed the bytes. An empty value
			// (length 0) or a 129-character value is therefore rejected after the buffer has
			// already moved past it.
			if ((getLength() < 1) || (getLength() > 128))
				throw new Asn1ConsVioException (errorMessages[0], getLength());
		} catch (Asn1Exception _ex) {
			throw _ex;
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		try {
			// Checking before super.encode means a value of the wrong length, such as an empty
			// string, never reaches the encode buffer.
			if ((getLength() < 1) || (getLength() > 128))
				throw new Asn1ConsVioException (errorMessages[1], getLength());
		} catch (Asn1Exception _ex) {
			throw _ex;
		}
		return super.encode (buffer, explicit);
	}

	private static final long serialVersionUID = 55L;

	private static final String [] errorMessages;
	static {
		String [] arr = new String[2];
		arr[0] = decodeString ("");
		arr[1] = decodeString ("");
		errorMessages = arr;
		setKey (RuntimeKey.key);
	}

	// Reverses the XOR obfuscation applied to the string constants above.
	private static String decodeString (String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int keyChar;
			switch (i % 5) {
			case 0:  keyChar = 98; break;
			case 1:  keyChar = 116; break;
			case 2:  keyChar = 45; break;
			case 3:  keyChar = 56; break;
			default: keyChar = 122; break;
			}
			chars[i] = (char) (chars[i] ^ keyChar);
			i++;
		}
		return new String (chars).intern();
	}
}
