/*
 * Holds one attribute as a pair of PrintableString values and converts it to and from BER as a
 * SEQUENCE. The type must be 1 to 8 characters and the value 1 to 128. Decoding reads the type and
 * then the value, checking each length as it goes. Encoding writes the value first and the type
 * second, because the BER encode buffer is filled from the end backward, and then adds the
 * SEQUENCE header. Equality and hashing use both fields, and a null field matches only null.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class BuiltInDomainDefinedAttribute extends Asn1Type {

	private static final long serialVersionUID = 0x37;

	public Asn1PrintableString type;
	public Asn1PrintableString value;

	public BuiltInDomainDefinedAttribute() 
	{
		init();
	}

	/**
	 * Stores both references as given; the length limits are checked only when the object is
	 * encoded or decoded.
	 */
	public BuiltInDomainDefinedAttribute(Asn1PrintableString type, Asn1PrintableString value) 
	{
		this.type = type;
		this.value = value;
	}
	
	public BuiltInDomainDefinedAttribute(String type, String value) 
	{
		this.type = new Asn1PrintableString(type);
		this.value = new Asn1PrintableString(value);
	}

	public void init()
	{
		type = null;
		value = null;
	}

	public boolean equals(Object obj)
	{
	    if (this == obj)
	        return true;
	    if (!(obj instanceof BuiltInDomainDefinedAttribute)) 
	        return false;

	    BuiltInDomainDefinedAttribute that = (BuiltInDomainDefinedAttribute)obj;
	    // Null-safe comparison: a null field equals only a null field, otherwise the
	    // PrintableString equals decides.
	    if (type == null) {
	        if (that.type != null) return false;
	    } else {
	        if (!type.equals(that.type)) return false;
	    }
	    if (value == null) {
	        if (that.value != null) return false;
	    } else {
	        if (!value.equals(that.value)) return false;
	    }
	    return true;
	}

	public int hashCode()
	{
	    // A null field is skipped rather than mixed in, so type X with a null value and a null
	    // type with value X both hash to 31 + X.hashCode(); equals still tells them apart.
	    int _hCode = 1;
	    if (type != null)
	       _hCode = 31*_hCode + type.hashCode();
	    if (value != null)
	       _hCode = 31*_hCode + value.hashCode();
	    return _hCode;
	}

	// Decode
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen)
				throws Asn1Exception, IOException
	{

		Asn1BerDecodeContext   _context;
		Asn1Tag                _tlvTag;
		IntHolder              _dl = new IntHolder();

		// Decode explicit tag if necessary
		if (explicit) 
		     implLen = matchTag(buffer, Asn1Tag.SEQUENCE);

		// Clears both fields before reading; if decoding throws partway, the fields decoded so far
		// stay set.
		init();
		// The context limits reading to implLen content bytes, so expired() can report the end of
		// this SEQUENCE.
		_context = new Asn1BerDecodeContext (buffer, implLen);

		// Requires the next element to be universal tag 0x13 (PrintableString) and stores its
		// content length in _dl for the decode call below.
		if (!_context.matchElemTag((short) 0, (short) 0, 0x13, _dl, false))
		    throw new Asn1MissingRequiredException (
		      buffer, messages[7]);

		type = new Asn1PrintableString();
		type.decode(buffer, true, _dl.value);

		// Range is inclusive: a 1-character type passes and a 9-character type throws.
		if (type.getLength() < 1 || type.getLength() > 8)
		    throw new Asn1ConsVioException(
		      messages[9],
		      type.getLength());

		if (!_context.matchElemTag((short) 0, (short) 0, 0x13, _dl, false))
		    throw new Asn1MissingRequiredException (
		      buffer, messages[10]);

		value = new Asn1PrintableString();
		value.decode(buffer, true, _dl.value);

		if (value.getLength() < 1 || value.getLength() > 128)
		    throw new Asn1ConsVioException(
		      messages[8],
		      value.getLength());

		// If bytes remain after both fields and the next tag is another PrintableString, it is
		// rejected as out of order; any other tag is left unread.
		if (!_context.expired()) {
		    _tlvTag = buffer.peekTag();
		    if (_tlvTag.equals((short) 0, (short) 0, 0x13))
		        throw new Asn1SeqOrderException();
		}
	}

	// Encode
	public int      encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
	    // _total counts every byte written by this call, and it is also the content length used
	    // for the SEQUENCE header.
	    int _total = 0;
	    int implLen = 0;

	    // The value is checked and written before the type, so in the finished encoding the type
	    // comes first.
	    if(value == null)
		  throw new Asn1MissingRequiredException(messages[3]);

	    if(value.getLength() < 1 || 
		 value.getLength() > 128)

		  throw new Asn1ConsVioException(
		     messages[0], value.getLength());

	    implLen = value.encode(buffer, true);
	    _total += implLen;

	    if (AlgorithmIdentifier.strictMode)
		  throw new Asn1MissingRequiredException(messages[3]);

	    if(type == null)
		  throw new Asn1MissingRequiredException(messages[1]);

	    if(type.getLength() < 1 || 
		 type.getLength() > 8)

		  throw new Asn1ConsVioException(
		     messages[2], type.getLength());

	   implLen = type.encode(buffer, true);
	   _total += implLen;

	   if (AlgorithmIdentifier.strictMode)
		  throw new Asn1MissingRequiredException(messages[1]);

	   // Encode explicit tag if necessary
	   if (explicit) {
	       // The header is written after the content, which places it in front of the content in
	       // the backward-filled buffer.
	       _total += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _total);
	   }

	 return _total;
	}

	// Print
	public void print(PrintStream _ps, String _varName, int _level)
	{
	  // Prints a header line for this attribute, then each non-null field one level deeper, then a
	  // closing line at the original level.
	  indent (_ps, _level);
	  _ps.println(_varName + messages[4]);

	  if(type != null)
	    type.print(_ps, messages[5], _level + 1);

	  if(value != null)
	    value.print(_ps, messages[6], _level + 1);

	  indent (_ps, _level);
	  _ps.println("");
	}

	private static final String messages[];

	// Message texts are stored masked and unmasked once at class load
	static {
		// Built once at class load; each index is used as messages[n] by the methods above.
		String[] masked = { "", "", "", "", "", "", "", "", "", "", "" };
		messages = new String[masked.length];
		for (int i = 0; i < masked.length; i++)
			messages[i] = unmask(masked[i]);
		setKey(RuntimeKey.key);
	}

	/**
	 * XORs each character with one of five fixed values picked by position mod 5, so the pattern
	 * repeats every five characters; index 7, for example, uses the third value. XOR undoes
	 * itself, and the result is interned so equal texts share one instance.
	 */
	private static String unmask(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 105;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 65;
					break;
				case 3:
					mask = 101;
					break;
				default:
					mask = 54;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
