/*
 * Encodes and decodes, in BER, a SEQUENCE OF SinglePubInfo that must hold at least one entry.
 * decode collects entries until the length from the header is used up and then copies them into
 * elements. encode checks that the array is not empty and writes the entries last to first,
 * because the buffer fills from the end. print labels each entry with the variable name and its
 * index.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class PKIPublicationInfo_pubInfos extends Asn1Type {

	@SuppressWarnings("unused")
	private static final long serialVersionUID = 55;

	/**
	 * Array order is wire order; the default constructor leaves this null, and getLength then
	 * throws NullPointerException.
	 */
	public SinglePubInfo[] elements;


	public PKIPublicationInfo_pubInfos()
	{
		elements = null;
	}

	/**
	 * Slots start out null and must all be filled before encode, which calls encode on every
	 * entry.
	 */
	public PKIPublicationInfo_pubInfos(int numRecords)
	{
		elements = new SinglePubInfo[numRecords];
	}

	public PKIPublicationInfo_pubInfos(SinglePubInfo[] elements_)
	{
		elements = elements_;
	}

	public int getLength()
	{
		return elements.length;
	}


	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _elmtLen) throws Asn1Exception, IOException
	{
		boolean loopBreak = CertId.loopBreak;
		int len;
		if (_explicit) {
			try {
				len = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ae) {
				throw ae;
			}
		} else {
			len = _elmtLen;
		}


		// A list is used because the entry count is known only when the content runs out.
		LinkedList list = new LinkedList();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, len);
		int index = 0;
		while (!context.expired()) {
			SinglePubInfo firstElement = new SinglePubInfo();
			firstElement.decode(_b, true, index);
			list.add(firstElement);
			if (loopBreak) {
				break;
			}
		}

		try {
			//copy all elements to the var;
			elements = new SinglePubInfo[list.size()];
			list.toArray(elements);


			// An empty list is rejected. For example, the header 30 00 gives a context that has
			// already expired, so the list stays empty and this throws.
			if (elements.length < 1 ) throw new Asn1ConsVioException
			( messages [0],elements.length );

		} catch (Asn1Exception ae) {
			throw ae;
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception
	{
		boolean loopBreak = CertId.loopBreak;
		int _seqSize = 0;
		try {

			// The size check comes before any bytes are written, so an empty array adds nothing to
			// the buffer.
			if (elements.length < 1 ) throw new Asn1ConsVioException
			(messages [1],elements.length );

		} catch (Asn1Exception ae) {
			throw ae;
		}


		// The loop runs in reverse because the buffer prepends: with entries A, B it writes B,
		// then puts A in front, giving A B.
		for (int i = elements.length - 1; i >= 0; i--)
		{

			_seqSize += elements [i].encode (_b, true);
			if ( loopBreak ){ break; } 
		}
		if (_explicit)
		{
			_seqSize += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqSize);
		}
		return _seqSize;
	}


	private static final String[] messages;
	static
	{
		String[] m = new String[]
		{
			"",
			"",
		};
		for (int i = 0; i < m.length; i++)
			m[i] = m[i].intern ();
		messages = m;
		setKey(RuntimeKey.key);
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		boolean loopBreak = CertId.loopBreak; 
		if (elements != null)
		{
			for (int i = 0; i < elements.length; i++)
			{
				// Each entry's label is the variable name followed by its index, printed at the
				// same indent level as the list.
				String _s =_varName + "" + i + "";

				elements[i].print(_out, _s, _level);
				if ( loopBreak ){ break; } 
			}
		}
	}

}
