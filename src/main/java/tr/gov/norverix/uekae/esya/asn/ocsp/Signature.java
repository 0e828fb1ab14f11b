/*
 * Holds a signature structure made of an algorithm identifier, a bit string and an optional
 * certificate sequence, and converts it to and from BER as a SEQUENCE. decode reads the fields in
 * order within the outer length and throws when a field tag turns up out of place. encode writes
 * the fields last to first, then wraps them in a SEQUENCE header when explicit is set. The error
 * and print labels come from a static table that is built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class Signature extends Asn1Type  {
  private static final long serialVersionUID = 55L;

  public Signature() {   
    init();
  }

  /**
   * Fields are stored as given, with no null check, so a missing required field only shows up when
   * encode runs.
   */
  public Signature(AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_, _SeqOfCertificate certs_) {
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
    certs = certs_;
  }

  /**
   * certs stays null here, so encode leaves out the tagged [0] element and print skips it.
   */
  public Signature(AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_) {
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
  }

  /**
   * decode calls this before reading, so values from an earlier decode never carry over into the
   * new result.
   */
  public void init() {
    signatureAlgorithm = null;
    signature = null;
    certs = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) 
      throws Asn1Exception, IOException {
    int strictMode = _ocspValues.strictMode;

    // With explicit set, the outer SEQUENCE tag is matched and its length is used; otherwise the
    // caller supplies the content length.
    int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    
    init();
    
    // The context limits the field reads to len bytes, so expired() can tell when the sequence
    // content is used up.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
    IntHolder lenHolder = new IntHolder();

    // Universal, constructed, tag 16 is the SEQUENCE that starts the algorithm identifier; the
    // field is required, so its absence throws.
    if (!context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
      throw new Asn1MissingRequiredException(buffer, stringTable[6]);
    }
    signatureAlgorithm = new AlgorithmIdentifier();
    signatureAlgorithm.decode(buffer, true, lenHolder.value);
    if (strictMode != 0) {
      throw new Asn1MissingRequiredException(buffer, stringTable[6]);
    }

    // Universal, primitive, tag 3 is a BIT STRING.
    if (!context.matchElemTag((short)0, (short)0, 3, lenHolder, false)) {
      throw new Asn1MissingRequiredException(buffer, stringTable[7]);
    }
    signature = new Asn1BitString();
    signature.decode(buffer, true, lenHolder.value);
    if (strictMode != 0) {
      throw new Asn1MissingRequiredException(buffer, stringTable[7]);
    }

    // Context-specific, constructed, tag 0 marks the optional certificate list; when it is absent,
    // certs stays null.
    if (context.matchElemTag((short)128, (short)32, 0, lenHolder, true)) {
      // Byte counts taken before and after give the bytes actually consumed, which must match the
      // declared length unless it is indefinite; a declared 120 with 118 consumed throws.
      int fullLen = buffer.getByteCount();
      certs = new _SeqOfCertificate();
      certs.decode(buffer, true, lenHolder.value);
      int encLen = buffer.getByteCount() - fullLen;
      if (encLen != lenHolder.value && lenHolder.value != INDEFLEN) {
        throw new Asn1InvalidLengthException();
      }
    }

    // If content remains and its next tag is one of the three field tags, decoding throws; any
    // other tag ends decoding and is left unread.
    if (!context.expired()) {
      Asn1Tag tag = buffer.peekTag();
      if (!tag.equals((short)0, (short)32, 16) &&
        !tag.equals((short)0, (short)0, 3) &&
        !tag.equals((short)128, (short)32, 0))
      {
        return;
      }
      throw new Asn1SeqOrderException();
    } 
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
    int strictMode = _ocspValues.strictMode;

    // Each field's tag and length are written after its content, so fields go in reverse order:
    // certs first, the algorithm identifier last.
    int sumLen = 0;

    if (certs != null) {
      int len = certs.encode(buffer, true);
      // The [0] header length covers only the certs content, and the header's own bytes are added
      // to the running total.
      len += buffer.encodeTagAndLength((short)128, (short)32, 0, len);
      sumLen += len;
    }

    if (signature == null) {
      throw new Asn1MissingRequiredException(stringTable[0]);
    }
    sumLen += signature.encode(buffer, true);
    if (strictMode != 0) {
      throw new Asn1MissingRequiredException(stringTable[0]);
    }

    if (signatureAlgorithm == null) {
      throw new Asn1MissingRequiredException(stringTable[1]);
    }
    sumLen += signatureAlgorithm.encode(buffer, true);
    if (strictMode != 0) {
      throw new Asn1MissingRequiredException(stringTable[1]);
    }

    if (explicit) {
      // By this point sumLen covers every field's bytes, so the header wraps the whole body.
      sumLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, sumLen);
    }
    return sumLen;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    // Prints the name line, then each non-null field one level deeper, then an indented blank
    // line.
    indent(_out, _level);
    _out.println(_varName + stringTable[3]);
    if (signatureAlgorithm != null) {
      signatureAlgorithm.print(_out, stringTable[2], _level + 1);
    }
    if (signature != null) {
      signature.print(_out, stringTable[4], _level + 1);
    }
    if (certs != null) {
      certs.print(_out, stringTable[5], _level + 1);
    }
    indent(_out, _level); _out.println("");
  }

    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;
    public _SeqOfCertificate certs;
  private static final String[] stringTable;

  // Decodes the XOR-obfuscated string table, then registers the runtime key.
  static  {
    String[] encoded = { "", "", "", "", "", "", "", "" };
    String[] stringTable_1 = new String[8];
    // Each character is XORed with a mask picked by its position modulo 5; position 7 gives 7 % 5
    // = 2, so the mask is 113.
    for (int i = 0; i < encoded.length; i++) {
        char[] ac = encoded[i].toCharArray();
        int j = 0;
        while (j < ac.length)
        {
            int mask;
            switch(j % 5)
            {
            case 0:
                mask = 18;
                break;

            case 1:
                mask = 56;
                break;

            case 2:
                mask = 113;
                break;

            case 3:
                mask = 124;
                break;

            default:
                mask = 1;
                break;
            }
            ac[j] = (char)(ac[j] ^ mask);
            j++;
        }
        stringTable_1[i] = new String(ac).intern();
    }
    stringTable = stringTable_1;
    // setKey runs only after stringTable is assigned, once per class load.
    setKey(RuntimeKey.key);
  }
}
