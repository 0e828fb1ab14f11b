/*
 * A BER-coded ASN.1 enumerated type with four allowed values, 0 through 3. Each value is held as a
 * single shared instance created at class load, and the four accessors and valueOf all return
 * those instances. The nested Decoder reads an enumerated value from a buffer and routes it
 * through valueOf. encode rejects out-of-range values before calling the base encoder, while
 * toString and print pick text from a label table built in the static initializer before any
 * instance exists.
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

public class ESYAServiceConfigType_configType extends Asn1Enumerated {

	private static final long serialVersionUID = 55L;
	public static final int _UNDEFINED_ = 0;
	public static final int _ESYA = 1;
	public static final int _MOBIL = 2;
	public static final int _EKK = 3;
	protected static final ESYAServiceConfigType_configType _undefined_;
	protected static final ESYAServiceConfigType_configType _esya;
	protected static final ESYAServiceConfigType_configType _mobil;
	protected static final ESYAServiceConfigType_configType _ekk;

	/**
	 * Protected so that callers reach instances only through the accessors or valueOf.
	 */
	protected ESYAServiceConfigType_configType(int value_)
	{
		super(value_);
	}

	public static ESYAServiceConfigType_configType undefined_()
	{
		return _undefined_;
	}

	public static ESYAServiceConfigType_configType esya()
	{
		return _esya;
	}

	public static ESYAServiceConfigType_configType mobil()
	{
		return _mobil;
	}

	public static ESYAServiceConfigType_configType ekk()
	{
		return _ekk;
	}

	/**
	 * For example, 3 returns the shared ekk() instance, while 4 or -1 leaves the switch and throws
	 * Asn1InvalidEnumException with that value.
	 */
	public static ESYAServiceConfigType_configType valueOf(int _value)
		throws Asn1InvalidEnumException
	{
		try
		{
			switch(_value)
			{
			case 0: // '\0'
				return undefined_();

			case 1: // '\001'
				return esya();

			case 2: // '\002'
				return mobil();

			case 3: // '\003'
				return ekk();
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
			// The check mirrors the four cases in valueOf, so any value that can be encoded can
			// also be decoded back.
			if(value != 0 && value != 1 && value != 2 && value != 3)
				throw new Asn1InvalidEnumException(value);
		}
		catch(Asn1Exception e)
		{
			throw e;
		}
		return super.encode(buffer, explicit);
	}

	public String toString()
	{
		try
		{
			// The label index does not follow the value: 0 uses entry 4, 1 uses entry 2, 2 uses
			// entry 3 and 3 uses entry 1, while any other value falls through to entry 0.
			switch(value)
			{
			case 0: // '\0'
				return labels[4];

			case 1: // '\001'
				return labels[2];

			case 2: // '\002'
				return labels[3];

			case 3: // '\003'
				return labels[1];
			}
		}
		catch(Asn1InvalidEnumException e)
		{
			throw e;
		}
		return labels[0];
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// Entry 5 separates the variable name from the value's text.
		_out.println(_varName + labels[5] + toString());
	}

	public static class Decoder implements Asn1BerDecoder
	{
		public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException
		{
			// Returns one of the four shared instances, or throws on a value the type does not
			// define.
			return ESYAServiceConfigType_configType.valueOf(buffer.decodeEnumValue(explicit, implicitLength));
		}
	}

	public static final Decoder DECODER;
	private static final String labels[];

	static 
	{
		String[] encoded = {"", "", "", "", "", ""};
		String[] table = new String[encoded.length];
		// Each entry is XORed char by char with a key chosen by position modulo 5, then interned.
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
					key = 99;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 98;
					break;
				}
				chars[i] = (char)(chars[i] ^ key);
				i++;
			}
			table[index] = new String(chars).intern();
		}
		// The labels must be assigned before the instances and DECODER below, and every static
		// final field must be set exactly once in this block.
		labels = table;
		setKey(RuntimeKey.key);
		_undefined_ = new ESYAServiceConfigType_configType(0);
		_esya = new ESYAServiceConfigType_configType(1);
		_mobil = new ESYAServiceConfigType_configType(2);
		_ekk = new ESYAServiceConfigType_configType(3);
		DECODER = new Decoder();
	}
}
