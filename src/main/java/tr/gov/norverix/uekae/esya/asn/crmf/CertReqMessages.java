/*
 * Represents a SEQUENCE OF CertReqMsg that must hold at least one element, with BER decoding,
 * encoding and printing. decode gathers elements into a list until the enclosing length runs out,
 * copies them into the array and then enforces the minimum size. encode checks the same minimum
 * and writes the elements last to first before the SEQUENCE header. All three loops stop early
 * when CertId's shared LOOP_BREAK flag is set.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

public class CertReqMessages extends Asn1Type {
  private static final long serialVersionUID = 55L;

  /**
   * Elements in input order; the default constructor leaves this null, and getLength and encode
   * need it set.
   */
  public CertReqMsg elements[];

  /**
     * Default constructor.
     */
  public CertReqMessages() {
    elements = null;
  }

  /**
     * Constructor.
     */
  public CertReqMessages(int numRecords) {
    // Slots start null, and each must be filled before encode, which calls encode on every
    // element.
    elements = new CertReqMsg[numRecords];
  }

  /**
     * Constructor.
     */
  public CertReqMessages (
    CertReqMsg elements_[])
  {
    elements = elements_;
  }

  /**
     * Get length.
     */
  @Override
  public int getLength() {
    // Counts slots, including any still null.
    return elements.length;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int expectedLength)
    throws Asn1Exception, IOException
  {
    if (explicit) {
      expectedLength = matchTag(_decBuf, Asn1Tag.SEQUENCE);
    }

    // Elements are collected in a list because their count is unknown until the contents run out.
    LinkedList list = new LinkedList();
    int elmLen = 0;

    Asn1BerDecodeContext context =
      new Asn1BerDecodeContext(_decBuf, expectedLength);

    while (!context.expired()) {
      CertReqMsg element = new CertReqMsg();
      // elmLen stays 0; because explicit is true, each CertReqMsg reads its own tag and length.
      element.decode(_decBuf, true, elmLen);
      list.add(element);
      // When CertId's shared LOOP_BREAK flag is set, decoding stops after one element even if
      // content remains.
      if (CertId.LOOP_BREAK) {
        break;
      }
    }
    // For indefinite length the end-of-contents marker must be consumed to leave the buffer after
    // this value.
    if (explicit && expectedLength == INDEFLEN) {
      matchTag(_decBuf, Asn1Tag.EOC);
    }

    /* Check size constraints */
    elements = new CertReqMsg[list.size()];
    list.toArray(elements);
    // An empty SEQUENCE decodes to a zero-length array and is rejected here, after the whole value
    // has been consumed.
    if (elements.length < 1) {
      throw new Asn1ConsVioException(
        messages[1], elements.length);
    }

    return;
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit)
    throws Asn1Exception
  {
    int bytesEncoded = 0;

    /* Check size constraints */
    if (elements.length < 1) {
      throw new Asn1ConsVioException(
        messages[0], elements.length);
    }

    // Walks from the last element to the first because the buffer fills from the end; with three
    // elements it writes 2, 1, 0 so that the output reads 0, 1, 2.
    for (int i = elements.length - 1; i >= 0; i--) {
      bytesEncoded += elements[i].encode(_encBuf, true);
      if (CertId.LOOP_BREAK) {
        break;
      }
    }
    // The SEQUENCE header goes in after the content, once its length bytesEncoded is known.
    if (explicit) {
      bytesEncoded +=
        _encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
    }
    return bytesEncoded;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    // Each element is printed at the caller's level under a name built from _varName and its
    // index; a null array prints nothing.
    if (elements != null) {
      for (int i = 0; i < elements.length; i++) {
        String s = _varName + "" + i + "";
        elements[i].print(_out, s, _level);
        if (CertId.LOOP_BREAK) {
          return;
        }
      }
    }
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
          key = 2;
          break;
        case 1:
          key = 18;
          break;
        case 2:
          key = 99;
          break;
        case 3:
          key = 15;
          break;
        default:
          key = 85;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

        private static final String[] messages;
        static {
            String[] localMessages = new String[2];
            localMessages[0] = unmask("");
            localMessages[1] = unmask("");
            messages = localMessages;
            setKey(RuntimeKey.key);
        }
}
