/*
 * Holds a sequence of two mandatory algorithm identifiers, owf then mac, and converts it to and
 * from BER. decode matches two constructed SEQUENCE elements in order and throws if either is
 * absent or if a further SEQUENCE follows. encode writes mac before owf into the backward-filling
 * buffer and can add the outer SEQUENCE header. Like Challenge, both methods read
 * PKIStatusInfo.controlFlag and take their message texts from a strings table set up in the static
 * block.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Sequence of the one-way function identifier and the MAC
 * algorithm identifier.
 */
public class DHBMParameter extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	/*
	 * Identifier of the one-way function.
	 */
	public AlgorithmIdentifier owf;
	/*
	 * Identifier of the MAC algorithm.
	 */
	public AlgorithmIdentifier mac;

	public DHBMParameter()
	{
		init();
	}

	/**
	 * Stores the references as given; encode later throws if either is null.
	 */
	public DHBMParameter(AlgorithmIdentifier owf, AlgorithmIdentifier mac)
	{
		this.owf = owf;
	
		this.mac = mac;
	}

	/**
	 * decode calls this before reading, so no earlier values survive into a new decode.
	 */
	public void init()
	{
		owf = null;
		mac = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean readTag, int tlvByteCount) throws Asn1Exception, IOException
	{
		int controlFlag = PKIStatusInfo.controlFlag;
		
		int bytesDecoded = 0;

		// Gives the content length, either from the matched outer tag or from the caller when the
		// tag was already read.
		bytesDecoded = (readTag ? matchTag(_b, Asn1Tag.SEQUENCE) : tlvByteCount);
	
		init();
				
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, bytesDecoded);
		IntHolder _lh = new IntHolder();
	
		// Both fields carry the universal constructed tag 16, so only position tells owf from mac;
		// the first SEQUENCE is always taken as owf.
		if (_c.matchElemTag((short)0, (short)32, 16, _lh, false)) {
	
			owf = new AlgorithmIdentifier();
			owf.decode(_b, true, _lh.value);
			// A nonzero controlFlag turns a successful read into a missing-field exception.
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(_b, strings[0]);
	
		} else {
			throw new Asn1MissingRequiredException(_b, strings[0]);
		}
			
		if (_c.matchElemTag((short)0, (short)32, 16, _lh, false)) {
	
			mac = new AlgorithmIdentifier();
			mac.decode(_b, true, _lh.value);
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(_b, strings[1]);
	
		} else {
			throw new Asn1MissingRequiredException(_b, strings[1]);
		}
			
		// A third SEQUENCE inside the content is treated as out of order; other leftover tags
		// pass.
		if (!_c.expired())
		{
			Asn1Tag _tag = _b.peekTag();
		
		
			if (_tag.equals((short)0, (short)32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
	{
		int controlFlag = PKIStatusInfo.controlFlag;
		
		int totalEncodedLen = 0;

		// mac is written first because the buffer grows toward the front, which leaves owf ahead
		// of mac in the output.
		if (mac == null) 
			throw new Asn1MissingRequiredException(strings[6]);

		totalEncodedLen += mac.encode(_b, true);
		if (controlFlag != 0)
			throw new Asn1MissingRequiredException(strings[6]);
		
		if (owf == null) 
			throw new Asn1MissingRequiredException(strings[5]);

		totalEncodedLen += owf.encode(_b, true);
		if (controlFlag != 0)
			throw new Asn1MissingRequiredException(strings[5]);
		
		// The header is added only when explicit is true; the return value then counts content
		// plus header bytes.
		if (explicit) {
			totalEncodedLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, totalEncodedLen);
		}

		return totalEncodedLen;

	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)	{
		indent(_out, _level);
		_out.println(_varName + strings[4]);
		

		try {
			if (owf != null) {
				owf.print(_out, strings[3], _level + 1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (mac != null) {
				mac.print(_out, strings[2], _level + 1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}

		indent(_out, _level);
		_out.println("}");
	}

	/**
	 * Message and label texts indexed by decode, encode and print.
	 */
	private static final String[] strings;

	static {
		// Encoded literals, each decoded by XOR with a repeating five-value mask
		String[] strs = { "", "", "", "", "", "", "" };
		for (int k = 0; k < strs.length; k++) {
			char[] chars = strs[k].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 83;
						break;
					case 1:
						mask = 6;
						break;
					case 2:
						mask = 80;
						break;
					case 3:
						mask = 92;
						break;
					default:
						mask = 73;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			}
			strs[k] = new String(chars).intern();
		}
		strings = strs;
		setKey(RuntimeKey.key);
	}
}
