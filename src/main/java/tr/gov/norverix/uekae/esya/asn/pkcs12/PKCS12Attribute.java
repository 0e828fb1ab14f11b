/*
 * Holds one PKCS#12 attribute, an object identifier paired with a SET of values, and converts it
 * to and from BER. decode reads the SEQUENCE header if asked, then reads the identifier and the
 * value set in that order and rejects a repeat of either. encode writes the two fields in reverse
 * order and then prepends the SEQUENCE header. Both encode and print take their texts from the
 * class-level messages table, which is filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * This class represents the ASN.1 type PKCS12Attribute
 *
 * ASN.1 Definition:
 * 
 *   PKCS12Attribute ::= SEQUENCE {
 *     attrId      OBJECT IDENTIFIER,
 *     attrValues  SET }
 * 
 */

public class PKCS12Attribute extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * attrId and attrValues are both required: encode throws Asn1MissingRequiredException if either
   * is null, while print just skips a null field.
   */
  public Asn1ObjectIdentifier attrId;
  public PKCS12Attribute_attrValues attrValues;



  public static int state;

public   PKCS12Attribute() {
    init();
  }

  /**
   * Keeps the given objects as they are, without copying them, so later changes the caller makes
   * to them show up in this attribute.
   */
  public   PKCS12Attribute(
    Asn1ObjectIdentifier attrId_,
    PKCS12Attribute_attrValues attrValues_
    ) {
      attrId  = attrId_;
      attrValues  = attrValues_;
  }

/**
 * Builds the identifier from its arc numbers, with one int for each arc of the dotted form.
 */
public   PKCS12Attribute(
    int[] attrId_,
    PKCS12Attribute_attrValues attrValues_
    ) {
      attrId = new Asn1ObjectIdentifier (attrId_);
      attrValues  = attrValues_;
  }



/**
 * Sets both fields back to null so that a decode which fails partway leaves no value from an
 * earlier decode behind.
 */
public void init() {
            attrId = null;
            attrValues = null;
    }


public void decode(
    Asn1BerDecodeBuffer p_buffer,
    boolean p_explicit,
    int p_lengthPuffet) 
    throws Asn1Exception, 
           IOException {

    int lengthPuffet;

    try {
      // With p_explicit set, matchTag reads the SEQUENCE tag and returns its content length;
      // otherwise the caller has already read the tag and passes that length in.
      lengthPuffet = p_explicit ?
        matchTag(p_buffer, Asn1Tag.SEQUENCE) : p_lengthPuffet;
    }
    catch (Asn1Exception e) {
      throw e;
    }


    init();
    // The context limits element matching to the SEQUENCE content of lengthPuffet bytes, so it can
    // tell when the content has run out.
    Asn1BerDecodeContext context =
      new Asn1BerDecodeContext (p_buffer, lengthPuffet);
    IntHolder lengthHolder = new IntHolder();

    try {
      // Universal class, primitive form, tag number 6 (OBJECT IDENTIFIER); the element's own
      // decode runs in explicit mode, so it handles its tag itself.
      if (context.matchElemTag((short)0,(short)0,6,
                                lengthHolder,
                                false)) {
        attrId = new Asn1ObjectIdentifier();
        attrId.decode (
        p_buffer,
        true, 
        lengthHolder.value);
      }
      else
        throw new Asn1MissingRequiredException (p_buffer,
                                                messages[1]);
    }
    catch (Asn1Exception e) {
      throw e;
    }
    try {
      // Universal class, constructed form (32), tag number 17 (SET); a primitive encoding of the
      // SET does not match and counts as missing.
      if (context.matchElemTag((short)0,(short)32,17,
                                lengthHolder,
                                false)) {
        attrValues = new PKCS12Attribute_attrValues();
        attrValues.decode (
        p_buffer,
        true, 
        lengthHolder.value);
      }
      else
        throw new Asn1MissingRequiredException (p_buffer,
                                                messages[0]);
    }
    catch (Asn1Exception e) {
      throw e;
    }

    // If bytes are left and the next tag is one of the two field tags, a field is repeated or out
    // of order, so decoding fails; a trailing element with any other tag is left unread.
    if (!context.expired()) {
      Asn1Tag tlvId = p_buffer.peekTag();
      try {
        if (tlvId.equals ((short)0,(short)0,6) ||
        tlvId.equals ((short)0,(short)32,17))
          throw new Asn1SeqOrderException();
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    try {
      // an indefinite length (INDEFLEN) is closed by an EOC tag
      if (p_explicit && lengthPuffet == INDEFLEN)
        matchTag (p_buffer, Asn1Tag.EOC);
    }
    catch (Asn1Exception e) {
      throw e;
    }
  }


/**
 * Returns the number of bytes written. For example, a 17-byte body under explicit tagging gets the
 * tag 0x30 and a one-byte length, giving 19.
 */
public int encode(
    Asn1BerEncodeBuffer p_buffer,
    boolean           p_explicit) 
    throws Asn1Exception {

    int totalLength, l;

    totalLength = 0;
    try {
      // The encode buffer fills from its end toward its start, so the last field is written first;
      // this puts attrValues after attrId in the output.
      if (attrValues != null) {
        l = attrValues.encode (p_buffer, true);
        totalLength += l;
      }
    else
      throw new Asn1MissingRequiredException(messages[3]);
    }
    catch (Asn1Exception e) {
      throw e;
    }
    try {
      if (attrId != null) {
        l = attrId.encode (p_buffer,true);
        totalLength += l;
      }
    else
      throw new Asn1MissingRequiredException(messages[2]);
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      // The SEQUENCE header is added only for explicit encoding; a caller using implicit tagging
      // writes its own tag around the returned length.
      if (p_explicit) {
        totalLength += p_buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLength);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    return totalLength;
}

/**
 * Prints a header line at the given level and each non-null field one level deeper.
 */
public void print (
    PrintStream p_out,
    String      p_varName,
    int         level) {
    try {
      indent (p_out, level);
      p_out.println (p_varName + messages[5]);
      if (attrId != null) 
        attrId.print (p_out, messages[6], level + 1);
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (attrValues != null) 
        attrValues.print (p_out, messages[4], level + 1);
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }
    indent(p_out, level);
    p_out.println ("");
  }


  /**
   * Seven strings used by the exceptions and print calls above; each index has a fixed use, so
   * changing the order of the table changes which text each call uses.
   */
  private  static final String[] messages;
static {
    String[] table = new String[7];
    String[] sa = table;
    int si = 0;
    String last = "";
    int mode = -1;
    // Each pass XORs every character of last with a key chosen by its index mod 5 and interns the
    // result; mode steps from -1 to 5, so the passes fill slots 0 to 6 in order.
    decode:
    for (;;) {
        char[] chars = last.toCharArray();
        int n = chars.length;
        for (int i = 0; i < n; ++i) {
            char c = chars[i];
            int key;
            switch (i % 5) {
            default:
                key = 59;
                break;
            case 0:
                key = 78;
                break;
            case 1:
                key = 31;
                break;
            case 2:
                key = 58;
                break;
            case 3:
                key = 84;
                break;
            }
            chars[i] = (char) (((int) c) ^ key);
        }
        String now = new String(chars).intern();
        switch (mode) {
        default:
            last = "";
            mode = 0;
            sa[si] = now;
            sa = table;
            si = 1;
            break;
        case 0:
            last = "";
            mode = 1;
            sa[si] = now;
            sa = table;
            si = 2;
            break;
        case 1:
            last = "";
            mode = 2;
            sa[si] = now;
            sa = table;
            si = 3;
            break;
        case 2:
            last = "";
            mode = 3;
            sa[si] = now;
            sa = table;
            si = 4;
            break;
        case 3:
            last = "";
            mode = 4;
            sa[si] = now;
            sa = table;
            si = 5;
            break;
        case 4:
            last = "";
            mode = 5;
            sa[si] = now;
            sa = table;
            si = 6;
            break;
        // The seventh pass fills slot 6 and leaves the loop, so every slot is set before messages
        // is assigned.
        case 5:
            sa[si] = now;
            break decode;
        }
    }
    messages = table;
    setKey(RuntimeKey.key);
}
}
