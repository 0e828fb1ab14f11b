/*
 * A BER-coded ASN.1 SEQUENCE holding one required component, configType, which is an enumerated
 * value. decode optionally matches the SEQUENCE header and resets the field through init. It then
 * requires a universal ENUMERATED element as the first content. encode writes the component and
 * then a SEQUENCE header whose length is the component's byte count. Both paths throw
 * Asn1MissingRequiredException when the component is absent or when _esyaValues.errorFlag is set.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAServiceConfigType extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public ESYAServiceConfigType_configType configType;

	/**
	 * Leaves configType null, so encode throws until a value is assigned.
	 */
	public ESYAServiceConfigType()
	{
		configType = null;
		init();
	}

	/**
	 * Stores the argument as given; a null here makes encode throw Asn1MissingRequiredException.
	 */
	public ESYAServiceConfigType(ESYAServiceConfigType_configType configType_)
	{
		configType = null;
		configType = configType_;
	}

	public void init()
	{
		configType = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
		throws Asn1Exception, IOException
	{
		try
		{
			int contentsLen;
			// With explicit tagging the SEQUENCE tag is matched here and its length read;
			// otherwise the caller supplies the contents length of an implicitly tagged sequence.
			if(explicit)
				contentsLen = matchTag(buffer, Asn1Tag.SEQUENCE);
			else
				contentsLen = implicitLen;
			// Clears configType so that a decode which throws does not leave a value from an
			// earlier call.
			init();
			Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, contentsLen);
			IntHolder elmtLen = new IntHolder();
			// Matches universal class, primitive form, tag number 10 (ENUMERATED); the length
			// stored in elmtLen is then handed to decodeEnumValue as the content length.
			if(context.matchElemTag((short)0, (short)0, 10, elmtLen, false))
			{
				configType = ESYAServiceConfigType_configType.valueOf(buffer.decodeEnumValue(ESYAServiceConfigType_configType.TAG, true, elmtLen.value));
				if(!_esyaValues.errorFlag)
				{
					// If content remains and the next tag is another ENUMERATED, the component is
					// repeated and this is reported as an order error; other trailing tags are not
					// checked.
					if(!context.expired())
					{
						Asn1Tag tag = buffer.peekTag();
						if(tag.equals((short)0, (short)0, 10))
							throw new Asn1SeqOrderException();
					}
					return;
				}
			}
			// Reached when the ENUMERATED element is absent or errorFlag is set.
			throw new Asn1MissingRequiredException(buffer, labels[3]);
		}
		catch(Asn1Exception e)
		{
			throw e;
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int bytesEncoded = 0;
		try
		{
			if(configType != null)
			{
				// For example, value 1 encodes as 3 bytes (tag, length, one content byte), so the
				// explicit header adds SEQUENCE tag and length 3, giving 5 in total.
				bytesEncoded += configType.encode(buffer, true);
				if(!_esyaValues.errorFlag)
				{
					if(explicit)
						bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
					return bytesEncoded;
				}
			}
			throw new Asn1MissingRequiredException(labels[0]);
		}
		catch(Asn1Exception e)
		{
			throw e;
		}
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		try
		{
			indent(_out, _level);
			_out.println(_varName + labels[1]);
			// With a null configType only the header line and the blank line are printed.
			if(configType != null)
				configType.print(_out, labels[2], _level + 1);
			indent(_out, _level);
			_out.println("");
		}
		catch(Asn1MissingRequiredException e)
		{
			throw e;
		}
	}

	private static final String labels[];

	static 
	{
		String[] encoded = {"", "", "", ""};
		String[] table = new String[encoded.length];
		for(int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			int i = 0;
			// each char is XORed with a repeating five-value key
			while (i < chars.length)
			{
				int key;
				switch(i % 5)
				{
				case 0:
					key = 90;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 53;
					break;
				}
				chars[i] = (char)(chars[i] ^ key);
				i++;
			}
			table[index] = new String(chars).intern();
		}
		labels = table;
		setKey(RuntimeKey.key);
	}
}
