/*
 * OCSPRequest reads and writes a BER SEQUENCE made of a required TBSRequest followed by an
 * optional Signature under explicit tag [0]. Decode clears both fields, requires the untagged
 * TBSRequest SEQUENCE to come first, takes the [0] element if it is present, and rejects known
 * tags that appear out of order. Encode writes the signature before the request so that a
 * backward-filling buffer puts the request first. When _ocspValues.controlFlag is nonzero, both
 * decode and encode throw Asn1MissingRequiredException after handling the request.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OCSPRequest extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public TBSRequest tbsRequest;

  /**
   * Null means absent, which leaves [0] out of the encoding.
   */
  public Signature optionalSignature;		/* optional */

  public OCSPRequest() {
    init();
  }

  public OCSPRequest(TBSRequest tbsRequest_, Signature optionalSignature_) {
    tbsRequest = tbsRequest_;
    optionalSignature = optionalSignature_;
  }

  /**
   * Leaves optionalSignature at its default of null, so encode writes only the request.
   */
  public OCSPRequest(TBSRequest tbsRequest_) {
    tbsRequest = tbsRequest_;
  }

public void init() {
    tbsRequest = null;
    optionalSignature = null;
  }

  @Override
public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
  {
    int implLen;
    int elemLen;
    Asn1BerDecodeContext context;
    IntHolder lenHolder = new IntHolder();
    Asn1Tag tag;

    try {
      if (explicit)
        implLen = matchTag(_b, Asn1Tag.SEQUENCE);
      else
        implLen = implicitLen;
    }
    catch (Asn1Exception e) {
      throw e;
    }

    // Clears both fields so that a failed or partial decode does not mix in values from an earlier
    // decode.
    init();
    context = new Asn1BerDecodeContext(_b, implLen);

    // Class 0, constructed, tag 16 is a universal SEQUENCE. If it is not next, the required
    // request is missing and decode throws, using printLabels[1].
    if (context.matchElemTag((short)0x00, (short)0x20, 16, lenHolder, false)) {
      try {
        tbsRequest = new TBSRequest();
        // The length found by matchElemTag is passed in. The explicit=true flag makes TBSRequest
        // read its own SEQUENCE header.
        tbsRequest.decode(_b, true, lenHolder.value);
      }
      catch (Asn1Exception e1) {
        throw e1;
      }
      if (_ocspValues.controlFlag != 0)
        throw new Asn1MissingRequiredException(_b, printLabels[1]);
    }
    else
      throw new Asn1MissingRequiredException(_b, printLabels[1]);

    // The optional signature sits under an explicit constructed [0] wrapper and is only decoded if
    // that tag comes next.
    if (context.matchElemTag((short)0x80, (short)0x20, 0, lenHolder, true)) {
      try {
        elemLen = _b.getByteCount();
        optionalSignature = new Signature();
        optionalSignature.decode(_b, true, lenHolder.value);
        // Bytes consumed must match the [0] header's length, unless that length is indefinite.
        int tmp = _b.getByteCount() - elemLen;
        if (tmp != lenHolder.value)
          if (lenHolder.value != INDEFLEN)
            throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception e1) {
        throw e1;
      }
    }

    // A leftover SEQUENCE or [0] inside this element means a repeat or a wrong order. Any other
    // tag is not checked.
    if (!context.expired()) {
      tag = _b.peekTag();

      try {
        if (tag.equals((short)0x00, (short)0x20, 16))
          throw new Asn1SeqOrderException();		// tbsRequest
        if (tag.equals((short)0x80, (short)0x20, 0))
          throw new Asn1SeqOrderException();		// [0]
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
    int tbsRequest_size;

    // The signature goes first because the buffer fills backward, which places it after tbsRequest
    // in the output.
    if (optionalSignature != null) {
      int optionalSignature_size = optionalSignature.encode(_b, true);
      size += optionalSignature_size;
      size += _b.encodeTagAndLength((short)0x80, (short)0x20, 0, optionalSignature_size);		// [0]
    }
    // The request has no wrapper tag of its own, so only its encoded size is added. A null request
    // throws, using printLabels[0].
    if (tbsRequest != null) {
      tbsRequest_size = tbsRequest.encode(_b, true);
      size += tbsRequest_size;
      if (_ocspValues.controlFlag != 0)
        throw new Asn1MissingRequiredException(printLabels[0]);
    }
    else
      throw new Asn1MissingRequiredException(printLabels[0]);
    // The SEQUENCE length covers the signature wrapper plus the request.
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
      unmask(""),
      unmask("")
    };
    setKey(RuntimeKey.key);
  }

  // Reverses the XOR masking of the label strings.
  private static String unmask(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The XOR key is picked by index % 5. At index 6, for example, 6 % 5 is 1, which gives 104.
      switch (i % 5) {
        case 0:
          mask = 104;
          break;
        case 1:
          mask = 104;
          break;
        case 2:
          mask = 85;
          break;
        case 3:
          mask = 126;
          break;
        default:
          mask = 87;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  @Override
public void print(PrintStream _out, String _varName, int _level) {
    // Prints the header, then each present field one level deeper, with the request before the
    // signature.
    indent(_out, _level); _out.println(_varName + printLabels[2]);

    if (tbsRequest != null)
      tbsRequest.print(_out, printLabels[4], _level + 1);
    if (optionalSignature != null)
      optionalSignature.print(_out, printLabels[3], _level + 1);

    indent(_out, _level);_out.println("");
  }
}
