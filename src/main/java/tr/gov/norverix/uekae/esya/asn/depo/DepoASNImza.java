/*
 * Holds a BER SEQUENCE of two required fields: a root-certificate choice under context tag [0] and
 * a raw signature under context tag [1]. decode matches each tag in order and hands its length to
 * the field's own decode. It then checks that the bytes consumed equal that length. encode writes
 * the fields in reverse, [1] before [0], because the BER encode buffer grows from the end toward
 * the front. The static block fills the message table and calls setKey when the class is first
 * initialised.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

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

public class DepoASNImza extends Asn1Type {
  public DepoASNKokSertifika imzalanan;
  public DepoASNRawImza imza;

  private static final long serialVersionUID = 55L;
  private static final String[] messages;

  // Strings are stored XOR-masked with a repeating five-value key.
  private static final int[] MASK = { 113, 2, 49, 109, 95 };

  static {
    String[] encoded = { "", "", "", "", "", "", "" };
    messages = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      messages[i] = unmask(encoded[i]);
    }
    setKey(RuntimeKey.key);
  }

  /**
   * Each character is XORed with MASK[i % 5], so the five key values repeat across the string; the
   * result is interned.
   */
  private static String unmask(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ MASK[i % 5]);
    }
    return new String(chars).intern();
  }

  /**
   * Both fields start null, and encode throws if either is still null, so decode or direct
   * assignment must fill them first.
   */
  public DepoASNImza() { init(); }

  public DepoASNImza(
    DepoASNKokSertifika imzalanan_, 
    DepoASNRawImza imza_) {
    imzalanan = imzalanan_;
    imza = imza_;
  }
  
  public void init() {
    imzalanan = null;
    imza = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean root, int implicitLength) throws Asn1Exception, IOException {
    // As a root, the universal SEQUENCE tag is read here and supplies the length; when implicitly
    // tagged, the caller has already read the tag and passes its length.
    int seqLength = root ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clearing the fields stops values from an earlier decode surviving a decode that fails
    // partway.
    init ();
    Asn1BerDecodeContext seqContext =
      new Asn1BerDecodeContext(buffer, seqLength);
    IntHolder ih = new IntHolder ();
    
    // Class 128 and form 32 are the BER context-specific and constructed bits, so this requires
    // tag [0]; its content length lands in ih.value.
    if (!seqContext.matchElemTag (
      (short)128,
      (short)32,
      0,
      ih,
      true)) {
      throw new Asn1MissingRequiredException(buffer, messages[0]);
    }
    {
      int beforeDecodePos = buffer.getByteCount ();
      imzalanan = new DepoASNKokSertifika ();
      imzalanan.decode(buffer, false, ih.value);
      int afterDecodePos = buffer.getByteCount ();
      // The nested decode must consume exactly the declared length: with 42 declared and 40 read,
      // the exception is thrown. An indefinite length skips the check.
      int codeLen = afterDecodePos - beforeDecodePos;
      if (!((codeLen == ih.value) || (ih.value == INDEFLEN)))
        throw new Asn1InvalidLengthException ();
    }
    
    if (!seqContext.matchElemTag (
      (short)128,
      (short)32,
      1,
      ih,
      true)) {
      throw new Asn1MissingRequiredException(buffer, messages[1]);
    }
    {
      int beforeDecodePos = buffer.getByteCount ();
      imza = new DepoASNRawImza ();
      imza.decode(buffer, false, ih.value);
      int afterDecodePos = buffer.getByteCount ();
      int codeLen = afterDecodePos - beforeDecodePos;
      if (!((codeLen == ih.value) || (ih.value == INDEFLEN)))
        throw new Asn1InvalidLengthException ();
    }
    
    // With bytes left in the sequence, a further [0] or [1] means a repeated or out-of-order
    // field; any other trailing tag is left unread.
    if (!seqContext.expired ()) {
      Asn1Tag nextTag = buffer.peekTag ();
      if (nextTag.equals ((short)128, (short)32, 0) || nextTag.equals ((short)128, (short)32, 1))
        throw new Asn1SeqOrderException ();
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean root) throws Asn1Exception {
    int sizeVal = 0;
    // [1] is encoded first because each later write lands in front of the previous one, which puts
    // [0] first in the output.
    if (imza != null) {
      int size = imza.encode (buffer , false);
      sizeVal += size + buffer.encodeTagAndLength ((short)128, (short)32, 1, size);
    }
    else
      throw new Asn1MissingRequiredException (messages[3]);
    
    if (imzalanan != null) {
      int size = imzalanan.encode (buffer , false);
      sizeVal += size + buffer.encodeTagAndLength ((short)128, (short)32, 0, size);
    }
    else
      throw new Asn1MissingRequiredException (messages[2]);
    
    // Only a root value gets the outer SEQUENCE header; otherwise the enclosing type supplies the
    // tag.
    if (root) sizeVal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, sizeVal);
    return sizeVal;
  }

  @Override
  public void print (PrintStream ps , String identifier , int indentLevel) {
    indent (ps, indentLevel);
    ps.println (identifier + messages[6]);
    
    if (imzalanan != null)
      imzalanan.print (ps, messages[5], indentLevel+1);
    
    if (imza != null)
      imza.print (ps, messages[4], indentLevel+1);
    indent (ps, indentLevel);
    ps.println ("");
  }

}
