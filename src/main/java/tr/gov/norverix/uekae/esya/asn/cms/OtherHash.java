/*
 * Represents a BER CHOICE between a bare OCTET STRING hash, choice 1, and an OtherHashAlgAndValue
 * SEQUENCE, choice 2. decode peeks at the next tag to pick the alternative and then lets that
 * alternative decode itself from the same position. encode casts the stored element according to
 * choiceID and writes it, and getElemName and print use choiceID to label the element. The choice
 * adds no tag of its own, so its encoding is exactly the chosen alternative's.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class OtherHash extends Asn1Choice
{
  private static final long serialVersionUID = 55L;
  
  /**
   * Choice ids that setElement stores in choiceID; set_sha1Hash and set_otherHash pass them as
   * literals.
   */
  public static final byte _SHA1HASH = 1;
  public static final byte _OTHERHASH = 2;
  
  private static final String[] strings;
  
  static {
    String[] decoded = new String[4];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    strings = decoded;
    setKey(RuntimeKey.key);
  }
  
  // Strings are stored XOR-masked with a five-value rotating key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      switch (index % 5) {
      case 0:
        mask = 44;
        break;
      case 1:
        mask = 21;
        break;
      case 2:
        mask = 84;
        break;
      case 3:
        mask = 7;
        break;
      default:
        mask = 98;
        break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }
  
  public OtherHash() {}
  
  public OtherHash(byte choiceId, Asn1Type elemVal)
  {
    setElement(choiceId, elemVal);
  }
  
  @Override
  public String getElemName()
  {
    try
    {
      // Any id other than 1 or 2, including an unset choice, falls back to strings[3].
      switch (choiceID) {
      case 1: 
        return strings[2];
      case 2: 
        return strings[1];
      }
      
      return strings[3];
    }
    catch (Asn1InvalidChoiceOptionException ex) {
      throw ex;
    }
  }
  
  public void set_sha1Hash(Asn1OctetString value)
  {
    setElement((byte)1, value);
  }
  
  public void set_otherHash(OtherHashAlgAndValue value)
  {
    setElement((byte)2, value);
  }
  
  @Override
  public void decode(Asn1BerDecodeBuffer berDecBuf, boolean berElmntReqd, int berLen)
    throws Asn1Exception, java.io.IOException {
    int begOffset = 0;
    
    Asn1Tag vTag = new Asn1Tag();
    

    // The tag and length are read only to choose the alternative; mark lets reset rewind so the
    // chosen type reads its own header again.
    berDecBuf.mark(8);
    int vLenAtPeek = berDecBuf.decodeTagAndLength(vTag);
    boolean decoded = false;
    begOffset = berDecBuf.getByteCount();
    
    // Class 0, form 0, number 4 is the universal OCTET STRING; form 32 with number 16 below is a
    // constructed SEQUENCE.
    if (vTag.equals((short)0, (short)0, 4))
    {
      berDecBuf.reset();
      Asn1OctetString val = new Asn1OctetString();
      try {
        val.decode(berDecBuf, true, vLenAtPeek);
        setElement((byte)1, val);
        decoded = true;
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    
    if ((!decoded) && (vTag.equals((short)0, (short)32, 16)))
    {
      berDecBuf.reset();
      OtherHashAlgAndValue val = new OtherHashAlgAndValue();
      try {
        val.decode(berDecBuf, true, vLenAtPeek);
        setElement((byte)2, val);
        decoded = true;
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    
    // A tag matching neither alternative leaves decoded false and is rejected.
    if (!decoded) {
      throw new Asn1InvalidChoiceOptionException(berDecBuf, vTag);
    }
    
    try
    {
      // For definite length, the bytes counted since begOffset must equal the peeked length or
      // Asn1InvalidLengthException is thrown; indefinite length skips the check.
      if (vLenAtPeek != INDEFLEN) {
        int vDecLen = berDecBuf.getByteCount() - begOffset;
        if (vDecLen != vLenAtPeek) {
          throw new Asn1InvalidLengthException();
        }
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
  }
  
  @Override
  public int encode(Asn1BerEncodeBuffer berEncBuf, boolean berElmntReqd)
    throws Asn1Exception {
    int totalEncLen = 0;
    
    try {
      // berElmntReqd is not used, since each alternative always writes its own tag; a choiceID
      // other than 1 or 2 throws.
      switch (choiceID) {
      case 1: 
        totalEncLen += ((Asn1OctetString)getElement()).encode(berEncBuf, true);
        return totalEncLen;
      
      case 2: 
        totalEncLen += ((OtherHashAlgAndValue)getElement()).encode(berEncBuf, true);
        return totalEncLen;
      }
      
      throw new Asn1InvalidChoiceOptionException();
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    }
  }
  
  @Override
  public void print(PrintStream ps, String fieldName, int level)
  {
    try
    {
      indent(ps, level);
      ps.println(fieldName + strings[0]);
      // An empty choice prints only the header and closing lines.
      if (element != null) {
        element.print(ps, getElemName(), level + 1);
      }
    } catch (Asn1InvalidChoiceOptionException ex) {
      throw ex;
    }
    
    indent(ps, level);
    ps.println("");
  }
}
