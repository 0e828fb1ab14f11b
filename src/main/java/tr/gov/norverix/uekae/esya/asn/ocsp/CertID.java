/*
 * Models a four-field ASN.1 SEQUENCE (an algorithm identifier, two octet strings and an integer)
 * and converts it to and from BER. decode reads the fields in SEQUENCE order and throws if any one
 * is absent. encode writes them in reverse into a back-filling buffer after checking that each is
 * set. print dumps them as an indented tree. Labels and error texts come from the messages table,
 * which the static block builds once at class load, before any instance method can use it.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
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

public class CertID extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * The field order here matches the SEQUENCE order that decode requires. encode needs all four,
	 * and each stays null until a constructor or decode sets it.
	 */
	public AlgorithmIdentifier hashAlgorithm;
	public Asn1OctetString issuerNameHash;
	public Asn1OctetString issuerKeyHash;
	public Asn1BigInteger serialNumber;

	public CertID()
	{
		init();
	}

	public CertID(AlgorithmIdentifier hashAlgorithm,
			Asn1OctetString issuerNameHash,
			Asn1OctetString issuerKeyHash,
			Asn1BigInteger serialNumber)
	{
		this.hashAlgorithm = hashAlgorithm;
		this.issuerNameHash = issuerNameHash;
		this.issuerKeyHash = issuerKeyHash;
		this.serialNumber = serialNumber;
	}

	public CertID(AlgorithmIdentifier hashAlgorithm,
			byte [] issuerNameHash,
			byte [] issuerKeyHash,
			Asn1BigInteger serialNumber)
	{
		this.hashAlgorithm = hashAlgorithm;
		this.issuerNameHash = new Asn1OctetString(issuerNameHash);
		this.issuerKeyHash = new Asn1OctetString(issuerKeyHash);
		this.serialNumber = serialNumber;
	}

	/**
	 * decode calls this before reading, so values left from an earlier decode do not survive into
	 * the new one.
	 */
	public void init() {
		hashAlgorithm = null;
		issuerNameHash = null;
		issuerKeyHash = null;
		serialNumber = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		int tlvByteCount;
		Asn1BerDecodeContext _ctxD;
		IntHolder lenHolder = new IntHolder();
		
		tlvByteCount = 0;
		// With explicit tagging, the outer SEQUENCE tag is read here and its length bounds the
		// context. Otherwise the caller has already read the tag and passes in the content length.
		if (explicit) {
			try {
				tlvByteCount = matchTag(buffer, Asn1Tag.SEQUENCE);	// Length of the structure
			}catch (Asn1Exception ae) {
				throw ae;
			}
		} else tlvByteCount = implicitLength;
		init();
		_ctxD = new Asn1BerDecodeContext(buffer, tlvByteCount);

		try 
		{
			// The arguments are tag class, form and number: universal, constructed, 16 is a
			// SEQUENCE, which matches the AlgorithmIdentifier. The octet strings below use
			// primitive tag 4 and the serial number uses primitive tag 2.
			if(_ctxD.matchElemTag((short) 0, (short) 0x20, 0x10, lenHolder, false))
			{
				hashAlgorithm = new AlgorithmIdentifier();
				hashAlgorithm.decode(buffer, true, lenHolder.value);
			}
			else throw new Asn1MissingRequiredException(buffer, messages[3]);

			if(_ctxD.matchElemTag((short) 0, (short) 0, 0x04, lenHolder, false))
			{
				issuerNameHash = new Asn1OctetString();
				issuerNameHash.decode(buffer, true, lenHolder.value);
			}
			else throw new Asn1MissingRequiredException(buffer, messages[2]);

			if(_ctxD.matchElemTag((short) 0, (short) 0, 0x04, lenHolder, false))
			{
				issuerKeyHash = new Asn1OctetString();
				issuerKeyHash.decode(buffer, true, lenHolder.value);
			}
			else throw new Asn1MissingRequiredException(buffer, messages[1]);
			
			if(_ctxD.matchElemTag((short) 0, (short) 0, 0x02, lenHolder, false))
			{
				serialNumber = new Asn1BigInteger();
				serialNumber.decode(buffer, true, lenHolder.value);
			}
			else throw new Asn1MissingRequiredException(buffer, messages[0]);
		}
		catch (Asn1Exception ae) {
			throw ae;
		}

		// Bytes left inside the SEQUENCE are allowed unless the next tag is one of this type's own
		// field tags. That would mean a repeated or misplaced field, so it is reported as an
		// ordering error.
		if (! _ctxD.expired()) {
			Asn1Tag _tagD = buffer.peekTag();	// Look ahead at the next tag
			try {
				if (_tagD.equals((short) 0, (short) 0x20, 0x10) 
						|| _tagD.equals((short) 0, (short) 0, 0x04) 
						|| _tagD.equals((short) 0, (short) 0, 0x02) 
						) {
					throw new Asn1SeqOrderException();
				}
			}catch (Asn1Exception ae) {
				throw ae;
			}
		}
	}

	/**
	 * Encode CertID.
	 * 
	 * @param buffer Buffer the encoded message is written to
	 * @param explicit true if the outer SEQUENCE tag and length are to be encoded;
	 *               false if only implicit encoding is being used
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int totalBytes = 0;

		// Fields go in last to first because the BER encode buffer fills from the end toward the
		// start, so the finished bytes read hashAlgorithm, issuerNameHash, issuerKeyHash,
		// serialNumber. totalBytes sums the length each call returns.
		if (serialNumber != null)
			totalBytes += serialNumber.encode(buffer,  true);
		else 
			throw new Asn1MissingRequiredException(messages[11]);

		if (issuerKeyHash != null)
			totalBytes += issuerKeyHash.encode(buffer,  true);
		else 
			throw new Asn1MissingRequiredException(messages[9]);

		if (issuerNameHash != null)
			totalBytes += issuerNameHash.encode(buffer,  true);
		else 
			throw new Asn1MissingRequiredException(messages[12]);

		if (hashAlgorithm != null)
			totalBytes += hashAlgorithm.encode(buffer,  true);
		else 
			throw new Asn1MissingRequiredException(messages[10]);

		if (explicit) {
			// The SEQUENCE header needs the content length, so it can only be written after all
			// four fields. For example, 40 bytes of content take a two-byte header, and the method
			// returns 42.
			totalBytes += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalBytes);
		}
		return totalBytes;
	}

	@Override
	public void print(PrintStream out, String varName, int level)
	{
		try 
		{
			// Prints the name line, then each set field one level deeper, skipping nulls, and ends
			// with a blank line at the outer level.
			indent(out, level); out.println(varName + messages[5]);
			if (hashAlgorithm != null)
				hashAlgorithm.print(out, messages[4], level + 1);
			if (issuerNameHash != null) 
				issuerNameHash.print(out, messages[7], level + 1);
			if (issuerKeyHash != null) 
				issuerKeyHash.print(out, messages[6], level + 1);
			if (serialNumber != null) 
				serialNumber.print(out, messages[8], level + 1);
		}
		catch (Asn1MissingRequiredException ae) {
			throw ae;
		}
		indent(out, level); out.println("");
	}

	private static final String[] messages;

	static
	{
		// There are thirteen entries, indexed by the message positions used above for labels and
		// missing-field errors. Each one passes through decodeMessage once, when the class loads.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[13];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeMessage(encoded[i]);
		}
		messages = decoded;
		setKey(RuntimeKey.key);
	}

	// Reverses the XOR masking applied to the stored message strings
	private static String decodeMessage(String encoded)
	{
		// Each character is XORed with a mask picked by its position modulo 5, so the masks repeat
		// every five characters. XOR is its own inverse, so the same routine both applies and
		// removes the mask, and the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 7;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 100;
					break;
				default:
					mask = 10;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
