/*
 * Models an ASN.1 SEQUENCE of an INTEGER key number followed by an OCTET STRING of data, and
 * converts it to and from BER. decode requires both fields in that order and rejects a repeated or
 * reordered field left in the content. encode writes the data first and the number second, because
 * the BER buffer is filled from the end, then adds the SEQUENCE header when explicit. print and
 * the error paths take their labels from the strings table, which the static initializer builds.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Anahtar numarasi ve veriyi iceren veri yapisi
 */
public class ESYAVTVeri extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public Asn1Integer anahNo;
  public Asn1OctetString veri;

  /**
   * Seven slots, indexed 0 to 6. decode uses slots 0 and 1, print uses slots 2 to 4, and encode
   * uses slots 5 and 6.
   */
  private static final String[] strings;


  public ESYAVTVeri() {
    init();
  }


  /**
   * Stores both references as given. Nothing is checked here; a null field shows up only when
   * encode runs.
   */
  public ESYAVTVeri(Asn1Integer anahNo,
                    Asn1OctetString veri) {
    this.anahNo = anahNo;
    this.veri = veri;
  }

  /**
   * Convenience form that wraps a primitive key number and a raw byte array in their ASN.1 types.
   */
  public ESYAVTVeri(long anahNo,
                    byte[] veri) {
    this.anahNo = new Asn1Integer(anahNo);
    this.veri = new Asn1OctetString(veri);
  }


  /**
   * Clearing both fields at the start of decode means a failed decode leaves nulls or only the
   * fields read so far, never values from an earlier decode.
   */
  public void init() {
    anahNo = null;
    veri = null;
  }


  @Override
  public void decode(Asn1BerDecodeBuffer _buffer,  boolean _explicit,  int _implicitLength)
    throws IOException, Asn1Exception {
    int length = 0;

    // Sampled once. When it is true, every field that decodes successfully throws a
    // missing-required exception right after being read.
    boolean _v   = _esyaValues.forceFailure;

    try {
      if (_explicit)
        length = matchTag(_buffer, Asn1Tag.SEQUENCE);
      else
        length = _implicitLength;
    }
    catch (Asn1Exception asn1exception) {
      throw asn1exception;
    }
    init();
    // The context is bounded by this SEQUENCE's content length; an implicit caller supplies that
    // length itself.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, length);
    IntHolder holder = new IntHolder();
    try {
      // Universal primitive tag 2 is INTEGER. The key number must come first, or decoding fails
      // with slot 0.
      if (context.matchElemTag((short) 0, (short) 0, 2, holder,  false)) {
        anahNo = new Asn1Integer();
        anahNo.decode(_buffer,  true, holder.value);
        if (_v)
          throw new Asn1MissingRequiredException(_buffer, strings[0x00]);
      }
      else
        throw new Asn1MissingRequiredException(_buffer, strings[0x00]);
      // Universal primitive tag 4 is OCTET STRING. The data must follow the number, or decoding
      // fails with slot 1.
      if (context.matchElemTag((short) 0, (short) 0, 4, holder,  false)) {
        veri = new Asn1OctetString();
        veri.decode(_buffer,  true, holder.value);
        if (_v)
          throw new Asn1MissingRequiredException(_buffer, strings[0x01]);
      }
      else
        throw new Asn1MissingRequiredException(_buffer, strings[0x01]);
      // Bytes left in the SEQUENCE that start with INTEGER or OCTET STRING signal a duplicate or
      // out-of-order field. Other tags pass through unchecked.
      if (!context.expired()) {
        Asn1Tag tag = _buffer.peekTag();
        if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 0, 4))
          throw new Asn1SeqOrderException();
      }
    }
    catch (com.objsys.asn1j.runtime.Asn1Exception exception) {
      throw exception;
    }
  }


  /**
   * Example: key number 5 encodes as 02 01 05 (3 bytes) and 4 data bytes encode as 6 bytes, so i
   * is 9. The explicit header 30 09 adds 2, giving 11.
   */
  @Override
  public int encode(Asn1BerEncodeBuffer _buffer, boolean _explicit) throws Asn1Exception {
    boolean _v   = _esyaValues.forceFailure;
    try {
      int i = 0;
      // The data is checked and written before the number, so when both are null the reported slot
      // is 5.
      if (veri != null) {
        i += veri.encode(_buffer, true);
        if (_v)
          throw new Asn1MissingRequiredException(strings[0x05]);
        if (anahNo != null) {
          i += anahNo.encode(_buffer, true);
          if (_v)
            throw new Asn1MissingRequiredException(strings[0x06]);
          if (_explicit)
            i += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
          return i;
        }
        throw new Asn1MissingRequiredException(strings[0x06]);
      }
      throw new Asn1MissingRequiredException(strings[0x05]);
    }
    catch (Asn1Exception asn1exception) {
      throw asn1exception;
    }
  }


  /**
   * Skips null fields rather than throwing, so print works on a partly filled or freshly
   * constructed value.
   */
  @Override
  public void print(PrintStream _out,  String _varName,  int _level) {
    try {
      indent(_out,  _level);
      _out.println(_varName  +  strings[0x04]);
      if (anahNo != null)  anahNo.print(_out, strings[0x02],   _level+1);
    } catch (Asn1MissingRequiredException _e) {
      throw _e;
    }
    try {
      if (veri != null)  veri.print(_out, strings[0x03],   _level+1);
    } catch (Asn1MissingRequiredException _e) {
      throw _e;
    }
    indent(_out,_level);
    _out.println("");
    return ;
  }




  static {
    // A small state machine. Each loop pass produces one value and stores it at index, starting at
    // slot 0 from state -1, until state 5 stores slot 6 and breaks out.
    String decoded[] = new String[7];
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
          key = 51;
          break;

        case 1:
          key = 88;
          break;

        case 2:
          key = 3;
          break;

        case 3:
          key = 126;
          break;

        default:
          key = 91;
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
        target = decoded;
        index = 4;
        encoded = "";
        state = 3;
        break;

      case 3:
        target[index] = value;
        target = decoded;
        index = 5;
        encoded = "";
        state = 4;
        break;

      case 4:
        target[index] = value;
        target = decoded;
        index = 6;
        encoded = "";
        state = 5;
        break;

      case 5:
        target[index] = value;
        break decode;
      }
    } while (true);
    // Publishes the completed seven-entry table, then calls setKey with RuntimeKey.key once per
    // class load.
    strings = decoded;
    setKey(RuntimeKey.key);
  }
}
