/*
 * Holds a certificate identifier made of an issuer GeneralName and a serial-number INTEGER, and
 * converts it to and from BER. decode optionally consumes the outer SEQUENCE tag, checks that the
 * first element carries one of the GeneralName choice tags, decodes the issuer, then requires a
 * universal INTEGER for the serial number and rejects a second one after it. encode writes the
 * same fields in reverse order, then the SEQUENCE header. The message table and the static
 * LOOP_BREAK flag are shared by all three operations, and the flag is also read by
 * CertReqMessages.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class CertId extends Asn1Type {
  private static final long serialVersionUID = 55L;

  /**
   * Required issuer; decode accepts it only when the first element carries one of the
   * context-specific tags 0 to 8 checked below.
   */
  public GeneralName issuer;
  /**
   * Required serial number, read as a universal INTEGER after the issuer.
   */
  public Asn1BigInteger serialNumber;

  public CertId() {
    init();
  }

  public CertId(
      GeneralName issuer_,
      Asn1BigInteger serialNumber_)
  {
    issuer = issuer_;
    serialNumber = serialNumber_;
  }

  /**
   * Clears both fields; decode calls it before reading, so a decode that throws leaves no values
   * from an earlier one.
   */
  public void init() {
    issuer = null;
    serialNumber = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int expectedLength)
    throws Asn1Exception, IOException
  {
    Asn1Tag tmpTag;
    boolean implicitTag;
    IntHolder implicitLen = new IntHolder();

    // When explicit, the outer SEQUENCE tag is consumed here and its length replaces
    // expectedLength; otherwise the caller has already read the tag and supplies the length.
    if (explicit) {
      expectedLength = matchTag(_decBuf, Asn1Tag.SEQUENCE);
    }
    init();

    Asn1BerDecodeContext context =
      new Asn1BerDecodeContext(_decBuf, expectedLength);

    // An empty SEQUENCE has no issuer, so it fails before any tag is peeked.
    if (context.expired()) {
      throw new Asn1MissingRequiredException(
        _decBuf, messages[3]);
    }

    // The tag is only peeked, not consumed, so the GeneralName decoder can match it again itself.
    tmpTag = _decBuf.peekTag();

    // Class 128 is context-specific; form 32 is constructed and 0 is primitive. Tags 0, 3, 4 and 5
    // must be constructed and 1, 2, 6, 7 and 8 primitive; any other tag, such as a universal
    // INTEGER standing first, means the issuer is missing.
    if (tmpTag.equals((short)128, (short)32, 0)) {
      implicitTag = true;
    }
    else {
      if (tmpTag.equals((short)128, (short)0, 1))
      {
        implicitTag = true;
      }
      else {
        if (tmpTag.equals((short)128, (short)0, 2))
        {
          implicitTag = true;
        }
        else {
          if (tmpTag.equals((short)128, (short)32, 3))
          {
            implicitTag = true;
          }
          else {
            if (tmpTag.equals((short)128, (short)32, 4))
            {
              implicitTag = true;
            }
            else {
              if (tmpTag.equals((short)128, (short)32, 5))
              {
                implicitTag = true;
              }
              else {
                if (tmpTag.equals((short)128, (short)0, 6))
                {
                  implicitTag = true;
                }
                else {
                  if (tmpTag.equals((short)128, (short)0, 7))
                  {
                    implicitTag = true;
                  }
                  else {
                    if (tmpTag.equals((short)128, (short)0, 8))
                    {
                      implicitTag = true;
                    }
                    else {
                      implicitTag = false;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    if (!implicitTag) {
      throw new Asn1MissingRequiredException(
        _decBuf, messages[4]);
    }

    // Decoding with explicit set to true lets GeneralName match its own tag and length.
    issuer = new GeneralName();
    issuer.decode(_decBuf, true, implicitLen.value);
    // LOOP_BREAK is a public static flag; when it is set, each of these checks throws after the
    // field it follows.
    if (LOOP_BREAK) {
      throw new Asn1MissingRequiredException(
        _decBuf, messages[4]);
    }

    if (LOOP_BREAK) {
      throw new Asn1MissingRequiredException(
        _decBuf, messages[3]);
    }

    // Matches a universal primitive tag 2, which is INTEGER; any other tag after the issuer is
    // reported as a missing serial number.
    if (context.matchElemTag(
          (short)0, (short)0, 2, implicitLen, false))
    {
      serialNumber = new Asn1BigInteger();
      serialNumber.decode(_decBuf, true, implicitLen.value);
      if (LOOP_BREAK) {
        throw new Asn1MissingRequiredException(
          _decBuf, messages[5]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(
        _decBuf, messages[5]);
    }

    // A second INTEGER following the serial number is rejected as out of order.
    if (!context.expired()) {
      tmpTag = _decBuf.peekTag();

      if (tmpTag.equals((short)0, (short)0, 2))
      {
        throw new Asn1SeqOrderException();
      }
    }
    // With indefinite length the contents end in an end-of-contents marker, which must be consumed
    // so the buffer is left just after this value.
    if (explicit && expectedLength == INDEFLEN) {
      matchTag(_decBuf, Asn1Tag.EOC);
    }

    return;
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit)
    throws Asn1Exception
  {
    int bytesEncoded = 0;

    // Fields are written in reverse, the serial number before the issuer, because the BER encode
    // buffer fills from the end; the output therefore reads issuer, then serial number.
    if (serialNumber == null) {
      throw new Asn1MissingRequiredException(messages[6]);
    }
    bytesEncoded += serialNumber.encode(_encBuf, true);
    if (LOOP_BREAK) {
      throw new Asn1MissingRequiredException(messages[6]);
    }

    if (issuer == null) {
      throw new Asn1MissingRequiredException(messages[7]);
    }
    bytesEncoded += issuer.encode(_encBuf, true);
    if (LOOP_BREAK) {
      throw new Asn1MissingRequiredException(messages[7]);
    }

    // The SEQUENCE header is written last, once the content length bytesEncoded is known, and its
    // own size is added to the returned total.
    if (explicit) {
      bytesEncoded +=
        _encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
    }
    return bytesEncoded;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    // Prints a header line, each non-null field one level deeper, and a closing line at the
    // original level; null fields are skipped rather than reported.
    indent(_out, _level);
    _out.println(_varName + messages[1]);

    try {
      if (issuer != null) {
        issuer.print(_out, messages[0], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException ex0) {
      throw ex0;
    }

    try {
      if (serialNumber != null) {
        serialNumber.print(_out, messages[2], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException ex1) {
      throw ex1;
    }

    indent(_out, _level);
    _out.println("");
  }

  /**
   * Strings are stored masked: each char is XORed with a key value
   * chosen by its position modulo five.
   */
  private static String unmask(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 99;
          break;
        case 1:
          key = 25;
          break;
        case 2:
          key = 48;
          break;
        case 3:
          key = 109;
          break;
        default:
          key = 28;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal results share one instance.
    return new String(chars).intern();
  }

  public static boolean LOOP_BREAK = false;
  public static boolean loopBreak;
        /**
         * Message texts indexed by use: 0 to 2 in print, 3 to 5 in decode, 6 and 7 in encode; the
         * table is filled once, when the class loads.
         */
        private static final String[] messages;
        static {
            String[] localMessages = new String[8];
            localMessages[0] = unmask("");
            localMessages[1] = unmask("");
            localMessages[2] = unmask("");
            localMessages[3] = unmask("");
            localMessages[4] = unmask("");
            localMessages[5] = unmask("");
            localMessages[6] = unmask("");
            localMessages[7] = unmask("");
            messages = localMessages;
            setKey(RuntimeKey.key);
        }
}
