/*
 * Holds issuer GeneralNames followed by an INTEGER serial number, and BER-encodes and decodes them
 * as a SEQUENCE. Decode checks each member's tag in order inside a context limited to the sequence
 * length. It fails on an absent member and on a trailing repeat of either one. Encode emits the
 * serial number before the issuer, because the buffer is filled from its end, and can then wrap
 * both in a SEQUENCE header. Both paths finish normally only when CMSVersion.flag is zero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IssuerSerial
  extends Asn1Type
{
private static final long serialVersionUID = 55L;

  /**
   * Both members are required. Decode sets them in order, and encode refuses to run while either
   * one is null.
   */
  public GeneralNames issuer;
  public Asn1BigInteger serialNumber;

  public IssuerSerial ()
  {
    init ();
  }

  /**
   * Keeps the given references as they are, with no null check.
   */
  public IssuerSerial (GeneralNames issuer_, Asn1BigInteger serialNumber_)
  {
    issuer = issuer_;
    serialNumber = serialNumber_;
  }

  public void init ()
  {
    issuer = null;
    serialNumber = null;
  }

  @Override
  public void decode
    (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _bb_, boolean _explicit_, int _expectedLen_)
    throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
  {
    int flag = CMSVersion.flag;
    int _len_ = 0;

    try {
      // An explicit call reads the SEQUENCE header itself. An implicit call relies on the caller
      // having consumed the tag, and takes the contents length from _expectedLen_.
      if (_explicit_) {
        _len_ = matchTag (_bb_, Asn1Tag.SEQUENCE);
      }
      else {
        _len_ = _expectedLen_;
      }
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    }

    // Resets both members, so that after a failure any member the decode did not reach stays null.
    init ();

    com.objsys.asn1j.runtime.Asn1BerDecodeContext _dc_ =
      new com.objsys.asn1j.runtime.Asn1BerDecodeContext
      (_bb_, _len_);

    com.objsys.asn1j.runtime.IntHolder _len_out_;
    _len_out_ = new com.objsys.asn1j.runtime.IntHolder ();
    // GeneralNames is itself a SEQUENCE, so the issuer is matched as a universal constructed tag
    // 16 and decoded with its header. If it is absent, or flag is non-zero, the error uses
    // labels[4].
    if (_dc_.matchElemTag ((short)0,
    (short)32, 16,
        _len_out_, false)) {
      this.issuer = new GeneralNames();
      this.issuer.decode (_bb_, true, _len_out_.value);
      if (flag != 0) {
        throw new
          Asn1MissingRequiredException
          (_bb_, labels [4]);
      }
    }
    else {
      throw new
        Asn1MissingRequiredException
        (_bb_, labels [4]);
    }
    // The serial number must follow as a universal primitive INTEGER (tag 2). If it is absent, or
    // flag is non-zero, the error uses labels[3].
    if (_dc_.matchElemTag ((short)0,
    (short)0, 2,
        _len_out_, false)) {
      this.serialNumber = new Asn1BigInteger();
      this.serialNumber.decode (_bb_, true, _len_out_.value);
      if (flag != 0) {
        throw new
          Asn1MissingRequiredException
          (_bb_, labels [3]);
      }
    }
    else {
      throw new
        Asn1MissingRequiredException
        (_bb_, labels [3]);
    }
    if (!_dc_.expired ()) {
      Asn1Tag _tmpTag_ = _bb_.peekTag ();

      try {
        // A second SEQUENCE or a second INTEGER left in the sequence counts as an order error.
        // Other trailing content passes without being read.
        if (_tmpTag_.equals ((short)0, (short)32, 16) || _tmpTag_.equals ((short)0, (short)0, 2)) {
          throw new Asn1SeqOrderException ();
        }
      }
      catch (Asn1Exception ex)
      {
        throw ex;
      }
    }

    try {
      // The end-of-contents marker belongs to this type only when it read an indefinite-length
      // header itself.
      if (_explicit_ && (_len_ == INDEFLEN)) {
        matchTag (_bb_, Asn1Tag.EOC);
      }
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    }
  }

  @Override
  public int encode
    (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _bb_, boolean _explicit_)
    throws com.objsys.asn1j.runtime.Asn1Exception
  {
    int flag = CMSVersion.flag;
    int _totalLen_ = 0;

    // Writing the serial number first leaves it behind the issuer in the finished output.
    if (this.serialNumber == null) {
      throw new
        Asn1MissingRequiredException
        (labels [6]);
    }
    _totalLen_ += this.serialNumber.encode (_bb_, true);
    if (flag != 0) {
      throw new
        Asn1MissingRequiredException
        (labels [6]);
    }
    if (this.issuer == null) {
      throw new
        Asn1MissingRequiredException
        (labels [5]);
    }
    _totalLen_ += this.issuer.encode (_bb_, true);
    if (flag != 0) {
      throw new
        Asn1MissingRequiredException
        (labels [5]);
    }

    // For example, GeneralNames of 40 bytes and a 4-byte INTEGER give 44 content bytes. The header
    // 30 2C makes 46 in total.
    if (_explicit_) {
      _totalLen_ += _bb_.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen_);
    }

    return (_totalLen_);
  }


  private static final String[] labels;
  static {
    // label strings are stored XOR-masked with a repeating five-value pattern
    String[] temp = { "", "", "", "", "", "", "" };
    for (int i = 0; i < temp.length; i++) {
      char[] chars = temp[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        switch (j % 5) {
          case 0: mask = 66; break;
          case 1: mask = 55; break;
          case 2: mask = 11; break;
          case 3: mask = 8; break;
          default: mask = 55; break;
        }
        chars[j] = (char) (chars[j] ^ mask);
      }
      temp[i] = new String (chars).intern ();
    }
    labels=temp;
    setKey (RuntimeKey.key);
  }
  @Override
  public void print (java.io.PrintStream _out_, String _varName_,
      int _level_)
  {
    // Prints a header line, then any non-null issuer and serial number one level deeper, then a
    // closing blank line.
    indent (_out_,_level_); _out_.println (_varName_+ labels [0]);
    try {
      if (issuer != null)
      {
        issuer.print (_out_, labels [1], _level_ + 1);
      }
    }
    catch (Asn1MissingRequiredException ex)
    {
      throw ex;
    }
    try {
      if (serialNumber != null)
      {
        serialNumber.print (_out_, labels [2], _level_ + 1);
      }
    }
    catch (Asn1MissingRequiredException ex)
    {
      throw ex;
    }
    indent (_out_,_level_); _out_.println ("");
  }
}
