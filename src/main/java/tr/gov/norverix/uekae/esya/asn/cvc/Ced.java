/*
 * Holds a six-byte octet string sent under application tag 37 in primitive form. Decode and encode
 * both throw Asn1ConsVioException, carrying the actual length, when the content is not exactly six
 * bytes. Decode reads the tag only when _explicit is true; otherwise it treats _implTag as the
 * content length. Encode writes the content first and adds the tag and length only when _explicit
 * is true.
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

public class Ced
				extends Asn1OctetString
{
	private static final long serialVersionUID = 55;

    /**
     * The arguments are application class (64), primitive form (0) and tag number 37; decode and
     * encode pass the same triple inline rather than using this constant.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 0, 37);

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
		// Each char is XORed with one of five masks, picked by position modulo 5, so positions 0
		// and 5 share a mask.
		char[] chars = masked.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 11;
					break;
				default:
					mask = 1;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars).intern();
	}

	public Ced() {
	}

	public Ced(byte[] data) {
		super(data);
	}

	public Ced(byte[] data, int start, int length) {
		super(data, start, length);
	}

	public Ced(String hexString) throws Asn1ValueParseException {
		super(hexString);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _bb,
		 boolean _explicit, int _implTag) throws Asn1Exception, IOException {
		if (_explicit)
			_implTag = matchTag(_bb, (short) 64, (short) 0, 37);
		// The inherited decode reads all the content bytes before the length check runs, so a
		// wrongly sized value is consumed and then rejected.
		super.decode(_bb, false, _implTag);
		try {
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

		// Content goes first because the BER encode buffer fills from the end. For example, six
		// content bytes plus a two-byte tag and a one-byte length return 9.
		int _aLen = super.encode(_bb, false);
		if (_explicit)
			_aLen += _bb.encodeTagAndLength((short) 64, (short) 0, 37, _aLen);
		return _aLen;
	}

}
