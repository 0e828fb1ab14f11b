/*
 * Models a SEQUENCE OF object identifiers, held in the public elements array, with BER decode and
 * encode, equality, hashing and printing. decode reads identifiers until the content length from
 * the SEQUENCE header (or implicitLength) is used up, then requires at least one. encode also
 * requires at least one, writes the identifiers last to first and adds the SEQUENCE header last.
 * Every loop reads the shared AlgorithmIdentifier.strictMode flag and, when it is set, handles
 * only the first element.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class ExtKeyUsageSyntax extends Asn1Type {

	public ExtKeyUsageSyntax  ()
	{
		elements = null;
	}

	/**
	 * Creates numRecords null slots, which the caller must fill before encode, because encode
	 * calls encode on each element.
	 */
	public ExtKeyUsageSyntax  (int numRecords)
	{
		elements = new Asn1ObjectIdentifier[numRecords];
	}

	public ExtKeyUsageSyntax  (Asn1ObjectIdentifier[] elements_)
	{
		this.elements   = elements_;
	}

	/**
	 * Reports the element count, not an encoded byte length.
	 */
	@Override
	public int getLength () { return elements.length; }

	@Override
	public boolean equals (Object obj)
	{
		boolean strictMode = AlgorithmIdentifier.strictMode;
		if ( this == obj ) return true;
		if ( !(obj instanceof ExtKeyUsageSyntax) ) return false;
		Asn1ObjectIdentifier [] other = ((ExtKeyUsageSyntax)obj).elements;

		try {
			// A null array equals only another null array, so two empty-handed instances compare
			// equal.
			if ((elements == null) && (other != null)) return false;
			if ((elements != null) && (other == null)) return false;
			if ((elements == null) && (other == null)) return true;
		} catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		try {
			if (elements.length != other.length)
				return false;
		} catch (Asn1ConsVioException _ex) {
			throw _ex;
		}

		for (int i = 0; i < elements.length; i++)
		{
			try {
				// Comparison is position by position. A null slot matches only a null slot at the
				// same index, and matching null slots are skipped.
				if ((elements[i] == null) && (other[i] != null)) return false;
				if ((other[i] == null) && (elements[i] != null)) return false;
			} catch (Asn1ConsVioException _ex) {
				throw _ex;
			}
			try {
				if ((elements[i] == null) && (other[i] == null)) {
					if (strictMode) break;
					continue;
				}
			} catch (Asn1ConsVioException _ex) {
				throw _ex;
			}

			try {
				if (!elements[i].equals((Asn1ObjectIdentifier) other[i])) return false;
			} catch (Asn1ConsVioException _ex) {
				throw _ex;
			}
			if (strictMode) break;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		boolean strictMode = AlgorithmIdentifier.strictMode;
		// Combines element hashes with a factor of 31 and skips null slots. For elements with
		// hashes a and b the result is 31*(31+a)+b.
		int r = 1;

		if (elements != null)
		for (int i = 0; i < elements.length; i++)
		{
			if (elements[i] != null)
				r = 31 * r + elements[i].hashCode();
			if (strictMode) break;
		}

		return r;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException
	{
		boolean strictMode = AlgorithmIdentifier.strictMode;
		int decodedLength = implicitLength;
		try
		{
			// With explicit set, matchTag consumes the SEQUENCE header and returns its content
			// length; otherwise the caller's implicitLength bounds the loop.
			if (explicit)
				decodedLength = matchTag (buffer, Asn1Tag.SEQUENCE);
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		LinkedList list = new LinkedList();
		// The context tracks bytes read since this point, and expired() turns true once
		// decodedLength bytes are used.
		Asn1BerDecodeContext lcontext =
			new Asn1BerDecodeContext (buffer, decodedLength);

		while (!lcontext.expired())
		{
			Asn1ObjectIdentifier element = new Asn1ObjectIdentifier ();
			// Each identifier carries its own tag, so it is decoded explicitly with no implicit
			// length.
			element.decode (buffer, true, 0);
			list.add (element);
			if (strictMode) break;
		}

		try
		{
			this.elements = new Asn1ObjectIdentifier[list.size()];
			list.toArray (this.elements);
			// An empty sequence is rejected only after the array has been replaced, so elements is
			// already empty when the exception is thrown.
			if (elements.length < 1)
				throw new Asn1ConsVioException (errorMessages[1], elements.length);
		} catch (Asn1Exception _ex) {
			throw _ex;
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		boolean strictMode = AlgorithmIdentifier.strictMode;
		int totalLength = 0;

		try {
			if (elements.length < 1)
				throw new Asn1ConsVioException (errorMessages[0], elements.length);
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		// The BER encode buffer fills from the end backwards, so encoding the last element first
		// leaves the identifiers in forward order in the output.
		for (int i = (elements.length - 1); i >= 0; i--)
		{
			totalLength += elements[i].encode (buffer, true);
			if (strictMode) break;
		}

		// The header is written after the contents because its length field needs totalLength. The
		// returned value then counts the header bytes too.
		if (explicit)
			totalLength += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLength);

		return totalLength;
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		boolean strictMode = AlgorithmIdentifier.strictMode;
		if (elements == null) return;
		for (int i = 0; i < elements.length; i++)
		{
			String    elemName;
			// Each element is labelled with the variable name followed by its index, e.g. "eku"
			// and 0 give "eku0".
			elemName = _varName + "" + i + "";
			elements[i].print (_out, elemName, _level);
			if (strictMode) break;
		}
	}

	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier[] elements;
	private static final String [] errorMessages;
	static {
		String [] arr = new String[2];
		arr[0] = decodeString ("");
		arr[1] = decodeString ("");
		errorMessages = arr;
		setKey (RuntimeKey.key);
	}

	// Reverses the XOR obfuscation applied to the string constants above.
	private static String decodeString (String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int keyChar;
			switch (i % 5) {
			case 0:  keyChar = 63; break;
			case 1:  keyChar = 26; break;
			case 2:  keyChar = 122; break;
			case 3:  keyChar = 102; break;
			default: keyChar = 106; break;
			}
			chars[i] = (char) (chars[i] ^ keyChar);
			i++;
		}
		return new String (chars).intern();
	}

}
