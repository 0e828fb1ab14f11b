/*
 * Holds one of two alternatives of an ASN.1 CHOICE in BER form: an IssuerSerial under context tag
 * [0] or a GeneralNames under context tag [1], both constructed. decode reads the tag and length,
 * picks the alternative by tag number, decodes its content with implicit tagging and stores it
 * with setElement. encode reverses this by writing the stored element's content and then the
 * matching tag header. The choice id set through setElement drives encode, getElemName and print.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class AttributeCertificateInfoV1_subject 
	extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	/**
	 * Choice ids stored by setElement; encode and getElemName switch on them, and any other id
	 * counts as no valid selection.
	 */
	public static final byte _BASECERTIFICATEID = 1;
	public static final byte _SUBJECTNAME = 2;

	private static final String[] labels = {
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt(""),
	};

	static
	{
		setKey(RuntimeKey.key);
	}

	// Reverses the XOR masking of the stored element names.
	private static String decrypt(String s)
	{
		char[] chars = s.toCharArray();
		// Each character is XORed with a mask picked by its position modulo 5, so the five masks
		// repeat in order along the string.
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 30;
					break;
				case 2:
					mask = 103;
					break;
				case 3:
					mask = 42;
					break;
				default:
					mask = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public AttributeCertificateInfoV1_subject()
	{
	}

	public AttributeCertificateInfoV1_subject(byte choiceId, Asn1Type element)
	{
		setElement(choiceId, element);
	}

	public String getElemName()
	{
		try
		{
			// Id 1 maps to labels[1], id 2 to labels[2], and any other id, such as an unset
			// choice, to labels[0].
			switch (choiceID)
			{
				case _BASECERTIFICATEID:
					return labels[1];
				case _SUBJECTNAME:
					return labels[2];
				default:
					return labels[0];
			}
		}
		catch (Asn1InvalidChoiceOptionException ex)
		{
			throw ex;
		}
	}

	public void set_baseCertificateID(IssuerSerial value)
	{
		setElement(_BASECERTIFICATEID, value);
	}

	public void set_subjectName(GeneralNames value)
	{
		setElement(_SUBJECTNAME, value);
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException
	{
		int byteCount;
		int tlvByteCount;
		Asn1Tag derivedTag = new Asn1Tag();

		buffer.mark(8);
		// The decoded length replaces the caller's implicitLength, and byteCount is taken after
		// the header so the later difference counts content bytes only.
		implicitLength = buffer.decodeTagAndLength(derivedTag);
		byteCount = buffer.getByteCount();

		// Class 0x80 is context-specific and 0x20 marks constructed form; tag number 0 selects the
		// IssuerSerial alternative.
		if (derivedTag.equals((short)0x80, (short)0x20, 0))
		{
			IssuerSerial _baseCertificateID = new IssuerSerial();
			try
			{
				// Passing explicit false makes the element decode its content directly under the
				// length just read, since the [0] tag stands in place of its own tag.
				_baseCertificateID.decode(buffer, false, implicitLength);
			}
			catch (Asn1Exception e)
			{
				throw e;
			}
			setElement(_BASECERTIFICATEID, _baseCertificateID);
		}
		else if (derivedTag.equals((short)0x80, (short)0x20, 1))
		{
			GeneralNames _subjectName = new GeneralNames();
			try
			{
				_subjectName.decode(buffer, false, implicitLength);
			}
			catch (Asn1Exception e)
			{
				throw e;
			}
			setElement(_SUBJECTNAME, _subjectName);
		}
		else
		{
			try 
			{
				// Any tag other than [0] or [1] in constructed form is rejected, and nothing is
				// stored.
				throw new Asn1InvalidChoiceOptionException(buffer, derivedTag);
			}
			catch (Asn1Exception e)
			{
				throw e;
			}
		}

		// For example, a [1] header with length 20 whose GeneralNames content consumes 18 bytes
		// gives tlvByteCount 18 and an Asn1InvalidLengthException; an indefinite length skips the
		// check.
		tlvByteCount = buffer.getByteCount() - byteCount;
		try 
		{
			// INDEFLEN marks an indefinite length
			if (implicitLength != INDEFLEN && tlvByteCount != implicitLength)
			{
				throw new Asn1InvalidLengthException();
			}
		}
		catch (Asn1Exception e)
		{
			throw e;
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int valueLength = 0;

		try
		{
			switch (choiceID)
			{
				case _BASECERTIFICATEID:
					// The content is encoded first and its returned length then sizes the tag
					// header written in front of it; the result is the total of both.
					valueLength += ((IssuerSerial)getElement()).encode(buffer, false);
					valueLength += buffer.encodeTagAndLength((short)0x80, (short)0x20, 0, valueLength);
					break;

				case _SUBJECTNAME:
					valueLength += ((GeneralNames)getElement()).encode(buffer, false);
					valueLength += buffer.encodeTagAndLength((short)0x80, (short)0x20, 1, valueLength);
					break;


				default:
					// Reached when no alternative has been set, so an empty choice cannot be
					// encoded.
					throw new Asn1InvalidChoiceOptionException();
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}

		return valueLength;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		try
		{
			indent(_out, _level);
			// The element prints one level deeper under the name from getElemName; with no element
			// set only the header and closing lines appear.
			_out.println(_varName + labels[3]);

			if (element != null)
			{
				element.print(_out, getElemName(), _level + 1);
			}
		}
		catch (Asn1InvalidChoiceOptionException ex)
		{
			throw ex;
		}

		indent(_out, _level);
		_out.println("");
	}
}
