/*
 * Holds a named parameter as an ASN.1 SEQUENCE of a PrintableString name and an OCTET STRING
 * value, and converts it to and from BER. decode fills paramName and then paramValue in that
 * order, encode writes them and returns the byte count, and print lists the non-null fields. Both
 * elements are required in both directions. The labels used by print and by missing-element errors
 * come from a name table built in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Java source for the ASN.1 type "ESYAParametre".
 * Isimli bir parametreyi ve degerini icerir.
 */
public class ESYAParametre extends Asn1Type {

  private static final long serialVersionUID = 55L;

  // Constructors.

  public ESYAParametre () {
    // Leaves both fields null; encode throws Asn1MissingRequiredException until both are assigned.
    init ();
  }

  public ESYAParametre (
    Asn1PrintableString paramName_,
    Asn1OctetString paramValue_) {
    paramName = paramName_;
    paramValue = paramValue_;
  }

  public ESYAParametre (
    String paramName_,
    byte[] paramValue_) {
    paramName = new Asn1PrintableString (paramName_);
    paramValue = new Asn1OctetString (paramValue_);
  }

  // The initialization method.

  public void init () {
    paramName = null;
    paramValue = null;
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
      // With _a true, the SEQUENCE tag is matched here and its length bounds the content;
      // otherwise _l is the content length from a caller that has already read the tag.
      _LcontextNesting = _a == true ? matchTag (_b, Asn1Tag.SEQUENCE) : _l;
    }

    catch (Asn1Exception _f) {
      throw _f;
    }

    // Resetting first means a failed decode leaves paramName set but paramValue null if only the
    // value is missing.
    init ();

    Asn1BerDecodeContext _seqContext
      = new Asn1BerDecodeContext (_b, _LcontextNesting);
    IntHolder _elemLen = new IntHolder ();

    // decode element 1

    try {
      // Tag 19 in universal class, primitive form, is PrintableString; the name must come first,
      // so any other tag throws Asn1MissingRequiredException.
      if (_seqContext.matchElemTag ((short)0, (short)0, 19, _elemLen, false)) {
        paramName = new Asn1PrintableString ();
        paramName.decode (_b, true, _elemLen.value);
      if(_myReturn)
            throw new Asn1MissingRequiredException (_b, fieldNames[0]);
      }
      else {
        throw new Asn1MissingRequiredException (_b, fieldNames[0]);
      }
    }

    catch (Asn1Exception _f) {
      throw _f;
    }

    // decode element 2

    try {
      // Tag 4 is OCTET STRING; the value is required and must follow the name.
      if (_seqContext.matchElemTag ((short)0, (short)0, 4, _elemLen, false)) {
        paramValue = new Asn1OctetString ();
        paramValue.decode (_b, true, _elemLen.value);
      if(_myReturn)
            throw new Asn1MissingRequiredException (_b, fieldNames[1]);
      }
      else {
        throw new Asn1MissingRequiredException (_b, fieldNames[1]);
      }
    }

    catch (Asn1Exception _f) {
      throw _f;
    }

    // Remaining content whose next tag is 19 or 4 means an element is repeated or out of order and
    // raises Asn1SeqOrderException; any other tag is left unread and decode returns.
    if (!_seqContext.expired ()) {
      Asn1Tag _nextTag = _b.peekTag ();
      try {
        if (!(_nextTag.equals ((short)0, (short)0, 19) ||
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
      // The value is encoded before the name because the BER encode buffer is filled from the end,
      // so the output order is name then value.
      if (paramValue != null) {
        _totalLen += paramValue.encode (_b, true);
        if(_myReturn)
            throw new Asn1MissingRequiredException (fieldNames[2]);
      }
      else {
        throw new Asn1MissingRequiredException (fieldNames[2]);
      }
    }

    catch (Asn1Exception _f) {
      throw _f;
    }

    try {
      if (paramName != null) {
        _totalLen += paramName.encode (_b, true);
        if(_myReturn)
            throw new Asn1MissingRequiredException (fieldNames[3]);
      }
      else {
        throw new Asn1MissingRequiredException (fieldNames[3]);
      }
    }

    catch (Asn1Exception _f) {
      throw _f;
    }

    // The outer tag and length are added only when _a is true; with a 20-byte body, the total
    // returned is 22.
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
      // Prints the header at level _i and each present field at _i + 1, followed by a closing
      // blank line at level _i.
      _out.println (_v + fieldNames[5]);
      if (paramName != null) {
        paramName.print (_out, fieldNames[4], _i + 1);
      }
    }

    catch (Asn1MissingRequiredException _f) {
      throw _f;
    }

    try {
      if (paramValue != null) {
        paramValue.print (_out, fieldNames[6], _i + 1);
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
    // Runs once at class load, so fieldNames is complete before decode, encode or print can index
    // it.
    String[] encoded = { "", "", "", "", "", "", "" };
    String[] names = new String[7];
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
      // The mask cycles every five positions; for example, position 6 gives 6 % 5 = 1 and mask 97,
      // the same mask as position 1.
      chars[i] = (char) (chars[i] ^ nameMask (i));
    }
    return new String (chars).intern ();
  }

  private static int nameMask (int index) {
    switch (index % 5) {
      case 0:
        return 17;
      case 1:
        return 97;
      case 2:
        return 4;
      case 3:
        return 75;
      default:
        return 51;
    }
  }

  public Asn1PrintableString paramName;
  public Asn1OctetString paramValue;

} /* ESYAParametre */
