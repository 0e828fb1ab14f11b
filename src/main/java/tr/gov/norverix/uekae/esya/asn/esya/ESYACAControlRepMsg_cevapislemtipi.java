/*
 * Models a four-valued ASN.1 ENUMERATED (0 to 3) on the asn1j Asn1Enumerated base. The static
 * initialiser passes RuntimeKey.key to setKey, and only then are the four shared instances built
 * eagerly as final fields. Java runs static initialisers in source order, so the static block has
 * to stay above those fields. valueOf and the nested Decoder resolve integers to the shared
 * instances, encode rejects any other value, and toString and print render through the labels
 * table.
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

public class ESYACAControlRepMsg_cevapislemtipi extends Asn1Enumerated
{
	/**
	 * Fixed serialization version; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 55L;

	public static final int _SIFRECOZME = 0;

	public static final int _SLOTSECPAROLAGIR = 1;

	public static final int _MESAJGOSTER = 2;

	public static final int _ONAYISTE = 3;

	// The runtime key has to be set before any instance is created.
	static {
		setKey(RuntimeKey.key);
	}

	/**
	 * Final and built during class initialisation after the key is set, so each accessor below
	 * returns this same instance without a null check.
	 */
	protected static final ESYACAControlRepMsg_cevapislemtipi _sifrecozme = new ESYACAControlRepMsg_cevapislemtipi(_SIFRECOZME);

	protected static final ESYACAControlRepMsg_cevapislemtipi _slotsecparolagir = new ESYACAControlRepMsg_cevapislemtipi(_SLOTSECPAROLAGIR);

	protected static final ESYACAControlRepMsg_cevapislemtipi _mesajGoster = new ESYACAControlRepMsg_cevapislemtipi(_MESAJGOSTER);

	protected static final ESYACAControlRepMsg_cevapislemtipi _onayIste = new ESYACAControlRepMsg_cevapislemtipi(_ONAYISTE);

	/**
	 * Holds six entries: index 0 is used by print, indexes 1 to 4 by the four constants in
	 * toString, and index 5 as the toString fallback.
	 */
	private static final String labels[] = { decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel("") };

	// Labels are stored XOR-masked and unmasked once at class load.
	private static String decodeLabel(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Masks cycle by character position with period five; index 9 takes 9 % 5 = 4, the
			// default branch, and is XORed with 20.
			switch (i % 5) {
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 32;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 65;
					break;
				default:
					mask = 20;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	protected ESYACAControlRepMsg_cevapislemtipi(int value_)
	{
		super(value_);
	}

	public static ESYACAControlRepMsg_cevapislemtipi sifrecozme()
	{
		return _sifrecozme;
	}

	public static ESYACAControlRepMsg_cevapislemtipi slotsecparolagir()
	{
		return _slotsecparolagir;
	}

	public static ESYACAControlRepMsg_cevapislemtipi mesajGoster()
	{
		return _mesajGoster;
	}

	public static ESYACAControlRepMsg_cevapislemtipi onayIste()
	{
		return _onayIste;
	}

	/**
	 * Any integer outside 0..3, such as 4, throws Asn1InvalidEnumException; an accepted value
	 * returns one of the eagerly built instances.
	 */
	public static ESYACAControlRepMsg_cevapislemtipi valueOf(int _value)
		throws Asn1InvalidEnumException
	{
		try {
			switch (_value) {
				case _SIFRECOZME:
					return sifrecozme();
				case _SLOTSECPAROLAGIR:
					return slotsecparolagir();
				case _MESAJGOSTER:
					return mesajGoster();
				case _ONAYISTE:
					return onayIste();
			}
			throw new Asn1InvalidEnumException(_value);
		}
		catch (Asn1InvalidEnumException e) {
			throw e;
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception
	{
		try {
			// Checks the inherited value before handing off, so a value outside the four constants
			// never reaches the encode buffer.
			if (value != _SIFRECOZME && value != _SLOTSECPAROLAGIR && value != _MESAJGOSTER && value != _ONAYISTE)
				throw new Asn1InvalidEnumException(value);
			return super.encode(_b, _explicit);
		}
		catch (Asn1Exception e) {
			throw e;
		}
	}

	public String toString()
	{
		try {
			// Each constant maps to the label one index above it, for example _MESAJGOSTER (2)
			// reads labels[3]; any other value reads labels[5].
			switch (value) {
				case _SIFRECOZME:
					return labels[1];
				case _SLOTSECPAROLAGIR:
					return labels[2];
				case _MESAJGOSTER:
					return labels[3];
				case _ONAYISTE:
					return labels[4];
			}
			return labels[5];
		}
		catch (Asn1InvalidEnumException e) {
			throw e;
		}
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// Here the text between the name and the label is labels[0], because toString uses indexes
		// 1 to 5.
		_out.println(_varName + labels[0] + toString());
	}

	public static final Decoder DECODER = new Decoder();

	public static class Decoder implements Asn1BerDecoder
	{
		public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLength)
			throws Asn1Exception, IOException
		{
			// Decodes the BER enumerated integer and passes it through valueOf, so the result is
			// one of the four shared instances or an Asn1InvalidEnumException.
			return valueOf(_b.decodeEnumValue(_explicit, _implicitLength));
		}
	}
}
