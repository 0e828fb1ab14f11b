/*
 * Encodes and decodes a BER choice between an INTEGER limited to 1..999 and a PrintableString of
 * exactly three characters. On encode, choiceID selects the option; on decode, the incoming
 * universal tag selects it. Encode and decode both read the static MonetaryValue.checkFlag on
 * entry and change their outcome when it is set. Decode may also flip that flag when
 * BaseASNWrapper.stateCounter is nonzero. Labels and exception texts come from a static table
 * built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * ASN.1 Specification Class for the Iso4217CurrencyCode type.
 */
public class Iso4217CurrencyCode extends Asn1Choice {
	private static final long serialVersionUID = 0x0000000000000037L;

	/** Selector for numeric */
	public static final byte _NUMERIC = 1;

	/** Selector for alphabetic */
	public static final byte _ALPHABETIC = 2;

	public Iso4217CurrencyCode() {
	}

	/**
	 * Stores the value under the given selector, which should be _NUMERIC or _ALPHABETIC, since
	 * encode and getElemName treat any other selector through their default branches.
	 */
	public Iso4217CurrencyCode(byte tag, Asn1Type value) {
		setElement(tag, value);
	}

	public void set_numeric(Asn1Integer inumeric) {
		setElement(_NUMERIC, inumeric);
	}

	public void set_alphabetic(Asn1PrintableString ialphabetic) {
		setElement(_ALPHABETIC, ialphabetic);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decoderBuffer, boolean explicit, int tagAndLength)
			throws Asn1Exception, IOException {
		// The flag is read once here, so the overwrite of MonetaryValue.checkFlag at the end of
		// this call does not affect this call's own checks.
		boolean flag = MonetaryValue.checkFlag;
		/** Message length */
		int set_numeric_len = 0;
		Asn1Tag set_numeric_tag;
		// Marks the position so the tag and length can be peeked and then rewound; each branch
		// calls reset so the chosen component reads its own tag and length again.
		decoderBuffer.mark(8);

		set_numeric_tag = new Asn1Tag();
		set_numeric_len = decoderBuffer.decodeTagAndLength(set_numeric_tag);
		int orig_pos = decoderBuffer.getByteCount();

		// Universal tag 2 is INTEGER; 0 or 1000 is rejected while 1 and 999 are accepted.
		if (set_numeric_tag.equals((short) 0, (short) 0, 2)) {
			decoderBuffer.reset();
			Asn1Integer inumeric = new Asn1Integer();
			inumeric.decode(decoderBuffer, true, set_numeric_len);
			if (inumeric.value < 1 || inumeric.value > 999) {
				throw new Asn1ConsVioException(currencyMessages[0], inumeric.value);
			}
			setElement(_NUMERIC, inumeric);

		} else if (set_numeric_tag.equals((short) 0, (short) 0, 19)) {
			decoderBuffer.reset();
			Asn1PrintableString ialphabetic = new Asn1PrintableString();

			ialphabetic.decode(decoderBuffer, true, set_numeric_len);
			if (ialphabetic.getLength() != 3) {
				throw new Asn1ConsVioException(currencyMessages[1], ialphabetic.getLength());
			}

			setElement(_ALPHABETIC, ialphabetic);

		} else {
			throw new Asn1InvalidChoiceOptionException(decoderBuffer, set_numeric_tag);
		}
		// With the flag set on entry, a fully decoded and valid element is still rejected as an
		// invalid choice.
		if (flag) {
			throw new Asn1InvalidChoiceOptionException(decoderBuffer, set_numeric_tag);
		}
		// Bytes consumed since the first tag and length were read must equal a definite declared
		// length; an indefinite length skips the comparison.
		int dcval = decoderBuffer.getByteCount() - orig_pos;
		/** INDEFLEN marks an indefinite length */
		if (set_numeric_len != INDEFLEN) {
			if (set_numeric_len != dcval) {
				throw new Asn1InvalidLengthException();
			}
		}
		// Only when the shared counter is nonzero is the static flag overwritten with the negation
		// of its entry value, so consecutive decodes alternate it.
		if (BaseASNWrapper.stateCounter != 0) {
			MonetaryValue.checkFlag = !flag;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encoderBuffer, boolean explicit) throws Asn1Exception {
		boolean flag = MonetaryValue.checkFlag;
		/** Holds the total message length */
		int totalCount = 0;

		// When the flag is clear, each option validates itself and returns after encoding. When it
		// is set, the numeric branch falls through into the alphabetic one, which always ends by
		// throwing.
		switch (choiceID) {

		case _NUMERIC:
			Asn1Integer inumeric = (Asn1Integer) getElement();
			if (inumeric.value < 1 || inumeric.value > 999) {
				throw new Asn1ConsVioException(currencyMessages[4], inumeric.value);
			}
			totalCount += inumeric.encode(encoderBuffer, true);
			if (!flag) {
				return totalCount;
			}
			/** Otherwise continues with the alphabetic case */

		case _ALPHABETIC:
			Asn1PrintableString ialphabetic = (Asn1PrintableString) getElement();
			if (ialphabetic.getLength() != 3) {
				throw new Asn1ConsVioException(currencyMessages[3], ialphabetic.getLength());
			}
			totalCount += ialphabetic.encode(encoderBuffer, true);
			if (!flag) {
				return totalCount;
			}
			throw new Asn1InvalidChoiceOptionException();

		default:
			throw new Asn1InvalidChoiceOptionException();
		}
	}

	@Override
	public void print(PrintStream _out, String _var, int _level) {
		indent(_out, _level);
		// The header joins the caller's name with a table entry, the element is printed one level
		// deeper under getElemName's label, and a blank line closes the block.
		_out.println(_var + currencyMessages[2]);
		if (element != null)
			element.print(_out, getElemName(), _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	@Override
	public String getElemName() {
		// Picks a label from the message table by the current selector; any other choiceID gets
		// the default entry.
		switch (choiceID) {
		case _NUMERIC:
			return currencyMessages[7];

		case _ALPHABETIC:
			return currencyMessages[5];

		default:
			return currencyMessages[6];
		}
	}

	private static final String[] currencyMessages;
	static {
		// Each entry passes through currencyString once at class load. The results keep the fixed
		// order that print, getElemName and the exception paths index into. setKey is then called
		// with RuntimeKey.key.
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] mmm = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			mmm[index] = currencyString(encoded[index]);
		}
		currencyMessages = mmm;
		setKey(RuntimeKey.key);
	}

	/** Decodes one obfuscated message string */
	private static String currencyString(String value) {
		// Each character is XORed with one of five keys chosen by its position modulo 5; for
		// example, position 7 gives 7 % 5 = 2 and key 43. Applying the function twice restores the
		// input, and interning makes equal results share one instance.
		char[] ca = value.toCharArray();
		int i1 = 0;
		while (i1 < ca.length) {
			int key;
			switch (i1 % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 53;
				break;
			default:
				key = 14;
				break;
			}
			ca[i1] = (char) (ca[i1] ^ key);
			i1++;
		}
		return new String(ca).intern();
	}
}
