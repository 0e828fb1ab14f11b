/*
 * Models a CHOICE among three ways to identify a message originator (an issuer and serial number,
 * a subject key identifier, or the originator's public key) and converts the chosen alternative to
 * and from BER. Each alternative has its own tag: a universal SEQUENCE, a context-specific
 * primitive [0], or a context-specific constructed [1]. decode picks the alternative from the tag
 * it reads, and encode picks it from choiceID. The inherited choiceID and element hold the
 * selection, which is set through setElement or the set_ methods, and getElemName maps choiceID to
 * a label for print.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

  public class OriginatorIdentifierOrKey extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  /**
   * Values of choiceID. Values 1 to 3 pick an alternative, and getElemName treats any other value
   * as no valid selection.
   */
  public static final byte _ISSUERANDSERIALNUMBER  =  1;
  public static final byte _SUBJECTKEYIDENTIFIER  =  2;
  public static final byte _ORIGINATORKEY  =  3;
  /**
   * Five slots, filled in order 0 to 4. Slot 0 is the print header, slots 1 to 3 name each
   * alternative, and slot 4 is returned for any other choiceID.
   */
  private static final String[] originatorKeyLabels;

  // Labels are stored XOR-encoded with a rotating five-value key
  static {
      String[] temp_labels = new String[5];
      int state = -1;
      String enc = "";
loop:
      while (true) {
          char[] str = enc.toCharArray();
          int n = str.length;
          int j = 0;
          // each character is XOR-ed with a five-value key
          while (j < n) {
              str[j] ^= (j%5==0?117:j%5==1?33:j%5==2?96:j%5==3?49:18);
              j++;
          }
          switch (state) {
          case 0:
              temp_labels[1] = new String(str).intern();
              state = 1;
              enc = "";
              continue;
          case 1:
              temp_labels[2] = new String(str).intern();
              state = 2;
              enc = "";
              continue;
          case 2:
              temp_labels[3] = new String(str).intern();
              state = 3;
              enc = "";
              continue;
          case 3:
              temp_labels[4] = new String(str).intern();
              break loop;
          default:
              temp_labels[0] = new String(str).intern();
              state = 0;
              enc = "";
              continue;
          }
      }
      originatorKeyLabels = temp_labels;
    setKey(RuntimeKey.key);
  }

  /**
   * Creates a new
   * <code>OriginatorIdentifierOrKey</code> instance without
   * initializing any of its fields.
   */
  public OriginatorIdentifierOrKey () {
    super ();
  }

  /**
   * Creates a OriginatorIdentifierOrKey
   * instance with the specified <tt>id</tt> and <tt>element</tt>.
   */
  public OriginatorIdentifierOrKey (byte id, Asn1Type value) {
    // id should be one of the three constants and value its matching type, since encode casts
    // element according to choiceID.
    setElement (id, value);
  }

  // Choice element accessor methods
  public String getElemName () {
    try {
      switch ( choiceID ) {
      case _ISSUERANDSERIALNUMBER:
        return originatorKeyLabels[1];
      case _SUBJECTKEYIDENTIFIER:
        return originatorKeyLabels[2];
      case _ORIGINATORKEY:
        return originatorKeyLabels[3];
      default:
        return originatorKeyLabels[4];
      }
    } catch ( Asn1InvalidChoiceOptionException _e ) {
      throw _e;
    }
  }

  public void set_issuerAndSerialNumber (IssuerAndSerialNumber _v) {
    setElement (_ISSUERANDSERIALNUMBER, _v);
  }

  public void set_subjectKeyIdentifier (Asn1OctetString _v) {
    setElement (_SUBJECTKEYIDENTIFIER, _v);
  }

  public void set_originatorKey (OriginatorPublicKey _v) {
    setElement (_ORIGINATORKEY, _v);
  }

  public void decode (
    Asn1BerDecodeBuffer _b,
    boolean _explicit,
    int implLen)
    throws Asn1Exception, IOException {
    // The flag is read once, so every branch below sees the same value.
    int _flag = CMSVersion.flag;
    Asn1Tag _tag = new Asn1Tag ();

    // Marks the position before the tag so the SEQUENCE alternative can rewind; up to 8 bytes of
    // tag and length may be read before reset.
    _b.mark (8); // Max tag/length size
    int _length = _b.decodeTagAndLength (_tag);
    // Counted after the tag and length, so the final check compares only content bytes against
    // _length.
    int _startByteCount = _b.getByteCount ();

    // an option that matches falls through to the next one unless the flag is zero
decoded:
    {
      if ( _tag.equals (/* 0 */(short)0, /* 0x20 */(short)32, /* 16 */16) ) {
        // IssuerAndSerialNumber is decoded explicitly and reads its own SEQUENCE tag, hence the
        // rewind to the mark.
        _b.reset ();
        IssuerAndSerialNumber _o0 = new IssuerAndSerialNumber ();
        _o0.decode (_b, true, _length);
        setElement (_ISSUERANDSERIALNUMBER, _o0);
        if ( _flag == 0 ) break decoded;
      }
      if ( _tag.equals (/* 0x80 */(short)128, /* 0 */(short)0, /* 0 */0) ) {
        Asn1OctetString _o1 = new Asn1OctetString ();
        // [0] is implicit: the octet string carries no tag of its own, so it is decoded with
        // explicit false and the length already read.
        _o1.decode (_b, false, _length);
        setElement (_SUBJECTKEYIDENTIFIER, _o1);
        if ( _flag == 0 ) break decoded;
      }
      if ( _tag.equals (/* 0x80 */(short)128, /* 0x20 */(short)32, /* 1 */1) ) {
        OriginatorPublicKey _o2 = new OriginatorPublicKey ();
        _o2.decode (_b, false, _length);
        setElement (_ORIGINATORKEY, _o2);
        // With indefinite length, the [1] contents end with end-of-contents octets. They are
        // consumed here so the buffer lands after the element.
        if ( _length == INDEFLEN ) matchTag (_b, Asn1Tag.EOC);
        if ( _flag == 0 ) break decoded;
      }
      // Element does not exist
      throw new Asn1InvalidChoiceOptionException (_b, _tag);
    }

    // For example, a [0] of length 20 leaves _bytesDecoded at 20 and passes. If the inner decode
    // consumed only 18 bytes, Asn1InvalidLengthException follows.
    int _bytesDecoded = _b.getByteCount () - _startByteCount;

    if ( (_length != INDEFLEN) && (_length != _bytesDecoded) ) {
      throw new Asn1InvalidLengthException ();
    }
  }

  public int encode (
    Asn1BerEncodeBuffer _b,
    boolean _explicit)
    throws Asn1Exception {
    int _flag = CMSVersion.flag;
    int _bytesEncoded = 0;

    // _explicit is not consulted. The casts follow choiceID, so an element of a type that does not
    // match choiceID throws ClassCastException.
    Asn1Type element = getElement ();
    try {
      // an option falls through to the next one unless the flag is zero
      switch ( choiceID ) {
      case _ISSUERANDSERIALNUMBER:
        _bytesEncoded += ((IssuerAndSerialNumber)element).encode (_b, true);  
        if ( _flag == 0 ) return _bytesEncoded;
      case _SUBJECTKEYIDENTIFIER:
        // The octet string writes only its content, and the [0] tag and length are put in front
        // afterwards. A 20-byte identifier gives _len0 = 20 plus two header bytes, 0x80 and 0x14,
        // for 22 in total.
        int _len0 =
          ((Asn1OctetString)element).encode ( _b, false);

        _bytesEncoded += _b.encodeTagAndLength (
          /* 0x80 */(short)128, /* 0 */(short)0, /* 0 */0, _len0);
        _bytesEncoded += _len0;
        if ( _flag == 0 ) return _bytesEncoded;
      case _ORIGINATORKEY:
        // The public key is likewise written without its own tag and then wrapped in the
        // constructed [1] tag, 0x80 | 0x20 | 1 = 0xA1.
        int _len1 =
          ((OriginatorPublicKey)element).encode ( _b, false);

        _bytesEncoded += _b.encodeTagAndLength (
          /* 0x80 */(short)128, /* 0x20 */(short)32, /* 1 */1, _len1);
        _bytesEncoded += _len1;
        if ( _flag == 0 ) return _bytesEncoded;
      default:
        // Reached for a choiceID outside 1 to 3.
        throw new Asn1InvalidChoiceOptionException ();
      }
    } catch ( Asn1Exception _e ) {
      throw _e;
    }
  }

  public void print (
    PrintStream _out,
    String _varName,
    int _level
  ) {
    try {
      indent (_out, _level);
      _out.println (_varName + originatorKeyLabels[0]);
      // Only the header line is printed when no element is set.
      if ( element != null ) {
        element.print (_out, getElemName(), _level + 1);
      }
    } catch ( Asn1InvalidChoiceOptionException _e ) {
      throw _e;
    }

    indent (_out, _level);
    _out.println ("");
  }

} // end class OriginatorIdentifierOrKey
