/*
 * Models a six-valued ASN.1 enumeration for revocation checking, with one shared instance per
 * value and BER encoding and decoding through the base Asn1Enumerated runtime type. Decoding reads
 * an integer and maps it through valueOf, while encoding first checks that the inherited value is
 * one of the six constants. Text output comes from a label table filled in the static block, which
 * runs before the instance fields below because it appears first in the source.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class EnuRevReq extends Asn1Enumerated
{
  private static final long serialVersionUID = 55L;
  public static final int _CLRCHECK = 0;
  public static final int _OCSPCHECK = 1;
  public static final int _BOTHCHECK = 2;
  public static final int _EITHERCHECK = 3;
  public static final int _NOCHECK = 4;
  public static final int _OTHER = 5;

  /**
   * Eight entries: toString uses indexes 0 to 6, in an order that differs from the constant
   * numbering, and print uses index 7 between the variable name and the value text.
   */
  private static final String[] labels; static {
    String[] l = new String[8];
    l[0] = decode("");
    l[1] = decode("");
    l[2] = decode("");
    l[3] = decode("");
    l[4] = decode("");
    l[5] = decode("");
    l[6] = decode("");
    l[7] = decode("");
    labels = l;
    setKey(RuntimeKey.key);
  }

  // XOR-decodes an encoded label with a repeating five-value key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int k;
      // The key value depends only on the character position modulo 5, so positions 0 and 5 use
      // the same key value.
      switch (i % 5) {
        case 0:  k = 41; break;
        case 1:  k = 44; break;
        case 2:  k = 76; break;
        case 3:  k = 37; break;
        default: k = 44; break;
      }
      chars[i] = (char) (chars[i] ^ k);
    }
    // Interning returns the pooled instance, so equal decoded labels share one String object.
    return new String(chars).intern();
  }

  /**
   * Protected, so only this class, its subclasses or its package can create values; the check in
   * encode guards against values outside 0 to 5.
   */
  protected EnuRevReq(int _val)
  {
    super(_val);
  }

  /**
   * The factory methods return these shared singletons, never fresh objects.
   */
  protected static final EnuRevReq _clrCheck = new EnuRevReq(_CLRCHECK);
  public static EnuRevReq clrCheck() { return _clrCheck; }

  protected static final EnuRevReq _ocspCheck = new EnuRevReq(_OCSPCHECK);
  public static EnuRevReq ocspCheck() { return _ocspCheck; }

  protected static final EnuRevReq _bothCheck = new EnuRevReq(_BOTHCHECK);
  public static EnuRevReq bothCheck() { return _bothCheck; }

  protected static final EnuRevReq _eitherCheck = new EnuRevReq(_EITHERCHECK);
  public static EnuRevReq eitherCheck() { return _eitherCheck; }

  protected static final EnuRevReq _noCheck = new EnuRevReq(_NOCHECK);
  public static EnuRevReq noCheck() { return _noCheck; }

  protected static final EnuRevReq _other = new EnuRevReq(_OTHER);
  public static EnuRevReq other() { return _other; }

  /**
   * Any int outside 0 to 5 is rejected. For example, 3 yields the eitherCheck instance and 6
   * throws Asn1InvalidEnumException.
   */
  public static EnuRevReq valueOf (int _value) throws Asn1InvalidEnumException
  {
    switch (_value) {
      case _CLRCHECK:                  return clrCheck();
      case _OCSPCHECK:                 return ocspCheck();
      case _BOTHCHECK:                 return bothCheck();
      case _EITHERCHECK:               return eitherCheck();
      case _NOCHECK:                   return noCheck();
      case _OTHER:                     return other();
    }
    throw new Asn1InvalidEnumException(_value);
  }

  public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
    throws Asn1Exception
  {
    // Validation runs before any bytes are written to the buffer.
    switch (value) {
      case _CLRCHECK:
      case _OCSPCHECK:
      case _BOTHCHECK:
      case _EITHERCHECK:
      case _NOCHECK:
      case _OTHER:
                 break;
      default:
                 throw new Asn1InvalidEnumException(value);
    }
    return super.encode(_buf, _explicit);
  }

  public static class Decoder implements Asn1BerDecoder
  {
    public Asn1Type decode (Asn1BerDecodeBuffer _buf, boolean _explicit,
      int _tlvByteCount) throws Asn1Exception, IOException
    {
      // An unknown decoded value therefore throws instead of producing a new instance.
      return valueOf(_buf.decodeEnumValue(_explicit, _tlvByteCount));
    }
  }

  public static final Decoder DECODER = new Decoder();

  public String toString ()
  {
    switch (value) {
      case _CLRCHECK:                  return labels[6];
      case _OCSPCHECK:                 return labels[5];
      case _BOTHCHECK:                 return labels[1];
      case _EITHERCHECK:               return labels[2];
      case _NOCHECK:                   return labels[4];
      case _OTHER:                     return labels[0];
    }
    // Reached only by values outside 0 to 5, which a subclass could create.
    return labels[3];
  }

  public void print (PrintStream _out, String _varName, int _level)
  {
    // The line is indented by _level through the inherited indent helper before the text is
    // printed.
    indent(_out, _level); _out.println(_varName + labels[7] + toString());
  }

}
