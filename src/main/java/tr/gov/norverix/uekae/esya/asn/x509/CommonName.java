/*
 * Wraps an ASN.1 PrintableString whose length, as reported by getLength(), must lie between 1 and
 * 256 inclusive. The check runs after decoding and before encoding; the inherited string handling
 * does everything else.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class CommonName extends Asn1PrintableString {

	public CommonName() {
	}
	
	public CommonName(String value_) {
		super(value_);
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		super.decode(buffer, explicit, implicitLength);
		// The check runs after super.decode, so a length of 0 or 257 throws only once the object
		// already holds the decoded value.
		if ((getLength() < 1) || (getLength() > 256)) throw new Asn1ConsVioException(messages[0], getLength());
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int _bytesEncoded = 0;
		// The check runs before super.encode, so a failing call writes no bytes to the buffer.
		if ((getLength() < 1) || (getLength() > 256)) throw new Asn1ConsVioException(messages[1], getLength());
		_bytesEncoded += super.encode(buffer, explicit);
		return _bytesEncoded;
	}

	private static final long serialVersionUID = 55L;
	
	private static final String[] messages;
	static {
		// Each entry is restored by XOR with a repeating five-value mask
		String[] encoded = { "", "" };
		// Built once when the class loads; index 0 is used for decode errors and index 1 for
		// encode errors.
		String[] decoded = new String[2];
		for (int index = 0; index < decoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				int mask;
				switch (position % 5) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 92;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 68;
					break;
				default:
					mask = 57;
					break;
				}
				chars[position] = (char) (chars[position] ^ mask);
				position++;
			}
			decoded[index] = new String(chars).intern();
		}
		messages = decoded;
		setKey(RuntimeKey.key);
	}
}
