/*
 * Holds a CMS EncryptedData SEQUENCE, made of a version, a nested EncryptedContentInfo and
 * optional unprotected attributes, and converts it to and from BER. decode checks the version
 * INTEGER, then the nested SEQUENCE, which it passes to EncryptedContentInfo.decode. It then reads
 * the optional [1] attribute set and checks that the set consumed exactly its stated length.
 * encode calls the same child types in reverse order and returns the total byte count. Labels for
 * print and for the errors come from stringTable, filled by the static block.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class EncryptedData extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * version and encryptedContentInfo are required: encode throws on null, and decode throws if
   * their tags are missing.
   */
  public CMSVersion version;
  public EncryptedContentInfo encryptedContentInfo;
  /**
   * Optional attribute set under implicit context tag [1]; null leaves it out of the encoding.
   */
  public UnprotectedAttributes unprotectedAttrs;

  public EncryptedData ()
  {
    init ();
  } //constructor

  public EncryptedData (
    CMSVersion version_,
    EncryptedContentInfo encryptedContentInfo_,
    UnprotectedAttributes unprotectedAttrs_
    )
  {
    version = version_;
    encryptedContentInfo = encryptedContentInfo_;
    unprotectedAttrs = unprotectedAttrs_;
  } //constructor(3)

  public EncryptedData (
    CMSVersion version_,
    EncryptedContentInfo encryptedContentInfo_
    )
  {
    version = version_;
    encryptedContentInfo = encryptedContentInfo_;
  } //constructor(2)

  public EncryptedData (
    long version_,
    EncryptedContentInfo encryptedContentInfo_,
    UnprotectedAttributes unprotectedAttrs_
    )
  {
    version = new CMSVersion (version_);
    encryptedContentInfo = encryptedContentInfo_;
    unprotectedAttrs = unprotectedAttrs_;
  } //constructor(3)

  /**
   * Wraps the numeric version in a CMSVersion and leaves unprotectedAttrs null.
   */
  public EncryptedData (
    long version_,
    EncryptedContentInfo encryptedContentInfo_
    )
  {
    version = new CMSVersion (version_);
    encryptedContentInfo = encryptedContentInfo_;
  } //constructor(2)

  public void init ()
  {
    version = null;
    encryptedContentInfo = null;
    unprotectedAttrs = null;
  } // init

  public void decode (Asn1BerDecodeBuffer all, boolean explicit, int elmtLen)
    throws Asn1Exception, java.io.IOException
  {
    Asn1BerDecodeContext dc;
    int decodeLen;

    if (explicit) {
      try {
        decodeLen = matchTag (all, Asn1Tag.SEQUENCE);
      } // try
      catch (Asn1Exception _ex) {
        throw _ex;
      } // catch
    } // if
    else
      decodeLen = elmtLen;

    // Resets the fields so that an optional element missing from this input stays null, not left
    // over from an earlier decode.
    init ();
    dc = new Asn1BerDecodeContext (all, decodeLen);
    IntHolder typeLen = new IntHolder ();


    /* ----- version ----- */

    try {
      // Universal primitive tag 2 (INTEGER) carries the version.
      if (dc.matchElemTag ((short)0, (short)0, 2,
            typeLen, false)) {
        version = new CMSVersion ();
        version.decode (all, true, typeLen.value);
      } // if
      else
        throw new Asn1MissingRequiredException (all, stringTable[7]);
    } // try
    catch (Asn1Exception _ex) {
      throw _ex;
    } // catch

    /* ----- encryptedContentInfo ----- */

    try {
      if (dc.matchElemTag ((short)0, (short)32, 16,
            typeLen, false)) {
        encryptedContentInfo = new EncryptedContentInfo ();
        encryptedContentInfo.decode (all, true, typeLen.value);
      } // if
      else
        throw new Asn1MissingRequiredException (all, stringTable[6]);
    } // try
    catch (Asn1Exception _ex) {
      throw _ex;
    } // catch

    /* ----- unprotectedAttrs ----- */

    try {
      // Context tag [1], constructed and optional; the attribute set is decoded implicitly using
      // the length taken from that tag.
      if (dc.matchElemTag ((short)128, (short)32, 1,
            typeLen, true)) {
        // The byte count taken before decoding lets the code check consumption: with a definite
        // length of 40, consuming 38 bytes throws an invalid length error. With an indefinite
        // length the check is skipped and an end-of-contents marker must follow instead.
        int       _saveLength = all.getByteCount ();

        unprotectedAttrs = new UnprotectedAttributes ();
        unprotectedAttrs.decode (all, false, typeLen.value);

        // INDEFLEN marks an indefinite length
        if ((all.getByteCount() - _saveLength) != typeLen.value)
          if (typeLen.value != INDEFLEN)
            throw new Asn1InvalidLengthException ();

        if (typeLen.value == INDEFLEN)
          matchTag (all, Asn1Tag.EOC);
      } // if
    } // try
    catch (Asn1Exception _ex) {
      throw _ex;
    } // catch

    // Leftover content whose tag matches any field's tag means a repeated or misplaced element and
    // fails with a sequence order error.
    if (! dc.expired()) {
      Asn1Tag tag;
      tag = all.peekTag ();

      try {
        if (tag.equals ((short)0, (short)0, 2))
          throw new Asn1SeqOrderException ();
        if (tag.equals ((short)0, (short)32, 16))
          throw new Asn1SeqOrderException ();
        if (tag.equals ((short)128, (short)32, 1))
          throw new Asn1SeqOrderException ();
      } // try
      catch (Asn1Exception _ex) {
        throw _ex;
      } // catch
    } // if

    // Consumes the end-of-contents octets that close an indefinite-length outer SEQUENCE.
    try {
      if (explicit && decodeLen == INDEFLEN)
        matchTag (all, Asn1Tag.EOC);
    } // try
    catch (Asn1Exception _ex) {
      throw _ex;
    } // catch

    return;
  } // decode

  public int encode (Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
  {
    int _enclen = 0;

    // Example: attributes encoding to 50 bytes get tag byte 0xA1 (context, constructed, 1) and one
    // length byte, which adds 52 to _enclen.
    if (unprotectedAttrs != null) {
      int _seqlen = unprotectedAttrs.encode (_b, false);
      _enclen += _seqlen +
        _b.encodeTagAndLength ((short)128, (short)32, 1, _seqlen);
    } // if

    if (encryptedContentInfo != null)
      _enclen += encryptedContentInfo.encode (_b, true);
    else
      throw new Asn1MissingRequiredException (stringTable[1]);

    if (version != null)
      _enclen += version.encode (_b, true);
    else
      throw new Asn1MissingRequiredException (stringTable[0]);

    // The SEQUENCE header is added only for explicit encoding, mirroring decode.
    if (explicit)
      _enclen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _enclen);

    return _enclen;

  } // encode

  /**
   * Prints the name with a label and then each present field one level deeper; null fields are
   * skipped.
   */
  public void print (java.io.PrintStream _out, String _varName, int _level)
  {
    try {
      indent (_out, _level);
      _out.println (_varName + stringTable[5]);


      if (version != null)
        version.print (_out, stringTable[4], _level + 1);

      if (encryptedContentInfo != null)
        encryptedContentInfo.print (_out, stringTable[3], _level + 1);

      if (unprotectedAttrs != null)
        unprotectedAttrs.print (_out, stringTable[2], _level + 1);

      indent (_out, _level);
      _out.println ("");
    } // try
    catch (Asn1MissingRequiredException e) {
      throw e;
    } // catch
  } // print

  /**
   * Labels for print output and missing-field exceptions, looked up by index.
   */
  private static final String stringTable[];

  static {

    String[] encoded = { "", "", "", "", "", "", "", "" };
    String[] buffer = new String[8];

    // XOR-s each character with one of five values picked by position modulo 5, then interns the
    // result.
    for (int i = 0; i < buffer.length; i++) {
      char ac[] = encoded[i].toCharArray();
      for (int j = 0; j < ac.length; j++) {
        int m = j % 5;
        ac[j] ^= m == 0 ? 20 : m == 1 ? 97 : m == 2 ? 88 : m == 3 ? 98 : 75;
      }
      buffer[i] = new String(ac).intern();
    }

    stringTable = buffer;
    setKey (RuntimeKey.key);

  } // static

} // EncryptedData
