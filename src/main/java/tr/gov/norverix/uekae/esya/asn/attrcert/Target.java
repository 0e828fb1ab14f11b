/*
 * Encodes and decodes a BER CHOICE whose three alternatives sit under the context-specific
 * constructed tags [0], [1] and [2]: two carry a GeneralName and one carries a TargetCert. A value
 * is stored through setElement, either by the two-argument constructor or by one of the three
 * setters. decode picks the alternative from the tag it reads and stores the decoded value the
 * same way. encode and getElemName then dispatch on the stored choiceID, and print writes the held
 * element one level deeper under a header label.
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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class Target extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	public static final byte _TARGETNAME = (byte) 1;
	public static final byte _TARGETGROUP = (byte) 2;
	public static final byte _TARGETCERT = (byte) 3;

	public Target()
	{
		super();
	}

	/**
	 * The element's type must match choiceId_: encode casts getElement() to GeneralName for ids 1
	 * and 2 and to TargetCert for id 3, so a mismatched pair fails with a ClassCastException at
	 * encode time.
	 */
	public Target(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}

	public void set_targetName(GeneralName value)
	{
		setElement(_TARGETNAME, value);
	}

	public void set_targetGroup(GeneralName value)
	{
		setElement(_TARGETGROUP, value);
	}

	public void set_targetCert(TargetCert value)
	{
		setElement(_TARGETCERT, value);
	}

	@Override
	public String getElemName()
	{
		// The label index depends on choiceID: 1 uses labels[0], 2 uses labels[3], 3 uses
		// labels[2], and any other id falls back to labels[1].
		String name;
		switch (choiceID)
		{
		case _TARGETNAME: 
			name = labels[0];
		break;
		case _TARGETGROUP: 
			name = labels[3];
		break;
		case _TARGETCERT: 
			name = labels[2];
		break;
		default: 
			name = labels[1];
		break;
		}
		return name;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLen)throws Asn1Exception, IOException
	{
		Asn1Tag tagId = new Asn1Tag();
		int elemLen;
		int msgLen;
		int _msgLen;
		_buf.mark(8);
		elemLen = _buf.decodeTagAndLength(tagId);
		// The byte count is taken after the tag and length, so the difference at the end covers
		// only the alternative's content.
		_msgLen = _buf.getByteCount();
		if (tagId.equals((short) 128, (short) 32, (int) 0))
		{
			GeneralName val_targetName = new GeneralName();
			val_targetName.decode(_buf, false, elemLen);
			setElement(_TARGETNAME, val_targetName);
			if (IssuerSerial.decodeGuard != 0)
			{
				throw new Asn1InvalidChoiceOptionException(_buf, tagId);
			}
		}
		else if (tagId.equals((short) 128, (short) 32, (int) 1))
		{
			GeneralName val_targetGroup = new GeneralName();
			val_targetGroup.decode(_buf, false, elemLen);
			setElement(_TARGETGROUP, val_targetGroup);
			if (IssuerSerial.decodeGuard != 0)
			{
				throw new Asn1InvalidChoiceOptionException(_buf, tagId);
			}
		}
		else
		{
			// Any tag other than the three context-specific constructed ones is rejected before
			// anything is decoded.
			if (!tagId.equals((short) 128, (short) 32, (int) 2))
			{
				throw new Asn1InvalidChoiceOptionException(_buf, tagId);
			}
			TargetCert val_targetCert = new TargetCert();
			val_targetCert.decode(_buf, false, elemLen);
			setElement(_TARGETCERT, val_targetCert);
			if (IssuerSerial.decodeGuard != 0)
			{
				throw new Asn1InvalidChoiceOptionException(_buf, tagId);
			}
		}
		msgLen = _buf.getByteCount() - _msgLen;
		// An indefinite length skips this check. Otherwise the content must use exactly the
		// declared bytes: for example, elemLen 12 with only 10 bytes consumed throws
		// Asn1InvalidLengthException.
		if (elemLen != INDEFLEN && elemLen != msgLen)
		{
			throw new Asn1InvalidLengthException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)throws Asn1Exception
	{
		int len = 0;
		int elemLen;
		// With the guard set, each case continues into the next one
		switch (choiceID)
		{
		case _TARGETNAME: 
			// The content is encoded first so that its length is known for the header. For
			// example, a 20-byte GeneralName gets a one-byte [0] tag and a one-byte short-form
			// length, so len becomes 22.
			elemLen = ((GeneralName)getElement()).encode(_buf, false);
			len += elemLen + _buf.encodeTagAndLength((short) 128, (short) 32, (int) 0, elemLen);
			if (IssuerSerial.decodeGuard == 0)
			{
				return len;
			}
		case _TARGETGROUP: 
			elemLen = ((GeneralName)getElement()).encode(_buf, false);
			len += elemLen + _buf.encodeTagAndLength((short) 128, (short) 32, (int) 1, elemLen);
			if (IssuerSerial.decodeGuard == 0)
			{
				return len;
			}
		case _TARGETCERT: 
			elemLen = ((TargetCert)getElement()).encode(_buf, false);
			len += elemLen + _buf.encodeTagAndLength((short) 128, (short) 32, (int) 2, elemLen);
			if (IssuerSerial.decodeGuard == 0)
			{
				return len;
			}
		// A choiceID outside 1 to 3 has no encoding and throws.
		default: 
			throw new Asn1InvalidChoiceOptionException();
		}
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + labels[4]);
		if (element != null)
			element.print(_out, getElemName(), _level + 1);
		indent(_out, _level);
		_out.println("");
	}
	private static final String[] labels;

	static
	{
		String theLabels[] = new String[5];
		// Each label is stored XOR-encoded with a five-value key
		for (int k = 0; k < theLabels.length; k++)
		{
			String str = "";
			char ac[] = str.toCharArray();
			for (int l = 0; l < ac.length; l++)
			{
				int i;
				// The key value is picked by position; position 7, for example, uses the case 2
				// value because 7 % 5 is 2.
				switch (l % 5)
				{
				case 0:
					i = 19;
					break;
				case 1:
					i = 68;
					break;
				case 2:
					i = 83;
					break;
				case 3:
					i = 85;
					break;
				default:
					i = 74;
					break;
				}
				ac[l] = (char)(i ^ ac[l]);
			}
			// Interning makes labels with equal text share one String instance.
			theLabels[k] = (new String(ac)).intern();
		}
		labels = theLabels;
		setKey(RuntimeKey.key);
	}
}
