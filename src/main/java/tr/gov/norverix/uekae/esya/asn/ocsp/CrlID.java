/*
 * CrlID reads and writes a BER-encoded SEQUENCE of three optional fields: an IA5 string, an
 * integer and a generalized time, each wrapped in an explicit context tag [0], [1] and [2]. Decode
 * clears the fields, matches each tag in order within the length of the enclosing SEQUENCE, and
 * then rejects any known tag that is still left over. Encode writes the fields from last to first,
 * so the buffer must fill from the end backward. Print writes an indented dump that uses labels
 * built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CrlID extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Null means the field is absent: encode skips it, and decode leaves it null when its tag is not
   * next in the input.
   */
  public Asn1IA5String crlUrl;		/* optional */
  public Asn1Integer crlNum;		/* optional */
  public Asn1GeneralizedTime crlTime;		/* optional */

  public CrlID() {
    init();
  }

  public CrlID(Asn1IA5String crlUrl_, Asn1Integer crlNum_,
               Asn1GeneralizedTime crlTime_) {
    crlUrl = crlUrl_;
    crlNum = crlNum_;
    crlTime = crlTime_;
  }

  /**
   * Wraps the plain Java values, so all three fields become non-null and encode writes every tag.
   */
  public CrlID(String crlUrl_, long crlNum_, String crlTime_) {
    crlUrl = new Asn1IA5String(crlUrl_);
    crlNum = new Asn1Integer(crlNum_);
    crlTime = new Asn1GeneralizedTime(crlTime_);
  }

/**
 * Decode calls this first, so a field that is missing from the new input cannot keep a value from
 * an earlier decode.
 */
public void init() {
    crlUrl = null;
    crlNum = null;
    crlTime = null;
  }

  @Override
public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
  {
    int implLen;
    int elemLen;
    Asn1BerDecodeContext context;
    IntHolder lenHolder = new IntHolder();

    try {
      // When explicit, the outer SEQUENCE tag is read here and its length is used. Otherwise the
      // caller has already consumed the tag and passes the length in.
      if (explicit)
        implLen = matchTag(_b, Asn1Tag.SEQUENCE);
      else
        implLen = implicitLen;
    }
    catch (Asn1Exception e) {
      throw e;
    }

    init();
    // The context limits matching to implLen bytes, so matchElemTag and expired() only look inside
    // this SEQUENCE.
    context = new Asn1BerDecodeContext(_b, implLen);

    // Class 0x80 with form 0x20 is a constructed context-specific tag, here [0]. The inner value
    // is decoded with explicit=true because it carries its own universal tag inside the wrapper.
    if (context.matchElemTag((short)0x80, (short)0x20, 0, lenHolder, true)) {
      try {
        elemLen = _b.getByteCount();
        crlUrl = new Asn1IA5String();
        crlUrl.decode(_b, true, lenHolder.value);
        // The bytes consumed must equal the wrapper's declared length. For example, if the header
        // declares 15 and the inner decode reads 15, tmp is 15 and the check passes. An indefinite
        // length skips the check.
        int tmp = _b.getByteCount() - elemLen;
        if (tmp != lenHolder.value)
          if (lenHolder.value != INDEFLEN)
            throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception e1) {
        throw e1;
      }
    }

    if (context.matchElemTag((short)0x80, (short)0x20, 1, lenHolder, true)) {
      try {
        elemLen = _b.getByteCount();
        crlNum = new Asn1Integer();
        crlNum.decode(_b, true, lenHolder.value);
        int tmp = _b.getByteCount() - elemLen;
        if (tmp != lenHolder.value)
          if (lenHolder.value != INDEFLEN)
            throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception e1) {
        throw e1;
      }
    }

    if (context.matchElemTag((short)0x80, (short)0x20, 2, lenHolder, true)) {
      try {
        elemLen = _b.getByteCount();
        crlTime = new Asn1GeneralizedTime(true);
        crlTime.decode(_b, true, lenHolder.value);
        int tmp = _b.getByteCount() - elemLen;
        if (tmp != lenHolder.value)
          if (lenHolder.value != INDEFLEN)
            throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception e1) {
        throw e1;
      }
    }

    // Leftover bytes that carry an already-handled tag mean the fields are out of order or
    // repeated, so decode throws. Any other tag is left in the buffer without error.
    if (!context.expired()) {
      Asn1Tag tag = _b.peekTag();

      try {
        if (tag.equals((short)0x80, (short)0x20, 0))
          throw new Asn1SeqOrderException();		// [0]
        if (tag.equals((short)0x80, (short)0x20, 1))
          throw new Asn1SeqOrderException();		// [1]
        if (tag.equals((short)0x80, (short)0x20, 2))
          throw new Asn1SeqOrderException();		// [2]
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
    throws Asn1Exception
  {
    int size = 0;

    // The encode buffer fills backward, so the content is written before its tag and length.
    // Emitting [2], then [1], then [0] makes the output read [0][1][2].
    if (crlTime != null) {
      int crlTime_size = crlTime.encode(_b, true);
      size += crlTime_size;
      size += _b.encodeTagAndLength((short)0x80, (short)0x20, 2, crlTime_size);		// [2]
    }
    if (crlNum != null) {
      int crlNum_size = crlNum.encode(_b, true);
      size += crlNum_size;
      size += _b.encodeTagAndLength((short)0x80, (short)0x20, 1, crlNum_size);		// [1]
    }
    if (crlUrl != null) {
      int crlUrl_size = crlUrl.encode(_b, true);
      size += crlUrl_size;
      size += _b.encodeTagAndLength((short)0x80, (short)0x20, 0, crlUrl_size);		// [0]
    }
    // The SEQUENCE header covers the summed size of every field written above.
    if (explicit) {
      size += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
    }

    return size;
  }

  private static final String[] printLabels;

  static {
    printLabels = new String[] {
      unmask(""),
      unmask(""),
      unmask(""),
      unmask("")
    };
    // Runs once at class load, after the labels are built.
    setKey(RuntimeKey.key);
  }

  // Reverses the XOR masking of the label strings.
  private static String unmask(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The mask cycles by position modulo 5. At index 7, for example, 7 % 5 is 2, so that char is
      // XORed with 23.
      switch (i % 5) {
        case 0:
          mask = 124;
          break;
        case 1:
          mask = 12;
          break;
        case 2:
          mask = 23;
          break;
        case 3:
          mask = 50;
          break;
        default:
          mask = 34;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning makes equal labels share one String instance.
    return new String(chars).intern();
  }

  @Override
public void print(PrintStream _out, String _varName, int _level) {
    // The header line joins the variable name and a label. Each non-null field is then printed one
    // level deeper.
    indent(_out, _level); _out.println(_varName + printLabels[3]);

    if (crlUrl != null)
      crlUrl.print(_out, printLabels[1], _level + 1);

    if (crlNum != null)
      crlNum.print(_out, printLabels[0], _level + 1);

    if (crlTime != null)
      crlTime.print(_out, printLabels[2], _level + 1);

    // A blank line at the outer indent ends this value's dump.
    indent(_out, _level);_out.println("");
  }

}
