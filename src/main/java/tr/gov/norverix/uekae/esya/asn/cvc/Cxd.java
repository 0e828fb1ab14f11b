/*
 * Holds a six-byte octet string under application tag 36 in primitive form. Decode and encode both
 * throw Asn1ConsVioException, carrying the actual length, when the content is not exactly six
 * bytes. Both methods handle the tag whatever _explicit says: decode takes the content length from
 * matchTag and ignores _implTag, and encode always adds the tag and length after the content.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1ValueParseException;

import java.io.IOException;

public class Cxd
				extends Asn1OctetString
{
	private static final long serialVersionUID = 55;

    /**
     * The arguments are application class (64), primitive form (0) and tag number 36, the same
     * triple passed inline below.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 0, 36);

	private static final String[] errorMessages = 
		new String[] {
		unmask(""),
		unmask("")
	};

	static {
		setKey(RuntimeKey.key);
	}

	// Reverses the XOR masking applied to the string constants.
	private static String unmask(String masked) {
		// Each char is XORed with a mask chosen by its position modulo 5; positions 1 and 4 share
		// the same mask value.
		char[] chars = masked.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 17;
					break;
				default:
					mask = 44;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars).intern();
	}

	public Cxd() {
	}

	public Cxd(byte[] data) {
		super(data);
	}

	public Cxd(byte[] data, int start, int length) {
		super(data, start, length);
	}

	public Cxd(String hexString) throws Asn1ValueParseException {
		super(hexString);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _bb,
		 boolean _explicit, int _implTag) throws Asn1Exception, IOException {
		// matchTag consumes the tag and length and returns the content length that the inherited
		// decode then reads.
		_implTag = matchTag(_bb, (short) 64, (short) 0, 36);
		super.decode(_bb, false, _implTag);
		try {
		// The check runs only after the content is consumed, so a five- or seven-byte value is
		// read fully and then rejected.
		if (getLength() != 6)
			throw new Asn1ConsVioException(errorMessages[0],getLength());
		} catch (Asn1Exception _anException) {
			throw _anException;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _bb,
		boolean _explicit) throws Asn1Exception {
		try {if (getLength() != 6)
			throw new Asn1ConsVioException(errorMessages[1],getLength());
		} catch (Asn1Exception _anException) {
			throw _anException;
		}

		// Content is written before the tag because the BER encode buffer fills from the end.
		int _aLen = super.encode(_bb, false);
		// With six content bytes, a two-byte tag and a one-byte length, the method returns 9.
		_aLen += _bb.encodeTagAndLength((short) 64, (short) 0, 36, _aLen);
		return _aLen;
	}

}
