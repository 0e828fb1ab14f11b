/*
 * Reads and writes an OCSP response as a BER SEQUENCE holding a required enumerated status and an
 * optional context-tagged [0] ResponseBytes. decode checks the outer SEQUENCE tag when asked,
 * clears both fields and then reads the components in order, checking lengths and element order.
 * encode writes backwards into the buffer, so the optional bytes go first, then the status, then
 * the outer header. print writes an indented tree by delegating to both components.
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

public class OCSPResponse extends Asn1Type {
  private static final long serialVersionUID = 55L;

  /**
   * Required component: encode throws Asn1MissingRequiredException while it is null, and decode
   * throws when the status element is absent.
   */
  public OCSPResponseStatus responseStatus = null;
  /**
   * Optional component: null means it is left out of the encoding, and decode leaves it null when
   * no [0] element is present.
   */
  public ResponseBytes responseBytes;

 /**
  * Filled once at class load; indexes 3 and 4 name the missing status in decode and encode errors,
  * and 0 to 2 are used by print.
  */
 private static final String[] labels;

   static {
     String[] encoded = {"", "", "", "", ""};
     labels = new String[encoded.length];
     for (int i = 0; i < encoded.length; i++) {
       labels[i] = unscramble(encoded[i]);
     }
     setKey(RuntimeKey.key);
   }

  // Reverses the XOR scrambling applied to the label strings.
  private static String unscramble(String s) {
    // Each character is XORed with one of five constants picked by its index mod 5, so the key
    // repeats every five characters; the result is interned.
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      int k;
      switch (i % 5) {
      case 0:
        k = 47;
        break;
      case 1:
        k = 102;
        break;
      case 2:
        k = 82;
        break;
      case 3:
        k = 91;
        break;
      default:
        k = 101;
        break;
      }
      cs[i] = (char) (cs[i] ^ k);
    }
    return new String(cs).intern();
  }

  public OCSPResponse() {
    init();
  }

  public OCSPResponse(OCSPResponseStatus responseStatus_,
                      ResponseBytes responseBytes_) {
    responseStatus = responseStatus_;
    responseBytes = responseBytes_;
  }

  /**
   * responseBytes keeps its default null, so encode writes only the status.
   */
  public OCSPResponse(OCSPResponseStatus responseStatus_) {
    responseStatus = responseStatus_;
  }

  public void init() {
    responseStatus = null;
    responseBytes = null;
  }

  public void decode(Asn1BerDecodeBuffer _b,
                     boolean _explicit,
                     int implLen) throws Asn1Exception,
                                         IOException {
    // With _explicit false the caller has already read the tag, and implLen gives the content
    // length; otherwise the SEQUENCE header supplies it.
    int _len = implLen;
    try {

      if (_explicit) {
        _len = matchTag(_b, Asn1Tag.SEQUENCE);
      }

    }
    catch (Asn1Exception _e) { throw _e; }
    // Clearing both fields stops a responseBytes value from an earlier decode from surviving when
    // this input has no [0] element.
    init();
    // The context limits component matching to the _len content bytes, which is how expired()
    // later knows whether bytes remain.
    Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _len);
    IntHolder _lenHolder = new IntHolder();
    try {

      // Universal class, primitive form, tag number 10 (ENUMERATED); the status must come first.
      if (_c.matchElemTag((short) 0, (short) 0, 10, _lenHolder, false)) {
        int _val = _b.decodeEnumValue(OCSPResponseStatus.TAG, true, _lenHolder.value);
        responseStatus =
            OCSPResponseStatus.valueOf(_val);
      }
      else {
        throw new Asn1MissingRequiredException(_b, labels[3]);
      }

      // Context-specific class, constructed form, tag number 0.
      if (_c.matchElemTag((short) 128, (short) 32, 0, _lenHolder, true)) {
        int _estDecLen = _b.getByteCount();
        responseBytes = new ResponseBytes();
        responseBytes.decode(_b, true, _lenHolder.value);
        // Bytes actually consumed must equal the declared [0] length; for example a declared
        // length of 50 with 48 bytes consumed throws, unless the length was indefinite.
        int _allocatedLength = _b.getByteCount() - _estDecLen;
        // INDEFLEN marks an indefinite length
        if (!(_allocatedLength == _lenHolder.value ||
              _lenHolder.value == INDEFLEN)) {
          throw new Asn1InvalidLengthException();
        }
      }
      // If content remains and its next tag is one already handled, the elements are out of order
      // or repeated.
      if (!_c.expired()) {
        Asn1Tag _tag = _b.peekTag();
        if (_tag.equals((short) 0, (short) 0, 10) ||
            _tag.equals((short) 128, (short) 32, 0)) {
          throw new Asn1SeqOrderException();
        }
      }

    }
    catch (Asn1Exception _e) {
      throw _e;
    }
  }

  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws
      Asn1Exception {
    int _totLen = 0;
    try {

      // The encode buffer fills from the end, so the last component is written first; each size is
      // added to _totLen so the enclosing header gets the full length.
      if (responseBytes != null) {
        int _dataLen = responseBytes.encode(_b, true);
        // Example: 100 content bytes plus a one-byte [0] tag and a one-byte length adds 102.
        _totLen += _dataLen + _b.encodeTagAndLength((short) 128, (short) 32, 0, _dataLen);
      }


	 if (responseStatus != null) {
       _totLen += responseStatus.encode(_b, true);
      }
      else {
        throw new Asn1MissingRequiredException(labels[4]);
      }
      if (_explicit) {
        // Continuing the example, a three-byte status gives 105, and the SEQUENCE header adds 2
        // more, returning 107.
        _totLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
      }
      return _totLen;
    }
    catch (Asn1Exception _e) {
      throw _e;
    }
  }

  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    // Null components are skipped; each present one prints one level deeper, and a blank indented
    // line closes the block.
    _out.println(_varName + labels[0]);

    try {
      if (responseStatus != null) {
       responseStatus.print(_out, labels[1], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException _e) {
      throw _e;
    }

    try {
      if (responseBytes != null) {
        responseBytes.print(_out, labels[2], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException _e) {
      throw _e;
    }
    indent(_out, _level);
    _out.println("");
  }

}
