/*
 * Models an ASN.1 CHOICE between a NumericString of exactly 3 characters and a PrintableString of
 * exactly 2, and converts it to and from BER. The two setters, the second constructor and decode
 * all store the active alternative through setElement, which records which alternative is chosen
 * and keeps its value. encode and print branch on that chosen alternative. Both the decoder and
 * the encoder enforce the fixed sizes and reject any other length with a constraint-violation
 * exception. All labels and error texts are read from the messages table that the static
 * initializer fills in.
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

public class PhysicalDeliveryCountryName extends Asn1Choice 
{
	private static final long serialVersionUID = 55L;
	/**
	 * The choiceID values switched on by getElemName and encode; 1 selects the NumericString
	 * alternative and 2 the PrintableString one.
	 */
	public static final byte _X121_DCC_CODE = 1;	
	public static final byte _ISO_3166_ALPHA2_CODE = 2;	



	public PhysicalDeliveryCountryName ()
	{
	}

	public PhysicalDeliveryCountryName (byte choiceId_, Asn1Type element_)
	{
		setElement (choiceId_, element_);
	}

	/**
	 * Supplies the label that print passes to the element; messages 0 and 1 match the two
	 * alternatives, and any other choice id falls back to messages 2.
	 */
	public String getElemName ()
	{
		try {
			switch (choiceID) {
			case _X121_DCC_CODE:
				return messages [0];

			case _ISO_3166_ALPHA2_CODE:
				return messages [1];
			default:
				return messages [2];
			}
		} catch (Asn1ConsVioException e) { throw e; }
	}

	/**
	 * Set element named <code>x121_dcc_code</code> within 
	 * <code>PhysicalDeliveryCountryName</code> choice type.
	 * 
	 * @param	x121_dcc_code_ Value to set
	 */
	public void set_x121_dcc_code (Asn1NumericString x121_dcc_code_)
	{
		setElement (_X121_DCC_CODE, x121_dcc_code_);
	}
	
/**
* Set element named <code>iso_3166_alpha2_code</code> within 
* <code>PhysicalDeliveryCountryName</code> choice type.
* 
* @param	iso_3166_alpha2_code_ Value to set
*/
	public void set_iso_3166_alpha2_code (Asn1PrintableString iso_3166_alpha2_code_)
	{
		setElement (_ISO_3166_ALPHA2_CODE, iso_3166_alpha2_code_);
	}

	public void decode (Asn1BerDecodeBuffer _dbuf, boolean _explicit, int _len_)
		throws Asn1Exception, IOException 
	{
		Asn1Tag _tag = new Asn1Tag ();

		// Marking before the header is read lets reset rewind to the tag, so the chosen string
		// type can decode its own tag and length with explicit set to true.
		_dbuf.mark (8);
		int _tmp_len = _dbuf.decodeTagAndLength (_tag);

		int _content_len = _dbuf.getByteCount ();

		try {

			//implied tag need to match
			if (_tag.equals ((short)0,(short)0,18)) {

				_dbuf.reset ();
				Asn1NumericString _x121_dcc_code_value = new Asn1NumericString ();
				try {
					_x121_dcc_code_value.decode (_dbuf, true, _tmp_len);

					// Size check on decode: a 4-digit value such as "1234" is rejected with
					// messages 6 and the offending length, and no element is set.
					if (_x121_dcc_code_value.getLength() == 3)
					{
						setElement (PhysicalDeliveryCountryName._X121_DCC_CODE, _x121_dcc_code_value);
					}
					else
					{
						throw new Asn1ConsVioException (messages [6], _x121_dcc_code_value.getLength ());
					}

				}	catch (Asn1Exception x) { throw x; }
			}
			//implied tag need to match
			else if (_tag.equals ((short)0,(short)0,19)) {

				_dbuf.reset ();
				Asn1PrintableString _iso_3166_alpha2_code_value = new Asn1PrintableString ();
				try {
					_iso_3166_alpha2_code_value.decode (_dbuf, true, _tmp_len);
					if (_iso_3166_alpha2_code_value.getLength() == 2)
					{
						setElement (PhysicalDeliveryCountryName._ISO_3166_ALPHA2_CODE, _iso_3166_alpha2_code_value);
					}
					else
					{
						throw new Asn1ConsVioException (messages [7], _iso_3166_alpha2_code_value.getLength ());
					}

				}	catch (Asn1Exception x) { throw x; }
			}
			else {
				// Any other tag matches neither alternative, so the element is left unset and
				// decoding fails here.
				throw new Asn1InvalidChoiceOptionException (_dbuf, _tag);
			}
		} catch (Asn1Exception x) { throw x; }

		// INDEFLEN marks an indefinite length
		int _consumed_len = _dbuf.getByteCount () - _content_len;
		if (_tmp_len != INDEFLEN && _tmp_len != _consumed_len)
			throw new Asn1InvalidLengthException ();
	}

	/**
	 * Writes only the chosen string with its own universal tag, so a choice adds no wrapper of its
	 * own. The return value is that string's full encoded length.
	 */
	public int encode (Asn1BerEncodeBuffer _ebuf, boolean _explicit)
		throws Asn1Exception 
	{
		int _encode_len = 0;

		switch (choiceID) {
		case _X121_DCC_CODE:
			Asn1NumericString X121_DCC_CODE_element = (Asn1NumericString)getElement ();

			// The same size rules as decode apply before anything is written, but here the error
			// texts come from messages 4 and 3.
			if (X121_DCC_CODE_element.getLength() == 3)
			{
				_encode_len += X121_DCC_CODE_element.encode (_ebuf, true);
			}
			else
			{
				throw new Asn1ConsVioException (messages [4], X121_DCC_CODE_element.getLength ());
			}

			break;

		case _ISO_3166_ALPHA2_CODE:
			Asn1PrintableString ISO_3166_ALPHA2_CODE_element = (Asn1PrintableString)getElement ();

			if (ISO_3166_ALPHA2_CODE_element.getLength() == 2)
			{
				_encode_len += ISO_3166_ALPHA2_CODE_element.encode (_ebuf, true);
			}
			else
			{
				throw new Asn1ConsVioException (messages [3], ISO_3166_ALPHA2_CODE_element.getLength ());
			}

			break;
		default:
			// Reached when neither setter nor decode has selected a known alternative.
			throw new Asn1InvalidChoiceOptionException ();
		}


		return _encode_len;
	}

	/**
	 * Prints a header line at the given indent, then the chosen element one level deeper under its
	 * alternative label, and ends with a blank line at the original indent.
	 */
	public void print (PrintStream _out, String _varName, int _level)
	{
		try {
			indent (_out, _level);
			_out.println (_varName + messages [5]);

			if (element != null)
				element.print (_out, getElemName (), _level +1);
		} catch (Asn1ConsVioException e) { throw e; }
		indent (_out, _level);
		_out.println ("");
	}

	private static final String[] messages;
	// decodes the obfuscated message table
	static {
		// Fills all eight slots of messages, one per pass of the outer loop. Each pass XORs the
		// characters of the current string in place, interns the result and stores it in the
		// current slot.
		String[] decoded = new String[8];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int nextState = -1;
		decoding: while (true) {
			int state = nextState;
			char[] chars = encoded.toCharArray ();
			int pos = 0;
			int limit = chars.length;
			// When the end check runs first, a string with no characters is stored unchanged; a
			// one-character string is transformed once before that check.
			boolean checkDone = (limit != 1); // a one-character string is transformed before the end check
			while (true)
			{
				if (!checkDone)
				{
					char[] work = chars;
					int workPos = pos;
					while (true) {
						char current = work [workPos];
						int key;

						// The key depends only on the character index modulo 5, so index 7 uses
						// the key for remainder 2, which is 5.
						switch (pos % 5) {
						case 0: key = 105; break;
						case 1: key = 48; break;
						case 2: key = 5; break;
						case 3: key = 71; break;
						default: key = 76; break;
						};

						work [workPos] = (char)(current ^ key);
						pos += 1;
						if (limit != 0)
							break;
						work = chars;
						workPos = limit;
					}
					checkDone = true;
					continue;
				}
				if (limit <= pos)
				{
					String value = (new String (chars)).intern();
					// The start state of -1 takes the default branch and fills slot 0. States 0 to
					// 5 then fill slots 1 to 6, each naming the next slot and state.
					switch (state) {
					case 0:
						target [slot] = value;
						target = decoded;
						slot = 2;
						encoded = "";
						nextState = 1;
						continue decoding;
					case 1:
						target [slot] = value;
						target = decoded;
						slot = 3;
						encoded = "";
						nextState = 2;
						continue decoding;
					case 2:
						target [slot] = value;
						target = decoded;
						slot = 4;
						encoded = "";
						nextState = 3;
						continue decoding;
					case 3:
						target [slot] = value;
						target = decoded;
						slot = 5;
						encoded = "";
						nextState = 4;
						continue decoding;
					case 4:
						target [slot] = value;
						target = decoded;
						slot = 6;
						encoded = "";
						nextState = 5;
						continue decoding;
					case 5:
						target [slot] = value;
						target = decoded;
						slot = 7;
						encoded = "";
						nextState = 6;
						continue decoding;
					case 6:
						// Slot 7 is the last one, so only after it is filled is the array
						// published to messages and the loop left.
						target [slot] = value;
						messages = decoded;
						setKey (RuntimeKey.key);
						break decoding;
					default:
						target [slot] = value;
						target = decoded;
						slot = 1;
						encoded = "";
						nextState = 0;
						continue decoding;
					}
				}
				checkDone = false;
			}
		}
	}

}
