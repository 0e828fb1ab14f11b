/*
 * Holds a BER CHOICE whose two alternatives are told apart by context constructed tags [0] and
 * [1]. decode reads one tag and length, builds the matching element, delegates to it and then
 * verifies the consumed length. encode dispatches on choiceID, writes the element, and places that
 * alternative's tag in front of it. getElemName and print use choiceID to label the element in the
 * printed listing.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class DepoASNKokSertifika extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  private static final String[] messages;

  // Strings are stored XOR-masked with a repeating five-value key.
  private static final int[] MASK = { 95, 108, 103, 36, 57 };

  static {
    String[] encoded = { "", "", "", "" };
    messages = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      messages[i] = unmask(encoded[i]);
    }
    setKey(RuntimeKey.key);
  }

  /**
   * Each character is XORed with MASK[i % 5], so the key cycles every five characters; the result
   * is interned.
   */
  private static String unmask(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ MASK[i % 5]);
    }
    return new String(chars).intern();
  }

  /**
   * Choice id 1 pairs with tag [0] and id 2 with tag [1]. Any other id makes encode throw and
   * getElemName return messages[1].
   */
  public static final byte _EKLENECEKSERTIFIKA = 1;
  public static final byte _SILINECEKSERTIFIKA = 2;


  public DepoASNKokSertifika () {}

  /**
   * The id must match the element's class, because encode casts getElement() according to
   * choiceID.
   */
  public DepoASNKokSertifika (byte choiceId ,  Asn1Type element) {
      setElement (choiceId, element);
  }

  @Override
  public String getElemName () {
    switch (choiceID) {
    case _EKLENECEKSERTIFIKA:
      return messages[2];
    case _SILINECEKSERTIFIKA:
      return messages[3];
    default:
      return messages[1];
    }
  }

  public void set_eklenecekSertifika (DepoASNEklenecekKokSertifika value) {
    setElement ( _EKLENECEKSERTIFIKA, value);
  }

  public void set_silinecekSertifika (DepoASNSilinecekKokSertifika value) {
    setElement ( _SILINECEKSERTIFIKA, value);
  }


  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean root, int implicitLength) throws Asn1Exception, IOException {
    Asn1Tag elementTag = new Asn1Tag ();
    buffer.mark (8);
    // The tag read here selects the alternative, so root and implicitLength are never consulted;
    // the choice always carries its own tag.
    int elemLen = buffer.decodeTagAndLength (elementTag);
    int beforeDecodePos = buffer.getByteCount ();
    if (elementTag.equals ((short)128, (short)32, 0)) {
      DepoASNEklenecekKokSertifika val = new DepoASNEklenecekKokSertifika ();
      val.decode (buffer, false, elemLen);
      setElement (_EKLENECEKSERTIFIKA, val);
    }
    else if (elementTag.equals ((short)128, (short)32, 1)) {
      DepoASNSilinecekKokSertifika val = new DepoASNSilinecekKokSertifika ();
      val.decode (buffer, false, elemLen);
      setElement (_SILINECEKSERTIFIKA, val);
    }
    else {
      // Any tag other than context constructed [0] or [1] rejects the whole choice.
      throw new Asn1InvalidChoiceOptionException (buffer, elementTag);
    }
    int afterDecodePos = buffer.getByteCount ();
    int codeLen = afterDecodePos - beforeDecodePos;
    
    // If elemLen is 30, exactly 30 bytes must have been consumed; an indefinite length is accepted
    // without counting.
    if ((elemLen == INDEFLEN) || (codeLen == elemLen))
      return;
    
    throw new Asn1InvalidLengthException ();
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean root) throws Asn1Exception {
    int sizeVal = 0;
    switch (choiceID) {
    case _EKLENECEKSERTIFIKA:
      {
        // Contents are encoded first and the tag and length are then placed in front of them; the
        // returned size is both parts added together.
        int contentsLen = ((DepoASNEklenecekKokSertifika)getElement()).encode (buffer, false);
        sizeVal = contentsLen;
        contentsLen = buffer.encodeTagAndLength ((short)128, (short)32, 0, contentsLen);
        sizeVal += contentsLen;
        return sizeVal;
      }
    case _SILINECEKSERTIFIKA:
      {
        int contentsLen = ((DepoASNSilinecekKokSertifika)getElement()).encode (buffer, false);
        sizeVal = contentsLen;
        contentsLen = buffer.encodeTagAndLength ((short)128, (short)32, 1, contentsLen);
        sizeVal += contentsLen;
        return sizeVal;
      }
    }
    // This is reached when choiceID is neither 1 nor 2, as with a choice that was never set.
    throw new Asn1InvalidChoiceOptionException ();
  }

  @Override
  public void print (PrintStream ps , String identifier , int indentLevel) {
    indent (ps, indentLevel);
    ps.println (identifier + messages[0]);
    
    // With no element set, only the header line and the closing blank line are printed.
    if (element != null)
      element.print (ps, getElemName (), indentLevel + 1);
    indent (ps, indentLevel);
    ps.println ("");
  }
}
