/*
 * Represents a BER SEQUENCE of an AlgorithmIdentifier followed by an OCTET STRING hash value, the
 * type OtherHash uses for its second alternative. decode clears the fields and reads both in order
 * inside a context bounded by the SEQUENCE contents. encode writes them last to first and then
 * prepends the SEQUENCE header, and print dumps them as an indented tree. decode and encode
 * require both fields; print skips any that is null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class OtherHashAlgAndValue extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  
  public AlgorithmIdentifier hashAlgorithm;
  public Asn1OctetString hashValue;
  
  /**
   * Texts used by position: 0 and 1 in decode, 2 and 3 in encode, 4 to 6 in print.
   */
  private static final String[] strings;
  
  static {
    String[] decoded = new String[7];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    decoded[4] = decode("");
    decoded[5] = decode("");
    decoded[6] = decode("");
    strings = decoded;
    setKey(RuntimeKey.key);
  }
  
  // Strings are stored XOR-masked with a five-value rotating key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    // The same index-modulo-5 rotation with its own masks; index 5 wraps back to the first mask.
    while (index < chars.length) {
      int mask;
      switch (index % 5) {
      case 0:
        mask = 8;
        break;
      case 1:
        mask = 126;
        break;
      case 2:
        mask = 12;
        break;
      case 3:
        mask = 106;
        break;
      default:
        mask = 80;
        break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }
  
  public OtherHashAlgAndValue() {
    init();
  }
  
  public OtherHashAlgAndValue(AlgorithmIdentifier v1, Asn1OctetString v2)
  {
    hashAlgorithm = v1;
    hashValue = v2;
  }
  
  /**
   * Wraps the raw bytes in a new Asn1OctetString.
   */
  public OtherHashAlgAndValue(AlgorithmIdentifier v1, byte[] v2Val) {
    hashAlgorithm = v1;
    hashValue = new Asn1OctetString(v2Val);
  }
  
  /**
   * decode calls this first so a reused instance starts empty.
   */
  public void init() {
    hashAlgorithm = null;
    hashValue = null;
  }
  
  @Override
  public void decode(Asn1BerDecodeBuffer berDecBuf, boolean berElmntReqd, int berLen)
    throws Asn1Exception, java.io.IOException {
    // If the caller has not read the header, the SEQUENCE tag is matched here and berLen holds the
    // contents length or INDEFLEN.
    if (berElmntReqd) {
      try {
        berLen = matchTag(berDecBuf, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    
    init();
    Asn1BerDecodeContext   vContext = new Asn1BerDecodeContext(berDecBuf, berLen);
    IntHolder ihv = new IntHolder();
    
    try
    {
      // The first element must carry the constructed SEQUENCE tag, which the AlgorithmIdentifier
      // decode then reads; ihv receives its length.
      if (!vContext.matchElemTag((short)0, (short)32, 16, ihv, false)) {
        throw new Asn1MissingRequiredException(berDecBuf, strings[0]);
      }
      hashAlgorithm = new AlgorithmIdentifier();
      hashAlgorithm.decode(berDecBuf, true, ihv.value);
    } catch (Asn1Exception ex) { throw ex;
    }
    
    try
    {
      // The second must be a primitive OCTET STRING, tag number 4; its absence throws with
      // strings[1].
      if (!vContext.matchElemTag((short)0, (short)0, 4, ihv, false)) {
        throw new Asn1MissingRequiredException(berDecBuf, strings[1]);
      }
      hashValue = new Asn1OctetString();
      hashValue.decode(berDecBuf, true, ihv.value);
    } catch (Asn1Exception ex) { throw ex;
    }
    
    try
    {
      // A further SEQUENCE or OCTET STRING after both fields is an order error; other trailing
      // tags are not checked here.
      if (!vContext.expired()) {
        Asn1Tag vtag = berDecBuf.peekTag();
        if ((vtag.equals((short)0, (short)32, 16)) || (vtag.equals((short)0, (short)0, 4)))
        {
          throw new Asn1SeqOrderException();
        }
      }
    } catch (Asn1Exception ex) { throw ex;
    }
    // Indefinite length leaves an end-of-contents marker to consume, only when this method read
    // the header.
    if (berElmntReqd && berLen == INDEFLEN) {
      matchTag(berDecBuf, Asn1Tag.EOC);
    }
  }
  
  @Override
  public int encode(Asn1BerEncodeBuffer berEncBuf, boolean berElmntReqd)
    throws Asn1Exception
  {
    int totalEncLen = 0;
    
    try
    {
      // hashValue goes first because the buffer fills from its end; a 20-byte hash encodes as 22
      // bytes, an 11-byte identifier brings totalEncLen to 33, and the two-byte SEQUENCE header
      // makes 35.
      if (hashValue != null) {
        totalEncLen += hashValue.encode(berEncBuf, true);
      } else
        throw new Asn1MissingRequiredException(strings[2]);
    } catch (Asn1Exception ex) { throw ex;
    }
    
    try
    {
      if (hashAlgorithm != null) {
        totalEncLen += hashAlgorithm.encode(berEncBuf, true);
      } else {
        throw new Asn1MissingRequiredException(strings[3]);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
    
    // With berElmntReqd false the caller supplies the tag and only the contents length is
    // returned.
    if (berElmntReqd) {
      totalEncLen += berEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalEncLen);
    }
    
    return totalEncLen;
  }
  
  @Override
  public void print(PrintStream ps, String fieldName, int level)
  {
    try
    {
      indent(ps, level);
      // Header line first, then each present field one level deeper.
      ps.println(fieldName + strings[4]);
      
      if (hashAlgorithm != null) {
        hashAlgorithm.print(ps, strings[6], level + 1);
      }
    } catch (Asn1MissingRequiredException ex) { throw ex;
    }
    
    try
    {
      if (hashValue != null) {
        hashValue.print(ps, strings[5], level + 1);
      }
    } catch (Asn1MissingRequiredException ex) { throw ex;
    }
    
    // A closing line at the starting indentation ends the block.
    indent(ps, level);
    ps.println("");
  }
}
