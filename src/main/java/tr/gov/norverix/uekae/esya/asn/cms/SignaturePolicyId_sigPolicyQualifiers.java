package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * A set of qualifiers in addition to the signature policy name/oid.
 */
public class SignaturePolicyId_sigPolicyQualifiers extends Asn1Type {

  private static final long serialVersionUID = 55L;


  public SigPolicyQualifierInfo  elements[];


  /**
   * Constructs without an element array.
   */
  public SignaturePolicyId_sigPolicyQualifiers () {
    elements = null;
  }

  /**
   * Constructs array of specified no. of SigPolicyQualifierInfo,
   * but does not call constructor for any of the SigPolicyQualifierInfo's in the array.
   */
  public SignaturePolicyId_sigPolicyQualifiers (int numRecords) {
    elements = new SigPolicyQualifierInfo[numRecords];
  }

  public SignaturePolicyId_sigPolicyQualifiers (SigPolicyQualifierInfo[] that_) {
    elements = that_;
  }

  private static final String[] errorMessages;

  // Strings are stored masked and unmasked once at class load.
  static {
    String[] masked = { "", "" };
    int[] mask = { 61, 2, 124, 31, 107 };
    String[] messages = new String[masked.length];
    for (int n = 0; n < masked.length; n++) {
      char[] chars = masked[n].toCharArray ();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ mask[i % 5]);
      }
      messages[n] = new String (chars).intern ();
    }
    errorMessages = messages;
    setKey (RuntimeKey.key);
  }


  public int getLength () {
    return elements.length;
  }


  public void decode (Asn1BerDecodeBuffer _aDecBuf, boolean explicit, int explicitLen)
    throws  Asn1Exception, IOException {
    int seqLen_;
    Asn1Exception e;

    try {
      if (explicit)
        seqLen_ = matchTag (_aDecBuf, Asn1Tag.SEQUENCE);
      else
        seqLen_ = explicitLen;

      LinkedList v = new LinkedList ();
      SigPolicyQualifierInfo x;

      // Create object to keep track of sequence context while decoding
      Asn1BerDecodeContext _seqContext = new Asn1BerDecodeContext (_aDecBuf, seqLen_);

      while (!_seqContext.expired () ) {
        try {
          x = new  SigPolicyQualifierInfo ();
          x.decode (_aDecBuf, true, 0);
          v.add (x);
        } // end try
        catch (Asn1Exception _e) { e = _e; throw e; }

      } // end while
      elements = new SigPolicyQualifierInfo[v.size ()];
      v.toArray (elements);
  
      if (elements.length < 1) { try { throw new Asn1ConsVioException(errorMessages[0], elements.length); }catch(Asn1Exception _e) { e = _e; throw e; } }
    } // end try (explicit)
    catch (Asn1Exception _e) { e = _e; throw e; }
  }

  public int encode (Asn1BerEncodeBuffer _aBuf, boolean explicit)
    throws Asn1Exception {
    int _bytes_ = 0; // Keeps track of encoded length
    Asn1Exception e;

      if (elements.length < 1) { try { throw new Asn1ConsVioException(errorMessages[1], elements.length); }catch(Asn1Exception _e) { e = _e; throw e; } }

      // Encode elements in reverse order
      for (int i = (int) elements.length - 1; i >= 0; i--) {
        _bytes_ += elements[i].encode (_aBuf, true);
      }

    if (explicit)
      _bytes_ += _aBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytes_);

    return _bytes_;
  }

  /**
   * Prints value of SEQUENCE OF type.
   * @param    _out Stream to print to.
   * @param    _varName Name of value being printed.
   * @param    _level Indentation level.
   */
  public void print (PrintStream _out, String _varName, int _level) {
    if (elements != null) {
      for (int i = 0; i < elements.length; i++) {
        String elemName = _varName + "" + i + "";
        elements[i].print (_out, elemName, _level);
      }
    } // if (elements != null)
  }

}
