/*
 * Models an ASN.1 SEQUENCE with a single required ENUMERATED field, the certificate status, held
 * as an ESYAYeniSertifikaDurumu_durum value, and converts it to and from BER. decode reads the
 * enumerated value, maps it through valueOf and rejects a second ENUMERATED found in the same
 * content. encode hands the field to the enum's own encode and then adds the SEQUENCE header when
 * explicit. The strings table built in the static initializer provides the print labels and error
 * messages.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
* Yeni sertifika durumunu iceren veri yapisi
*/

public class ESYAYeniSertifikaDurumu extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
   * Required field. It is null until set by the constructor or by decode, and encode refuses to
   * run while it is null.
   */
  public ESYAYeniSertifikaDurumu_durum durum = null;

  /**
   * Four slots: slot 0 for encode errors, slots 1 and 2 for print labels, and slot 3 for decode
   * errors.
   */
  private static final String[] strings;

  public ESYAYeniSertifikaDurumu() { init(); }


  public ESYAYeniSertifikaDurumu(ESYAYeniSertifikaDurumu_durum durum_) {
    durum = durum_;
  }


  /**
   * decode calls this first, so a decode that fails leaves durum null rather than holding an
   * earlier value.
   */
  public void init() {
    durum = null;
  }


  @Override
  public void decode(Asn1BerDecodeBuffer _buffer,  boolean _explicit,  int _implicitLength)
    throws IOException, Asn1Exception {
    int length = 0;


    try {
      // In implicit mode, _implicitLength must be the content length the caller has already read.
      if (_explicit)
        length = matchTag(_buffer, Asn1Tag.SEQUENCE);
      else
        length = _implicitLength;
    }
    catch (Asn1Exception asn1exception) {
      throw asn1exception;
    }
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, length);
    IntHolder holder = new IntHolder();
    try {
      // Universal primitive tag 10 is ENUMERATED. decodeEnumValue reads the integer, and valueOf
      // turns it into the enum value.
      if (context.matchElemTag((short) 0, (short) 0, 10, holder,  false)) {
        durum = ESYAYeniSertifikaDurumu_durum.valueOf(_buffer.decodeEnumValue(ESYAYeniSertifikaDurumu_durum.TAG, true, holder.value));
        // This flag is read directly at each use rather than cached in a local. When set, it fails
        // right after a successful decode.
        if (_esyaValues.forceFailure)
          throw new Asn1MissingRequiredException(_buffer, strings[0x03]);
        // The check for a repeated field runs only after a successful match. A leftover tag other
        // than ENUMERATED is not rejected.
        if (!context.expired()) {
          Asn1Tag tag = _buffer.peekTag();
          if (tag.equals((short) 0, (short) 0, 10))
            throw new Asn1SeqOrderException();
        }
      } else {
        throw new Asn1MissingRequiredException(_buffer, strings[0x03]);
      }
    }
    catch (com.objsys.asn1j.runtime.Asn1Exception exception) {
      throw exception;
    }
  }



  /**
   * Example: if durum writes 3 bytes (for instance 0A 01 followed by one value byte), i is 3. The
   * explicit header 30 03 adds 2, and the method returns 5.
   */
  @Override
  public int encode(Asn1BerEncodeBuffer _buffer, boolean _explicit) throws Asn1Exception {

    try {
      int i = 0;
      if (durum != null) {
        i += durum.encode(_buffer, true);
        if (_esyaValues.forceFailure)
          throw new Asn1MissingRequiredException(strings[0x00]);
        if (_explicit)
          i += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
      } else {
        throw new Asn1MissingRequiredException(strings[0x00]);
      }
    }
    catch (Asn1Exception asn1exception) {
      throw asn1exception;
    }
  }

  /**
   * The header line uses slot 2 and the field label uses slot 1. A null durum is skipped instead
   * of raising an error.
   */
  @Override
  public void print(PrintStream _out,  String _varName,  int _level) {
    try {
      indent(_out,  _level);
      _out.println(_varName  +  strings[0x02]);
      if (durum != null)  durum.print(_out, strings[0x01],   _level+1);
    } catch (Asn1MissingRequiredException _e) {
      throw _e;
    }
    indent(_out,_level);
    _out.println("");
    return ;
  }



  static {
    // The same slot-filling loop as in the sibling classes, but with four entries. State -1 fills
    // slot 0, states 0 and 1 fill slots 1 and 2, and state 2 fills slot 3 and exits.
    String decoded[] = new String[4];
    String target[] = decoded;
    int index = 0;
    String encoded = "";
    byte state = -1;
    decode:
    do {
      char chars[] = encoded.toCharArray();
      int length = chars.length;
      int i = 0;
      // each character is XOR-ed with a repeating five-value key
      while (length > i) {
        int key;
        switch (i % 5) {
        case 0:
          key = 123;
          break;

        case 1:
          key = 35;
          break;

        case 2:
          key = 44;
          break;

        case 3:
          key = 39;
          break;

        default:
          key = 44;
          break;
        }
        chars[i] = (char) (chars[i] ^ key);
        i++;
      }

      String value = (new String(chars)).intern();
      switch (state) {
      default:
        target[index] = value;
        target = decoded;
        index = 1;
        encoded = "";
        state = 0;
        break;

      case 0:
        target[index] = value;
        target = decoded;
        index = 2;
        encoded = "";
        state = 1;
        break;

      case 1:
        target[index] = value;
        target = decoded;
        index = 3;
        encoded = "";
        state = 2;
        break;

      case 2:
        target[index] = value;
        break decode;
      }
    } while (true);
    // The table is assigned only after all four slots are set. setKey is called with
    // RuntimeKey.key afterwards.
    strings = decoded;
    setKey(RuntimeKey.key);
  }
}
