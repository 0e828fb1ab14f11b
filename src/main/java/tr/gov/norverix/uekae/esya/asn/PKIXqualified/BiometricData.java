/*
 * Holds the four fields of a biometric-data SEQUENCE and converts them to and from BER using the
 * runtime's buffers. decode reads the elements in a fixed order: an element tagged as universal
 * INTEGER or OBJECT IDENTIFIER, a constructed SEQUENCE for the hash algorithm, an OCTET STRING
 * hash and an optional IA5String URI. It rejects any required element that is absent. encode
 * writes the same elements back to front and then prepends the SEQUENCE header, using the summed
 * length. Both methods read the shared QCStatement.stopEarly flag, which makes them throw right
 * after the first element they handle. print shows the non-null fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BiometricData extends Asn1Type 
{

  private static final long serialVersionUID = 55L;

  /**
   * Starts with every field null, so the three required fields must be set before encode or it
   * throws.
   */
  public BiometricData () { init(); }
  public BiometricData (TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_, Asn1OctetString biometricDataHash_, Asn1IA5String sourceDataUri_) 
  { 
    typeOfBiometricData = typeOfBiometricData_;
    hashAlgorithm = hashAlgorithm_;
    biometricDataHash = biometricDataHash_;
    sourceDataUri = sourceDataUri_;
  }
  /**
   * Leaves sourceDataUri null, so encode omits the optional URI element entirely.
   */
  public BiometricData (TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_, Asn1OctetString biometricDataHash_) 
  { 
    typeOfBiometricData = typeOfBiometricData_;
    hashAlgorithm = hashAlgorithm_;
    biometricDataHash = biometricDataHash_;
  }
  /**
   * Wraps the raw hash bytes and the URI text in the runtime's OCTET STRING and IA5String types.
   */
  public BiometricData (TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_, byte[] biometricDataHash_, String sourceDataUri_) 
  { 
    typeOfBiometricData = typeOfBiometricData_;
    hashAlgorithm = hashAlgorithm_;
    biometricDataHash = new Asn1OctetString(biometricDataHash_);
    sourceDataUri = new Asn1IA5String(sourceDataUri_);
  }
  public BiometricData (TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_, byte[] biometricDataHash_) 
  { 
    typeOfBiometricData = typeOfBiometricData_;
    hashAlgorithm = hashAlgorithm_;
    biometricDataHash = new Asn1OctetString(biometricDataHash_);
  }
  /**
   * decode calls this first, so a reused instance keeps no URI from an earlier decode when the
   * optional element is absent this time.
   */
  public void init()
  {
    typeOfBiometricData = null;
    hashAlgorithm = null;
    biometricDataHash = null;
    sourceDataUri = null;
  }
  public TypeOfBiometricData typeOfBiometricData;
  public AlgorithmIdentifier hashAlgorithm;
  public Asn1OctetString biometricDataHash;
  /**
   * Optional; while null it is neither encoded nor printed.
   */
  public Asn1IA5String sourceDataUri;

  public void decode (Asn1BerDecodeBuffer _buf, boolean explicit, int _implicitLen)
    throws Asn1Exception, IOException
  {
    // Copied once per call, so the whole pass follows one value of the flag.
    boolean stopEarly = QCStatement.stopEarly;

    try {
    // With explicit set, the outer SEQUENCE tag and length are read here; otherwise the caller has
    // already consumed the tag and passes the content length in _implicitLen.
    int _bytesDecoded = explicit ? matchTag (_buf, Asn1Tag.SEQUENCE) : _implicitLen;
    int _seqTagLen = _bytesDecoded;

    init ();

    // Tracks how many of the _seqTagLen content bytes remain, so every matchElemTag and expired
    // check stays inside this SEQUENCE.
    Asn1BerDecodeContext _lenCtxt = new Asn1BerDecodeContext (_buf, _seqTagLen);
    IntHolder _elmtLen = new IntHolder();

    // An empty SEQUENCE lacks even the first required element.
    if (_lenCtxt.expired()) {
      throw new Asn1MissingRequiredException(_buf, messages[3]);
    }

    // The first tag is only peeked, because two universal tags are accepted, 2 (INTEGER) or 6
    // (OBJECT IDENTIFIER), and TypeOfBiometricData then decodes it with its tag.
    Asn1Tag _firstTag = _buf.peekTag();
    if (_firstTag.equals ((short)0, (short)0, 2) ||
      _firstTag.equals ((short)0, (short)0, 6))
    {
      typeOfBiometricData = new TypeOfBiometricData ();
      typeOfBiometricData.decode (_buf, true, _elmtLen.value);

      if (stopEarly) {
        // Within this method, the counter is raised only on this early stop, not on the other
        // stopEarly exits.
        ++BaseASNWrapper.counter;
        throw new Asn1MissingRequiredException(_buf, messages[4]);
      }
    } else {
      throw new Asn1MissingRequiredException(_buf, messages[4]);
    }

    if (stopEarly) {
      throw new Asn1MissingRequiredException(_buf, messages[3]);
    }

    // Class 0 with form 32 is a universal constructed element, and number 16 is SEQUENCE; any
    // other tag here means the required hash algorithm is missing.
    if (_lenCtxt.matchElemTag ((short)0, (short)32, 16, _elmtLen, false))
    {
      hashAlgorithm = new AlgorithmIdentifier ();
      hashAlgorithm.decode (_buf, true, _elmtLen.value);

      if (stopEarly) {
        throw new Asn1MissingRequiredException(_buf, messages[5]);
      }
    } else {
      throw new Asn1MissingRequiredException(_buf, messages[5]);
    }

    // Universal primitive tag 4 is OCTET STRING, the required hash value.
    if (_lenCtxt.matchElemTag ((short)0, (short)0, 4, _elmtLen, false))
    {
      biometricDataHash = new Asn1OctetString ();
      biometricDataHash.decode (_buf, true, _elmtLen.value);

      if (stopEarly) {
        throw new Asn1MissingRequiredException(_buf, messages[6]);
      }
    } else {
      throw new Asn1MissingRequiredException(_buf, messages[6]);
    }

    // Tag 22 is IA5String; on a mismatch sourceDataUri stays null from init and decoding goes on.
    if (_lenCtxt.matchElemTag ((short)0, (short)0, 22, _elmtLen, false))
    {
      sourceDataUri = new Asn1IA5String ();
      sourceDataUri.decode (_buf, true, _elmtLen.value);

    } 

    // Running out of content exactly here is the normal finish.
    if (_lenCtxt.expired()) return;
    Asn1Tag _tmpTag = _buf.peekTag();

    // A leftover element carrying the tag of an earlier field means the fields were out of order
    // or repeated; any other tag is left unread and decode returns normally.
    if (_tmpTag.equals ((short)0, (short)32, 16) || _tmpTag.equals ((short)0, (short)0, 4) || _tmpTag.equals ((short)0, (short)0, 22))
    {
      throw new Asn1SeqOrderException ();
    }

    }
    catch (Asn1Exception ae) {
      throw ae;
    }

  }

  /**
   * Returns the bytes written, counting the SEQUENCE header only when explicit is true; fields go
   * in last to first so the header can be written afterwards from the summed length.
   */
  public int encode (Asn1BerEncodeBuffer _buf, boolean explicit)  
    throws Asn1Exception
  {
    boolean stopEarly = QCStatement.stopEarly;
    int _bytesEncoded = 0;

    // Skipped when null, adding nothing to the total.
    if (sourceDataUri != null) {
      _bytesEncoded += sourceDataUri.encode (_buf, true);
    }

    if (biometricDataHash != null) {
      _bytesEncoded += biometricDataHash.encode (_buf, true);
    } else {
      throw new Asn1MissingRequiredException(messages[1]);
    }

    // With stopEarly set, encoding stops once the hash is written, leaving the other fields and
    // the header out.
    if (stopEarly) {
      throw new Asn1MissingRequiredException(messages[1]);
    }

    if (hashAlgorithm != null) {
      _bytesEncoded += hashAlgorithm.encode (_buf, true);
    } else {
      throw new Asn1MissingRequiredException(messages[0]);
    }

    if (stopEarly) {
      throw new Asn1MissingRequiredException(messages[0]);
    }

    if (typeOfBiometricData != null) {
      _bytesEncoded += typeOfBiometricData.encode (_buf, true);
    } else {
      throw new Asn1MissingRequiredException(messages[2]);
    }

    if (stopEarly) {
      throw new Asn1MissingRequiredException(messages[2]);
    }

    // Example: elements of 10, 15, 34 and 3 bytes total 62, which fits a one-byte length, so tag
    // plus length add 2 and the result is 64.
    if (explicit) {
      _bytesEncoded += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytesEncoded);
    }
    return _bytesEncoded;

  }

  /**
   * Prints the name line, then each non-null field one level deeper, then a blank line at _level;
   * each catch only rethrows.
   */
  public void print (java.io.PrintStream _out, String _varName, int _level)
  {
    try {
    indent (_out, _level);
    _out.println (_varName + messages[9]);
    if (typeOfBiometricData != null) {
      typeOfBiometricData.print (_out, messages[8], _level + 1);
    }} catch (Asn1MissingRequiredException ae) {
      throw ae;
    }
    try {
    if (hashAlgorithm != null) {
      hashAlgorithm.print (_out, messages[7], _level + 1);
    }} catch (Asn1MissingRequiredException ae) {
      throw ae;
    }
    try {
    if (biometricDataHash != null) {
      biometricDataHash.print (_out, messages[11], _level + 1);
    }} catch (Asn1MissingRequiredException ae) {
      throw ae;
    }
    try {
    if (sourceDataUri != null) {
      sourceDataUri.print (_out, messages[10], _level + 1);
    }} catch (Asn1MissingRequiredException ae) {
      throw ae;
    }
    indent (_out, _level);
    _out.println ("");
  }

  /**
   * Encode uses indices 0 to 2 and decode 3 to 6 as missing-element texts; print uses 7 to 11 as
   * field labels and the suffix after _varName.
   */
  private static final String[] messages;
static 
{
	// message texts are kept XOR-encoded and decoded once when the class loads
	String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
	String[] astring = new String[12];
	for (int j = 0; j < encoded.length; j++)
	{
		char[] ac = encoded[j].toCharArray();
		for (int i = 0; i < ac.length; i++)
		{
			int k;
			// The key depends only on the position modulo 5, so index 5 uses the same key as index
			// 0.
			switch (i % 5)
			{
			case 0: k = 47; break;
			case 1: k = 117; break;
			case 2: k = 48; break;
			case 3: k = 94; break;
			default: k = 57; break;
			}
			ac[i] = (char) (ac[i] ^ k);
		}
		// Interning gives each decoded text the JVM's canonical String instance.
		astring[j] = (new String(ac)).intern();
	}
	messages = astring;
	setKey(RuntimeKey.key);
}

}
