/*
 * Models a three-valued ASN.1 enumeration (success, failure, need more information) on top of the
 * runtime's Asn1Enumerated. The static label block sits first in the source, so it and setKey run
 * before the three shared instances are built. valueOf maps an integer to one of those instances,
 * so values returned by the nested Decoder are the same objects as success(), failure() and
 * needmoreinfo(). Encoding and toString handle only the three declared values.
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

public class ESYACAControlRepMsg_donuskodu extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L;

	public static final int _SUCCESS = 0;
	public static final int _FAILURE = 1;
	public static final int _NEEDMOREINFO = 2;

	private static final String[] labels;

	// labels are stored XOR-encoded; the runtime key is set before any instance is created
	static
	{
		String[] encoded =
		{ "", "", "", "", "" };
		labels = new String[encoded.length];
		// Each label is XORed character by character with a five-entry mask chosen by j % 5, so
		// the sixth character (j = 5) uses the same mask as the first.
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
					mask = 115;
					break;
				case 2:
					mask = 71;
					break;
				case 3:
					mask = 32;
					break;
				default:
					mask = 111;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			// Interning lets equal labels share one String object.
			labels[i] = new String(chars).intern();
		}
		setKey(RuntimeKey.key);
	}

	/**
	 * These are built eagerly at class load, so every call to success(), failure() or
	 * needmoreinfo() returns the same object.
	 */
	protected static final ESYACAControlRepMsg_donuskodu _success = new ESYACAControlRepMsg_donuskodu(_SUCCESS);
	protected static final ESYACAControlRepMsg_donuskodu _failure = new ESYACAControlRepMsg_donuskodu(_FAILURE);
	protected static final ESYACAControlRepMsg_donuskodu _needmoreinfo = new ESYACAControlRepMsg_donuskodu(_NEEDMOREINFO);

	public static final Decoder DECODER = new Decoder();

	protected ESYACAControlRepMsg_donuskodu(int value_)
	{
		super(value_);
	}

	
	public static ESYACAControlRepMsg_donuskodu success()
	{

		try{
		return _success;

		}
		catch(Asn1InvalidEnumException e)
		{
		throw e;
		}
	}

	
	public static ESYACAControlRepMsg_donuskodu failure()
	{

		try{
		return _failure;

		}
		catch(Asn1InvalidEnumException e)
		{
		throw e;
		}
	}

	
	public static ESYACAControlRepMsg_donuskodu needmoreinfo()
	{

		try{
		return _needmoreinfo;

		}
		catch(Asn1InvalidEnumException e)
		{
		throw e;
		}
	}

	
	/**
	 * Only 0, 1 and 2 are accepted; any other value, such as 3 or -1, raises
	 * Asn1InvalidEnumException, and decode passes that exception on to its caller.
	 */
	public static ESYACAControlRepMsg_donuskodu valueOf(int _value)
			throws Asn1InvalidEnumException
	{

		try{
		switch (_value)
		{
		case _SUCCESS:
			return success();
		case _FAILURE:
			return failure();
		case _NEEDMOREINFO:
			return needmoreinfo();
		}
		throw new Asn1InvalidEnumException(_value);

		}
		catch(Asn1InvalidEnumException e)
		{
		throw e;
		}
	}

	
	/**
	 * A value outside 0..2 is refused before anything is written to the buffer; valid values use
	 * the base class encoding.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
			throws Asn1Exception
	{

		try{
		switch (value)
		{
		case _SUCCESS:
		case _FAILURE:
		case _NEEDMOREINFO:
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
	 * The label index is the value plus one, so value 1 reads labels[2]. Any other value reads
	 * labels[4], and labels[0] is kept for the separator used by print.
	 */
	public String toString()
	{

		try{
		switch (value)
		{
		case _SUCCESS:
			return labels[_SUCCESS + 1];
		case _FAILURE:
			return labels[_FAILURE + 1];
		case _NEEDMOREINFO:
			return labels[_NEEDMOREINFO + 1];

		}
		return labels[4];

		}
		catch(Asn1InvalidEnumException e)
		{
		throw e;
		}
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + labels[0] + toString());
	}

	public static class Decoder implements Asn1BerDecoder
	{
		public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean _explicit,
				int _tlvByteCount) throws Asn1Exception, IOException
		{
			// Reads the enumerated integer, then returns the shared instance for that value, so an
			// unknown code fails at decode time.
			return valueOf(_b.decodeEnumValue(_explicit, _tlvByteCount));
		}
	}

}
