/*
 * Holds a six-component ASN.1 SEQUENCE and converts it to and from BER with the asn1j runtime.
 * decode reads the components in declared order from a bounded context, and encode writes them in
 * reverse into a back-filled buffer. print dumps each present component one indent level deeper.
 * decode and encode both read the shared flag SignPolExtensions.checkFlag, and they and print take
 * their element labels from the names table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class SignPolicyInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;

/** Public Data Members */
 public Asn1ObjectIdentifier signPolicyIdentifier;
 /**
  * Along with the other public components, this is null until a constructor, decode or a caller
  * sets it; encode throws if it is still null.
  */
 public Asn1GeneralizedTime dateOfIssue;
 public GeneralNames policyIssuerName;
 public DirectoryString fieldOfApplication;
 public SignatureValidationPolicy signatureValidationPolicy;
 /**
  * The only optional component; encode skips it and decode leaves it null when the next element is
  * not a constructed SEQUENCE.
  */
 public SignPolExtensions signPolExtensions;

  /**
   * Labels used both as messages for missing-element exceptions and as headings in print; indices
   * run to 17, so the table must keep at least 18 entries.
   */
  private static final String [] names;

  // Decode the stored string table, then register the runtime key
  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        // The mask repeats every five characters, so for example index 7 gives 7 % 5 = 2 and is
        // XORed with 15.
        switch (j % 5) {
          case 0:
            mask = 70;
            break;
          case 1:
            mask = 41;
            break;
          case 2:
            mask = 15;
            break;
          case 3:
            mask = 28;
            break;
          default:
            mask = 6;
            break;
        }
        chars[j] = (char) (chars[j] ^ mask);
      }
      decoded[i] = new String(chars).intern();
    }
    names = decoded;
    // Runs after names is assigned, once per class load.
    setKey(RuntimeKey.key);
  }

/** Constructors */
 public SignPolicyInfo() { init(); };

 /**
  * The five-argument forms further down leave signPolExtensions at its default null, so encode
  * omits it.
  */
 public SignPolicyInfo(
 Asn1ObjectIdentifier lsignPolicyIdentifier, Asn1GeneralizedTime ldateOfIssue, GeneralNames lpolicyIssuerName, DirectoryString lfieldOfApplication, SignatureValidationPolicy lsignatureValidationPolicy, SignPolExtensions lsignPolExtensions)		{		 signPolicyIdentifier  = lsignPolicyIdentifier;
 dateOfIssue  = ldateOfIssue;
 policyIssuerName  = lpolicyIssuerName;
 fieldOfApplication  = lfieldOfApplication;
 signatureValidationPolicy  = lsignatureValidationPolicy;
 signPolExtensions  = lsignPolExtensions; }

 public SignPolicyInfo(
 Asn1ObjectIdentifier lsignPolicyIdentifier, Asn1GeneralizedTime ldateOfIssue, GeneralNames lpolicyIssuerName, DirectoryString lfieldOfApplication, SignatureValidationPolicy lsignatureValidationPolicy)		{		 signPolicyIdentifier  = lsignPolicyIdentifier;
 dateOfIssue  = ldateOfIssue;
 policyIssuerName  = lpolicyIssuerName;
 fieldOfApplication  = lfieldOfApplication;
 signatureValidationPolicy  = lsignatureValidationPolicy; }

 /**
  * Raw-value forms: the int array becomes the object identifier's arcs and the string is parsed by
  * Asn1GeneralizedTime.
  */
 public SignPolicyInfo(
 int[] lsignPolicyIdentifier, String ldateOfIssue, GeneralNames lpolicyIssuerName, DirectoryString lfieldOfApplication, SignatureValidationPolicy lsignatureValidationPolicy, SignPolExtensions lsignPolExtensions)		{		 signPolicyIdentifier  = new Asn1ObjectIdentifier(lsignPolicyIdentifier);
 dateOfIssue  = new Asn1GeneralizedTime(ldateOfIssue);
 policyIssuerName  = lpolicyIssuerName;
 fieldOfApplication  = lfieldOfApplication;
 signatureValidationPolicy  = lsignatureValidationPolicy;
 signPolExtensions  = lsignPolExtensions; }

 public SignPolicyInfo(
 int[] lsignPolicyIdentifier, String ldateOfIssue, GeneralNames lpolicyIssuerName, DirectoryString lfieldOfApplication, SignatureValidationPolicy lsignatureValidationPolicy)		{		 signPolicyIdentifier  = new Asn1ObjectIdentifier(lsignPolicyIdentifier);
 dateOfIssue  = new Asn1GeneralizedTime(ldateOfIssue);
 policyIssuerName  = lpolicyIssuerName;
 fieldOfApplication  = lfieldOfApplication;
 signatureValidationPolicy  = lsignatureValidationPolicy; }



 /** Encode/Decode Methods */
   public void init()
{
  // Called by the no-argument constructor and at the start of decode, so a reused instance keeps
  // nothing from an earlier value.
  signPolicyIdentifier  = null;
  dateOfIssue  = null;
  policyIssuerName  = null;
  fieldOfApplication  = null;
  signatureValidationPolicy  = null;
  signPolExtensions  = null;
}

 public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
  throws Asn1Exception, IOException
  {
  // shared check flag; when set, each element is rejected as missing right after it is read
  boolean b=SignPolExtensions.checkFlag;
int len =0;
// With explicit set, the outer SEQUENCE tag is consumed here and its content length returned;
// otherwise the caller has already read the tag and passes the length in.
if (explicit) {
len = matchTag(_b, Asn1Tag.SEQUENCE);
}
else {
len  = implicitLen;
}
init();
// The context limits element matching to len bytes, so expired() becomes true once the SEQUENCE
// content is used up.
Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, len);
Asn1Tag tmpTag;
IntHolder lenHolder = new IntHolder();
// Tags are (class, form, number): universal primitive 6 is OBJECT IDENTIFIER, and 24 below is
// GeneralizedTime.
if (context.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
 signPolicyIdentifier = new Asn1ObjectIdentifier();
 signPolicyIdentifier.decode(_b, true, lenHolder.value);
if(b)

 { BaseASNWrapper.counter++; throw new Asn1MissingRequiredException(_b, names[16]); }
}
  else{
 throw new Asn1MissingRequiredException(_b, names[16]);
}
if (context.matchElemTag((short) 0, (short) 0, 24, lenHolder, false)) 
{
 dateOfIssue = new Asn1GeneralizedTime(true);
 dateOfIssue.decode(_b, true, lenHolder.value);
if(b)
 { throw new Asn1MissingRequiredException(_b, names[13]); }
}
  else
{
 throw new Asn1MissingRequiredException(_b, names[13]);
}
// Universal constructed 16 is SEQUENCE; this and the validation policy and extensions all carry
// it, so only their position tells them apart.
if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) 
{
 policyIssuerName = new GeneralNames();
 policyIssuerName.decode(_b, true, lenHolder.value);
if(b)
 { throw new Asn1MissingRequiredException(_b, names[15]); }
}
  else
{
 throw new Asn1MissingRequiredException(_b, names[15]);
}
if (!context.expired()) {
tmpTag = _b.peekTag();
// DirectoryString is a CHOICE, so any of UTF8String (12), PrintableString (19), TeletexString
// (20), UniversalString (28) or BMPString (30) is accepted.
if (tmpTag.equals((short) 0, (short) 0, 12)||
tmpTag.equals((short) 0, (short) 0, 19)||
tmpTag.equals((short) 0, (short) 0, 20)||
tmpTag.equals((short) 0, (short) 0, 28)||
tmpTag.equals((short) 0, (short) 0, 30))
{
     fieldOfApplication = new DirectoryString();
     fieldOfApplication.decode(_b, true, lenHolder.value);
if(b)

 { throw new Asn1MissingRequiredException(_b, names[17]); }
}
  else{
 throw new Asn1MissingRequiredException(_b, names[17]);
}
}
  else
{
 // The content ended before this component, which is reported with its own label.
 throw new Asn1MissingRequiredException(_b, names[12]);
}
if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) 
{
 signatureValidationPolicy = new SignatureValidationPolicy();
 signatureValidationPolicy.decode(_b, true, lenHolder.value);
if(b)
 { throw new Asn1MissingRequiredException(_b, names[14]); }
}
  else
{
 throw new Asn1MissingRequiredException(_b, names[14]);
}
// Optional: when the content ends or the next tag differs, signPolExtensions stays null without
// error.
if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) 
  {
 signPolExtensions = new SignPolExtensions();
 signPolExtensions.decode(_b, true, lenHolder.value);
}
// Any element still left whose tag matches an earlier component means the components arrived out
// of order.
if (!context.expired()) {
tmpTag = _b.peekTag();
if (tmpTag.equals((short) 0, (short) 0, 6)||
tmpTag.equals((short) 0, (short) 0, 24)||
tmpTag.equals((short) 0, (short) 32, 16))
throw new Asn1SeqOrderException();
}
}
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
  throws Asn1Exception
{
  boolean b=SignPolExtensions.checkFlag;

   // Each encode call returns the bytes it wrote, so this sum is the SEQUENCE content length
   // needed for the outer header.
   int _enclen =0;
// The BER encode buffer fills from the end, so components go in last-to-first to appear in
// declared order in the output.
if (signPolExtensions  != null) 
{
	_enclen += signPolExtensions.encode(_b, true);
}
if (signatureValidationPolicy  != null) 
{
	_enclen += signatureValidationPolicy.encode(_b, true);
if(b)

 { throw new Asn1MissingRequiredException(names[0]); }
}
else{
throw new Asn1MissingRequiredException(names[0]);
}
if (fieldOfApplication  != null) 
{
	_enclen += fieldOfApplication.encode(_b, true);
if(b)

 { throw new Asn1MissingRequiredException(names[4]); }
}
else{
throw new Asn1MissingRequiredException(names[4]);
}
if (policyIssuerName  != null) 
{
	_enclen += policyIssuerName.encode(_b, true);
if(b)
 { throw new Asn1MissingRequiredException(names[3]); }
}
else{
throw new Asn1MissingRequiredException(names[3]);
}
if (dateOfIssue  != null) 
{
	_enclen += dateOfIssue.encode(_b, true);
if(b)
 { throw new Asn1MissingRequiredException(names[1]); }
}
else{
throw new Asn1MissingRequiredException(names[1]);
}
if (signPolicyIdentifier  != null) 
{
	_enclen += signPolicyIdentifier.encode(_b, true);
if(b)

 { throw new Asn1MissingRequiredException(names[2]); }
}
else{
throw new Asn1MissingRequiredException(names[2]);
}
// For example, 200 content bytes get a one-byte tag plus a long-form length of two bytes, so 203
// is returned; with explicit false only the 200 is returned.
if (explicit)
  _enclen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
  return _enclen;
}
 
  public void print( java.io.PrintStream _out, String _varName, int _level)
{
  try {
  indent(_out, _level);
  // The heading uses the caller's variable name; each present component prints one level deeper
  // under its own label.
  _out.println(_varName + names[7]);
  if (signPolicyIdentifier  != null) 
  signPolicyIdentifier.print(_out, names[6], _level + 1);
}
  catch (Asn1MissingRequiredException e) {
  throw e;
}
  try {
  if (dateOfIssue  != null) 
  dateOfIssue.print(_out, names[5], _level + 1);
}
  catch (Asn1MissingRequiredException e) {
  throw e;
}
  try {
  if (policyIssuerName  != null) 
  policyIssuerName.print(_out, names[9], _level + 1);
}
  catch (Asn1MissingRequiredException e) {
  throw e;
}
  try {
  if (fieldOfApplication  != null) 
  fieldOfApplication.print(_out, names[10], _level + 1);
}
  catch (Asn1MissingRequiredException e) {
  throw e;
}
  try {
  if (signatureValidationPolicy  != null) 
  signatureValidationPolicy.print(_out, names[8], _level + 1);
}
  catch (Asn1MissingRequiredException e) {
  throw e;
}
  try {
  if (signPolExtensions  != null) 
  signPolExtensions.print(_out, names[11], _level + 1);
}
  catch (Asn1MissingRequiredException e) {
  throw e;
}
	  // Closes the block with an indented blank line at the caller's level.
	  indent(_out, _level); _out.println("");
}

}
