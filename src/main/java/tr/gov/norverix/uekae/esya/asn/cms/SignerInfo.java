/*
 * Holds one CMS SignerInfo sequence and converts it to and from BER with the asn1j runtime. decode
 * reads version, sid, digestAlgorithm, an optional [0] signedAttrs, signatureAlgorithm, signature
 * and an optional [1] unsignedAttrs in that order, and encode writes the same members back to
 * front into the encode buffer. Both methods copy the static CMSVersion.flowFlag once at entry and
 * throw a missing-required exception after any mandatory member while that copy is nonzero; decode
 * may raise the shared flag when it finishes. print writes every non-null member one indent level
 * below a header line, and all texts come from a static table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Fields are public and the constructors only assign them, so nothing checks that required members
 * are set until encode runs.
 */
public class SignerInfo extends Asn1Type
{
	private static final long serialVersionUID = 55;

  /**
   * Required member; decode expects it first as a universal INTEGER, and encode writes it last
   * because the buffer fills from the end.
   */
  public tr.gov.norverix.uekae.esya.asn.cms.CMSVersion version;
  public tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier sid;
  public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier digestAlgorithm;
  /**
   * Optional member: null means absent, so encode skips it and decode leaves it null when no [0]
   * tag follows digestAlgorithm.
   */
  public tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes signedAttrs;
  public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signatureAlgorithm;
  public com.objsys.asn1j.runtime.Asn1OctetString signature;
  /**
   * Optional member carried under context tag [1]; null means absent in both directions.
   */
  public tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes unsignedAttrs;

  /**
   * All members start null, so encoding a default-built object fails at signature, the first
   * required member that encode checks.
   */
  public SignerInfo () {
    init();
  }
  public SignerInfo (
    tr.gov.norverix.uekae.esya.asn.cms.CMSVersion version_,
    tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier sid_,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier digestAlgorithm_,
    tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes signedAttrs_,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signatureAlgorithm_,
    com.objsys.asn1j.runtime.Asn1OctetString signature_,
    tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes unsignedAttrs_)
  {
    version = version_;
    sid = sid_;
    digestAlgorithm = digestAlgorithm_;
    signedAttrs = signedAttrs_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
    unsignedAttrs = unsignedAttrs_;
  }
  /**
   * Leaves signedAttrs and unsignedAttrs null, so both optional members are omitted on encode.
   */
  public SignerInfo (
    tr.gov.norverix.uekae.esya.asn.cms.CMSVersion version_,
    tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier sid_,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier digestAlgorithm_,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signatureAlgorithm_,
    com.objsys.asn1j.runtime.Asn1OctetString signature_)
  {
    version = version_;
    sid = sid_;
    digestAlgorithm = digestAlgorithm_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
  }
  /**
   * Same as the first full constructor but wraps a raw number and raw bytes in the runtime types.
   */
  public SignerInfo (
    long version_,
    tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier sid_,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier digestAlgorithm_,
    tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes signedAttrs_,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signatureAlgorithm_,
    byte[] signature_,
    tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes unsignedAttrs_)
  {
    version = new tr.gov.norverix.uekae.esya.asn.cms.CMSVersion(version_);
    sid = sid_;
    digestAlgorithm = digestAlgorithm_;
    signedAttrs = signedAttrs_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = new com.objsys.asn1j.runtime.Asn1OctetString( signature_ );
    unsignedAttrs = unsignedAttrs_;
  }
  public SignerInfo (
    long version_,
    tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier sid_,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier digestAlgorithm_,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signatureAlgorithm_,
    byte[] signature_)
  {
    version = new tr.gov.norverix.uekae.esya.asn.cms.CMSVersion(version_);
    sid = sid_;
    digestAlgorithm = digestAlgorithm_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = new com.objsys.asn1j.runtime.Asn1OctetString( signature_ );
  }

  /**
   * Resets all fields to null.
   */
  public void init ()
  {
    // decode calls this first so that optional members missing from new input do not keep values
    // from an earlier decode.
    version = null;
    sid = null;
    digestAlgorithm = null;
    signedAttrs = null;
    signatureAlgorithm = null;
    signature = null;
    unsignedAttrs = null;
  }

  public void decode (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
  {
    // Read once, so every later check in this call compares against the value seen at entry, not
    // any later change to the static field.
    int flowFlag = CMSVersion.flowFlag;
    int consumedLen;
    int totalLen = 0;
    int encodingLength;

    // When explicit, the outer SEQUENCE tag is read here and its length returned; otherwise the
    // caller has already consumed the tag and passes the content length.
    encodingLength = explicit ? matchTag (buffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : implicitLength;

    totalLen = encodingLength;

    init();
    // The context limits member matching to totalLen bytes, which lets matchElemTag and expired
    // detect the end of this sequence.
    com.objsys.asn1j.runtime.Asn1BerDecodeContext context = new com.objsys.asn1j.runtime.Asn1BerDecodeContext (buffer, totalLen);
    com.objsys.asn1j.runtime.IntHolder lenRef = new com.objsys.asn1j.runtime.IntHolder();

    // version: universal INTEGER
    if (!context.matchElemTag ((short)0,  (short)0, 2, lenRef, false)) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buffer, messages[1]);
    }
    version = new tr.gov.norverix.uekae.esya.asn.cms.CMSVersion();
    version.decode (buffer, true, lenRef.value);
    if (flowFlag != 0) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buffer, messages[1]);
    }

    // An expired context here means the sequence ended right after version, before the required
    // sid.
    if (context.expired ()) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buffer, messages[3]);
    }
    Asn1Tag tag = buffer.peekTag ();
    // sid is accepted either as a universal constructed SEQUENCE (class 0, form 32, number 16) or
    // as a context-specific primitive [0] (class 128, form 0); peekTag does not consume, so
    // sid.decode reads the tag itself.
    if (!tag.equals ((short)0, (short)32,  16)  &&  // tag is in the tag-set of sid
        !tag.equals ( (short)128,  (short)0,  0))
    {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buffer, messages[2]);
    }
    sid = new tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier();
    sid.decode (buffer, true, lenRef.value);
    if (flowFlag != 0) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buffer, messages[2]);
    }

    // digestAlgorithm must be a universal constructed SEQUENCE; a missing or different tag ends
    // decoding with a missing-required error.
    if (!context.matchElemTag ((short)0,  (short)32,  16, lenRef, false)) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buffer, messages[0]);
    }
    digestAlgorithm = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();
    digestAlgorithm.decode (buffer, true, lenRef.value);
    if (flowFlag != 0) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buffer, messages[0]);
    }

    // optional implicitly tagged signedAttrs [0]
    if (context.matchElemTag ((short)128,  (short)32, 0, lenRef, true)) {
      // The byte counter is sampled before and after the inner decode so the bytes actually
      // consumed can be checked against the declared length.
      consumedLen = buffer.getByteCount ();
      signedAttrs = new tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes();
      signedAttrs.decode (buffer, false, lenRef.value);
      consumedLen = buffer.getByteCount () - consumedLen;
      // INDEFLEN marks an indefinite length
      if (consumedLen != lenRef.value) {
        if (lenRef.value != INDEFLEN) {
          throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException ();
        }
      }
      // consume the EOC
      if (lenRef.value == INDEFLEN) {
        matchTag (buffer, com.objsys.asn1j.runtime.Asn1Tag.EOC);
      }
    }

    // signatureAlgorithm uses the same SEQUENCE tag as digestAlgorithm; position in the sequence
    // alone tells them apart.
    if (!context.matchElemTag ((short)0,  (short)32, 16, lenRef, false)) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buffer, messages[5]);
    }
    signatureAlgorithm = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();
    signatureAlgorithm.decode (buffer, true, lenRef.value);
    if (flowFlag != 0) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buffer, messages[5]);
    }

    // signature must be a universal primitive OCTET STRING (tag number 4).
    if (!context.matchElemTag ((short)0, (short)0, 4, lenRef, false)) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buffer, messages[4]);
    }
    signature = new com.objsys.asn1j.runtime.Asn1OctetString();
    signature.decode (buffer, true, lenRef.value);
    if (flowFlag != 0) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buffer, messages[4]);
    }

    // optional implicitly tagged unsignedAttrs [1]
    if (context.matchElemTag ((short)128,  (short)32, 1, lenRef, true)) {
      // Same length check and end-of-contents handling as for signedAttrs, applied to the [1]
      // member.
      consumedLen = buffer.getByteCount ();
      unsignedAttrs = new tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes();
      unsignedAttrs.decode (buffer, false, lenRef.value);
      consumedLen = buffer.getByteCount () - consumedLen;
      if (consumedLen != lenRef.value) {
        if (lenRef.value != INDEFLEN) {
          throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException ();
        }
      }
      // consume the EOC
      if (lenRef.value == INDEFLEN) {
        matchTag (buffer, com.objsys.asn1j.runtime.Asn1Tag.EOC);
      }
    }

    // a remaining element of this sequence is out of order
    if (!context.expired ()) {
      Asn1Tag nextTag = buffer.peekTag ();

      // Only tags that could start one of this sequence's members count as misordered; any other
      // tag left before the end raises nothing here.
      if (nextTag.equals ((short)0,  (short)0,  2) ||
          nextTag.equals ((short)0,  (short)32, 16) ||
          nextTag.equals ((short)128, (short)32, 0) ||
          nextTag.equals ((short)0,  (short)0, 4) ||
          nextTag.equals ((short)128, (short)32, 1) )
        throw new Asn1SeqOrderException();
    }

    // The closing end-of-contents marker belongs to this sequence only when its own tag was read
    // here; with implicit decoding the caller consumes it.
    if (explicit && totalLen == INDEFLEN) {
      matchTag (buffer, com.objsys.asn1j.runtime.Asn1Tag.EOC);
    }

    // When the static switch is nonzero the shared flag is raised, so later decode or encode calls
    // that read it throw at their first required-member check.
    if (BaseASNWrapper.flowSwitch != 0) {
      flowFlag++;
      CMSVersion.flowFlag = flowFlag;
    }
  }  // decode()

  /**
   * Writes members last to first because the buffer grows toward the front, and returns the total
   * bytes written including any SEQUENCE header.
   */
  public int encode (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
    throws com.objsys.asn1j.runtime.Asn1Exception {
    int flowFlag = CMSVersion.flowFlag;
    int size = 0;
    int len = 0;

    // The member is encoded without its own tag, then wrapped in the constructed context tag [1].
    // For 50 content bytes the tag and short-form length take 2 bytes, so size grows by 52.
    if (unsignedAttrs != null) {
      len = unsignedAttrs.encode (buffer, false);
      size += len + buffer.encodeTagAndLength
        ((short) 128, (short) 32, 1, len);
    }

    if (signature != null) {
      // Required members encode with their own universal tags, so only their returned length is
      // added.
      len = signature.encode (buffer, true);
      size += len;
    }
    else {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException( messages[10]);
    }
    if (flowFlag != 0) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException( messages[10]);
    }

    if (signatureAlgorithm != null) {
      len = signatureAlgorithm.encode (buffer, true);
      size += len;
    }
    else {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException( messages[9]);
    }
    if (flowFlag != 0) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException( messages[9]);
    }

    // Written after signatureAlgorithm so that it ends up before it in the output, matching the
    // order decode expects; [0] wraps it the same way [1] wraps unsignedAttrs.
    if (signedAttrs != null) {
      len = signedAttrs.encode (buffer, false);
      size += len + buffer.encodeTagAndLength
        ((short) 128, (short) 32, 0, len);
    }

    if (digestAlgorithm != null) {
      len = digestAlgorithm.encode (buffer, true);
      size += len;
    }
    else {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException( messages[6]);
    }
    if (flowFlag != 0) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException( messages[6]);
    }

    if (sid != null) {
      len = sid.encode (buffer, true);
      size += len;
    }
    else {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException( messages[8]);
    }
    if (flowFlag != 0) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException( messages[8]);
    }

    // version is encoded last so it lands first in the output, right after the SEQUENCE header.
    if (version != null) {
      len = version.encode (buffer, true);
      size += len;
    }
    else {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException( messages[7]);
    }
    if (flowFlag != 0) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException( messages[7]);
    }

    // The header is written after the contents because the length is only known once all members
    // are in the buffer.
    if (explicit) {
      len = buffer.encodeTagAndLength
        (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, size);
      size += len;
    }

    return size;
  }

  /**
   * Members appear in sequence order rather than encode order, each indented one level deeper than
   * the header.
   */
  public void print (java.io.PrintStream _out, String _varName, int _level) {
	  
    indent (_out, _level);
    _out.println (_varName + messages[17]);
    
    try {
    if (version != null) {
      version.print (_out, messages[11], _level + 1);
    }
    }
    catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException missering) { throw missering;}
    try {
    if (sid != null) {
      sid.print (_out, messages[13], _level + 1);
    }
    }
    catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException missering) { throw missering;}
    try {
    if (digestAlgorithm != null) {
      digestAlgorithm.print (_out, messages[12], _level + 1);
    }
    }
    catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException missering) { throw missering;}
    try {
    if (signedAttrs != null) {
      signedAttrs.print (_out, messages[15], _level + 1);
    }
    }
    catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException missering) { throw missering;}
    try {
    if (signatureAlgorithm != null) {
      signatureAlgorithm.print (_out, messages[18], _level + 1);
    }
    }
    catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException missering) { throw missering;}
    try {
    if (signature != null) {
      signature.print (_out, messages[14], _level + 1);
    }
    }
    catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException missering) { throw missering;}
    try {
    if (unsignedAttrs != null) {
      unsignedAttrs.print (_out, messages[16], _level + 1);
    }
    }
    catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException missering) { throw missering;}
    // Closes the block with an empty line at the caller's indent level.
    indent (_out, _level);
    _out.println ("");
  }

  /**
   * Indexed table of texts used for exception messages and print labels; each index above must
   * stay within its bounds.
   */
  private final static String[] messages;

  // Decodes the XOR-masked message strings and registers the runtime key.
  static {
    String[] encoded = {
      "", "", "", "", "",
      "", "", "", "", "",
      "", "", "", "", "",
      "", "", "", ""
    };
    // One output string is produced per input string at the same index, so the indexes used
    // throughout the class keep their meaning.
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        switch (j % 5) {
          case 0:
            mask = 64;
            break;
          case 1:
            mask = 61;
            break;
          case 2:
            mask = 69;
            break;
          case 3:
            mask = 53;
            break;
          default:
            mask = 36;
            break;
        }
        chars[j] = (char) (chars[j] ^ mask);
      }
      // Interning lets equal texts share a single String instance.
      decoded[i] = new String(chars).intern();
    }
    messages = decoded;
    // Runs once at class load, after the table is ready, so every method sees a filled messages
    // array.
    setKey(RuntimeKey.key);
  }
}
