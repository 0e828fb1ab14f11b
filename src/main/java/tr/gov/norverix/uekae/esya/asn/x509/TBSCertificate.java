/*
 * Holds the components of an X.509 to-be-signed certificate body and converts them to and from BER
 * with the ASN.1 runtime's buffers. decode first clears every field with init, then reads the
 * SEQUENCE components in declaration order through a context bounded by the sequence length.
 * encode writes them in reverse order into a buffer that fills from its end, then wraps them in a
 * SEQUENCE tag when asked. version follows the DEFAULT rule: it stays 0 when absent on decode and
 * is left out on encode when it equals 0. equals and hashCode treat all ten components
 * null-safely, and print walks the same components to an output stream.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * 
 *            
 *            TBSCertificate ::= SEQUENCE  {
 *               version         [0]  EXPLICIT Version DEFAULT v1,
 *               serialNumber         CertificateSerialNumber,
 *               signature            AlgorithmIdentifier,
 *               issuer               Name,
 *               validity             Validity,
 *               subject              Name,
 *               subjectPublicKeyInfo SubjectPublicKeyInfo,
 *               issuerUniqueID  [1]  IMPLICIT UniqueIdentifier OPTIONAL,
 *               subjectUniqueID [2]  IMPLICIT UniqueIdentifier OPTIONAL,
 *               extensions      [3]  EXPLICIT Extensions OPTIONAL
 *               }
 */
public class TBSCertificate extends Asn1Type
{


	private static final long serialVersionUID = 0x37L;
	/**
	 * Set to a Version of 0 by init and by the required-fields constructor; encode treats 0 as the
	 * default and leaves it out.
	 */
	public Version version;
	public Asn1BigInteger serialNumber; // type: CertificateSerialNumber
	public AlgorithmIdentifier signature;
	public Name issuer;
	public Validity validity;
	public Name subject;
	public SubjectPublicKeyInfo subjectPublicKeyInfo; 
	/**
	 * A null value means the component is absent, so no [1] or [2] element is written for it.
	 */
	public Asn1BitString issuerUniqueID; // type: UniqueIdentifier
	public Asn1BitString subjectUniqueID; // type: UniqueIdentifier
	/**
	 * Optional; when null, no [3] wrapper is written.
	 */
	public Extensions extensions;

  /**
   * Constructor. Clears all data elements
   */
  public TBSCertificate() {
    // Leaves version at 0 and every other component null, so encode throws
    // Asn1MissingRequiredException until the required components are set.
    init();
  }

  /**
   * Constructor. Sets all data elements
   */
  public TBSCertificate(Version version_,
                        Asn1BigInteger serialNumber_,
                        AlgorithmIdentifier signature_,
                        Name issuer_,
                        Validity validity_,
                        Name subject_,
                        SubjectPublicKeyInfo subjectPublicKeyInfo_,
                        Asn1BitString issuerUniqueID_,
                        Asn1BitString subjectUniqueID_,
                        Extensions extensions_)
  {
    // Stores the references as given, with no null checks; a null required component makes encode
    // throw Asn1MissingRequiredException.
    version = version_;
    serialNumber = serialNumber_;
    signature = signature_;
    issuer = issuer_;
    validity = validity_;
    subject = subject_;
    subjectPublicKeyInfo = subjectPublicKeyInfo_;
    issuerUniqueID = issuerUniqueID_;
    subjectUniqueID = subjectUniqueID_;
    extensions = extensions_;
  }

  /**
   * Constructor. Sets all required data elements
   */
  public TBSCertificate(Asn1BigInteger serialNumber_,
                        AlgorithmIdentifier signature_,
                        Name issuer_,
                        Validity validity_,
                        Name subject_,
                        SubjectPublicKeyInfo subjectPublicKeyInfo_)
  {
    // Version gets the DEFAULT value 0, and the three optional components stay null, so encode
    // writes neither the [0] wrapper nor any optional element.
    version = new Version (0L);
    serialNumber = serialNumber_;
    signature = signature_;
    issuer = issuer_;
    validity = validity_;
    subject = subject_;
    subjectPublicKeyInfo = subjectPublicKeyInfo_;
  }

  /**
   * Constructor. Version passed as an long
   */
  public TBSCertificate(long version_,
                        Asn1BigInteger serialNumber_,
                        AlgorithmIdentifier signature_,
                        Name issuer_,
                        Validity validity_,
                        Name subject_,
                        SubjectPublicKeyInfo subjectPublicKeyInfo_,
                        Asn1BitString issuerUniqueID_,
                        Asn1BitString subjectUniqueID_,
                        Extensions extensions_)
  {
    // Wraps the number in a Version; encode omits a value of 0, and any other value gets the [0]
    // wrapper.
    version = new Version(version_);
    serialNumber = serialNumber_;
    signature = signature_;
    issuer = issuer_;
    validity = validity_;
    subject = subject_;
    subjectPublicKeyInfo = subjectPublicKeyInfo_;
    issuerUniqueID = issuerUniqueID_;
    subjectUniqueID = subjectUniqueID_;
    extensions = extensions_;
  }

  /**
   * Initialize all data fields
   */
  public void init() {

    // Version starts at 0 rather than null, so input without a [0] component decodes to the
    // default version.
    version = new Version (0L);
    serialNumber = null;
    signature = null;
    issuer = null;

    validity = null;
    subject = null;
    subjectPublicKeyInfo = null;
    issuerUniqueID = null;

    subjectUniqueID = null;
    extensions = null;
  }

  /**
   * Compare for equality
   */
  public boolean equals(Object obj) {


    if (this == obj)
      return true;

    // instanceof rejects null and admits subclasses.
    if (!(obj instanceof TBSCertificate))
      return false;

    TBSCertificate other = (TBSCertificate)obj;

    // Each component is compared null-safely: two nulls match, a null against a non-null does not,
    // and otherwise the component's own equals decides; the first mismatch returns false.
    if (version == null) {
      if (other.version != null)
        return false;
    }
    else if (!version.equals(other.version)) {
      return false;
    }

    if (serialNumber == null) {
      if (other.serialNumber!= null)
        return false;
    }
    else if (!serialNumber.equals(other.serialNumber)) {
      return false;
    }

    if (signature == null) {
      if (other.signature != null)
        return false;
    }
    else if (!signature.equals(other.signature)) {
      return false;
    }

    if (issuer == null) {
      if (other.issuer != null)
        return false;
    }
    else if (!issuer.equals(other.issuer)) {
      return false;
    }

    if (validity == null) {
      if (other.validity != null)
        return false;
    }
    else if (!validity.equals(other.validity)) {
      return false;
    }

    if (subject == null) {
      if (other.subject != null)
        return false;
    }
    else if (!subject.equals(other.subject)) {
      return false;
    }

    if (subjectPublicKeyInfo == null) {
      if (other.subjectPublicKeyInfo != null)
        return false;
    }
    else if (!subjectPublicKeyInfo.equals(other.subjectPublicKeyInfo)) {
      return false;
    }

    if (issuerUniqueID == null) {
      if (other.issuerUniqueID != null)
        return false;
    }
    else if (!issuerUniqueID.equals(other.issuerUniqueID)) {
      return false;
    }

    if (subjectUniqueID == null) {
      if (other.subjectUniqueID != null)
        return false;
    }
    else if (!subjectUniqueID.equals(other.subjectUniqueID)) {
      return false;
    }

    if (extensions == null) {
      if (other.extensions != null)
        return false;
    }
    else if (!extensions.equals(other.extensions)) {
      return false;
    }

    return true;
  }

  public int hashCode() {

    // Null components add nothing, so objects that are equal field by field, nulls included, get
    // the same hash. Example: with only version set, the result is 31 * 1 + version.hashCode().
    final int prime = 31;
    int result = 1;
    if (version != null)
      result = prime * result + version.hashCode();
    if (serialNumber != null)
      result = prime * result + serialNumber.hashCode();
    if (signature != null)
      result = prime * result + signature.hashCode();
    if (issuer != null)
      result = prime * result + issuer.hashCode();
    if (validity != null)
      result = prime * result + validity.hashCode();

    if (subject != null)
      result = prime * result + subject.hashCode();
    if (subjectPublicKeyInfo != null)
      result = prime * result + subjectPublicKeyInfo.hashCode();
    if (issuerUniqueID != null)
      result = prime * result + issuerUniqueID.hashCode();
    if (subjectUniqueID != null)
      result = prime * result + subjectUniqueID.hashCode();

    if (extensions != null)
      result = prime * result + extensions.hashCode();

    return result;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
  throws Asn1Exception, java.io.IOException {

    boolean strict = AlgorithmIdentifier.strictMode;
    
    // With explicit true, the outer SEQUENCE tag is read here and its length bounds the context;
    // otherwise the caller has already consumed the tag and passes its length as implicitLen.
    int explicitLen;
    if (explicit)
      explicitLen = matchTag(buffer, Asn1Tag.SEQUENCE);
    else
      explicitLen = implicitLen;

    // Clears earlier contents so optional components missing from this input stay null and version
    // falls back to 0.
    init();

    // The context tracks the end of this sequence from explicitLen, so a matchElemTag call fails
    // once the sequence is used up rather than reading past it.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, explicitLen);
    IntHolder lenHolder = new IntHolder();
    int bytesDecoded;
    boolean matched;


    // Optional version under context-specific constructed tag [0]; when the next tag differs,
    // version keeps the 0 set by init.
    if (context.matchElemTag ((short) 128, (short) 32, 0, lenHolder, true)) {
        bytesDecoded = buffer.getByteCount();
        version = new Version();
        version.decode (buffer, true, lenHolder.value);
        // bytesDecoded is the number of bytes the inner Version consumed, checked against the [0]
        // length. Example: [0] of length 3 around INTEGER 02 01 02 consumes exactly 3 bytes and
        // passes; a stated length of 4 throws unless it is the indefinite marker.
        bytesDecoded = buffer.getByteCount() - bytesDecoded;

        // INDEFLEN marks an indefinite length
        if (bytesDecoded != lenHolder.value &&
          lenHolder.value != INDEFLEN)
          throw new Asn1InvalidLengthException ();

    }



    // serialNumber is a universal primitive INTEGER (tag 2) and is required, so a different next
    // tag throws Asn1MissingRequiredException.
    if (context.matchElemTag ((short) 0, (short) 0, 2, lenHolder, false)) {
      serialNumber = new Asn1BigInteger();
      serialNumber.decode (buffer, true, lenHolder.value);
      if (strict) {
        BaseASNWrapper.counter++;
        throw new Asn1MissingRequiredException (buffer, decodedStrings[14]);
      }
    }
    else {
      throw new Asn1MissingRequiredException (buffer, decodedStrings[14]);
    }



    // signature, issuer, validity, subject and subjectPublicKeyInfo all start with the universal
    // constructed SEQUENCE tag (16), so only their position tells them apart and they must arrive
    // in this order.
    if (context.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
      signature = new AlgorithmIdentifier ();
      signature.decode (buffer, true, lenHolder.value);
      if (strict) throw new Asn1MissingRequiredException (buffer, decodedStrings[12]);
    }
    else {
      throw new Asn1MissingRequiredException (buffer, decodedStrings[12]);
    }


    if (context.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
      issuer = new Name();
      issuer.decode (buffer, true, lenHolder.value);
      if (strict) throw new Asn1MissingRequiredException (buffer, decodedStrings[15]);
    }
    else {
      throw new Asn1MissingRequiredException (buffer, decodedStrings[15]);
    }


    if (context.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
      validity = new Validity ();
      validity.decode (buffer, true, lenHolder.value);
      if (strict) throw new Asn1MissingRequiredException (buffer, decodedStrings[16]);
    }
    else {
      throw new Asn1MissingRequiredException (buffer, decodedStrings[16]);
    }


    if (context.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
      subject = new Name();
      subject.decode (buffer, true, lenHolder.value);
      if (strict) throw new Asn1MissingRequiredException (buffer, decodedStrings[11]);
    }
    else {
      throw new Asn1MissingRequiredException (buffer, decodedStrings[11]);
    }


    if (context.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
      subjectPublicKeyInfo = new SubjectPublicKeyInfo ();
      subjectPublicKeyInfo.decode (buffer, true, lenHolder.value);
      if (strict) throw new Asn1MissingRequiredException (buffer, decodedStrings[13]);
    }
    else {
      throw new Asn1MissingRequiredException (buffer, decodedStrings[13]);
    }


    // issuerUniqueID [1] is IMPLICIT and primitive: the tag replaces the BIT STRING's own tag, so
    // decode runs with explicit false and the length already matched.
    matched = context.matchElemTag ((short) 128, (short) 0, 1, lenHolder, true);
    if (matched) {
      issuerUniqueID = new Asn1BitString ();
      issuerUniqueID.decode (buffer, false, lenHolder.value);
    }

    // subjectUniqueID is handled the same way under [2]; either unique identifier may appear
    // without the other.
    matched = context.matchElemTag ((short) 128, (short) 0, 2, lenHolder, true);
    if (matched) {
      subjectUniqueID = new Asn1BitString ();
      subjectUniqueID.decode (buffer, false, lenHolder.value);
    }

    // extensions [3] is EXPLICIT: the wrapper is constructed, the inner Extensions reads its own
    // tag, and the same length check as for version applies.
    if (context.matchElemTag ((short) 128, (short) 32, 3, lenHolder, true)) {
        bytesDecoded = buffer.getByteCount();
        extensions = new Extensions();
        extensions.decode (buffer, true, lenHolder.value);
        bytesDecoded = buffer.getByteCount() - bytesDecoded;

        // INDEFLEN marks an indefinite length
        if (bytesDecoded != lenHolder.value &&
          lenHolder.value != INDEFLEN)
          throw new Asn1InvalidLengthException ();

    }


    // If bytes remain and the next tag is one a component of this type starts with, that component
    // came out of order, because every slot above has already had its chance to match; other tags
    // do not raise this exception.
    if (context.expired() == false) {
      Asn1Tag tag = buffer.peekTag();
      if (tag.equals ((short) 128, (short) 32, 0) == true ||
          tag.equals ((short) 0, (short) 0, 2) == true ||
          tag.equals ((short) 0, (short) 32, 16) == true ||
          tag.equals ((short) 0, (short) 32, 16) == true ||
          tag.equals ((short) 0, (short) 32, 16) == true ||
          tag.equals ((short) 0, (short) 32, 16) == true ||
          tag.equals ((short) 0, (short) 32, 16) == true ||
          tag.equals ((short) 128, (short) 0, 1) == true ||
          tag.equals ((short) 128, (short) 0, 2) == true ||
          tag.equals ((short) 128, (short) 32, 3) == true) {
        throw new Asn1SeqOrderException();
      }
    }



  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)  throws Asn1Exception {

	boolean strict = AlgorithmIdentifier.strictMode;
    // The buffer is filled from its end, so components are written last to first and each tag and
    // length goes after its contents; bytesEncoded totals every piece so the outer SEQUENCE length
    // comes out right.
    int bytesEncoded = 0;
    int explicitLen = 0;

    if (extensions != null) {
      // explicitLen holds the length of the inner Extensions, which becomes the length of the [3]
      // wrapper written right after it.
      bytesEncoded += explicitLen = extensions.encode (buffer, true);
      bytesEncoded += buffer.encodeTagAndLength ((short) 128, (short) 32, 3, explicitLen);
    }

    if (subjectUniqueID != null) {
      // encode with false leaves out the BIT STRING's own tag, and the [2] tag written next takes
      // its place, which matches the IMPLICIT decode.
      bytesEncoded += explicitLen = subjectUniqueID.encode (buffer, false);
      bytesEncoded += buffer.encodeTagAndLength ((short) 128, (short) 0, 2, explicitLen);
    }


    if (issuerUniqueID != null) {
      bytesEncoded += explicitLen = issuerUniqueID.encode (buffer, false);
      bytesEncoded += buffer.encodeTagAndLength ((short) 128, (short) 0, 1, explicitLen);
    }


    // Each required component throws Asn1MissingRequiredException when null; bytes for the
    // components after it in the sequence are already in the buffer by then.
    if (subjectPublicKeyInfo != null) {
      bytesEncoded += explicitLen = subjectPublicKeyInfo.encode (buffer, true);
      if (strict) throw new Asn1MissingRequiredException (decodedStrings[20]);
    }
    else {
      throw new
        Asn1MissingRequiredException (decodedStrings[20]);
    }

    if (subject != null) {
      bytesEncoded += explicitLen = subject.encode (buffer, true);
      if (strict) throw new Asn1MissingRequiredException (decodedStrings[21]);
    }
    else {
      throw new
        Asn1MissingRequiredException (decodedStrings[21]);
    }

    if (validity != null) {
      bytesEncoded += explicitLen = validity.encode (buffer, true);
      if (strict) throw new Asn1MissingRequiredException (decodedStrings[17]);
    }
    else {
      throw new
        Asn1MissingRequiredException (decodedStrings[17]);
    }

    if (issuer != null) {
      bytesEncoded += explicitLen = issuer.encode (buffer, true);
      if (strict) throw new Asn1MissingRequiredException (decodedStrings[18]);
    }
    else {
      throw new
        Asn1MissingRequiredException (decodedStrings[18]);
    }

    if (signature != null) {
      bytesEncoded += explicitLen = signature.encode (buffer, true);
      if (strict) throw new Asn1MissingRequiredException (decodedStrings[19]);
    }
    else {
      throw new
        Asn1MissingRequiredException (decodedStrings[19]);
    }

    if (serialNumber != null) {
      bytesEncoded += explicitLen = serialNumber.encode (buffer, true);
      if (strict) throw new Asn1MissingRequiredException (decodedStrings[22]);
    }
    else {
      throw new
        Asn1MissingRequiredException (decodedStrings[22]);
    }

    // Version is left out when it is null or equals 0, per DEFAULT v1. Example: Version 2 encodes
    // as 02 01 02 inside a [0] wrapper of length 3.
    if (version != null && version.equals(0L) == false) {
      bytesEncoded += explicitLen = version.encode (buffer, true);
      bytesEncoded += buffer.encodeTagAndLength ((short) 128, (short) 32, 0, explicitLen);
    }


    if (explicit) {
      // Only with explicit true is the SEQUENCE tag added; its length is everything this call has
      // written so far.
      bytesEncoded += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, bytesEncoded);
    }
 

    // The returned count includes the outer tag and length only when explicit is true.
    return bytesEncoded;
  }

  public void print(java.io.PrintStream _out, String _varName, int _level) {

    // Writes the header line at _level, each present component one level deeper through its own
    // print, and then an indented empty line; null components are skipped.
    indent(_out, _level); _out.println(_varName + decodedStrings[7]);

    if (version != null)
      version.print (_out, decodedStrings[8], _level + 1);

    if (serialNumber != null)
      serialNumber.print (_out, decodedStrings[9], _level + 1);

    if (signature != null)
      signature.print (_out, decodedStrings[2], _level + 1);

    if (issuer != null)
      issuer.print (_out, decodedStrings[6], _level + 1);

    if (validity != null)
      validity.print (_out, decodedStrings[1], _level + 1);

    if (subject != null)
      subject.print (_out, decodedStrings[3], _level + 1);

    if (subjectPublicKeyInfo != null)
      subjectPublicKeyInfo.print (_out, decodedStrings[0], _level + 1);

    if (issuerUniqueID != null)
      issuerUniqueID.print (_out, decodedStrings[10], _level + 1);

    if (subjectUniqueID != null)
      subjectUniqueID.print (_out, decodedStrings[4], _level + 1);

    if (extensions != null)
      extensions.print (_out, decodedStrings[5], _level + 1);

    indent(_out, _level); _out.println("");
  }

/**
 * Strings passed to print as labels and to Asn1MissingRequiredException, filled once by the static
 * block.
 */
private static final String[] decodedStrings;
static {
// each string is stored XOR-masked with a five-character repeating key
String[] encodedStrings = {
"", "", "", "", "", "", "", "", "", "", "", "",
"", "", "", "", "", "", "", "", "", "", ""
};
// Sized 23 to match encodedStrings, which supplies one entry for each index from 0 to 22 used
// above.
String[] strings = new String[23];
for (int stringIndex = 0; stringIndex < encodedStrings.length; stringIndex++) {
char[] chars = encodedStrings[stringIndex].toCharArray();
int index = 0;
while (chars.length > index) {
char c = chars[index];
char xorChar;
// The mask character depends only on the position modulo 5, so positions 0, 5, 10 and so on share
// the same mask.
switch (index % 5) {
case 0: xorChar = 92; break;
case 1: xorChar = 16; break;
case 2: xorChar = 124; break;
case 3: xorChar = 124; break;
default: xorChar = 76; break;
}
chars[index++] = (char) (c ^ xorChar);
}
// intern returns the pooled instance, so equal texts share one String object.
String decodedString = new String(chars).intern();
strings[stringIndex] = decodedString;
}
decodedStrings = strings;
setKey(RuntimeKey.key);
}
}
