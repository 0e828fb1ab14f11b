package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
	 * 
	 * 
	 * 		IssuerSerial ::=	SEQUENCE {	
	 * 				issuer		GeneralNames,
	 *              serial		CertificateSerialNumber,
	 *               issuerUID	UniqueIdentifier OPTIONAL }
	 *              
*
 */
public class IssuerSerial extends Asn1Type {

	private static final long serialVersionUID = 55L;

  public GeneralNames issuer;
  public Asn1BigInteger serial;
  public Asn1BitString issuerUID;

  static public int decodeGuard = 0;

  
	/**
	 * Creates a new, empty IssuerSerial.
	 *
	 */
	public IssuerSerial (){
		init ();
	}
	
	/**
	 * Creates an initialized IssuerSerial.
	 * @param issuer_
	 * @param serial_
	 * @param issuerUID_
	 * 
	 */
	public IssuerSerial (
					GeneralNames issuer_,
					Asn1BigInteger serial_,
					Asn1BitString issuerUID_){
    issuer = issuer_;
    serial = serial_;
    issuerUID = issuerUID_;
	}
	
	/**
	 * Creates an initialized IssuerSerial.
	 * @param issuer_
	 * @param serial_
	 * 
	 */
	public IssuerSerial (
					GeneralNames issuer_,
					Asn1BigInteger serial_){
    issuer = issuer_;
    serial = serial_;
	}
	
	/**
	* Resets all fields of this IssuerSerial to null.
	 */
	public void init (){
		issuer = null;
		serial = null;
		issuerUID = null;
	}
	
	/**
	* Decodes an ASN.1 IssuerSerial from the binary data in 
	* the input stream. 
	 * @param  buf  the input stream from which to decode the IssuerSerial.
	* @param  berTagged  if true, then check to see that the stream is 
	*  tagged with the correct UNIVERSAL tag; otherwise just attempt 
	*  to decode the data in the input stream.
	* @param  len  the length of the IssuerSerial in the input stream.
	* @exception  Asn1Exception  if a problem occurred when decoding the IssuerSerial.  
	* @exception  java.io.IOException  I/O error attempting to read from the input stream.
	 */
@Override
public void decode (Asn1BerDecodeBuffer buf, boolean berTagged, int len)
    throws Asn1Exception, IOException
  {
     int implByteCount;

    if (berTagged) {
      len = matchTag(buf, Asn1Tag.SEQUENCE);
    }
    implByteCount = len; 
    init ();

    // begin decoding elements of the IssuerSerial SET or SEQUENCE
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, implByteCount);
    IntHolder lenHolder = new IntHolder();
      
    if (context.matchElemTag ((short)0, (short)32, 16, lenHolder, false))
    {
    	issuer = new GeneralNames ();
    	issuer.decode (buf, true, lenHolder.value);
      if (decodeGuard != 0) throw new Asn1MissingRequiredException(buf, DECODED_STR[7]);
    }
    else
    {
      throw new Asn1MissingRequiredException(buf, DECODED_STR[7]);
    }
      
    if (context.matchElemTag ((short)0, (short)0, 2, lenHolder, false))
    {
    	serial = new Asn1BigInteger ();
    	serial.decode (buf, true, lenHolder.value);
      if (decodeGuard != 0) throw new Asn1MissingRequiredException(buf, DECODED_STR[6]);
    }
    else
    {
      throw new Asn1MissingRequiredException(buf, DECODED_STR[6]);
    }
      
    if (context.matchElemTag ((short)0, (short)0, 3, lenHolder, false))
    {
    	issuerUID = new Asn1BitString ();
    	issuerUID.decode (buf, true, lenHolder.value);
    }
      
    // If nested element ends, our length would have terminated as well.
    // Can't check for "end of sequence" here because the sequence 
    // may contain optional elements following these nested elements
    // that we are not interested in decoding.
    if (context.expired()) return;

    // make sure that there isn't trash data
    Asn1Tag tag = buf.peekTag ();
    try
    {
      if (!(tag.equals ((short)0, (short)32, 16))
       && !(tag.equals ((short)0, (short)0, 2))
       && !(tag.equals ((short)0, (short)0, 3)))
        return;
      throw new Asn1SeqOrderException ();
    }
    catch (Asn1Exception ex) { throw ex; }
  }
  

	/**
	* Encodes this ASN.1 IssuerSerial into the binary data output  
	* stream. 
	 * @param  buf  the buffer to which the IssuerSerial is to be encoded.
	* @param  berTag  if true, then tag (or encode) the IssuerSerial with 
	*  the correct UNIVERSAL type; otherwise just encode the data.
	 * @return  number of encoded bytes.
	* @exception  Asn1Exception  if an problem occurred when encoding the IssuerSerial.  
	 */
  @Override
  public int encode (Asn1BerEncodeBuffer buf, boolean berTag)
    throws Asn1Exception
  {
     int dataLen = 0;
    
    if (issuerUID != null)
      dataLen += issuerUID.encode (buf, true);
      
    if (serial != null)
      dataLen += serial.encode (buf, true);
    else
    {
      throw new Asn1MissingRequiredException(DECODED_STR[4]);
    }
    if (decodeGuard != 0) throw new Asn1MissingRequiredException(DECODED_STR[4]);
      
    if (issuer != null)
      dataLen += issuer.encode (buf, true);
    else
    {
      throw new Asn1MissingRequiredException(DECODED_STR[5]);
    }
    if (decodeGuard != 0) throw new Asn1MissingRequiredException(DECODED_STR[5]);
      
    if (berTag)
      dataLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLen);
    return dataLen;
  }
  

	/**
	* Prints this ASN.1 IssuerSerial type to the given stream
	 */
@Override
public void print (PrintStream _out, String _varName, int _level)
{

  try {
    indent (_out, _level);
    _out.println (_varName + DECODED_STR[0]);
    if (issuer != null)
      issuer.print (_out, DECODED_STR[2], _level+1);
  } catch (Asn1MissingRequiredException ex) { throw ex; }
  try {

    if (serial != null)
      serial.print (_out, DECODED_STR[3], _level+1);
  } catch (Asn1MissingRequiredException ex) { throw ex; }
  try {

    if (issuerUID != null)
      issuerUID.print (_out, DECODED_STR[1], _level+1);
  } catch (Asn1MissingRequiredException ex) { throw ex; }
  indent (_out, _level);
    _out.println ("");
}

  
  private static final String[] DECODED_STR;
static
{
	String[] decodedStrings = new String[] {
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString("")
	};

	DECODED_STR = decodedStrings;
  	setKey(RuntimeKey.key);
}

  /**
   * XORs every character with a key that cycles through five values.
   */
  private static String decodeString(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 22; break;
        case 1: key = 86; break;
        case 2: key = 6; break;
        case 3: key = 32; break;
        default: key = 69; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

};
