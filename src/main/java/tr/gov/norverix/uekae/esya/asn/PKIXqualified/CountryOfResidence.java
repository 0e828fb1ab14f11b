/*
 * Holds a PrintableString that must be exactly two characters long. The check runs after the
 * superclass decodes and before it encodes, and any other length raises Asn1ConsVioException.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class CountryOfResidence extends Asn1PrintableString 
{

  private static final long serialVersionUID = 55L;

  public CountryOfResidence () { super(); }
  public CountryOfResidence (String value_) { super(value_); }
  public void decode (Asn1BerDecodeBuffer _buf, boolean explicit, int _implicitLen)
    throws Asn1Exception, IOException
  {

    try {
    super.decode (_buf, explicit, _implicitLen);
	// Example: "XY" passes with length 2; an empty value gives 0, and that length is reported in
	// the exception.
	if (getLength() != 2) 
	  throw new Asn1ConsVioException(messages[0], getLength());
	}	catch (Asn1Exception ae) {
      throw ae;
	}
  }
  public int encode (Asn1BerEncodeBuffer _buf, boolean explicit)  
    throws Asn1Exception
  {

    try {
	// Failing here stops the superclass from writing anything, so the buffer is left unchanged.
	if (getLength() != 2) 
	  throw new Asn1ConsVioException(messages[1], getLength());
    } catch (Asn1Exception ae) {
      throw ae;  
	}

    return super.encode(_buf, explicit);
  }

  /**
   * Index 0 serves the decode length violation and index 1 the encode one.
   */
  private static final String[] messages;
static 
{
	// message texts are kept XOR-encoded and decoded once when the class loads
	String[] encoded = { "", "" };
	String[] astring = new String[2];
	for (int j = 0; j < encoded.length; j++)
	{
		char[] ac = encoded[j].toCharArray();
		for (int i = 0; i < ac.length; i++)
		{
			int k;
			// Keys repeat every five characters, so index 9 uses the default key, like index 4.
			switch (i % 5)
			{
			case 0: k = 53; break;
			case 1: k = 60; break;
			case 2: k = 41; break;
			case 3: k = 96; break;
			default: k = 52; break;
			}
			ac[i] = (char) (ac[i] ^ k);
		}
		astring[j] = (new String(ac)).intern();
	}
	messages = astring;
	setKey(RuntimeKey.key);
}
}
