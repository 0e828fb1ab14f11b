/*
 * Provides a BER-encoded ASN.1 ENUMERATED with three legal values (0, 1, 2), each held by one
 * shared instance built when the class is initialized. The decoder reads the integer from the
 * buffer and maps it through valueOf to a shared instance, so decoded values can be compared by
 * reference. encode rejects any value outside 0..2 before handing off to the base class. toString
 * and print take their text from a label table built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ObjectDigestInfo_digestedObjectType  extends Asn1Enumerated  {
	/**
	 * Index 0 is the text for an out-of-range value, 1 to 3 are the enum names and 4 is the
	 * separator printed between a variable name and its value.
	 */
	private static final String[] typeLabels;

	static {
		typeLabels = new String[] { unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };
	}

	// Undoes the XOR masking of the label strings
	private static String unmask(String masked) {
		// Each character is XORed with one of five fixed keys chosen by its position modulo 5, so
		// the key pattern repeats every five characters.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 21; break;
				case 1: mask = 83; break;
				case 2: mask = 77; break;
				case 3: mask = 11; break;
				default: mask = 35; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}


	private static final long serialVersionUID = 55L;


	/**
	 * These match the case labels in valueOf, encode and toString, so a new value needs all four
	 * places updated.
	 */
	public static final int _PUBLICKEY = 0;
	public static final int _PUBLICKEYCERT = 1;
	public static final int _OTHEROBJECTTYPES = 2;




	/**
	 * Assigned in the last static block, after setKey, so the accessors below return them only
	 * once class initialization has finished.
	 */
	protected static final ObjectDigestInfo_digestedObjectType _publicKey;
	protected static final ObjectDigestInfo_digestedObjectType _publicKeyCert;
	protected static final ObjectDigestInfo_digestedObjectType _otherObjectTypes;



	protected ObjectDigestInfo_digestedObjectType (int value_) {
		super (value_);
	}


	public static  ObjectDigestInfo_digestedObjectType  publicKey () { return _publicKey; }
	public static  ObjectDigestInfo_digestedObjectType  publicKeyCert () { return _publicKeyCert; }
	public static  ObjectDigestInfo_digestedObjectType  otherObjectTypes () { return _otherObjectTypes; }


	/**
	 * Returns a shared instance instead of a new object, so a decoded 1 is the same object that
	 * publicKeyCert() returns; any other integer throws.
	 */
	static public  ObjectDigestInfo_digestedObjectType  valueOf(int _value)
	throws Asn1InvalidEnumException
	{
		try {
			switch (_value) {
				case 0: return publicKey();
				case 1: return publicKeyCert();
				case 2: return otherObjectTypes();
				default: throw new Asn1InvalidEnumException(_value);
			}
		}
		catch (Asn1InvalidEnumException ex) {
			throw ex;
		}
	}

	// BER encode method for ObjectDigestInfo_digestedObjectType

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
	throws Asn1Exception
	{
		try {
			// Checks the range before the base class writes anything, so an out-of-range value
			// leaves the buffer untouched.
			if (this.value == 0x0) {}
			else
				if (this.value == 0x1) {}
			else
				if (this.value == 0x2) {}
			else
				throw new Asn1InvalidEnumException(this.value);
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		return super.encode(_b, explicit);
	}


	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode (Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
		throws Asn1Exception, IOException
		{
			// For example, a decoded 2 resolves to otherObjectTypes() and a decoded 5 throws
			// Asn1InvalidEnumException from valueOf.
			int _val = _b.decodeEnumValue(explicit, implicitLen);

			return valueOf (_val);
		}
	} // Decoder class




	/**
	 * One stateless decoder instance that callers can share.
	 */
	public static final Decoder DECODER = new Decoder();


	/**
	 * The table order differs from the value order: 0 maps to index 2, 1 to index 1 and 2 to index
	 * 3; any other value falls through to index 0.
	 */
	public String toString () {
		try {
			switch (this.value) {
				case 0: return typeLabels [2];
				case 1: return typeLabels [1];
				case 2: return typeLabels [3];
			}
		}
		catch (Asn1InvalidEnumException ex) {
			throw ex;
		}

		return typeLabels [0];
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println (_varName + typeLabels [4] + this.toString());
		
	}



	static {

		// Runs after typeLabels and DECODER exist, and before the three instances are constructed.
		setKey(RuntimeKey.key);

		_publicKey = new ObjectDigestInfo_digestedObjectType (_PUBLICKEY);
		_publicKeyCert = new ObjectDigestInfo_digestedObjectType (_PUBLICKEYCERT);
		_otherObjectTypes = new ObjectDigestInfo_digestedObjectType (_OTHEROBJECTTYPES);
	}


}
