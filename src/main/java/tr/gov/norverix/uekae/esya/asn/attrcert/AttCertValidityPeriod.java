/*
 * Models an attribute certificate's validity window as a BER SEQUENCE of two GeneralizedTime
 * values, the start and then the end. The fields are filled by a constructor, by direct assignment
 * or by decode, which clears them first and then reads them strictly in order. encode writes them
 * back last-to-first before adding the outer header, and print dumps the same fields indented.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttCertValidityPeriod extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Asn1GeneralizedTime notBeforeTime;
  public Asn1GeneralizedTime notAfterTime;

  public AttCertValidityPeriod ()
  {
    init ();
  }

  /**
   * Stores the given objects as they are, without checks; a null here only surfaces later, when
   * encode throws for the missing field.
   */
  public AttCertValidityPeriod (Asn1GeneralizedTime notBeforeTime_,
                                Asn1GeneralizedTime notAfterTime_)
  {
    this.notBeforeTime = notBeforeTime_;
    this.notAfterTime = notAfterTime_;
  }

  public AttCertValidityPeriod (String notBeforeTime_,
                                String notAfterTime_)
  {
    this.notBeforeTime = new Asn1GeneralizedTime (notBeforeTime_);
    this.notAfterTime = new Asn1GeneralizedTime (notAfterTime_);
  }

  /**
   * decode calls this first, so values from an earlier decode never survive into a new one.
   */
  public void init ()
  {
    notBeforeTime = null;
    notAfterTime = null;
  }

  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
  {
    Asn1BerDecodeContext context;
    IntHolder len = new IntHolder ();


    // With explicit set, the outer SEQUENCE tag is read here; otherwise the caller has already
    // consumed it and passes the content length.
    if (explicit)
      len.value = matchTag (buffer, Asn1Tag.SEQUENCE);
    else
      len.value = implicitLen;

    init ();
    context = new Asn1BerDecodeContext (buffer, len.value);
    // Universal primitive tag 24 is GeneralizedTime; on a match, len is updated to that element's
    // length, which the decode call below consumes.
    if (context.matchElemTag ((short)0x0, (short)0x0, 24, len, false))
    {
      notBeforeTime = new Asn1GeneralizedTime (true);
      notBeforeTime.decode (buffer, true, len.value);
    }
    else
      throw new Asn1MissingRequiredException (buffer, strings[3]);

    if (context.matchElemTag ((short)0x0, (short)0x0, 24, len, false))
    {
      notAfterTime = new Asn1GeneralizedTime (true);
      notAfterTime.decode (buffer, true, len.value);
    }
    else
      throw new Asn1MissingRequiredException (buffer, strings[2]);

    // Remaining bytes that open with a third GeneralizedTime are rejected as out of order; any
    // other trailing tag is not rejected here.
    if (!context.expired ())
    {
      Asn1Tag nextTag = buffer.peekTag ();

      if (nextTag.equals ((short)0x0, (short)0x0, 24))
        throw new Asn1SeqOrderException ();
    }
  }

  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int bytesEncoded = 0;


    if (notAfterTime != null)
      bytesEncoded += notAfterTime.encode (buffer, true);
    else
      throw new Asn1MissingRequiredException (strings[1]);

    if (notBeforeTime != null)
      bytesEncoded += notBeforeTime.encode (buffer, true);
    else
      throw new Asn1MissingRequiredException (strings[0]);

    // Two 17-byte times give 34 content bytes, which is under 128, so the header is one tag byte
    // plus one short-form length byte and the call returns 36.
    if (explicit)
      bytesEncoded += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, bytesEncoded);

    return bytesEncoded;
  }

  public void print (PrintStream _out, String _varName, int _level)
  {
    try
    {
      indent (_out, _level);
      _out.println (_varName+strings[4]);

      if (notBeforeTime!= null)
        notBeforeTime.print (_out, strings[5], _level+1);

    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }

    try
    {
      if (notAfterTime!= null)
        notAfterTime.print (_out, strings[6], _level+1);

    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }


    indent (_out, _level);
    _out.println ("");
  }

   private static final String strings[] = { 
"",
"",
"",
"",
"",
"",
"" };
  static
  {
    setKey (RuntimeKey.key);
  }
}
