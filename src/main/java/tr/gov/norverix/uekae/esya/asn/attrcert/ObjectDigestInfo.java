package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
	 * 
	 * 
	 * 		ObjectDigestInfo ::= SEQUENCE {
	 * 				digestedObjectType  DigestToObjectType,
	 * 				otherObjectTypeID   OBJECT IDENTIFIER OPTIONAL,
	 * 				digestAlgorithm		AlgorithmIdentifier,
	 * 				objectDigest		BIT STRING
	 * 				}
	 *              
*
 */
public class ObjectDigestInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;

  public ObjectDigestInfo_digestedObjectType digestedObjectType=null;
  public Asn1ObjectIdentifier otherObjectTypeID;
  public AlgorithmIdentifier digestAlgorithm;
  public Asn1BitString objectDigest;

	/**
	 * Creates a new, empty ObjectDigestInfo.
	 *
	 */
	public ObjectDigestInfo (){
		init ();
	}
	
	/**
	 * Creates an initialized ObjectDigestInfo.
	 * @param digestedObjectType_
	 * @param otherObjectTypeID_
	 * @param digestAlgorithm_
	 * @param objectDigest_
	 * 
	 */
	public ObjectDigestInfo (
					ObjectDigestInfo_digestedObjectType digestedObjectType_,
					Asn1ObjectIdentifier otherObjectTypeID_,
					AlgorithmIdentifier digestAlgorithm_,
					Asn1BitString objectDigest_){
    digestedObjectType = digestedObjectType_;
    otherObjectTypeID = otherObjectTypeID_;
    digestAlgorithm = digestAlgorithm_;
    objectDigest = objectDigest_;
	}
	
	/**
	 * Creates an initialized ObjectDigestInfo.
	 * @param digestedObjectType_
	 * @param digestAlgorithm_
	 * @param objectDigest_
	 * 
	 */
	public ObjectDigestInfo (
					ObjectDigestInfo_digestedObjectType digestedObjectType_,
					AlgorithmIdentifier digestAlgorithm_,
					Asn1BitString objectDigest_){
    digestedObjectType = digestedObjectType_;
    digestAlgorithm = digestAlgorithm_;
    objectDigest = objectDigest_;
	}
	
  /**
    * Creates an initialized ObjectDigestInfo with OID arguments.
    * @param digestedObjectType_
    * @param otherObjectTypeID_
    * @param digestAlgorithm_
    * @param objectDigest_
    */
  public ObjectDigestInfo (
          ObjectDigestInfo_digestedObjectType digestedObjectType_,
          int[] otherObjectTypeID_,
          AlgorithmIdentifier digestAlgorithm_,
          Asn1BitString objectDigest_){
    digestedObjectType = digestedObjectType_;
    otherObjectTypeID = new Asn1ObjectIdentifier(otherObjectTypeID_);
    digestAlgorithm = digestAlgorithm_;
    objectDigest = objectDigest_;
}
	
	/**
	* Resets all fields of this ObjectDigestInfo to null.
	 */
	public void init (){
		digestedObjectType=null;
		otherObjectTypeID = null;
		digestAlgorithm = null;
		objectDigest = null;
	}
	
	/**
	* Decodes an ASN.1 ObjectDigestInfo from the binary data in 
	* the input stream. 
	 * @param  buf  the input stream from which to decode the ObjectDigestInfo.
	* @param  berTagged  if true, then check to see that the stream is 
	*  tagged with the correct UNIVERSAL tag; otherwise just attempt 
	*  to decode the data in the input stream.
	* @param  len  the length of the ObjectDigestInfo in the input stream.
	* @exception  Asn1Exception  if a problem occurred when decoding the ObjectDigestInfo.  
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

    // begin decoding elements of the ObjectDigestInfo SET or SEQUENCE
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, implByteCount);
    IntHolder lenHolder = new IntHolder();
      
    if (context.matchElemTag ((short)0, (short)0, 10, lenHolder, false))
    {
      int commonTag = buf.decodeEnumValue(ObjectDigestInfo_digestedObjectType.TAG, true, lenHolder.value);
      digestedObjectType = ObjectDigestInfo_digestedObjectType.valueOf(commonTag);
      if (IssuerSerial.decodeGuard != 0) throw new Asn1MissingRequiredException(buf, DECODED_STR[4]);
    }
    else
    {
      throw new Asn1MissingRequiredException(buf, DECODED_STR[4]);
    }
      
    if (context.matchElemTag ((short)0, (short)0, 6, lenHolder, false))
    {
    	otherObjectTypeID = new Asn1ObjectIdentifier ();
    	otherObjectTypeID.decode (buf, true, lenHolder.value);
    }
      
    if (context.matchElemTag ((short)0, (short)32, 16, lenHolder, false))
    {
    	digestAlgorithm = new AlgorithmIdentifier ();
    	digestAlgorithm.decode (buf, true, lenHolder.value);
      if (IssuerSerial.decodeGuard != 0) throw new Asn1MissingRequiredException(buf, DECODED_STR[5]);
    }
    else
    {
      throw new Asn1MissingRequiredException(buf, DECODED_STR[5]);
    }
      
    if (context.matchElemTag ((short)0, (short)0, 3, lenHolder, false))
    {
    	objectDigest = new Asn1BitString ();
    	objectDigest.decode (buf, true, lenHolder.value);
      if (IssuerSerial.decodeGuard != 0) throw new Asn1MissingRequiredException(buf, DECODED_STR[3]);
    }
    else
    {
      throw new Asn1MissingRequiredException(buf, DECODED_STR[3]);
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
      if (!(tag.equals ((short)0, (short)0, 10))
       && !(tag.equals ((short)0, (short)0, 6))
       && !(tag.equals ((short)0, (short)32, 16))
       && !(tag.equals ((short)0, (short)0, 3)))
        return;
      throw new Asn1SeqOrderException ();
    }
    catch (Asn1Exception ex) { throw ex; }
  }
  

	/**
	* Encodes this ASN.1 ObjectDigestInfo into the binary data output  
	* stream. 
	 * @param  buf  the buffer to which the ObjectDigestInfo is to be encoded.
	* @param  berTag  if true, then tag (or encode) the ObjectDigestInfo with 
	*  the correct UNIVERSAL type; otherwise just encode the data.
	 * @return  number of encoded bytes.
	* @exception  Asn1Exception  if an problem occurred when encoding the ObjectDigestInfo.  
	 */
  @Override
  public int encode (Asn1BerEncodeBuffer buf, boolean berTag)
    throws Asn1Exception
  {
     int dataLen = 0;
      
    if (objectDigest != null)
      dataLen += objectDigest.encode (buf, true);
    else
    {
      throw new Asn1MissingRequiredException(DECODED_STR[2]);
    }
    if (IssuerSerial.decodeGuard != 0) throw new Asn1MissingRequiredException(DECODED_STR[2]);
      
    if (digestAlgorithm != null)
      dataLen += digestAlgorithm.encode (buf, true);
    else
    {
      throw new Asn1MissingRequiredException(DECODED_STR[0]);
    }
    if (IssuerSerial.decodeGuard != 0) throw new Asn1MissingRequiredException(DECODED_STR[0]);
    
    if (otherObjectTypeID != null)
      dataLen += otherObjectTypeID.encode (buf, true);
    if (digestedObjectType != null)
      dataLen += digestedObjectType.encode (buf, true);
    else
    {
      throw new Asn1MissingRequiredException(DECODED_STR[1]);
    }
    if (IssuerSerial.decodeGuard != 0) throw new Asn1MissingRequiredException(DECODED_STR[1]);
    
    if (berTag) {
      dataLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLen);
    }
    return dataLen;
  }
  

	/**
	* Prints this ASN.1 ObjectDigestInfo type to the given stream
	 */
@Override
public void print (PrintStream _out, String _varName, int _level)
{

  try {
    indent (_out, _level);
    _out.println (_varName + DECODED_STR[6]);
    if (digestedObjectType != null)
      digestedObjectType.print (_out, DECODED_STR[10], _level+1);
  } catch (Asn1MissingRequiredException ex) { throw ex; }
  try {

    if (otherObjectTypeID != null)
      otherObjectTypeID.print (_out, DECODED_STR[8], _level+1);
  } catch (Asn1MissingRequiredException ex) { throw ex; }
  try {

    if (digestAlgorithm != null)
      digestAlgorithm.print (_out, DECODED_STR[7], _level+1);
  } catch (Asn1MissingRequiredException ex) { throw ex; }
  try {

    if (objectDigest != null)
      objectDigest.print (_out, DECODED_STR[9], _level+1);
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
        case 0: key = 26; break;
        case 1: key = 71; break;
        case 2: key = 82; break;
        case 3: key = 109; break;
        default: key = 107; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

};
