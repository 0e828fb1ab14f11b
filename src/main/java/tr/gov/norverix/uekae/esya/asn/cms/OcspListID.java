/*
 * Holds an ASN.1 SEQUENCE whose single required component is a sequence of OCSP response
 * identifiers, and converts it to and from BER. Decoding reads the outer SEQUENCE header (or takes
 * an implicit length), clears the field, and hands the inner SEQUENCE to _SeqOfOcspResponsesID.
 * Encoding runs the other way: it writes the component first and then puts the outer tag and
 * length in front. The static block fills the label table that decode, encode and print use for
 * error names and printed output.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

  public class OcspListID extends Asn1Type {
  private static final long serialVersionUID = 55L;
  /**
   * Required component. Null means unset, and encode refuses to run while it is null.
   */
  public _SeqOfOcspResponsesID ocspResponses;
  
  private static final String[] ocspListLabels;

  // Labels are stored XOR-encoded with a rotating five-value key
  static {
	// Four slots, filled in order 0, 1, 2, 3 as state steps from -1 through 2. Slot 0 names the
	// field in encode errors, slots 1 and 2 are print labels, and slot 3 names it in decode
	// errors.
	String[] temp_labels = new String[4];
      int state = -1;
      String enc = "";
loop:
      while (true) {
          char[] str = enc.toCharArray();
          int n = str.length;
          int j = 0;
          // each character is XOR-ed with a five-value key
          while (j < n) {
              str[j] ^= (j%5==0?57:j%5==1?11:j%5==2?27:j%5==3?93:20);
              j++;
          }
          switch (state) {
          case 0:
              temp_labels[1] = new String(str).intern();
              state = 1;
              enc = "";
              continue;
          case 1:
              temp_labels[2] = new String(str).intern();
              state = 2;
              enc = "";
              continue;
          case 2:
              temp_labels[3] = new String(str).intern();
              break loop;
          default:
              temp_labels[0] = new String(str).intern();
              state = 0;
              enc = "";
              continue;
          }
      }
      ocspListLabels = temp_labels;
      setKey(RuntimeKey.key);
  }

  /**
   * Creates a new <code>OcspListID</code> instance with its
   * fields reset by <code>init()</code>.
   */
  public OcspListID () {
    init ();
  }

  /**
   * Constructor for mandatory fields.
   *
   */
  public OcspListID (
    _SeqOfOcspResponsesID ocspResponses_
  ) {
    this.ocspResponses = ocspResponses_;
  }

  public void init () {
    this.ocspResponses = null;
  }

  public void decode (
    Asn1BerDecodeBuffer _b,
    boolean _explicit,
    int implLen)
    throws Asn1Exception, IOException {
    int _tagLen;

    // With _explicit, the outer SEQUENCE tag is read here and its length becomes the context
    // bound. Otherwise the caller has already consumed the tag and passes its length as implLen.
    if ( _explicit ) {
      _tagLen = super.matchTag (
        _b, Asn1Tag.SEQUENCE);
    } else {
      _tagLen = implLen;
    }

    // Clears the field first so a reused instance never keeps a component from an earlier decode.
    init ();

    Asn1BerDecodeContext _c = 
      new Asn1BerDecodeContext (_b, _tagLen);

    IntHolder _seqLen = new IntHolder ();

    try {
      // Class 0 (universal), form 0x20 (constructed) and id 16 make a SEQUENCE. On a match,
      // _seqLen receives its length, which then bounds the inner decode.
      if ( _c.matchElemTag (/* 0 */(short)0, /* 0x20 */(short)32, /* 16 */16, _seqLen, false) )
      {
        ocspResponses = new _SeqOfOcspResponsesID ();
        ocspResponses.decode (_b, true, _seqLen.value);
      } else {
        throw new Asn1MissingRequiredException (_b, ocspListLabels[3]);
      }
    } catch ( Asn1Exception _e ) {
      throw _e;
    }

    // Decoding also fails with the same missing-required error whenever CMSVersion.flag is
    // nonzero, even after the component was read.
    if ( CMSVersion.flag != 0 ) {
      throw new Asn1MissingRequiredException (_b, ocspListLabels[3]);
    }

    // If bytes remain inside the outer length and the next tag is another SEQUENCE, decoding
    // rejects it as out of order instead of ignoring it.
    if ( !_c.expired () ) {
      Asn1Tag _peekTag = _b.peekTag ();
      try {
        if ( _peekTag.equals (/* 0 */(short)0, /* 0x20 */(short)32, /* 16 */16) ) {

          throw new Asn1SeqOrderException ();
        }
      } catch ( Asn1Exception _e ) {
        throw _e;
      }
    }
  }

  public int encode (
    Asn1BerEncodeBuffer _b,
    boolean _explicit)
    throws Asn1Exception {
    int _bytesEncoded = 0;

    // The encode buffer is filled from the end backwards, so the contents are written before the
    // header that counts them.
    try {
      if ( ocspResponses != null ) {
        _bytesEncoded += ocspResponses.encode ( _b, true);  
      } else {
        throw new Asn1MissingRequiredException (ocspListLabels[0]);
      }
    } catch ( Asn1Exception _e ) {
      throw _e;
    }

    if ( CMSVersion.flag != 0 ) {
      throw new Asn1MissingRequiredException (ocspListLabels[0]);
    }

    // The tag and length wrap _bytesEncoded, the content size, and the returned count includes
    // both.
    if ( _explicit ) { // Encode tag and length
      _bytesEncoded += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytesEncoded);
    }

    return _bytesEncoded;
  }

  public void print (
    PrintStream _out,
    String _varName,
    int _level
  ) {
    try {
      indent (_out, _level);
      _out.println (_varName + ocspListLabels[1]);
      if ( ocspResponses != null ) {
        ocspResponses.print (_out, ocspListLabels[2], _level + 1);
      }
    } catch ( Asn1MissingRequiredException _e ) {
      throw _e;
    }

    indent (_out, _level);
    _out.println ("");
  }

} // end class OcspListID
