/*
 * Holds one ASN.1 string value that may be any of five character-string types, each limited to 1
 * to 128 characters. decode peeks at the next tag, rewinds, and lets the matching string type read
 * its own tag, length and content before storing it with setElement. encode switches on choiceID,
 * checks the same size limit, and writes the stored element with its own tag. The labels table is
 * built once at class load and supplies the element names and exception messages. Both decode and
 * encode read the AlgorithmIdentifier.strictMode flag on each call.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520CountrySerialUTF8liUcubeName extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	/**
	 * These IDs are what setElement stores in choiceID and what getElemName and encode switch on;
	 * encode rejects any ID outside 1 to 5.
	 */
	public static final byte _UTF8STRING = 1;

	public static final byte _PRINTABLESTRING = 2;

	public static final byte _TELETEXSTRING = 3;

	public static final byte _UNIVERSALSTRING = 4;

	public static final byte _BMPSTRING = 5;

	public X520CountrySerialUTF8liUcubeName() {
	}

	/**
	 * The element type is not checked against choiceId here; encode casts getElement() to the type
	 * for the ID, so a mismatched pair fails only when encoded, with a ClassCastException.
	 */
	public X520CountrySerialUTF8liUcubeName(byte choiceId_, Asn1Type element_) {
		setElement (choiceId_, element_);
	}

	/**
	 * Entries are used by position: 0 to 9 are exception messages, 10 to 15 are element names and
	 * 16 is the print suffix, so the table must keep 17 entries in this order.
	 */
	private static final String[] labels;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
		};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeLabel(encoded[i]);
		}
		labels = decoded;
		setKey(RuntimeKey.key);
	}

	// Labels are stored XOR-ed with a repeating five-value key
	private static String decodeLabel(String encoded) {
		// Each character is XOR-ed with a key chosen by its index modulo 5; for example, index 7
		// gives 7 % 5 = 2 and key 54. The result is interned, so equal labels share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 78;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String getElemName() {
		// Any ID outside 1 to 5 falls through to labels[13].
		switch (choiceID) {
		case _UTF8STRING:
			return labels[11];
		case _PRINTABLESTRING:
			return labels[15];
		case _TELETEXSTRING:
			return labels[10];
		case _UNIVERSALSTRING:
			return labels[14];
		case _BMPSTRING:
			return labels[12];
		}
		return labels[13];
	}

	public void set_utf8String(Asn1UTF8String arg) {
		setElement(_UTF8STRING, arg);
	}

	public void set_printableString(Asn1PrintableString arg) {
		setElement(_PRINTABLESTRING, arg);
	}

	public void set_teletexString(Asn1T61String arg) {
		setElement(_TELETEXSTRING, arg);
	}

	public void set_universalString(Asn1UniversalString arg) {
		setElement(_UNIVERSALSTRING, arg);
	}

	public void set_bmpString(Asn1BMPString arg) {
		setElement(_BMPSTRING, arg);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer aBuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		// The flag is read once, so a change made while this call is running does not affect it.
		boolean strictC_ = AlgorithmIdentifier.strictMode;
		Asn1Tag tag = new Asn1Tag();
		// decodeTagAndLength consumes the tag and length only so the tag can be inspected. Each
		// branch calls reset so that the chosen string type reads its own tag again with explicit
		// set to true.
		aBuf.mark(8);
		int tagLength;
		{
			tagLength = aBuf.decodeTagAndLength(tag);
		}
		int len = tagLength;
		int startPos = aBuf.getByteCount();
		decoding: {
			// The tag numbers are the ASN.1 universal tags: 12 UTF8String, 19 PrintableString, 20
			// TeletexString, 28 UniversalString and 30 BMPString.
			if (tag.equals((short) 0, (short) 0, 12)) {
				aBuf.reset(); // beginning of Asn1UTF8String
				Asn1UTF8String value = new Asn1UTF8String();
				{
					value.decode(aBuf, true, len);
					// The limit is inclusive, so lengths 1 and 128 pass, while 0 or 129 throws an
					// exception carrying labels[0] and the actual length.
					if (value.getLength() < 1 || value.getLength() > 128) {
						throw new Asn1ConsVioException(labels[0], value.getLength());
					}
				}
				setElement(_UTF8STRING, value);
				// When strict mode is off, breaking out of the labelled block skips the
				// unmatched-tag exception at its end.
				if (!strictC_)
					break decoding;
			}
			if (tag.equals((short) 0, (short) 0, 19)) {
				aBuf.reset(); // beginning of Asn1PrintableString
				Asn1PrintableString value = new Asn1PrintableString();
				{
					value.decode(aBuf, true, len);
					if (value.getLength() < 1 || value.getLength() > 128) {
						throw new Asn1ConsVioException(labels[4], value.getLength());
					}
				}
				setElement(_PRINTABLESTRING, value);
				if (!strictC_)
					break decoding;
			}
			if (tag.equals((short) 0, (short) 0, 20)) {
				aBuf.reset(); // beginning of Asn1T61String
				Asn1T61String value = new Asn1T61String();
				{
					value.decode(aBuf, true, len);
					if (value.getLength() < 1 || value.getLength() > 128) {
						throw new Asn1ConsVioException(labels[3], value.getLength());
					}
				}
				setElement(_TELETEXSTRING, value);
				if (!strictC_)
					break decoding;
			}
			if (tag.equals((short) 0, (short) 0, 28)) {
				aBuf.reset(); // beginning of Asn1UniversalString
				Asn1UniversalString value = new Asn1UniversalString();
				{
					value.decode(aBuf, true, len);
					if (value.getLength() < 1 || value.getLength() > 128) {
						throw new Asn1ConsVioException(labels[1], value.getLength());
					}
				}
				setElement(_UNIVERSALSTRING, value);
				if (!strictC_)
					break decoding;
			}
			if (tag.equals((short) 0, (short) 0, 30)) {
				aBuf.reset(); // beginning of Asn1BMPString
				Asn1BMPString value = new Asn1BMPString();
				{
					value.decode(aBuf, true, len);
					if (value.getLength() < 1 || value.getLength() > 128) {
						throw new Asn1ConsVioException(labels[2], value.getLength());
					}
				}
				setElement(_BMPSTRING, value);
				if (!strictC_)
					break decoding;
			}
			// Reached when the tag matches none of the five string types.
			throw new Asn1InvalidChoiceOptionException(aBuf, tag);
		}

		int consumed = aBuf.getByteCount() - startPos;
		// An indefinite length has no byte count to compare against, so the check is skipped for
		// INDEFLEN.
		if (len != INDEFLEN && len != consumed) {
			throw new Asn1InvalidLengthException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer aBuf, boolean explicit) throws Asn1Exception {
		int count = 0;
		boolean strictC_ = AlgorithmIdentifier.strictMode;
		// The return value is the number of bytes that the element's encode wrote. When strict
		// mode is off, the method returns right after the matching case.
		switch (choiceID) {
		case _UTF8STRING:
			Asn1UTF8String utf8String = (Asn1UTF8String) getElement();
			// This is the same 1 to 128 limit that decode enforces, so an out-of-range value is
			// rejected before any of its bytes are written.
			if (utf8String.getLength() < 1 || utf8String.getLength() > 128) {
				throw new Asn1ConsVioException(labels[9], utf8String.getLength());
			}
			count += utf8String.encode(aBuf, true);
			if (!strictC_)
				return count;
		case _PRINTABLESTRING:
			Asn1PrintableString printableString = (Asn1PrintableString) getElement();
			if (printableString.getLength() < 1 || printableString.getLength() > 128) {
				throw new Asn1ConsVioException(labels[7], printableString.getLength());
			}
			count += printableString.encode(aBuf, true);
			if (!strictC_)
				return count;
		case _TELETEXSTRING:
			Asn1T61String teletexString = (Asn1T61String) getElement();
			if (teletexString.getLength() < 1 || teletexString.getLength() > 128) {
				throw new Asn1ConsVioException(labels[6], teletexString.getLength());
			}
			count += teletexString.encode(aBuf, true);
			if (!strictC_)
				return count;
		case _UNIVERSALSTRING:
			Asn1UniversalString universalString = (Asn1UniversalString) getElement();
			if (universalString.getLength() < 1 || universalString.getLength() > 128) {
				throw new Asn1ConsVioException(labels[8], universalString.getLength());
			}
			count += universalString.encode(aBuf, true);
			if (!strictC_)
				return count;
		case _BMPSTRING:
			Asn1BMPString bmpString = (Asn1BMPString) getElement();
			if (bmpString.getLength() < 1 || bmpString.getLength() > 128) {
				throw new Asn1ConsVioException(labels[5], bmpString.getLength());
			}
			count += bmpString.encode(aBuf, true);
			if (!strictC_)
				return count;
		// Reached when choiceID is outside 1 to 5.
		default:
			throw new Asn1InvalidChoiceOptionException();

		}
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Prints a header line made of the variable name and labels[16], then the element one
		// level deeper under its getElemName label, then an empty line at the original indent.
		// When no element is set, only the header and the empty line are printed.
		indent(_out, _level);
		_out.println(_varName + labels[16]);
		if (element != null) {
			element.print(_out, getElemName(), _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}
}
