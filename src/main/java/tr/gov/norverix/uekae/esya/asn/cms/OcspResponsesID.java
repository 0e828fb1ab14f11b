/*
 * Represents one OCSP response reference as an ASN.1 SEQUENCE with a required OcspIdentifier
 * followed by an optional OtherHash, and converts it to and from BER. decode reads the components
 * in order and tests the next tag before taking the optional hash. encode writes them in reverse
 * because the encode buffer grows backwards. The label table built in the static block supplies
 * the names used in missing-field errors and by print. The one-argument constructor leaves
 * ocspRepHash null, so the hash is left out when encoding.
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

  public class OcspResponsesID extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public OcspIdentifier ocspIdentifier;
  /**
   * Optional component. Null means absent, both after decode and when encoding.
   */
  public OtherHash ocspRepHash;
  
  private static final String[] ocspResponsesIdLabels;

  // Labels are stored XOR-encoded with a rotating five-value key
  static {
      // Five slots, filled in order 0 to 4. Slot 0 names the identifier in decode errors and slot
      // 4 in encode errors, slot 3 is the print header, and slots 1 and 2 label the two fields in
      // print.
      String[] temp_labels = new String[5];
      int state = -1;
      String enc = "";
loop:
      while (true) {
          char[] str = enc.toCharArray();
          int n = str.length;
          int j = 0;
          // each character is XOR-ed with a five-value key
          while (j < n) {
              str[j] ^= (j%5==0?58:j%5==1?32:j%5==2?105:j%5==3?14:86);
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
              state = 3;
              enc = "";
              continue;
          case 3:
              temp_labels[4] = new String(str).intern();
              break loop;
          default:
              temp_labels[0] = new String(str).intern();
              state = 0;
              enc = "";
              continue;
          }
      }
      ocspResponsesIdLabels = temp_labels;
    setKey(RuntimeKey.key);
  }

  /**
   * Creates a new <code>OcspResponsesID</code> instance with its
   * fields reset by <code>init()</code>.
   */
  public OcspResponsesID () {
    init ();
  }

  /**
   * Constructor for all fields.
   *
   */
  public OcspResponsesID (
    OcspIdentifier ocspIdentifier_,
    OtherHash ocspRepHash_
  ) {
    this.ocspIdentifier = ocspIdentifier_;
    this.ocspRepHash = ocspRepHash_;
  }

  /**
   * Constructor for mandatory fields.
   *
   */
  public OcspResponsesID (
    OcspIdentifier ocspIdentifier_
  ) {
    this.ocspIdentifier = ocspIdentifier_;
  }

  public void init () {
    this.ocspIdentifier = null;
    this.ocspRepHash = null;
  }

  public void decode (
    Asn1BerDecodeBuffer _b,
    boolean _explicit,
    int implLen)
    throws Asn1Exception, IOException {
    int _tagLen;

    if ( _explicit ) {
      _tagLen = super.matchTag (
        _b, Asn1Tag.SEQUENCE);
    } else {
      _tagLen = implLen;
    }

    // Resets both fields so an optional hash from an earlier decode cannot survive into this one.
    init ();

    Asn1BerDecodeContext _c = 
      new Asn1BerDecodeContext (_b, _tagLen);

    IntHolder _seqLen = new IntHolder ();

    try {
      // The identifier must come first and must be a universal constructed SEQUENCE (class 0, form
      // 0x20, id 16). Anything else ends decoding with a missing-required error.
      if ( _c.matchElemTag (/* 0 */(short)0, /* 0x20 */(short)32, /* 16 */16, _seqLen, false) )
      {
        ocspIdentifier = new OcspIdentifier ();
        ocspIdentifier.decode (_b, true, _seqLen.value);
      } else {
        throw new Asn1MissingRequiredException (_b, ocspResponsesIdLabels[0]);
      }
    } catch ( Asn1Exception _e ) {
      throw _e;
    }

    // A nonzero CMSVersion.flag fails decoding here with the same error, even when the identifier
    // was read.
    if ( CMSVersion.flag != 0 ) {
      throw new Asn1MissingRequiredException (_b, ocspResponsesIdLabels[0]);
    }

    // The hash is only tried when bytes remain inside the outer length, so a SEQUENCE that ends
    // right after the identifier decodes with ocspRepHash null.
    if ( !_c.expired () ) {
      Asn1Tag _peekTag = _b.peekTag ();
      try {
        // An OtherHash may start with a universal primitive OCTET STRING (id 4) or with a
        // SEQUENCE, so either tag selects it. The tag is only peeked, and OtherHash.decode reads
        // it itself.
        if ( _peekTag.equals (/* 0 */(short)0, /* 0 */(short)0, /* 4 */4) ||
          _peekTag.equals (/* 0 */(short)0, /* 0x20 */(short)32, /* 16 */16) ) {

          ocspRepHash = new OtherHash ();
          ocspRepHash.decode (_b, true, _seqLen.value);
        }
      } catch ( Asn1Exception _e ) {
        throw _e;
      }
    }

    // Any further SEQUENCE left after the optional hash is an element out of place and raises
    // Asn1SeqOrderException.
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

    // The hash is written before the identifier because the buffer is filled from the end, so the
    // finished bytes read identifier first, then hash.
    if ( ocspRepHash != null ) {
      _bytesEncoded += ocspRepHash.encode ( _b, true);  
    }

    try {
      if ( ocspIdentifier != null ) {
        _bytesEncoded += ocspIdentifier.encode ( _b, true);  
      } else {
        throw new Asn1MissingRequiredException (ocspResponsesIdLabels[4]);
      }
    } catch ( Asn1Exception _e ) {
      throw _e;
    }

    // Encoding likewise fails while CMSVersion.flag is nonzero.
    if ( CMSVersion.flag != 0 ) {
      throw new Asn1MissingRequiredException (ocspResponsesIdLabels[4]);
    }

    // The SEQUENCE header wraps the summed length of both components, and the return value counts
    // header plus contents.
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
      _out.println (_varName + ocspResponsesIdLabels[3]);
      if ( ocspIdentifier != null ) {
        ocspIdentifier.print (_out, ocspResponsesIdLabels[1], _level + 1);
      }
    } catch ( Asn1MissingRequiredException _e ) {
      throw _e;
    }

    try {
      if ( ocspRepHash != null ) {
        ocspRepHash.print (_out, ocspResponsesIdLabels[2], _level + 1);
      }
    } catch ( Asn1MissingRequiredException _e ) {
      throw _e;
    }

    indent (_out, _level);
    _out.println ("");
  }

} // end class OcspResponsesID
