/*
 * Holds a three-state status as an ASN.1 ENUMERATED value with BER encoding and decoding. Values
 * 0, 1 and 2 each map to one shared instance, returned by the factory methods and by valueOf. The
 * nested Decoder reads the raw integer and passes it through valueOf, so any unknown number fails
 * with Asn1InvalidEnumException rather than producing an object. Labels for toString and print
 * come from a table unmasked once at class load, using a mask cycle of its own.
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

public class ESYACAStatus_crlServiceStatus extends Asn1Enumerated {
	public static final Decoder DECODER = new Decoder();
	
	public static final int _NOTSTARTED = 0;
	public static final int _STARTED = 1;
	public static final int _STOPPED = 2;
	
	static {
		// Static initializers run in textual order, so this call happens before the shared
		// instances below are built.
		setKey(RuntimeKey.key);
	}
	
	protected static final ESYACAStatus_crlServiceStatus _notstarted = new ESYACAStatus_crlServiceStatus(_NOTSTARTED);
	protected static final ESYACAStatus_crlServiceStatus _started = new ESYACAStatus_crlServiceStatus(_STARTED);
	protected static final ESYACAStatus_crlServiceStatus _stopped = new ESYACAStatus_crlServiceStatus(_STOPPED);
	
	/**
	 * toString uses indexes 1, 3 and 2 for values 0, 1 and 2, and index 0 for any other value.
	 * print places index 4 between the name and the label.
	 */
	private static final String[] labels = {
		unmask(""), 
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
				case 0: mask = 118; break;
				case 1: mask = 41; break;
				case 2: mask = 8; break;
				case 3: mask = 75; break;
				default: mask = 31; break;
			}
			// Index 11 takes mask 41, because 11 % 5 is 1. XORing with the same mask again gives
			// back the input character.
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public static ESYACAStatus_crlServiceStatus notstarted() {
		return _notstarted;
	}
	
	public static ESYACAStatus_crlServiceStatus started() {
		return _started;
	}
	
	public static ESYACAStatus_crlServiceStatus stopped() {
		return _stopped;
	}
	
	protected ESYACAStatus_crlServiceStatus(int value_) {
		super(value_);
		
	}
	
	public static ESYACAStatus_crlServiceStatus valueOf(int _value) throws	Asn1InvalidEnumException {
		
		switch (_value)	{
			case _NOTSTARTED:return notstarted();
			case _STARTED:return started();
			case _STOPPED:return stopped();
		}
		
		throw new Asn1InvalidEnumException(_value);
	}
	
	public int encode(Asn1BerEncodeBuffer _bb, boolean explicit) throws Asn1Exception {
	
		switch (value)	{
			case _NOTSTARTED:
			case _STARTED:
			case _STOPPED:
				return(super.encode(_bb, explicit));
		}
		
		// Reached only when value is not 0, 1 or 2, so this method writes nothing to the buffer
		// for such a value.
		throw new Asn1InvalidEnumException(value);
	}
	
	public String toString() {
		
		switch (value)	{
			case _NOTSTARTED:return labels[1];
			case _STARTED:return labels[3];
			case _STOPPED:return labels[2];
		}
		
		return labels[0];
	}
	
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[4] + toString());
	}
	
	public static class Decoder implements Asn1BerDecoder {
		
		public Asn1Type decode(Asn1BerDecodeBuffer _bb, boolean explicit, int _len)	throws Asn1Exception, IOException {
			
			int _value = _bb.decodeEnumValue(explicit, _len);
			
			return (ESYACAStatus_crlServiceStatus.valueOf(_value));
		}
	}
}
