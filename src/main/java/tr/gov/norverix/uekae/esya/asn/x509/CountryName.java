/*
 * Models a country name that is either a three-character NumericString or a two-character
 * PrintableString, as a BER-coded ASN.1 CHOICE. decode peeks at the inner universal tag to pick
 * the alternative, and both decode and encode enforce the fixed length of that alternative. print
 * uses getElemName, which reads the choiceNames table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CountryName extends Asn1Choice {
	private static final long serialVersionUID = 55;
	/**
	 * Class 64 and form 32 make this the constructed tag [APPLICATION 1], written or matched only
	 * when the choice is coded explicitly.
	 */
	public final static Asn1Tag TAG = new Asn1Tag((short) 64,
			(short) 32, 1);
	public final static byte _X121_DCC_CODE = 1;
	public final static byte _ISO_3166_ALPHA2_CODE = 2;

	public CountryName() {
		;
	}

	public CountryName(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	public String getElemName() {
		switch (choiceID) {
		case _X121_DCC_CODE:
			return choiceNames[3];
		case _ISO_3166_ALPHA2_CODE:
			return choiceNames[2];
		default:
			break;
		}
		return choiceNames[4];
	}

	public void set_x121_dcc_code(Asn1NumericString _x121_dcc_code) {
		setElement(_X121_DCC_CODE, _x121_dcc_code);
	}

	public void set_iso_3166_alpha2_code(Asn1PrintableString _iso_3166_alpha2_code) {
		setElement(_ISO_3166_ALPHA2_CODE, _iso_3166_alpha2_code);
	}

	public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean _explicit,
			int implicitLen) throws Asn1Exception, IOException {
		int len;

		// With an explicit tag the outer [APPLICATION 1] header is consumed first; otherwise the
		// caller supplies the length.
		len = (_explicit) ? super.matchTag(_decodeBuf, TAG) : implicitLen;

		Asn1Tag tag = new Asn1Tag();
		// Marking lets the alternative's tag be peeked and then re-read in full by the chosen
		// string's own decode after reset.
		_decodeBuf.mark(8);

		int explicitLength = _decodeBuf.decodeTagAndLength(tag);
		int numRead = _decodeBuf.getByteCount();

		boolean choiceDecoded = false;

		// Universal tag 18 is NumericString and 19 is PrintableString, so the inner tag alone
		// selects the alternative.
		if (tag.equals((short) 0, (short) 0, 18)) {
			_decodeBuf.reset();
			Asn1NumericString selected_x121_dcc_code = new Asn1NumericString();
			selected_x121_dcc_code.decode(_decodeBuf, true, explicitLength);
			// The X.121 code must be exactly three characters, so a four-digit value is rejected
			// here rather than stored.
			if (selected_x121_dcc_code.getLength() != 3) {
				throw new Asn1ConsVioException(choiceNames[1], selected_x121_dcc_code.getLength());
			}
			setElement(_X121_DCC_CODE, selected_x121_dcc_code);
			choiceDecoded = true;
		} else if (tag.equals((short) 0, (short) 0, 19)) {
			_decodeBuf.reset();
			Asn1PrintableString selected_iso_3166_alpha2_code = new Asn1PrintableString();
			selected_iso_3166_alpha2_code.decode(_decodeBuf, true, explicitLength);
			// An ISO 3166 code such as "TR" (length 2) passes, while "TUR" (length 3) throws.
			if (selected_iso_3166_alpha2_code.getLength() != 2) {
				throw new Asn1ConsVioException(choiceNames[0], selected_iso_3166_alpha2_code.getLength());
			}
			setElement(_ISO_3166_ALPHA2_CODE, selected_iso_3166_alpha2_code);
			choiceDecoded = true;
		}
		if (!choiceDecoded) {
			throw new Asn1InvalidChoiceOptionException(_decodeBuf, tag);
		}

		// Bytes consumed by the element are checked against the declared length unless that length
		// is indefinite.
		int readLength = _decodeBuf.getByteCount() - numRead;

		// INDEFLEN marks an indefinite length
		if ((explicitLength != INDEFLEN)
				&& (explicitLength != readLength))
			throw new Asn1InvalidLengthException();
	}

	/**
	 * Returns the number of bytes written, including the outer header when explicit.
	 */
	public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit)
			throws Asn1Exception {
		int ret = 0;

		{
			switch (choiceID) {
			case _X121_DCC_CODE: {
				Asn1NumericString selected_x121_dcc_code = (Asn1NumericString) getElement();

				if (selected_x121_dcc_code.getLength() != 3) {
					throw new Asn1ConsVioException(choiceNames[6], selected_x121_dcc_code.getLength());
				}

				ret += selected_x121_dcc_code.encode(_bb, true);
				break;
			}
			case _ISO_3166_ALPHA2_CODE: {
				Asn1PrintableString selected_iso_3166_alpha2_code = (Asn1PrintableString) getElement();

				if (selected_iso_3166_alpha2_code.getLength() != 2) {
					throw new Asn1ConsVioException(choiceNames[5], selected_iso_3166_alpha2_code.getLength());
				}

				ret += selected_iso_3166_alpha2_code.encode(_bb, true);
				break;
			}
			default: {
				// An unset or unknown choice cannot be encoded.
				throw new Asn1InvalidChoiceOptionException();
			}
			}

		}if (_explicit)
			ret += _bb.encodeTagAndLength(TAG, ret);
		return ret;
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + choiceNames[7]);
		// An empty choice prints only its name and a blank line.
		if (element != null)
			element.print(_out, getElemName(), _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	private static final String[] choiceNames;
	static {
		String[] names = new String[8];
		names[0] = asn_decrypt("");
		names[1] = asn_decrypt("");
		names[2] = asn_decrypt("");
		names[3] = asn_decrypt("");
		names[4] = asn_decrypt("");
		names[5] = asn_decrypt("");
		names[6] = asn_decrypt("");
		names[7] = asn_decrypt("");
		choiceNames = names;
		setKey(RuntimeKey.key);
	}

	// XORs each character with a key chosen by its position modulo 5
	private static String asn_decrypt(String enc) {
		char[] chars = enc.toCharArray();
		for (int count_enc = 0; count_enc < chars.length; count_enc++) {
			chars[count_enc] = ((char) (chars[count_enc] ^ ((count_enc % 5 == 0) ? 0x12
					: (count_enc % 5 == 1) ? 0x59
							: (count_enc % 5 == 2) ? 0x4b : (count_enc % 5 == 3) ? 0x76
									: 0x66)));
		}
		// Interning lets equal results share one String instance.
		return new String(chars).intern();
	}
}
