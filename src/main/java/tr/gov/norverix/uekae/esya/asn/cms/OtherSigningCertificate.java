/*
 * Converts an ASN.1 SEQUENCE of a mandatory certificate-identifier list and an optional policy
 * list to and from BER. Both lists carry the same universal SEQUENCE tag, so decode assigns them
 * by position: the first SEQUENCE goes to certs, a second one to policies. encode writes policies,
 * if present, before certs because the buffer fills from the end, then adds the outer header when
 * explicit. A missing certs field or a nonzero CMSVersion.controlFlag raises
 * Asn1MissingRequiredException.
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

public class OtherSigningCertificate extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public _SeqOfOtherCertID certs; // Mandatory
  public _SeqOfPolicyInformation policies; // Optional

  public OtherSigningCertificate (
  ) {
    super();
    init();
  }

  public OtherSigningCertificate (
    _SeqOfOtherCertID certs_
    , _SeqOfPolicyInformation policies_
  ) {
    super();
    this.certs = certs_;
    this.policies = policies_;
  }

  /**
   * Leaves policies null, so encode omits that element.
   */
  public OtherSigningCertificate (
    _SeqOfOtherCertID certs_
  ) {
    super();
    this.certs = certs_;
    this.policies = null;
  }

  /**
   * Called at the start of decode so stale fields from an earlier decode do not survive.
   */
  public void init()
  {
    this.certs = null;
    this.policies = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int _len)
    throws Asn1Exception, IOException
  {
    int _data_len;
    // When explicit, the SEQUENCE header is consumed here; otherwise _len is the content length
    // the caller already read.
    if (explicit)
      _data_len = matchTag (_b, Asn1Tag.SEQUENCE);
    else
      _data_len = _len;

    this.init();

    Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, _data_len);
    IntHolder _mlen;

    _mlen = new IntHolder();
    // Universal class, constructed form (32), tag 16 is SEQUENCE; certs must come first, so a
    // mismatch means it is absent.
    if (_c.matchElemTag ((short)(0), (short)(32), 0x10, _mlen, false))
    {
      certs = new _SeqOfOtherCertID();
      certs.decode (_b, true, _mlen.value);
    } else
      throw new Asn1MissingRequiredException(_b, labels[0]);
    // a nonzero control flag aborts as if the mandatory field were missing
    if (CMSVersion.controlFlag != 0)
      throw new Asn1MissingRequiredException(_b, labels[0]);

    // The same tag as certs: an element here is the optional second SEQUENCE, and the _mlen holder
    // is reused for its length.
    if (_c.matchElemTag ((short)(0), (short)(32), 0x10, _mlen, false))
    {
      policies = new _SeqOfPolicyInformation();
      policies.decode (_b, true, _mlen.value);
    }
    // A third SEQUENCE left in the content is more than the two fields this type defines, so it is
    // rejected as out of order.
    if (!_c.expired())
    {
      Asn1Tag _t = _b.peekTag();
      if (_t.equals((short)(0),(short)(32),0x10)) {
        throw new Asn1SeqOrderException();
      }
    }

  }  // decode 

  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
     throws Asn1Exception
  {
    int _enc_len = 0;

    // Encoded first so that, written back to front, it ends up after certs in the output.
    if (policies != null) 
    {
          _enc_len += policies.encode (_b, true);
    }

    if (certs != null)
    {
          _enc_len += certs.encode (_b, true);
    } else
      throw new Asn1MissingRequiredException(labels[1]);
    if (CMSVersion.controlFlag != 0)
      throw new Asn1MissingRequiredException(labels[1]);

    // The header's length is the combined size of the fields written so far.
    if (explicit) {
      _enc_len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _enc_len);
    }

    return _enc_len;
  }

  /**
   * Null fields are skipped; the header and closing blank line use _level, the fields _level + 1.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {

    indent(_out, _level);
    _out.println(_varName + labels[4]);

    try {
      if (certs != null) certs.print(_out, labels[3], _level+1);
    } catch (Asn1MissingRequiredException e) { throw e; }
    try {
      if (policies != null) policies.print(_out, labels[2], _level+1);
    } catch (Asn1MissingRequiredException e) { throw e; }
    indent(_out, _level);
    _out.println("");

  }

  // XOR key cycle for the encoded labels
  static private final int[] LABEL_KEY = { 91, 101, 8, 25, 46 };

  /**
   * Built at class load after LABEL_KEY, which is declared earlier, so the key is ready.
   */
  static private final String[] labels = labels_init();

  static {
    setKey(RuntimeKey.key);
  }

  static private final String [] labels_init ()
  {
    String[] _encoded = { "", "", "", "", "" };
    String[] _labels = new String [5];

    for (int ii = 0; ii < _encoded.length; ii++)
      _labels[ii] = decodeLabel(_encoded[ii]).intern();

    return _labels;
  }

  static private String decodeLabel (String s)
  {
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++)
      cs[i] = (char) (cs[i] ^ LABEL_KEY[i % LABEL_KEY.length]);
    return new String(cs);
  }

}
