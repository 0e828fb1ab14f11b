/*
 * Holds three required INTEGER values and converts them to and from a BER SEQUENCE in the order
 * k1, k2, k3. decode() resets the fields with init(), then requires each INTEGER in turn within
 * the SEQUENCE bounds and rejects a further INTEGER after the third. encode() writes k3, k2, k1
 * into the back-filled buffer so the output reads k1 first. print() lists whichever fields are
 * set.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Pentanomial extends Asn1Type {

  /**
   * k1, k2 and k3 are each required; a null one makes encode() throw Asn1MissingRequiredException.
   */
  public Asn1Integer k1;

  public Asn1Integer k2;

  public Asn1Integer k3;

  public Pentanomial() { init(); }

  public Pentanomial(Asn1Integer k1, Asn1Integer k2, Asn1Integer k3) {
    this.k1 = k1;
    this.k2 = k2;
    this.k3 = k3;
  }

  /**
   * Wraps the three longs as Asn1Integer with no range or ordering check between them.
   */
  public Pentanomial(long k1, long k2, long k3) {
    this.k1 = new Asn1Integer(k1);
    this.k2 = new Asn1Integer(k2);
    this.k3 = new Asn1Integer(k3);
  }

  /**
   * Clears all three fields so that a decode which stops early leaves no value from an earlier
   * use.
   */
  public void init() {
    k1 = null;

    k2 = null;

    k3 = null;

  }

  @Override
  public void decode(Asn1BerDecodeBuffer _bDecoder, boolean _explicit, int _implLen) throws Asn1Exception, IOException {
    // Read once into a local so that all three checks below see the same setting.
    boolean forceMissing = _algorithmsValues.forceMissing;
    int _len = _implLen;
    Asn1BerDecodeContext _c;
    IntHolder _l = new IntHolder();

    // Reads the SEQUENCE header when tagged explicitly; otherwise _implLen from the caller bounds
    // the content.
    if (_explicit) {
      _len = matchTag(_bDecoder, Asn1Tag.SEQUENCE);
    }

    init();

    _c = new Asn1BerDecodeContext(_bDecoder, _len);

    // Each universal INTEGER (tag number 2) must appear in order; the first one missing throws
    // with its own entry, strings[3] to strings[5].
    if (_c.matchElemTag((short) 0, (short) 0, 2, _l, false)) {
      k1 = new Asn1Integer();
      k1.decode(_bDecoder, true, _l.value);
      if (forceMissing) {
        throw new Asn1MissingRequiredException(_bDecoder, strings[3]);
      }
    } else {
      throw new Asn1MissingRequiredException(_bDecoder, strings[3]);
    }

    if (_c.matchElemTag((short) 0, (short) 0, 2, _l, false)) {
      k2 = new Asn1Integer();
      k2.decode(_bDecoder, true, _l.value);
      if (forceMissing) {
        throw new Asn1MissingRequiredException(_bDecoder, strings[4]);
      }
    } else {
      throw new Asn1MissingRequiredException(_bDecoder, strings[4]);
    }

    if (_c.matchElemTag((short) 0, (short) 0, 2, _l, false)) {
      k3 = new Asn1Integer();
      k3.decode(_bDecoder, true, _l.value);
      if (forceMissing) {
        throw new Asn1MissingRequiredException(_bDecoder, strings[5]);
      }
    } else {
      throw new Asn1MissingRequiredException(_bDecoder, strings[5]);
    }

    // A fourth INTEGER still inside the SEQUENCE is treated as misplaced and raises
    // Asn1SeqOrderException; other trailing tags are not checked here.
    if (!_c.expired()) {
      Asn1Tag _t = _bDecoder.peekTag();
      if (_t.equals((short) 0, (short) 0, 2)) {
        throw new Asn1SeqOrderException();
      }
    }

  }

  @Override
  public int encode(Asn1BerEncodeBuffer _bEncoder, boolean _explicit) throws Asn1Exception {
    boolean forceMissing = _algorithmsValues.forceMissing;
    int _totLen = 0;

    // Encoding runs k3, k2, k1 because the buffer fills from its end; the missing-field messages
    // use strings[0] to strings[2], the reverse of decode's indices.
    if (k3 != null) {
      _totLen += k3.encode(_bEncoder, true);
      if (forceMissing) {
        throw new Asn1MissingRequiredException(strings[0]);
      }
    } else {
      throw new Asn1MissingRequiredException(strings[0]);
    }

    if (k2 != null) {
      _totLen += k2.encode(_bEncoder, true);
      if (forceMissing) {
        throw new Asn1MissingRequiredException(strings[1]);
      }
    } else {
      throw new Asn1MissingRequiredException(strings[1]);
    }

    if (k1 != null) {
      _totLen += k1.encode(_bEncoder, true);
      if (forceMissing) {
        throw new Asn1MissingRequiredException(strings[2]);
      }
    } else {
      throw new Asn1MissingRequiredException(strings[2]);
    }

    // Worked total: k1=1, k2=2 and k3=3 each take 3 bytes, 9 in all, and the explicit SEQUENCE
    // header adds 2, for 11.
    if (_explicit) {
      _totLen += _bEncoder.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
    }

    return _totLen;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);

    // Fields are labelled k1 with strings[8], k2 with strings[9] and k3 with strings[7], and the
    // output closes with a brace at the opening indent.
    _out.println(_varName + strings[6]);

    if (k1 != null) {
      k1.print(_out, strings[8], _level + 1);
    }


    if (k2 != null) {
      k2.print(_out, strings[9], _level + 1);
    }


    if (k3 != null) {
      k3.print(_out, strings[7], _level + 1);
    }


    indent(_out, _level);
    _out.println("}");

  }

  private static final long serialVersionUID = 55L;

  /**
   * Ten text entries indexed by the methods above, filled once in the static block.
   */
  private static final String[] strings = new String[10];

  // Decodes the obfuscated string table by XOR with a repeating 5-char key.
  static {
    String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        // The mask cycles every 5 characters; index 6 uses the case-1 mask 53.
        switch (j % 5) {
          case 0:
            mask = 77;
            break;
          case 1:
            mask = 53;
            break;
          case 2:
            mask = 41;
            break;
          case 3:
            mask = 31;
            break;
          default:
            mask = 62;
            break;
        }
        chars[j] = (char) (chars[j] ^ mask);
      }
      strings[i] = new String(chars).intern();
    }
    setKey(RuntimeKey.key);
  }
}
