/*
 * Models a two-valued ASN.1 enumeration (not initialized, initialized) with the same shape as its
 * sibling types. The shared instances are created on first request, valueOf maps an integer to
 * them, encoding and toString accept only the declared values, and the nested Decoder returns
 * valueOf of the decoded integer.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAControlRepMsg_initializationStatus extends Asn1Enumerated
{
	public static final int _NOTINITIALIZED = 0;
	public static final int _INITIALIZED = 1;

	/**
	 * Each field stays null until its factory method is first called; from then on, that method
	 * returns the one stored object.
	 */
	protected static ESYACAControlRepMsg_initializationStatus _notinitialized;
	protected static ESYACAControlRepMsg_initializationStatus _initialized;

	public static final Decoder DECODER = new Decoder();

	private static final String[] labels;

	// labels are stored XOR-encoded
	static
	{
		String[] encoded =
		{ "", "", "", "" };
		labels = new String[encoded.length];
		// The table has four entries, and the XOR masks repeat with a period of five characters.
		for (int i = 0; i < encoded.length; i++)
		{
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int mask;
				switch (j % 5)
				{
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 56;
					break;
				default:
					mask = 43;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			labels[i] = new String(chars).intern();
		}
	}

	protected ESYACAControlRepMsg_initializationStatus(int value_)
	{
		super(value_);
	}

	
	public static ESYACAControlRepMsg_initializationStatus notinitialized()
	{

		try{
		if (_notinitialized == null)
			_notinitialized = new ESYACAControlRepMsg_initializationStatus(
					_NOTINITIALIZED);

		return _notinitialized;

		}
		catch(Asn1InvalidEnumException e)
		{
		throw e;
		}
	}

	
	public static ESYACAControlRepMsg_initializationStatus initialized()
	{

		try{
		if (_initialized == null)
			_initialized = new ESYACAControlRepMsg_initializationStatus(
					_INITIALIZED);

		return _initialized;

		}
		catch(Asn1InvalidEnumException e)
		{
		throw e;
		}
	}

	
	/**
	 * Only 0 and 1 map to instances; any other integer raises Asn1InvalidEnumException.
	 */
	public static ESYACAControlRepMsg_initializationStatus valueOf(int _value)
			throws Asn1InvalidEnumException
	{

		try{
		switch (_value)
		{
		case _NOTINITIALIZED:
			return notinitialized();
		case _INITIALIZED:
			return initialized();
		}
		throw new Asn1InvalidEnumException(_value);

		}
		catch(Asn1InvalidEnumException e)
		{
		throw e;
		}
	}

	
	/**
	 * An undeclared value is rejected before the base encoder writes any bytes.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
			throws Asn1Exception
	{

		try{
		switch (value)
		{
		case _NOTINITIALIZED:
		case _INITIALIZED:
			return super.encode(_b, _explicit);

		}
		throw new Asn1InvalidEnumException(value);

		}
		catch(Asn1Exception e)
		{
		throw e;
		}
	}

	/**
	 * Value 0 reads labels[1], value 1 reads labels[3], and any other value reads labels[2].
	 */
	public String toString()
	{

		try{
		switch (value)
		{
		case _NOTINITIALIZED:
			return labels[_NOTINITIALIZED + 1];
		case _INITIALIZED:
			return labels[3];

		}
		return labels[2];

		}
		catch(Asn1InvalidEnumException e)
		{
		throw e;
		}
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// labels[0] separates the variable name from the value text.
		_out.println(_varName + labels[0] + toString());
	}

	public static class Decoder implements Asn1BerDecoder
	{
		public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean _explicit,
				int _tlvByteCount) throws Asn1Exception, IOException
		{
			// The decoded integer goes through valueOf, so only 0 or 1 produce an object.
			return valueOf(_b.decodeEnumValue(_explicit, _tlvByteCount));
		}
	}

}
