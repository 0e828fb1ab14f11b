/*
 * Models an ASN.1 CHOICE between an X.509 Certificate, carried as an untagged SEQUENCE, and an
 * ExtendedCertificate, carried under context tag [0]. The constructor and the two set methods
 * record the option through setElement, and encode switches on that choice id. Decode works the
 * other way: it reads the outer tag first and picks the option from it. Both directions read
 * CMSVersion.flag and end normally only when it is zero. getElemName and print take their text
 * from a label table that is built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class ExtendedCertificateOrCertificate extends Asn1Choice
{
private static final long serialVersionUID = 55L;

  /**
   * Choice ids held in choiceID; getElemName and encode switch on these values, and the set
   * methods store them.
   */
  public static final byte _CERTIFICATE = (byte)1;
  public static final byte _EXTENDEDCERTIFICATE = (byte)2;

  public ExtendedCertificateOrCertificate () {}
  
  public ExtendedCertificateOrCertificate (byte choiceId_, Asn1Type element_)
  {
    setElement (choiceId_, element_);
  }

  /**
   * Returns name of chosen element.
   * @return Result.
   */
  @Override
  public String getElemName()
  {
    try {
      // Maps the id to a label slot: the certificate uses labels[1], the extended certificate
      // labels[0], and any other id labels[2].
      switch (choiceID)
      {
        case (int)_CERTIFICATE:
          return labels [1];
        case (int)_EXTENDEDCERTIFICATE:
          return labels [0];
        default:
          return labels [2];
      }
    }
    catch (Asn1InvalidChoiceOptionException ex)
    {
      throw ex;
    }
  }

  public void set_certificate (Certificate val)
  {
    setElement ((int)_CERTIFICATE, val);
  }

  public void set_extendedCertificate (ExtendedCertificate val)
  {
    setElement ((int)_EXTENDEDCERTIFICATE, val);
  }

  @Override
  public void decode (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _bb_, boolean _explicit_,
      int _justReturnLen_)
    throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
  {
    int flag = CMSVersion.flag;
    int _contentsLen_;
    Asn1Tag _tmpTag_;
    int _savedByteOffset_, _byteOffset_;

    _tmpTag_ = new Asn1Tag ();

    // Marks the position before the tag, so the certificate branch can rewind and let Certificate
    // read its own SEQUENCE header.
    _bb_.mark (8);
    _contentsLen_ = _bb_.decodeTagAndLength (_tmpTag_);
    _savedByteOffset_ = _bb_.getByteCount ();

    try {
      // a non-zero flag makes every option fall through to the invalid choice error
      decoded: {
        // Universal class, constructed form, tag 16 is a SEQUENCE header, which is how an untagged
        // Certificate begins.
        if (_tmpTag_.equals ((short)0, (short)32, 16)) {
          _bb_.reset ();
          Certificate val_ = new Certificate ();
          val_.decode (_bb_, true, _contentsLen_);
          setElement ((int)_CERTIFICATE, val_);
          if (flag == 0) {
            break decoded;
          }
        }
        // Context class (128), constructed form, tag 0. The header already read is the implicit
        // [0] tag, so ExtendedCertificate decodes only the contents, bounded by _contentsLen_.
        if (_tmpTag_.equals ((short)128, (short)32, 0)) {
          ExtendedCertificate val_ = new ExtendedCertificate ();
          val_.decode (_bb_, false, _contentsLen_);
          setElement ((int)_EXTENDEDCERTIFICATE, val_);
          // A [0] with indefinite length ends in an end-of-contents marker, and that marker must
          // be consumed here.
          if (_contentsLen_ == INDEFLEN) {
            matchTag (_bb_, Asn1Tag.EOC);
          }
          if (flag == 0) {
            break decoded;
          }
        }
        throw new Asn1InvalidChoiceOptionException (_bb_, _tmpTag_);
      }
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    }

    _byteOffset_ = _bb_.getByteCount () - _savedByteOffset_;

    try {
      // For a definite length, the bytes consumed must equal the declared contents length. For
      // example, 300 declared but 298 consumed raises an invalid length error.
      if ((_contentsLen_ != INDEFLEN) && (_contentsLen_ != _byteOffset_)) {
        throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException ();
      }
    }
    catch (com.objsys.asn1j.runtime.Asn1Exception ex)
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
    int _totalLen_ = 0, _len_;

    try {
      switch (choiceID)
      {
        case (int)_CERTIFICATE:
          // The certificate writes its own SEQUENCE header, so no extra header is added here.
          _totalLen_ += ((Certificate)getElement()).encode (_bb_, true);
          if (flag == 0) {
            return (_totalLen_);
          }
          // a non-zero flag falls through to the next option
        case (int)_EXTENDEDCERTIFICATE:
          _len_ = ((ExtendedCertificate)getElement()).encode (_bb_, false);
          _totalLen_ += _len_;
          // The BER encode buffer fills from the back, so this header is written after its
          // contents and ends up in front of them. For example, 120 content bytes get the two-byte
          // header A0 78, for a total of 122.
          _totalLen_ += _bb_.encodeTagAndLength ((short)128, (short)32, (int)0, _len_);
          if (flag == 0) {
            return (_totalLen_);
          }
      }
      // Reached when choiceID matches neither option, or after the extended option when flag is
      // non-zero.
      throw new Asn1InvalidChoiceOptionException ();
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    }
  }


  private static final String[] labels;
  static {
    // label strings are stored XOR-masked with a repeating five-value pattern
    String[] temp = { "", "", "", "" };
    for (int i = 0; i < temp.length; i++) {
      char[] chars = temp[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        switch (j % 5) {
          case 0: mask = 84; break;
          case 1: mask = 23; break;
          case 2: mask = 72; break;
          case 3: mask = 53; break;
          default: mask = 2; break;
        }
        chars[j] = (char) (chars[j] ^ mask);
      }
      // Interning makes each label a shared constant string.
      temp[i] = new String (chars).intern ();
    }
    labels=temp;
    // Runs once at class load, after the label table has been filled.
    setKey (RuntimeKey.key);
  }
  @Override
  public void print (java.io.PrintStream _out_, String _varName_,
      int _level_)
  {
    try {
      // Prints the name with a header label, then the chosen element one level deeper under the
      // name from getElemName. An empty choice prints only the header and the closing line.
      indent (_out_,_level_); _out_.println (_varName_+ labels [3]);
      if (element != null) {
        element.print (_out_, getElemName (), _level_ + 1);
      }
    }
    catch (Asn1InvalidChoiceOptionException ex)
    {
      throw ex;
    }
    indent (_out_,_level_); _out_.println ("");
  }
}
