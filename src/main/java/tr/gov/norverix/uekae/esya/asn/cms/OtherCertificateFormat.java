/*
 * Holds one BER SEQUENCE made of an object identifier followed by an open-type value. decode
 * optionally reads the SEQUENCE header, clears both fields, then fills otherCertFormat and
 * otherCert in that order inside a context bounded by the contents length. encode writes the
 * fields back with the SEQUENCE header, and print dumps them as an indented tree. decode and
 * encode throw Asn1MissingRequiredException when either field is absent, while print skips a null
 * one.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class OtherCertificateFormat extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  
  public Asn1ObjectIdentifier otherCertFormat;
  public Asn1OpenType otherCert;
  
  /**
   * Message and label texts used by position: 0 for decode, 4 and 5 for encode, 1 to 3 for print;
   * filled once in the static block before setKey runs.
   */
  private static final String[] strings;
  
  static {
    String[] decoded = new String[6];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    decoded[4] = decode("");
    decoded[5] = decode("");
    strings = decoded;
    setKey(RuntimeKey.key);
  }
  
  // Strings are stored XOR-masked with a five-value rotating key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    // Each char is XORed with one of five masks chosen by its index modulo 5, so index 7 gives 7 %
    // 5 = 2 and takes the third mask.
    while (index < chars.length) {
      int mask;
      switch (index % 5) {
      case 0:
        mask = 120;
        break;
      case 1:
        mask = 42;
        break;
      case 2:
        mask = 101;
        break;
      case 3:
        mask = 18;
        break;
      default:
        mask = 51;
        break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    // intern makes equal texts share one pooled instance.
    return new String(chars).intern();
  }
  
  public OtherCertificateFormat() {
    init();
  }
  
  public OtherCertificateFormat(Asn1ObjectIdentifier v1, Asn1OpenType v2) {
    otherCertFormat = v1;
    otherCert = v2;
  }
  
  public OtherCertificateFormat(int[] v1Val, Asn1OpenType v2) {
    otherCertFormat = new Asn1ObjectIdentifier(v1Val);
    otherCert = v2;
  }
  
  /**
   * decode calls this first so a reused instance starts with both fields empty.
   */
  public void init() {
    otherCertFormat = null;
    otherCert = null;
  }
  
  @Override
  public void decode(Asn1BerDecodeBuffer berDecBuf, boolean berElmntReqd, int berLen)
    throws Asn1Exception, java.io.IOException {
    // When the caller has not consumed the header, the SEQUENCE tag is matched here and berLen
    // becomes the contents length, or INDEFLEN for indefinite-length form.
    if (berElmntReqd) {
      try {
        berLen = matchTag(berDecBuf, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    
    init();
    // The context limits the following element reads to the contents of this SEQUENCE.
    Asn1BerDecodeContext   vContext = new Asn1BerDecodeContext(berDecBuf, berLen);
    IntHolder ihv = new IntHolder();
    
    try
    {
      // Class 0, form 0, number 6 is the universal primitive OBJECT IDENTIFIER; matchElemTag fills
      // ihv with its length, and no match means the required first field is missing.
      if (!vContext.matchElemTag((short)0, (short)0, 6, ihv, false)) {
        throw new Asn1MissingRequiredException(berDecBuf, strings[0]);
      }
      otherCertFormat = new Asn1ObjectIdentifier();
      otherCertFormat.decode(berDecBuf, true, ihv.value);
    } catch (Asn1Exception ex) { throw ex;
    }
    
    try
    {
      // expired means the contents are used up, so the required second element is absent.
      if (vContext.expired()) {
        throw new Asn1MissingRequiredException(berDecBuf);
      }
      otherCert = new Asn1OpenType();
      // The open type takes the next complete element as it stands, whatever its tag.
      otherCert.decode(berDecBuf, true, 0);
    } catch (Asn1Exception ex) { throw ex;
    }
    
    try
    {
      // Leftover contents starting with another OBJECT IDENTIFIER are reported as an order error.
      if (!vContext.expired()) {
        if (berDecBuf.peekTag().equals((short)0, (short)0, 6))
          throw new Asn1SeqOrderException();
      } } catch (Asn1Exception ex) { throw ex;
    }
    
    try
    {
      // Indefinite-length form ends with an end-of-contents marker that must be consumed, but only
      // when this method read the header itself.
      if ((berElmntReqd) && (berLen == INDEFLEN))
        matchTag(berDecBuf, Asn1Tag.EOC);
    }
    catch (Asn1Exception ex) {
      throw ex;
    }
  }
  
  @Override
  public int encode(Asn1BerEncodeBuffer berEncBuf, boolean berElmntReqd)
    throws Asn1Exception
  {
    int totalEncLen = 0;
    
    // Fields go last to first because the encode buffer builds output from its end and the header
    // needs the contents length; a 20-byte otherCert and an 11-byte identifier give 31, and the
    // two-byte SEQUENCE header makes 33.
    try
    {
      if (otherCert != null) {
        totalEncLen += otherCert.encode(berEncBuf, true);
      } else
        throw new Asn1MissingRequiredException(strings[4]);
    } catch (Asn1Exception ex) { throw ex;
    }
    
    try
    {
      if (otherCertFormat != null) {
        totalEncLen += otherCertFormat.encode(berEncBuf, true);
      } else {
        throw new Asn1MissingRequiredException(strings[5]);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
    
    // With berElmntReqd false only the contents are written, for a caller that supplies its own
    // tag.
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
      // One header line, then each present field one level deeper, then a closing line at the
      // original level.
      ps.println(fieldName + strings[1]);
      
      if (otherCertFormat != null) {
        otherCertFormat.print(ps, strings[3], level + 1);
      }
    } catch (Asn1MissingRequiredException ex) { throw ex;
    }
    
    try
    {
      if (otherCert != null) {
        otherCert.print(ps, strings[2], level + 1);
      }
    } catch (Asn1MissingRequiredException ex) { throw ex;
    }
    
    indent(ps, level);
    ps.println("");
  }
}
