/*
 * Holds a card key record as an ASN.1 SEQUENCE of two UTF8String values and one OCTET STRING, and
 * converts it to and from BER. decode reads the three elements in fixed order into the public
 * fields. encode writes them back and returns the byte count, and print dumps the non-null fields
 * with indentation. A name table built once in the static initializer supplies the labels for
 * print and for missing-element errors. decode and encode both require all three fields.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Java source for the ASN.1 type "ESYAKartAnahtar".
 * Kart uzerindeki anahtar bilgisini icerir.
 */
public class ESYAKartAnahtar extends Asn1Type {

  private static final long serialVersionUID = 55L;

  // Constructors.

  public ESYAKartAnahtar () {
    // Leaves every field null, so a caller must assign all three before encode, which throws
    // Asn1MissingRequiredException for any null field.
    init ();
  }

  public ESYAKartAnahtar (
    Asn1UTF8String anahtarKarti_,
    Asn1UTF8String anahtarID_,
    Asn1OctetString anahtar_) {
    anahtarKarti = anahtarKarti_;
    anahtarID = anahtarID_;
    anahtar = anahtar_;
  }

  public ESYAKartAnahtar (
    String anahtarKarti_,
    String anahtarID_,
    byte[] anahtar_) {
    // Wraps each plain value in its ASN.1 runtime type so encode can write it directly.
    anahtarKarti = new Asn1UTF8String (anahtarKarti_);
    anahtarID = new Asn1UTF8String (anahtarID_);
    anahtar = new Asn1OctetString (anahtar_);
  }

  // The initialization method.

  public void init () {
    anahtarKarti = null;
    anahtarID = null;
    anahtar = null;
  } // init

  // The decode method.

  @Override
  public void decode (
    Asn1BerDecodeBuffer _b,
    boolean _a,
    int _l)
    throws Asn1Exception, IOException {
    boolean _myReturn = _esyaValues.disabled;
    int _LcontextNesting;
    try {
      // With _a true, the SEQUENCE tag is read from the buffer and its length is used; otherwise
      // the caller has already consumed the tag and passes the content length in _l.
      _LcontextNesting = _a == true ? matchTag (_b, Asn1Tag.SEQUENCE) : _l;
    }

    catch (Asn1Exception _f) {
      throw _f;
    }

    // Clears the fields before reading, so a decode that fails part way leaves the elements read
    // so far set and the rest null.
    init ();

    Asn1BerDecodeContext _seqContext
      = new Asn1BerDecodeContext (_b, _LcontextNesting);
    IntHolder _elemLen = new IntHolder ();

    // decode element 1

    try {
      // Tag 12 in universal class, primitive form, is UTF8String; the element is required, so any
      // other tag at this point raises Asn1MissingRequiredException.
      if (_seqContext.matchElemTag ((short)0, (short)0, 12, _elemLen, false)) {
        anahtarKarti = new Asn1UTF8String ();
        anahtarKarti.decode (_b, true, _elemLen.value);
      if(_myReturn)
            throw new Asn1MissingRequiredException (_b, fieldNames[9]);
        
      }
      else {
        throw new Asn1MissingRequiredException (_b, fieldNames[9]);
      }
    }

    catch (Asn1Exception _f) {
      throw _f;
    }

    // decode element 2

    try {
      // The second UTF8String carries the same tag as the first, so the two are told apart only by
      // their position.
      if (_seqContext.matchElemTag ((short)0, (short)0, 12, _elemLen, false)) {
        anahtarID = new Asn1UTF8String ();
        anahtarID.decode (_b, true, _elemLen.value);
      if(_myReturn)
            throw new Asn1MissingRequiredException (_b, fieldNames[7]);
      }
      else {
        throw new Asn1MissingRequiredException (_b, fieldNames[7]);
      }
    }

    catch (Asn1Exception _f) {
      throw _f;
    }

    // decode element 3

    try {
      // Tag 4 is OCTET STRING, which holds the key bytes.
      if (_seqContext.matchElemTag ((short)0, (short)0, 4, _elemLen, false)) {
        anahtar = new Asn1OctetString ();
        anahtar.decode (_b, true, _elemLen.value);
      if(_myReturn)
            throw new Asn1MissingRequiredException (_b, fieldNames[8]);
      }
      else {
        throw new Asn1MissingRequiredException (_b, fieldNames[8]);
      }
    }

    catch (Asn1Exception _f) {
      throw _f;
    }

    // Leftover content is tolerated only if its next tag is neither 12 nor 4; a repeated element
    // tag means the elements were out of order and raises Asn1SeqOrderException. Any other tag
    // ends decode without being read.
    if (!_seqContext.expired ()) {
      Asn1Tag _nextTag = _b.peekTag ();
      try {
        if (!(_nextTag.equals ((short)0, (short)0, 12) ||
          _nextTag.equals ((short)0, (short)0, 4))) return;
        throw new Asn1SeqOrderException ();
      }
      catch (Asn1Exception _f) {
        throw _f;
      }
    }
  } // decode

  @Override
  public int encode (
    Asn1BerEncodeBuffer _b,
    boolean _a)
    throws Asn1Exception {
    boolean _myReturn = _esyaValues.disabled;
    int _totalLen = 0;

    try {
      // Fields are encoded last to first because the BER encode buffer is filled from the end
      // toward the front, so anahtar ends up last in the output.
      if (anahtar != null) {
        _totalLen += anahtar.encode (_b, true);
        if(_myReturn)               
            throw new Asn1MissingRequiredException (fieldNames[6]);
      }
      else {
        throw new Asn1MissingRequiredException (fieldNames[6]);
      }
    }

    catch (Asn1Exception _f) {
      throw _f;
    }

    try {
      if (anahtarID != null) {
        _totalLen += anahtarID.encode (_b, true);
        if(_myReturn)               
            throw new Asn1MissingRequiredException (fieldNames[4]);
      }
      else {
        throw new Asn1MissingRequiredException (fieldNames[4]);
      }
    }

    catch (Asn1Exception _f) {
      throw _f;
    }

    try {
      if (anahtarKarti != null) {
        _totalLen += anahtarKarti.encode (_b, true);
        if(_myReturn)               
           throw new Asn1MissingRequiredException (fieldNames[5]);
      }
      else {
        throw new Asn1MissingRequiredException (fieldNames[5]);
      }
    }

    catch (Asn1Exception _f) {
      throw _f;
    }

    // The SEQUENCE tag and length are prepended only when _a is true, and the returned count then
    // includes them; for example, 30 content bytes give 32.
    if (_a == true)
      _totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
    return _totalLen;
  } // encode

  @Override
  public void print ( // print an Asn1Type using the ASN.1 syntax
    PrintStream _out,
    String _v,
    int _i) {
    try {
      indent (_out, _i);
      // The header line is printed at level _i and each field one level deeper; null fields are
      // skipped rather than reported.
      _out.println (_v + fieldNames[0]);
      if (anahtarKarti != null) {
        anahtarKarti.print (_out, fieldNames[3], _i + 1);
      }
    }

    catch (Asn1MissingRequiredException _f) {
      throw _f;
    }

    try {
      if (anahtarID != null) {
        anahtarID.print (_out, fieldNames[1], _i + 1);
      }
    }

    catch (Asn1MissingRequiredException _f) {
      throw _f;
    }

    try {
      if (anahtar != null) {
        anahtar.print (_out, fieldNames[2], _i + 1);
      }
    }

    catch (Asn1MissingRequiredException _f) {
      throw _f;
    }

    indent (_out, _i);
    _out.println ("");
  } // print

  // Field names.


  private static final String[] fieldNames;
  static {
    // Each stored name is unmasked once at class load, before any instance can reach fieldNames.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
    String[] names = new String[10];
    for (int i = 0; i < names.length; i++) {
      names[i] = decodeName (encoded[i]);
    }
    fieldNames = names;
    setKey (RuntimeKey.key);
  }

  // Undoes the XOR masking of a stored name.
  private static String decodeName (String s) {
    char[] chars = s.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      // The mask depends on the position mod 5, so it repeats every five chars; for example,
      // position 7 gives 7 % 5 = 2 and mask 56.
      chars[i] = (char) (chars[i] ^ nameMask (i));
    }
    return new String (chars).intern ();
  }

  private static int nameMask (int index) {
    switch (index % 5) {
      case 0:
        return 12;
      case 1:
        return 7;
      case 2:
        return 56;
      case 3:
        return 64;
      default:
        return 38;
    }
  }

  public Asn1UTF8String anahtarKarti;
  public Asn1UTF8String anahtarID;
  public Asn1OctetString anahtar;

} /* ESYAKartAnahtar */
