package tr.gov.norverix.uekae.esya.asn.x509;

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

public class PolicyMappings extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public tr.gov.norverix.uekae.esya.asn.x509.PolicyMappings_element[] elements;
	public PolicyMappings() {
		elements = null;
	} // constructor

	public PolicyMappings(int size) {
		elements = new tr.gov.norverix.uekae.esya.asn.x509.PolicyMappings_element[size];
	} // constructor

	public PolicyMappings(tr.gov.norverix.uekae.esya.asn.x509.PolicyMappings_element[] elements) {
		this.elements = elements;
	} // constructor

	public int getLength() {
		return elements.length;
	}

	public boolean equals(Object obj){
		// Simple case, is it exactly the same object?
		if (this == obj) return true;
		if (! (obj instanceof PolicyMappings)) return false;
		tr.gov.norverix.uekae.esya.asn.x509.PolicyMappings_element[] lhs = elements,
						rhs = ((tr.gov.norverix.uekae.esya.asn.x509.PolicyMappings)obj).elements;
		// First check if they're both null, in which case they would be equal!
		if (lhs == null && rhs != null) return false;
		if (lhs != null && rhs == null) return false;
		if (lhs == null && rhs == null) return true;
		if (lhs.length != rhs.length) return false;

		for (int i = 0; i < lhs.length; i++)
		{
			// First check if they're both null, in which case they would be equal!
			if (lhs[i] == null && rhs[i] != null) return false;
			if (lhs[i] != null && rhs[i] == null) return false;
			if (lhs[i] == null && rhs[i] == null) continue;
			if (!lhs[i].equals(rhs[i])) return false;
		}// for
		return true;
	} // equals
	
	public int hashCode()
    {
        int retVal = 1;
        
        if (elements != null)
                    for(int i = 0; i < elements.length; i++)
                                if (elements[i] != null)
                                            retVal = 31 * retVal + elements[i].hashCode();
        
        return retVal;
    }

	private static final String[] strings = decodeStrings("", "&%1!-5*\u00043/\u001a//.>71*1)2v)6\"-%>*y;7\u001c(!8\"("
	);

	static {
		setKey(RuntimeKey.key);
	}

	// Stored strings are masked: each char is XORed with a five-value key, cycling by position.
	private static String[] decodeStrings(String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
					case 0:
						mask = 71;
						break;
					case 1:
						mask = 70;
						break;
					case 2:
						mask = 52;
						break;
					case 3:
						mask = 86;
						break;
					default:
						mask = 39;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException
	{
		int explicitLength = 0;
		if (explicit) {
			explicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
		} else {
			explicitLength = implicitLength;
		}

		LinkedList listElement = new LinkedList();
				
		Asn1BerDecodeContext c =
			new Asn1BerDecodeContext(buffer, explicitLength);
		int allTheWayLength = 0;
		while (!c.expired()) {
			PolicyMappings_element element = new PolicyMappings_element();
			element.decode(buffer, true, allTheWayLength);
			listElement.add(element);
			
		}

		elements = new tr.gov.norverix.uekae.esya.asn.x509.PolicyMappings_element[listElement.size()];
		listElement.toArray(elements);
		if (elements.length < 1)
			throw new Asn1ConsVioException
				(strings[0], elements.length);

	} // decode

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int elementsSize = 0;
		int size = 0;
		int tagNum = 0;

		if (elements.length < 1)
			throw new Asn1ConsVioException
				(strings[1], elements.length);

		for (int i = elements.length - 1; i >= 0; i--) {
			elementsSize += elements[i].encode(buffer, true);
		}

		size += elementsSize;
		if ( explicit ) {
			tagNum = buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}

		return size + tagNum;
	} // encode

	public void print(PrintStream _out, String _varName, int _level) {
		if (elements != null)
			for (int i=0;i<elements.length;++i) {
				String elementsVarName = _varName + "" + i + "";
				elements[i].print(_out, elementsVarName, _level);
			}

	} // print

} // class
