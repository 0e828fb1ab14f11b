/*
 * A T.61 string type that limits its length to 1 through 256. decode checks the length after the
 * parent has read the value, and encode checks it before anything is written. Each direction
 * reports a violation with its own message, and violationMessages is filled once from masked text
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class TeletexCommonName extends Asn1T61String {

	private static final long serialVersionUID = 55L;
	private static final String[] violationMessages;

	static {
		// Messages are stored masked in the class file and unmasked on load
		String[] masked = {
			"",
			""
		};
		String[] messages = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			messages[i] = unmask(masked[i]);
		}
		violationMessages = messages;
		setKey(RuntimeKey.key);
	}

	/**
	 * Same position-modulo-5 XOR scheme as elsewhere, but with five different values; for example,
	 * position 3 uses mask 106.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 67;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 106;
					break;
				default:
					mask = 66;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars).intern();
	}

	/**
	 * Constructor
	 */
	public TeletexCommonName() {
	}

	/**
	 * Constructor
	 */
	public TeletexCommonName (String value_) {
		super(value_);
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
		throws Asn1Exception, IOException {
		// Checking after the parent decode tests the value just read: length 0 or 257 throws with
		// that length, and 256 passes.
		super.decode(buffer, explicit, len);
		if (this.getLength() < 1 || this.getLength() > 256)
			throw new Asn1ConsVioException(violationMessages[1],
				this.getLength());
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {
		// Checking before the parent encode means nothing reaches the buffer when the length is
		// out of range.
		if (this.getLength() < 1 || this.getLength() > 256)
			throw new Asn1ConsVioException(violationMessages[0],
				this.getLength());
		return super.encode(buffer, explicit);
	}
}
