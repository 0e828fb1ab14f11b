/*
 * Implements a CHOICE between two alternatives: e163_4_address (id 1), sent with its own SEQUENCE
 * tag, and psap_address (id 2), sent under a context-specific constructed [0] tag. decode reads
 * one tag and length, picks the alternative from the tag and then checks that the bytes consumed
 * match the declared length. encode picks the alternative from choiceID. getElemName and print
 * take their labels from the static string table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ExtendedNetworkAddress extends Asn1Choice {

	public ExtendedNetworkAddress  ()
	{
	}

	public ExtendedNetworkAddress  (byte choiceId_, Asn1Type element_)
	{
		setElement (choiceId_, element_);
	}

	@Override
	public String getElemName ()
	{
		try {
			// Picks a label from the string table by choiceID; any id other than the two known
			// ones gets the default entry.
			switch (choiceID)
			{
				case _E163_4_ADDRESS : return errorMessages[3];
				case _PSAP_ADDRESS : return errorMessages[1];
				default:             return errorMessages[2];
			}
		} catch (Asn1InvalidChoiceOptionException _ex) {
			throw _ex;
		}
	}

	public void set_e163_4_address (ExtendedNetworkAddress_e163_4_address value)
	{
		setElement (_E163_4_ADDRESS, value);
	}
	public static final byte _E163_4_ADDRESS = 1;

	public void set_psap_address (PresentationAddress value)
	{
		setElement (_PSAP_ADDRESS, value);
	}
	public static final byte _PSAP_ADDRESS = 2;

	@Override
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException
	{
		boolean strictMode = AlgorithmIdentifier.strictMode;
		try
		{
			int decodedLength = implicitLength;
			Asn1Tag tag = new Asn1Tag ();

			// Marking lets the buffer rewind over the tag and length just read, which is needed
			// when the chosen element must read its own tag.
			buffer.mark (8);
			decodedLength = buffer.decodeTagAndLength (tag);
			int startPos = buffer.getByteCount();

			decodeElement:
			{
				// Tag class 0, constructed, number 16 is the universal SEQUENCE tag. The buffer is
				// reset so the element decodes its own header explicitly.
				if (tag.equals ((short)0, (short)32, 16))
				{
					buffer.reset();
					ExtendedNetworkAddress_e163_4_address element;

					element = new ExtendedNetworkAddress_e163_4_address ();
					element.decode (buffer, true, decodedLength);
					setElement (_E163_4_ADDRESS, element);
					if (!strictMode) break decodeElement;
				}

				try {
					// For the [0] tag the header is already consumed, so the element decodes
					// implicitly using the length read from it.
					if (tag.equals ((short)128, (short)32, 0))
					{
						PresentationAddress element;

						element = new PresentationAddress ();
						element.decode (buffer, false, decodedLength);
						setElement (_PSAP_ADDRESS, element);
						if (!strictMode) break decodeElement;
					}
				} catch (Asn1Exception _ex) {
					throw _ex;
				}

				try
				{
					// Any other tag matches neither alternative and is reported as an invalid
					// choice option.
					throw new Asn1InvalidChoiceOptionException (buffer, tag);
				} catch (Asn1Exception _ex) {
					throw _ex;
				}
			}

			// INDEFLEN marks an indefinite length, which is not checked
			int consumedLength = buffer.getByteCount() - startPos;
			// Bytes consumed since the header must equal the declared length, unless the length
			// was indefinite.
			if (decodedLength != INDEFLEN && decodedLength != consumedLength)
				throw new Asn1InvalidLengthException ();
		} catch (Asn1Exception _ex) {
			throw _ex;
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		boolean strictMode = AlgorithmIdentifier.strictMode;
		int totalLength = 0;
		try
		{
			switch (choiceID)
			{
				case _E163_4_ADDRESS:
					ExtendedNetworkAddress_e163_4_address e163_4_addressElement =
						(ExtendedNetworkAddress_e163_4_address)getElement();
					// This alternative writes its own SEQUENCE tag, so no wrapper is added.
					totalLength += e163_4_addressElement.encode (buffer, true);
					if (!strictMode) return totalLength;

				case _PSAP_ADDRESS:
					PresentationAddress psap_addressElement =
						(PresentationAddress)getElement();
					// Contents are written untagged first, then wrapped with the [0] header. For
					// 20 content bytes the header is 0xA0 plus one length byte, giving 22.
					int inner_len = psap_addressElement.encode (buffer, false);
					totalLength += inner_len + buffer.encodeTagAndLength ((short)128, (short)32, 0, inner_len);
					try {
						if (!strictMode) return totalLength;
					} catch (Asn1Exception _ex) {
						throw _ex;
					}

				default:
					try
					{
						// Reached for an unset or unknown choiceID, so nothing is encoded.
						throw new Asn1InvalidChoiceOptionException ();
					} catch (Asn1Exception _ex) {
						throw _ex;
					}
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		try
		{
			indent (_out, _level);
			// Prints a header line, then the chosen element one level deeper under its choice
			// label, then a closing line. With no element set, only the two framing lines appear.
			_out.println (_varName + errorMessages[0]);

			if (element != null)
				element.print (_out, getElemName(), _level + 1);
			indent (_out, _level);
			_out.println ("");
		} catch (Asn1InvalidChoiceOptionException _ex) {
			throw _ex;
		}
	}

	private static final long serialVersionUID = 55L;
	private static final String [] errorMessages;
	static {
		String [] arr = new String[4];
		arr[0] = decodeString ("");
		arr[1] = decodeString ("");
		arr[2] = decodeString ("");
		arr[3] = decodeString ("");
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
			case 0:  keyChar = 54; break;
			case 1:  keyChar = 106; break;
			case 2:  keyChar = 41; break;
			case 3:  keyChar = 101; break;
			default: keyChar = 48; break;
			}
			chars[i] = (char) (chars[i] ^ keyChar);
			i++;
		}
		return new String (chars).intern();
	}
}
