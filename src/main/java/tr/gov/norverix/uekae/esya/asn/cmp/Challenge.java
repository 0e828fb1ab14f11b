/*
 * Holds the ASN.1 Challenge sequence and converts it to and from BER using the com.objsys asn1j
 * runtime. decode reads an optional constructed SEQUENCE as owf, then two mandatory OCTET STRINGs
 * in order as witness and challenge, and rejects a trailing element of either kind. encode writes
 * the fields in reverse order into a buffer that fills backwards, then adds the SEQUENCE header in
 * front. Both methods read the shared PKIStatusInfo.controlFlag, and every message text comes from
 * the strings table filled in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Sequence of an optional one-way function identifier followed by
 * the witness and challenge octet strings.
 */
public class Challenge extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	/*
	 * Optional identifier of the one-way function.
	 */
	public AlgorithmIdentifier owf;
	/**
	 * Mandatory; encode throws if it is null.
	 */
	public Asn1OctetString witness;
	/**
	 * Mandatory; encode throws if it is null.
	 */
	public Asn1OctetString challenge;

	public Challenge()
	{
		init();
	}

	/**
	 * owf stays null here, so encode leaves it out.
	 */
	public Challenge(Asn1OctetString witness, Asn1OctetString challenge)
	{
		this.witness = witness;
	
		this.challenge = challenge;
	}

	public Challenge(AlgorithmIdentifier owf, Asn1OctetString witness, Asn1OctetString challenge)
	{
		this.owf = owf;
	
		this.witness = witness;
	
		this.challenge = challenge;
	}

	/**
	 * Wraps each byte array in a new Asn1OctetString; owf is left null.
	 */
	public Challenge(byte [] witness, byte [] challenge)
	{
		this.witness = new Asn1OctetString(witness);
	
		this.challenge = new Asn1OctetString(challenge);
	}

	public Challenge(AlgorithmIdentifier owf, byte [] witness, byte [] challenge)
	{
		this.owf = owf;
	
		this.witness = new Asn1OctetString(witness);
	
		this.challenge = new Asn1OctetString(challenge);
	}

	/**
	 * decode calls this first, so a reused object keeps no field from an earlier decode.
	 */
	public void init()
	{
		owf = null;
		witness = null;
		challenge = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean readTag, int tlvByteCount) throws Asn1Exception, IOException
	{
		int controlFlag = PKIStatusInfo.controlFlag;
		
		int bytesDecoded = 0;

		// With readTag the outer SEQUENCE tag is matched and its content length returned;
		// otherwise the caller has already read the tag and passes the length in tlvByteCount.
		bytesDecoded = (readTag ? matchTag(_b, Asn1Tag.SEQUENCE) : tlvByteCount);
	
		init();
				
		// The context limits the element checks to bytesDecoded bytes, so matchElemTag and expired
		// see only this sequence's content.
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, bytesDecoded);
		IntHolder _lh = new IntHolder();
	
		// Universal class, constructed form, number 16 is a SEQUENCE tag; because owf is optional,
		// a mismatch just falls through to the witness check.
		if (_c.matchElemTag((short)0, (short)32, 16, _lh, false)) {
	
			owf = new AlgorithmIdentifier();
			owf.decode(_b, true, _lh.value);
	
		}
			
		// Universal primitive tag 4 is OCTET STRING; the witness must be here, otherwise decoding
		// stops with the missing-required exception.
		if (_c.matchElemTag((short)0, (short)0, 4, _lh, false)) {
	
			witness = new Asn1OctetString();
			witness.decode(_b, true, _lh.value);
			// A nonzero shared controlFlag makes this throw even though the witness decoded.
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(_b, strings[4]);
	
		} else {
			throw new Asn1MissingRequiredException(_b, strings[4]);
		}
			
		// The same tag test as for the witness works because fields are read strictly in order, so
		// the second OCTET STRING is the challenge.
		if (_c.matchElemTag((short)0, (short)0, 4, _lh, false)) {
	
			challenge = new Asn1OctetString();
			challenge.decode(_b, true, _lh.value);
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(_b, strings[5]);
	
		} else {
			throw new Asn1MissingRequiredException(_b, strings[5]);
		}
			
		// Leftover content whose tag is a SEQUENCE or OCTET STRING means a field repeated or out
		// of order; any other tag is not rejected here.
		if (!_c.expired())
		{
			Asn1Tag _tag = _b.peekTag();
		
		
			if (_tag.equals((short)0, (short)32, 16) ||
				_tag.equals((short)0, (short)0, 4)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
	{
		int controlFlag = PKIStatusInfo.controlFlag;
		
		int totalEncodedLen = 0;

		// The encode buffer fills from the end, so challenge goes in first and owf last, giving
		// owf, witness, challenge in the output.
		if (challenge == null) 
			throw new Asn1MissingRequiredException(strings[6]);

		totalEncodedLen += challenge.encode(_b, true);
		if (controlFlag != 0)
			throw new Asn1MissingRequiredException(strings[6]);
		
		if (witness == null) 
			throw new Asn1MissingRequiredException(strings[7]);

		totalEncodedLen += witness.encode(_b, true);
		if (controlFlag != 0)
			throw new Asn1MissingRequiredException(strings[7]);
		
		// owf is optional and adds no bytes when null.
		if (owf != null) {
			totalEncodedLen += owf.encode(_b, true);
		}
		
		// With explicit false only the content is written and the caller supplies the tag; for
		// example 40 content bytes get a one-byte SEQUENCE tag and a one-byte length 40 in front,
		// and 42 is returned.
		if (explicit) {
			totalEncodedLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, totalEncodedLen);
		}

		return totalEncodedLen;

	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)	{
		indent(_out, _level);
		_out.println(_varName + strings[1]);
		

		try {
			if (owf != null) {
				owf.print(_out, strings[3], _level + 1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (witness != null) {
				witness.print(_out, strings[2], _level + 1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (challenge != null) {
				challenge.print(_out, strings[0], _level + 1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}

		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Message and label texts used by decode, encode and print, filled once in the static block.
	 */
	private static final String[] strings;

	static {
		// Encoded literals, each decoded by XOR with a repeating five-value mask
		String[] strs = { "", "", "", "", "", "", "", "" };
		for (int k = 0; k < strs.length; k++) {
			char[] chars = strs[k].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 67;
						break;
					case 1:
						mask = 103;
						break;
					case 2:
						mask = 102;
						break;
					case 3:
						mask = 84;
						break;
					default:
						mask = 80;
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
