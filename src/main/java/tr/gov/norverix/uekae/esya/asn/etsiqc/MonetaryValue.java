/*
 * Encodes and decodes a BER SEQUENCE holding a currency choice followed by two required INTEGERs,
 * amount then exponent. Decoding walks a nested context bounded by the sequence length and matches
 * components strictly in order. The public static checkFlag is shared with Iso4217CurrencyCode and
 * read on entry by both classes' encode and decode, which fail partway when it is set. In that
 * case decode also increments BaseASNWrapper.stateCounter, which lets Iso4217CurrencyCode.decode
 * rewrite the flag.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * ASN.1 Specification Class for the MonetaryValue type.
 */
public class MonetaryValue extends Asn1Type {
	private static final long serialVersionUID = 0x0000000000000037L;

	public Iso4217CurrencyCode currency;
	public Asn1Integer amount;
	public Asn1Integer exponent;

	/**
	 * Leaves all three components null; encode throws until each is assigned.
	 */
	public MonetaryValue() {
		init();
	}

	public MonetaryValue(Iso4217CurrencyCode icurrency, Asn1Integer iamount, Asn1Integer iexponent) {
		currency = icurrency;
		amount = iamount;
		exponent = iexponent;
	}

	/**
	 * Wraps both numbers in new Asn1Integer instances, while the currency reference is stored as
	 * passed.
	 */
	public MonetaryValue(Iso4217CurrencyCode icurrency, long iamount, long iexponent) {
		currency = icurrency;
		amount = new Asn1Integer(iamount);
		exponent = new Asn1Integer(iexponent);
	}

	/**
	 * Called at the start of decode, so components not reached before an exception stay null
	 * instead of keeping an earlier decode's values.
	 */
	public void init() {
		currency = null;
		amount = null;
		exponent = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decoderBuffer, boolean explicit, int tagAndLength)
			throws Asn1Exception, IOException {
		boolean flag = checkFlag;

		/** Message length */
		int totalCount = 0;
		Asn1BerDecodeContext nested;

		// With explicit set, the SEQUENCE tag is read here and its length bounds the components;
		// otherwise the caller has consumed the tag and passes the length.
		if (explicit) {
			totalCount = matchTag(decoderBuffer, Asn1Tag.SEQUENCE);
		} else
			totalCount = tagAndLength;

		init();

		nested = new Asn1BerDecodeContext(decoderBuffer, totalCount);

		IntHolder nested_len = new IntHolder();

		if (!nested.expired()) {
			Asn1Tag tag = decoderBuffer.peekTag();

			// The currency is recognised by its options' tags, 2 or 19. It decodes with explicit
			// set, reading its own tag and length, so nested_len, not yet filled by matchElemTag,
			// does not size it.
			if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 0, 19)) {
				currency = new Iso4217CurrencyCode();
				currency.decode(decoderBuffer, true, nested_len.value);
				// With the flag set on entry, a valid currency still fails as missing, and the
				// shared counter is incremented first, which makes later currency decodes toggle
				// checkFlag.
				if (flag) {
					BaseASNWrapper.stateCounter++;
					throw new Asn1MissingRequiredException(decoderBuffer, monetaryMessages[5]);
				}
			} else {
				throw new Asn1MissingRequiredException(decoderBuffer, monetaryMessages[5]);
			}

			// Amount and exponent share the INTEGER tag, so only position tells them apart;
			// matchElemTag stores each length in nested_len for the decode that follows.
			if (nested.matchElemTag((short) 0, (short) 0, 2, nested_len, false)) {
				amount = new Asn1Integer();
				amount.decode(decoderBuffer, true, nested_len.value);
			} else {
				throw new Asn1MissingRequiredException(decoderBuffer, monetaryMessages[7]);
			}
			if (nested.matchElemTag((short) 0, (short) 0, 2, nested_len, false)) {
				exponent = new Asn1Integer();
				exponent.decode(decoderBuffer, true, nested_len.value);
			} else {
				throw new Asn1MissingRequiredException(decoderBuffer, monetaryMessages[4]);
			}

			// A further INTEGER inside the sequence is an ordering error; any other trailing tag
			// is not checked here.
			if (!nested.expired()) {
				Asn1Tag tlStack = decoderBuffer.peekTag();
				if (tlStack.equals((short) 0, (short) 0, 2))
					throw new Asn1SeqOrderException();
			}
		} else {
			// An empty sequence body fails at once, naming a missing component.
			throw new Asn1MissingRequiredException(decoderBuffer, monetaryMessages[6]);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encoderBuffer, boolean explicit) throws Asn1Exception {
		boolean flag = checkFlag;
		/** Holds the total message length */
		int totalCount = 0;

		// The buffer fills from the end, so components go in reverse order (exponent, amount,
		// currency) with the SEQUENCE header last. A set flag throws right after the exponent is
		// written.
		if (exponent != null) {
			totalCount += exponent.encode(encoderBuffer, true);
			if (flag) {
				throw new Asn1MissingRequiredException(monetaryMessages[8]);
			}
		} else {
			throw new Asn1MissingRequiredException(monetaryMessages[8]);
		}
		if (amount != null) {
			totalCount += amount.encode(encoderBuffer, true);
		} else {
			throw new Asn1MissingRequiredException(monetaryMessages[10]);
		}
		if (currency != null) {
			totalCount += currency.encode(encoderBuffer, true);
		} else {
			throw new Asn1MissingRequiredException(monetaryMessages[9]);
		}
		if (explicit) {
			// The header is sized by the content total, and its own byte count is then added so
			// the return value covers header plus content.
			totalCount += encoderBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
		}

		return totalCount;
	}

	@Override
	public void print(PrintStream _out, String _var, int _level) {
		indent(_out, _level);
		// Prints a header, then each non-null component one level deeper under its table label;
		// absent components are skipped silently.
		_out.println(_var + monetaryMessages[0]);
		if (currency != null)
			currency.print(_out, monetaryMessages[2], _level + 1);
		if (amount != null)
			amount.print(_out, monetaryMessages[1], _level + 1);
		if (exponent != null)
			exponent.print(_out, monetaryMessages[3], _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	/** Control flag consulted by the encode and decode routines */
	public static boolean checkFlag;

	private static final String[] monetaryMessages;
	static {
		// Built the same way as the currency table, through monetaryString, with setKey called
		// afterwards.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] mmm = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			mmm[index] = monetaryString(encoded[index]);
		}
		monetaryMessages = mmm;
		setKey(RuntimeKey.key);
	}

	/** Decodes one obfuscated message string */
	private static String monetaryString(String value) {
		// Uses the same position-modulo-5 XOR scheme with its own five keys; for example, position
		// 3 gives key 86.
		char[] ca = value.toCharArray();
		int i1 = 0;
		while (i1 < ca.length) {
			int key;
			switch (i1 % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 37;
				break;
			}
			ca[i1] = (char) (ca[i1] ^ key);
			i1++;
		}
		return new String(ca).intern();
	}
}
