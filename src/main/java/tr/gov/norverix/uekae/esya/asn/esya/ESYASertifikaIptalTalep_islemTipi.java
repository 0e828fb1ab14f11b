/*
 * A BER-coded ASN.1 enumerated type with three allowed values, 0, 1 and 2. Each value is held as
 * one shared instance built in the static initializer, and valueOf maps an int to that instance.
 * The nested Decoder reads an enumerated value from a buffer and passes it through valueOf, so
 * decoding returns those shared objects rather than new ones. encode checks the range before
 * handing off to the runtime base class, while toString and print take their text from a label
 * table filled at class load.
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

public class ESYASertifikaIptalTalep_islemTipi extends Asn1Enumerated {

	private static final long serialVersionUID = 55L;
	public static final int _ASKIYAAL = 0;
	public static final int _ASKIDANINDIR = 1;
	public static final int _IPTAL = 2;
	protected static final ESYASertifikaIptalTalep_islemTipi _askiyaAl;
	protected static final ESYASertifikaIptalTalep_islemTipi _askidanIndir;
	protected static final ESYASertifikaIptalTalep_islemTipi _iptal;

	/**
	 * Protected, so outside code gets instances only through the accessors or valueOf; each
	 * instance keeps the int passed in here.
	 */
	protected ESYASertifikaIptalTalep_islemTipi(int value_)
	{
		super(value_);
	}

	public static ESYASertifikaIptalTalep_islemTipi askiyaAl()
	{
		return _askiyaAl;
	}

	public static ESYASertifikaIptalTalep_islemTipi askidanIndir()
	{
		return _askidanIndir;
	}

	public static ESYASertifikaIptalTalep_islemTipi iptal()
	{
		return _iptal;
	}

	/**
	 * Returns the shared instance for 0, 1 or 2; any other input, such as 5, falls out of the
	 * switch and throws Asn1InvalidEnumException carrying 5.
	 */
	public static ESYASertifikaIptalTalep_islemTipi valueOf(int _value)
		throws Asn1InvalidEnumException
	{
		try
		{
			switch(_value)
			{
			case 0: // '\0'
				return askiyaAl();

			case 1: // '\001'
				return askidanIndir();

			case 2: // '\002'
				return iptal();
			}
		}
		catch(Asn1InvalidEnumException e)
		{
			throw e;
		}
		throw new Asn1InvalidEnumException(_value);
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		try
		{
			// Rejects values outside 0..2 before any bytes are written, so a subclass instance
			// built with another value cannot be encoded.
			if(value != 0 && value != 1 && value != 2)
				throw new Asn1InvalidEnumException(value);
		}
		catch(Asn1Exception e)
		{
			throw e;
		}
		return super.encode(buffer, explicit);
	}

	public int getValue()
	{
		return value;
	}

	public String toString()
	{
		try
		{
			// The label index does not follow the value: 0 uses entry 2, 1 uses entry 0 and 2 uses
			// entry 3, while any other value falls through to entry 1.
			switch(value)
			{
			case 0: // '\0'
				return labels[2];

			case 1: // '\001'
				return labels[0];

			case 2: // '\002'
				return labels[3];
			}
		}
		catch(Asn1InvalidEnumException e)
		{
			throw e;
		}
		return labels[1];
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// Entry 4 is placed between the variable name and the value's text.
		_out.println(_varName + labels[4] + toString());
	}

	public static class Decoder implements Asn1BerDecoder
	{
		public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException
		{
			// Because valueOf returns the shared instances, a decoded result can be compared by
			// reference with askiyaAl(), askidanIndir() or iptal(); an unknown wire value throws
			// instead.
			return ESYASertifikaIptalTalep_islemTipi.valueOf(buffer.decodeEnumValue(explicit, implicitLength));
		}
	}

	public static final Decoder DECODER;
	private static final String labels[];

	static 
	{
		String[] encoded = {"", "", "", "", ""};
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
					key = 123;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 58;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 115;
					break;
				}
				chars[i] = (char)(chars[i] ^ key);
				i++;
			}
			table[index] = new String(chars).intern();
		}
		// The labels must be filled before the shared instances and DECODER are created below, and
		// each static final field is assigned exactly once in this block.
		labels = table;
		setKey(RuntimeKey.key);
		_askiyaAl = new ESYASertifikaIptalTalep_islemTipi(0);
		_askidanIndir = new ESYASertifikaIptalTalep_islemTipi(1);
		_iptal = new ESYASertifikaIptalTalep_islemTipi(2);
		DECODER = new Decoder();
	}
}
