package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class SignaturePolicy extends Asn1Choice {

  private static final long serialVersionUID = 55L;

  public static final byte _SIGNATUREPOLICYIMPLIED = 1;

  public static final byte _SIGNATUREPOLICYID = 2;

  /**
   * Constructs an empty choice.
   */
  public SignaturePolicy () {
  }

  /**
   * Constructs a choice holding the given element.
   */
  public SignaturePolicy (byte choiceID_, Asn1Type element_) {
    setElement (choiceID_, element_);
  }

  private static final String[] choiceNames;

  // Strings are stored masked and unmasked once at class load.
  static {
    String[] masked = { "", "", "", "" };
    int[] mask = { 48, 34, 43, 114, 3 };
    String[] names = new String[masked.length];
    for (int n = 0; n < masked.length; n++) {
      char[] chars = masked[n].toCharArray ();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ mask[i % 5]);
      }
      names[n] = new String (chars).intern ();
    }
    choiceNames = names;
    setKey (RuntimeKey.key);
  }

  /**
   * Returns choice name.
   * @return    String Name of the chosen element.
   */
  public String getElemName () {
    try {
      switch (choiceID) {
        case _SIGNATUREPOLICYIMPLIED:
          return choiceNames[2];
        case _SIGNATUREPOLICYID:
          return choiceNames[0];
      }
    }
    catch (Asn1InvalidChoiceOptionException e) {
      throw e;
    }
    return choiceNames[1];
  }

  /**
   * Sets the choice to the signaturePolicyImplied (NULL) element.
   */
  public void set_signaturePolicyImplied () {
    setElement (_SIGNATUREPOLICYIMPLIED, Asn1Null.NULL_VALUE);
  }

  /**
   * Sets value of choice to specified value.
   * @param    x SignaturePolicyId value.
   */
  public void set_signaturePolicyId (SignaturePolicyId x) {
    setElement (_SIGNATUREPOLICYID, x);
  }

  /**
   * Decodes choice from ASN.1 binary encoding using Basic Encoding Rules (BER).
   * @param    _aDecBuf BER decoding buffer.
   * @param    explicit Indicates if choice is explicitly tagged.
   * @param    explicitLen Number of bytes to decode for this choice (if specified).
   * @exception Asn1Exception
   * @exception IOException
   * @see      #encode
   */
  public void decode (Asn1BerDecodeBuffer _aDecBuf, boolean explicit,
                      int explicitLen) throws  Asn1Exception, IOException {
    Asn1Tag tag_;
    int len_, bytes_;
    Asn1Exception e;

    try {
      tag_ = new Asn1Tag ();
      _aDecBuf.mark (8);
      len_ = _aDecBuf.decodeTagAndLength (tag_);
      bytes_ = _aDecBuf.getByteCount ();

  // choice element:  signaturePolicyImplied

      if (tag_.equals ((short) 0, (short) 0, 5)) { try {
        _aDecBuf.reset ();
        Asn1Null obj_ = new Asn1Null ();
        obj_.decode (_aDecBuf, true, len_);
        setElement (_SIGNATUREPOLICYIMPLIED, obj_);
      }
      catch (Asn1Exception _e) { e = _e; throw e; }
    }

  // choice element:  signaturePolicyId

      else if (tag_.equals ((short) 0, (short) 32, 16)) { try {
        _aDecBuf.reset ();
        SignaturePolicyId obj_ = new SignaturePolicyId ();
        obj_.decode (_aDecBuf, true, len_);
        setElement (_SIGNATUREPOLICYID, obj_);
      }
      catch (Asn1Exception _e) { e = _e; throw e; }
    }

      else { try { throw new Asn1InvalidChoiceOptionException(_aDecBuf, tag_); }catch(Asn1Exception _e) { e = _e; throw e; } }

      // Check the decoded length against the length read from the tag (INDEFLEN means unknown)
      int bytesDecoded = _aDecBuf.getByteCount() - bytes_;
      if ((len_ != INDEFLEN) && (len_ != bytesDecoded))
      throw new Asn1InvalidLengthException();
    } // end try (Asn1Exception)
    catch (Asn1Exception _e) { e = _e; throw e; }
  }

  public int encode
    (Asn1BerEncodeBuffer _aBuf, boolean explicit) throws Asn1Exception {
    int _bytes_ = 0; // Keeps track of encoded length
    Asn1Exception e;

      switch (choiceID) {

        // choice element:  signaturePolicyImplied

        case _SIGNATUREPOLICYIMPLIED: 
        try {
          _bytes_ += ((Asn1Null) getElement ()).encode (_aBuf, true);
        }
        catch (Asn1Exception _e) { e = _e; throw e; }

        break;

        // choice element:  signaturePolicyId

        case _SIGNATUREPOLICYID: 
        try {
          _bytes_ += ((SignaturePolicyId) getElement ()).encode (_aBuf, true);
        }
        catch (Asn1Exception _e) { e = _e; throw e; }

        break;
      default:
        Asn1InvalidChoiceOptionException ex = new Asn1InvalidChoiceOptionException ();
        throw ex;
      }

    return _bytes_;
  }

  /**
   * Prints choice.
   * @param    _out Stream to print to.
   * @param    _varName Name of value being printed.
   * @param    _level Indentation level.
   */
  public void print (PrintStream _out, String _varName, int _level) {
    try {
      indent (_out, _level);
      _out.println (_varName + choiceNames[3]);

      if (element != null)
        element.print (_out, getElemName(), _level + 1);
    }
    catch (Asn1InvalidChoiceOptionException e) {
      throw e;
    }

    indent (_out, _level); _out.println ("");
  }
}
