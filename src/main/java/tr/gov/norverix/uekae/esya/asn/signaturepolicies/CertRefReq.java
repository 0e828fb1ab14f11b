/*
 * Represents a BER ENUMERATED limited to the values 1 and 2, with one shared instance per value.
 * Zero has no constant here and is rejected. valueOf maps a decoded integer to its instance for
 * the nested decoder. encode checks the same two values before the superclass writes anything, and
 * both throw Asn1InvalidEnumException otherwise. Labels for toString and print come from
 * lookupStrings, unmasked once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CertRefReq extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L;
	public final static int _SIGNERONLY = 1;
	public final static int _FULLPATH = 2;

	static
	{
		setKey(RuntimeKey.key);
	}

	protected final static CertRefReq _signerOnly = new CertRefReq(_SIGNERONLY);
	protected final static CertRefReq _fullPath = new CertRefReq(_FULLPATH);

	protected CertRefReq(int value_)
	{
		super(value_);
	}

	public static CertRefReq signerOnly()
	{
		return _signerOnly;
	}

	public static CertRefReq fullPath()
	{
		return _fullPath;
	}

	/**
	 * Only 1 and 2 are listed, so valueOf(0) throws as well as any larger or negative number.
	 */
	public static CertRefReq valueOf(int _value)	throws Asn1InvalidEnumException
	{
		switch (_value)
		{
			case _SIGNERONLY:
				return signerOnly();
			case _FULLPATH:
				return fullPath();
		}
		throw new Asn1InvalidEnumException(_value);
	}

	/**
	 * The value is validated first, so an invalid one leaves the buffer untouched.
	 */
	public int encode(Asn1BerEncodeBuffer _bb, boolean explicit)	throws Asn1Exception
	{
		try {
			switch (value)
			{
				case _SIGNERONLY:
				case _FULLPATH:
					break;
				default:
					throw new Asn1InvalidEnumException(value);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		return super.encode(_bb, explicit);
	}

	public static class Decoder
		implements Asn1BerDecoder
	{

		public Asn1Type decode(Asn1BerDecodeBuffer _bb, boolean explicit, int explicitLen)	
			throws Asn1Exception, IOException
		{
			return valueOf(_bb.decodeEnumValue(explicit, explicitLen));
		}

	}

	/**
	 * One stateless decoder instance serves every caller.
	 */
	public static final Decoder DECODER = new Decoder();

	private static final String[] lookupStrings = decrypt(new String[] {
		"",
		"",
		"",
		""
	});

	// strings are stored XOR-masked with a repeating five-value key
	private static String[] decrypt(String[] masked)
	{
		String[] plain = new String[masked.length];
		for (int i = 0; i < masked.length; i++)
		{
			char[] chars = masked[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int mask;
				// Position modulo 5 picks the mask, so index 5 wraps back to the first mask, 82.
				switch (j % 5)
				{
					case 0:
						mask = 82;
						break;
					case 1:
						mask = 30;
						break;
					case 2:
						mask = 34;
						break;
					case 3:
						mask = 95;
						break;
					default:
						mask = 59;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			plain[i] = new String(chars).intern();
		}
		return plain;
	}

	/**
	 * Value 1 reads entry 1 and value 2 reads entry 2; any other value falls back to entry 3.
	 */
	public String toString()
	{
		switch (value)
		{
			case _SIGNERONLY:
				return lookupStrings[1];
			case _FULLPATH:
				return lookupStrings[2];
		}
		return lookupStrings[3];
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// Entry 0 separates the variable name from the value text.
		_out.println(_varName + lookupStrings[0] + toString());
	}
}
