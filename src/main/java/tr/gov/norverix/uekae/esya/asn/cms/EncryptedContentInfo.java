/*
 * Holds the three fields of a CMS EncryptedContentInfo SEQUENCE and converts them to and from BER
 * through the ASN1C runtime. decode reads the content type object identifier, the algorithm
 * SEQUENCE and an optional implicitly tagged [0] octet string in that order. It throws when a
 * required field is missing or a known tag appears out of order. encode writes the same fields
 * last to first, because the encode buffer is filled from its end, and then adds the SEQUENCE
 * header in front. print and the missing-field exceptions take their labels from stringTable,
 * which the static block fills once per class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedContentInfo extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * contentType and contentEncryptionAlgorithm are required: encode throws if either is null, and
   * decode throws if either tag is absent.
   */
  public Asn1ObjectIdentifier contentType;
  public AlgorithmIdentifier contentEncryptionAlgorithm;
  /**
   * Optional; a null value means the [0] element is left out on encode or was absent on decode.
   */
  public Asn1OctetString encryptedContent;

  public EncryptedContentInfo ()
  {
    init ();
  } //constructor

  public EncryptedContentInfo (
    Asn1ObjectIdentifier contentType_,
    AlgorithmIdentifier contentEncryptionAlgorithm_,
    Asn1OctetString encryptedContent_
    )
  {
    contentType = contentType_;
    contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
    encryptedContent = encryptedContent_;
  } //constructor(3)

  /**
   * Leaves encryptedContent null, so encode writes only the two required fields.
   */
  public EncryptedContentInfo (
    Asn1ObjectIdentifier contentType_,
    AlgorithmIdentifier contentEncryptionAlgorithm_
    )
  {
    contentType = contentType_;
    contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
  } //constructor(2)

  /**
   * Wraps the arc array in an object identifier and the raw bytes in an octet string.
   */
  public EncryptedContentInfo (
    int[] contentType_,
    AlgorithmIdentifier contentEncryptionAlgorithm_,
    byte[] encryptedContent_
    )
  {
    contentType = new Asn1ObjectIdentifier (contentType_);
    contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
    encryptedContent = new Asn1OctetString (encryptedContent_);
  } //constructor(3)

  public EncryptedContentInfo (
    int[] contentType_,
    AlgorithmIdentifier contentEncryptionAlgorithm_
    )
  {
    contentType = new Asn1ObjectIdentifier (contentType_);
    contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
  } //constructor(2)

  public void init ()
  {
    contentType = null;
    contentEncryptionAlgorithm = null;
    encryptedContent = null;
  } // init

  public void decode (Asn1BerDecodeBuffer all, boolean explicit, int elmtLen)
    throws Asn1Exception, java.io.IOException
  {
    Asn1BerDecodeContext dc;
    int decodeLen;

    // With explicit set, the SEQUENCE tag is read here and its length bounds the decode context;
    // otherwise the caller has already handled the tag and passes its length in elmtLen.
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

    // Clears all fields before reading, so an element absent from this input, such as
    // encryptedContent, ends up null instead of keeping a value from an earlier decode on the same
    // object.
    init ();
    dc = new Asn1BerDecodeContext (all, decodeLen);
    IntHolder typeLen = new IntHolder ();


    /* ----- contentType ----- */

    try {
      // Universal primitive tag 6 (OBJECT IDENTIFIER); the field is required, so a mismatch
      // throws.
      if (dc.matchElemTag ((short)0, (short)0, 6,
            typeLen, false)) {
        contentType = new Asn1ObjectIdentifier ();
        contentType.decode (all, true, typeLen.value);
      } // if
      else
        throw new Asn1MissingRequiredException (all, stringTable[6]);
    } // try
    catch (Asn1Exception _ex) {
      throw _ex;
    } // catch

    /* ----- contentEncryptionAlgorithm ----- */

    try {
      // Universal constructed tag 16, the SEQUENCE holding the algorithm identifier; also
      // required.
      if (dc.matchElemTag ((short)0, (short)32, 16,
            typeLen, false)) {
        contentEncryptionAlgorithm = new AlgorithmIdentifier ();
        contentEncryptionAlgorithm.decode (all, true, typeLen.value);
      } // if
      else
        throw new Asn1MissingRequiredException (all, stringTable[7]);
    } // try
    catch (Asn1Exception _ex) {
      throw _ex;
    } // catch

    /* ----- encryptedContent ----- */

    try {
      // Context tag [0], primitive and optional; the octet string is decoded with explicit false
      // because the [0] tag takes the place of its own OCTET STRING tag.
      if (dc.matchElemTag ((short)128, (short)0, 0,
            typeLen, true)) {
        encryptedContent = new Asn1OctetString ();
        encryptedContent.decode (all, false, typeLen.value);
      } // if
    } // try
    catch (Asn1Exception _ex) {
      throw _ex;
    } // catch

    // If content remains, a next tag equal to any field's tag means a repeated or misplaced
    // element and raises a sequence order error; other tags do not fail this check.
    if (! dc.expired()) {
      Asn1Tag tag;
      tag = all.peekTag ();

      try {
        if (tag.equals ((short)0, (short)0, 6))
          throw new Asn1SeqOrderException ();
        if (tag.equals ((short)0, (short)32, 16))
          throw new Asn1SeqOrderException ();
        if (tag.equals ((short)128, (short)0, 0))
          throw new Asn1SeqOrderException ();
      } // try
      catch (Asn1Exception _ex) {
        throw _ex;
      } // catch
    } // if

    // An indefinite-length SEQUENCE ends with end-of-contents octets, which must be consumed so
    // the buffer is left just past this value.
    try {
      // INDEFLEN marks an indefinite length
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

    // Example: a 16-byte encryptedContent gives _seqlen 16, plus one tag byte 0x80 and one
    // short-form length byte, which adds 18 to _enclen.
    if (encryptedContent != null) {
      int _seqlen = encryptedContent.encode (_b, false);
      _enclen += _seqlen +
        _b.encodeTagAndLength ((short)128, (short)0, 0, _seqlen);
    } // if

    if (contentEncryptionAlgorithm != null)
      _enclen += contentEncryptionAlgorithm.encode (_b, true);
    else
      throw new Asn1MissingRequiredException (stringTable[0]);

    if (contentType != null)
      _enclen += contentType.encode (_b, true);
    else
      throw new Asn1MissingRequiredException (stringTable[1]);

    // The SEQUENCE header is added only when explicit is true; a caller that encodes this type
    // under an implicit tag supplies its own tag around the _enclen bytes.
    if (explicit)
      _enclen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _enclen);

    return _enclen;

  } // encode

  /**
   * Prints the variable name with a label, then each non-null field one indent level deeper, and
   * ends with an indented blank line; absent fields are skipped, not printed as null.
   */
  public void print (java.io.PrintStream _out, String _varName, int _level)
  {
    try {
      indent (_out, _level);
      _out.println (_varName + stringTable[4]);


      if (contentType != null)
        contentType.print (_out, stringTable[5], _level + 1);

      if (contentEncryptionAlgorithm != null)
        contentEncryptionAlgorithm.print (_out, stringTable[3], _level + 1);

      if (encryptedContent != null)
        encryptedContent.print (_out, stringTable[2], _level + 1);

      indent (_out, _level);
      _out.println ("");
    } // try
    catch (Asn1MissingRequiredException e) {
      throw e;
    } // catch
  } // print

  /**
   * Labels used by print and by the missing-field exceptions, looked up by index.
   */
  private static final String stringTable[];

  static {

    String[] encoded = { "", "", "", "", "", "", "", "" };
    String[] buffer = new String[8];

    // Each character is XOR-ed with one of five values chosen by its position modulo 5, and the
    // result is interned.
    for (int i = 0; i < buffer.length; i++) {
      char ac[] = encoded[i].toCharArray();
      for (int j = 0; j < ac.length; j++) {
        int m = j % 5;
        ac[j] ^= m == 0 ? 56 : m == 1 ? 82 : m == 2 ? 23 : m == 3 ? 118 : 40;
      }
      buffer[i] = new String(ac).intern();
    }

    stringTable = buffer;
    setKey (RuntimeKey.key);

  } // static

} // EncryptedContentInfo
