/*
 * Holds a two-state status as an ASN.1 ENUMERATED value that can be BER-encoded and decoded.
 * Values 0 and 1 each have a single shared instance, reached through the two factory methods or
 * through valueOf, which the nested Decoder calls on the integer it reads. Encoding checks the
 * value again before delegating to the base class, and any number other than 0 or 1 raises
 * Asn1InvalidEnumException. Labels used by toString and print are unmasked once when the class
 * loads.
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

public class ESYACAStatus_initializationStatus extends Asn1Enumerated {
	public static final Decoder DECODER = new Decoder();
	
	public static final int _NOTINITIALIZED = 0;
	public static final int _INITIALIZED = 1;
	
	static {
		// Runs before the two shared instances are created, because static initializers execute in
		// textual order.
		setKey(RuntimeKey.key);
	}
	
	protected static final ESYACAStatus_initializationStatus _notinitialized = new ESYACAStatus_initializationStatus(_NOTINITIALIZED);
	protected static final ESYACAStatus_initializationStatus _initialized = new ESYACAStatus_initializationStatus(_INITIALIZED);
	
	/**
	 * This table has only four entries. Index 0 sits between the name and the label in print,
	 * indexes 1 and 2 name values 0 and 1, and index 3 stands for any other value.
	 */
	private static final String[] labels = {
		unmask(""), 
		unmask(""), 
		unmask(""), 
		unmask("")
	};
	
	private static final long serialVersionUID = 55L;
	
	// labels are stored XOR-masked with a five-value cycle
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 101; break;
				case 1: mask = 119; break;
				case 2: mask = 89; break;
				// Positions 2 and 3 of each cycle share mask 89. So index 8 (8 % 5 = 3) is XORed
				// with the same 89 as index 7.
				case 3: mask = 89; break;
				default: mask = 69; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public static ESYACAStatus_initializationStatus notinitialized() {
		return _notinitialized;
	}
	
	public static ESYACAStatus_initializationStatus initialized() {
		return _initialized;
	}
	
	protected ESYACAStatus_initializationStatus(int value_) {
		super(value_);
		
	}
	
	public static ESYACAStatus_initializationStatus valueOf(int _value) throws	Asn1InvalidEnumException {
		
		switch (_value)	{
			case _NOTINITIALIZED:return notinitialized();
			case _INITIALIZED:return initialized();
		}
		
		throw new Asn1InvalidEnumException(_value);
	}
	
	public int encode(Asn1BerEncodeBuffer _bb, boolean explicit) throws Asn1Exception {
	
		switch (value)	{
			case _NOTINITIALIZED:
			case _INITIALIZED:
				return(super.encode(_bb, explicit));
		}
		
		throw new Asn1InvalidEnumException(value);
	}
	
	public String toString() {
		
		switch (value)	{
			case _NOTINITIALIZED:return labels[1];
			case _INITIALIZED:return labels[2];
		}
		
		return labels[3];
	}
	
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[0] + toString());
	}
	
	public static class Decoder implements Asn1BerDecoder {
		
		public Asn1Type decode(Asn1BerDecodeBuffer _bb, boolean explicit, int _len)	throws Asn1Exception, IOException {
			
			int _value = _bb.decodeEnumValue(explicit, _len);
			
			// A decoded 2, for example, is rejected here, because valueOf accepts only 0 and 1.
			return (ESYACAStatus_initializationStatus.valueOf(_value));
		}
	}
}
