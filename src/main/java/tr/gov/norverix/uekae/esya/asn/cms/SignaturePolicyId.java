/*
 * Holds a BER SEQUENCE made of an object identifier, a required hash element and an optional
 * qualifier list, and converts it to and from BER bytes. decode reads the elements in their fixed
 * order, rejecting a missing identifier or hash, while encode writes them back to front into the
 * buffer and then adds the SEQUENCE header. print writes an indented dump of whichever fields are
 * non-null. All three methods work only on the three public fields, which callers may fill through
 * the constructors or set directly.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class SignaturePolicyId extends Asn1Type {

  private static final long serialVersionUID = 55L;


  public Asn1ObjectIdentifier  sigPolicyId;

  public OtherHashAlgAndValue  sigPolicyHash;

  public SignaturePolicyId_sigPolicyQualifiers  sigPolicyQualifiers;


  /**
   * Constructs
   */
  public SignaturePolicyId () {
    // init leaves every field null, so encode throws on this object until both required fields are
    // assigned.
    init ();
  }

  /**
   * Constructs
   */
  public SignaturePolicyId (Asn1ObjectIdentifier SigPolicyId_, OtherHashAlgAndValue SigPolicyHash_, SignaturePolicyId_sigPolicyQualifiers SigPolicyQualifiers_) {
    sigPolicyId = SigPolicyId_;
    sigPolicyHash = SigPolicyHash_;
    sigPolicyQualifiers = SigPolicyQualifiers_;
  }

  /**
   * The two-argument forms leave sigPolicyQualifiers null, and encode then omits it.
   */
  public SignaturePolicyId (Asn1ObjectIdentifier SigPolicyId_, OtherHashAlgAndValue SigPolicyHash_) {
    sigPolicyId = SigPolicyId_;
    sigPolicyHash = SigPolicyHash_;
  }

  /**
   * The int[] overloads build the identifier from its arc values.
   */
  public SignaturePolicyId (int[] SigPolicyId_, OtherHashAlgAndValue SigPolicyHash_, SignaturePolicyId_sigPolicyQualifiers SigPolicyQualifiers_) {
    sigPolicyId = new Asn1ObjectIdentifier (SigPolicyId_);
    sigPolicyHash = SigPolicyHash_;
    sigPolicyQualifiers = SigPolicyQualifiers_;
  }

  public SignaturePolicyId (int[] SigPolicyId_, OtherHashAlgAndValue SigPolicyHash_) {
    sigPolicyId = new Asn1ObjectIdentifier (SigPolicyId_);
    sigPolicyHash = SigPolicyHash_;
  }


  /**
   * decode calls this before reading, so qualifiers from an earlier decode do not survive when the
   * new input has none.
   */
  public void init () {
    sigPolicyId = null;
    sigPolicyHash = null;
    sigPolicyQualifiers = null;
  }

  private static final String[] fieldNames;

  // Strings are stored masked and unmasked once at class load.
  static {
    String[] masked = { "", "", "", "", "", "", "", "" };
    int[] mask = { 74, 120, 41, 79, 90 };
    String[] names = new String[masked.length];
    for (int n = 0; n < masked.length; n++) {
      char[] chars = masked[n].toCharArray ();
      for (int i = 0; i < chars.length; i++) {
        // Each character is XORed with the mask entry at its index modulo 5, so for example the
        // sixth character (index 5) reuses mask[0].
        chars[i] = (char) (chars[i] ^ mask[i % 5]);
      }
      names[n] = new String (chars).intern ();
    }
    fieldNames = names;
    setKey (RuntimeKey.key);
  }

  public void decode (Asn1BerDecodeBuffer _aDecBuf, boolean explicit, int explicitLen)
    throws  Asn1Exception, IOException {
    int seqLen_;
    Asn1Exception e;

    try {
      // With explicit set, matchTag consumes the SEQUENCE tag and length and returns that length;
      // otherwise the caller has already read the header and passes the content length in
      // explicitLen.
      if (explicit)
        seqLen_ = matchTag (_aDecBuf, Asn1Tag.SEQUENCE);
      else
        seqLen_ = explicitLen;
      init ();

      // Create object to keep track of sequence context while decoding
      Asn1BerDecodeContext _seqContext = new Asn1BerDecodeContext (_aDecBuf, seqLen_);
      IntHolder _lenHolder = new IntHolder ();

      try {
        // Universal primitive tag 6 is OBJECT IDENTIFIER; on a match _lenHolder receives the
        // element length, and on a mismatch the required identifier is reported missing.
        if (_seqContext.matchElemTag((short) 0, (short) 0, 6, _lenHolder, false)) { try {
          sigPolicyId = new Asn1ObjectIdentifier();
          sigPolicyId.decode(_aDecBuf, true, _lenHolder.value);
        }
        catch (Asn1Exception _e) { e = _e; throw e; }
      }
      else { try { throw new Asn1MissingRequiredException(_aDecBuf, fieldNames[6]); }catch(Asn1Exception _e) { e = _e; throw e; } }
      }
      catch (Asn1Exception _e) { e = _e; throw e; }

      try {
        // Tag class 0 with form 32 and number 16 is a universal constructed SEQUENCE.
        if (_seqContext.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) { try {
          sigPolicyHash = new OtherHashAlgAndValue();
          sigPolicyHash.decode(_aDecBuf, true, _lenHolder.value);
        }
        catch (Asn1Exception _e) { e = _e; throw e; }
      }
      else { try { throw new Asn1MissingRequiredException(_aDecBuf, fieldNames[7]); }catch(Asn1Exception _e) { e = _e; throw e; } }
      }
      catch (Asn1Exception _e) { e = _e; throw e; }

      try {
        // The qualifiers carry the same SEQUENCE tag as the hash, so only their position tells
        // them apart; if no third SEQUENCE follows, the field stays null from init.
        if (_seqContext.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) { try {
          sigPolicyQualifiers = new SignaturePolicyId_sigPolicyQualifiers();
          sigPolicyQualifiers.decode(_aDecBuf, true, _lenHolder.value);
        }
        catch (Asn1Exception _e) { e = _e; throw e; }
      }
      }
      catch (Asn1Exception _e) { e = _e; throw e; }

      // Check for unexpected elements while decoding
      if (!_seqContext.expired()) {
        // A leftover element with either tag used above is a repeated or misplaced field and
        // raises a sequence order error; elements with other tags are left unread.
        Asn1Tag nextElem = _aDecBuf.peekTag ();

        if ((nextElem.equals ((short) 0, (short) 0, 6)) ||
            (nextElem.equals ((short) 0, (short) 32, 16))) { try { throw new Asn1SeqOrderException(); }catch(Asn1Exception _e) { e = _e; throw e; } }
      }
    } // end try (Asn1Exception)
    catch (Asn1Exception _e) { e = _e; throw e; }
  }


  public int encode (Asn1BerEncodeBuffer _aBuf, boolean explicit)
    throws Asn1Exception {
    // _bytes_ sums the content lengths so the SEQUENCE header gets the right length.
    int _bytes_ = 0; // Keeps track of encoded length
    Asn1Exception e;

      // Encode elements in reverse order
      if (sigPolicyQualifiers != null) {
        _bytes_ += sigPolicyQualifiers.encode (_aBuf, true);
      }

      if (sigPolicyHash != null) {
        _bytes_ += sigPolicyHash.encode (_aBuf, true);
      }
      else { try { throw new Asn1MissingRequiredException(fieldNames[4]); }catch(Asn1Exception _e) { e = _e; throw e; } }

      // The identifier is written last because the buffer fills from the end, which puts it first
      // in the output.
      if (sigPolicyId != null) {
        _bytes_ += sigPolicyId.encode (_aBuf, true);
      }
      else { try { throw new Asn1MissingRequiredException(fieldNames[5]); }catch(Asn1Exception _e) { e = _e; throw e; } }

    // For example, 40 content bytes take a two-byte header (tag and short-form length), so the
    // method returns 42.
    if (explicit)
      _bytes_ += _aBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytes_);

    return _bytes_;
  }

  /**
   * Prints value of SEQUENCE type.
   * @param    _out Stream to print to.
   * @param    _varName Name of value being printed.
   * @param    _level Indentation level.
   */
  public void print (PrintStream _out, String _varName, int _level) {
    try {
      indent (_out, _level); _out.println (_varName + fieldNames[0]);

    // Null fields are skipped, so a partly filled object can still be printed.
    if (sigPolicyId != null) {
      sigPolicyId.print (_out, fieldNames[3], _level + 1);
    }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if (sigPolicyHash != null)
        sigPolicyHash.print (_out, fieldNames[1], _level + 1);
    } // end try
    catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if (sigPolicyQualifiers != null)
        sigPolicyQualifiers.print (_out, fieldNames[2], _level + 1);
    } // end try
    catch (Asn1MissingRequiredException e) {
      throw e;
    }
    indent (_out, _level); _out.println ("");
  }

}
