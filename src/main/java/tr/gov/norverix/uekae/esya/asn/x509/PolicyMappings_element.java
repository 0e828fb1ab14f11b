package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PolicyMappings_element extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public com.objsys.asn1j.runtime.Asn1ObjectIdentifier issuerDomainPolicy;
	public com.objsys.asn1j.runtime.Asn1ObjectIdentifier subjectDomainPolicy;
	public PolicyMappings_element() {
		init();
	} // constructor
	

	public PolicyMappings_element(com.objsys.asn1j.runtime.Asn1ObjectIdentifier issuerDomainPolicy, com.objsys.asn1j.runtime.Asn1ObjectIdentifier subjectDomainPolicy) {
		this.issuerDomainPolicy = issuerDomainPolicy;
		this.subjectDomainPolicy = subjectDomainPolicy;
    } // constructor

	
	public PolicyMappings_element(int[] issuerDomainPolicy, int[] subjectDomainPolicy) {
		this.issuerDomainPolicy = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier(issuerDomainPolicy);
		this.subjectDomainPolicy = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier(subjectDomainPolicy);
	} // constructor



	public void init() {
		issuerDomainPolicy = null;
		subjectDomainPolicy = null;
	} // init

	public boolean equals(Object obj) {

		if (this == obj) return true;
		if (!(obj instanceof PolicyMappings_element)) return false;

		com.objsys.asn1j.runtime.Asn1ObjectIdentifier lhs = issuerDomainPolicy,
					rhs = ((tr.gov.norverix.uekae.esya.asn.x509.PolicyMappings_element)obj).issuerDomainPolicy;
		if (lhs == null && rhs != null) return false;
		if (lhs != null && rhs == null) return false;
		if (lhs != null && rhs != null) {
			if (!lhs.equals(rhs)) return false;
		} 

		lhs = subjectDomainPolicy;
		rhs = ((tr.gov.norverix.uekae.esya.asn.x509.PolicyMappings_element)obj).subjectDomainPolicy;
		if (lhs == null && rhs != null) return false;
		if (lhs != null && rhs == null) return false;
		if (lhs != null && rhs != null) {
			if (!lhs.equals(rhs)) return false;
		} 

		return true;
	} // equals
	
	public int hashCode()
    {
        int retVal = 1;
        
        if (issuerDomainPolicy != null)
                retVal = 31 * retVal + issuerDomainPolicy.hashCode();
        if (subjectDomainPolicy != null)
                retVal = 31 * retVal + subjectDomainPolicy.hashCode();
        
        return retVal;
    }

	private static final String[] strings = decodeStrings("\u001a%\u000b;=,@\u00008@8=05P3+>5\u000f<>5>,+E*!e*'-,,\u0011,",
		"+(\u0001\"$$?-(3)$-?t.5\f(!\")%\f(!>)1=",
		"\u001e75" ,
		"\u000f*$6\u000615\u0012!&#*" ,
		"*7(8:0#Y" ,
		"'#\u0004;+*+&>*\"*7(8:0#",
		"'!\u001d<%'?0;:(+");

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
						mask = 117;
						break;
					case 1:
						mask = 78;
						break;
					case 2:
						mask = 113;
						break;
					case 3:
						mask = 74;
						break;
					default:
						mask = 16;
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

		init();
		Asn1BerDecodeContext c =
			new Asn1BerDecodeContext(buffer, explicitLength);
		IntHolder lenHolder = new IntHolder();
		if (c.matchElemTag((short)(0), (short)(0), 6, lenHolder, false)) 
			{
		issuerDomainPolicy = new Asn1ObjectIdentifier();
		issuerDomainPolicy.decode(buffer, true, lenHolder.value);
		} // if matchElemTag
 else {
			throw new Asn1MissingRequiredException(buffer,strings[5]);
		}
		if (c.matchElemTag((short)(0), (short)(0), 6, lenHolder, false)) 
			{
		subjectDomainPolicy = new Asn1ObjectIdentifier();
		subjectDomainPolicy.decode(buffer, true, lenHolder.value);
		} // if matchElemTag
 else {
			throw new Asn1MissingRequiredException(buffer,strings[6]);
		}
		if (!c.expired()) {
			Asn1Tag tmpTag = buffer.peekTag();
			if (tmpTag.equals((short)(0), (short)(0), 6))
				throw new Asn1SeqOrderException();
		}


	} // decode

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int issuerDomainPolicySize = 0;
		int subjectDomainPolicySize = 0;
		int size = 0;
		int tagNum = 0;
		if (subjectDomainPolicy == null)
			throw new Asn1MissingRequiredException(strings[1]);

		subjectDomainPolicySize = subjectDomainPolicy.encode(buffer, true);

		if (issuerDomainPolicy == null)
			throw new Asn1MissingRequiredException(strings[0]);

		issuerDomainPolicySize = issuerDomainPolicy.encode(buffer, true);

		size += issuerDomainPolicySize + subjectDomainPolicySize;
		if ( explicit ) {
			tagNum = buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}

		return size + tagNum;
	} // encode

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + strings[4]);
		if (issuerDomainPolicy != null)
			issuerDomainPolicy.print(_out, strings[2], _level + 1);

		if (subjectDomainPolicy != null)
			subjectDomainPolicy.print(_out, strings[3], _level + 1);

		indent(_out, _level);
		_out.println("");
	} // print

} // class
