/*
 * Models a signed attribute certificate as a BER SEQUENCE of the certificate body, the signature
 * algorithm and the signature bits, all three required. decode clears the fields, then reads each
 * element in that fixed order and rejects a missing one. encode writes them back last-to-first so
 * the buffer ends up in declaration order, then prefixes the SEQUENCE header. print recurses into
 * each present field one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AttributeCertificate extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateInfo acinfo;
  public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signatureAlgorithm;
  public Asn1BitString signatureValue;

  public AttributeCertificate ()
  {
    init ();
  }

  /**
   * References are kept as passed with no null check; a null only fails later, when encode throws
   * for that field.
   */
  public AttributeCertificate (tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateInfo acinfo_,
                                tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signatureAlgorithm_,
                                Asn1BitString signatureValue_)
  {
    this.acinfo = acinfo_;
    this.signatureAlgorithm = signatureAlgorithm_;
    this.signatureValue = signatureValue_;
  }

  public void init ()
  {
    acinfo = null;
    signatureAlgorithm = null;
    signatureValue = null;
  }

  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
  {
    Asn1BerDecodeContext context;
    IntHolder len = new IntHolder ();


    if (explicit)
      len.value = matchTag (buffer, Asn1Tag.SEQUENCE);
    else
      len.value = implicitLen;

    // Clearing first means a decode that throws part way leaves only the fields read before the
    // failure.
    init ();
    context = new Asn1BerDecodeContext (buffer, len.value);
    // Both acinfo and signatureAlgorithm carry the universal constructed SEQUENCE tag (16 with the
    // 0x20 bit), so only their position tells them apart; swapping these two checks would decode
    // each into the wrong type.
    if (context.matchElemTag ((short)0x0, (short)0x20, 16, len, false))
    {
      acinfo = new tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateInfo ();
      acinfo.decode (buffer, true, len.value);
    }
    else
      throw new Asn1MissingRequiredException (buffer, strings[5]);

    if (context.matchElemTag ((short)0x0, (short)0x20, 16, len, false))
    {
      signatureAlgorithm = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier ();
      signatureAlgorithm.decode (buffer, true, len.value);
    }
    else
      throw new Asn1MissingRequiredException (buffer, strings[4]);

    // Tag 3 is BIT STRING, which carries the signature bits.
    if (context.matchElemTag ((short)0x0, (short)0x0, 3, len, false))
    {
      signatureValue = new Asn1BitString ();
      signatureValue.decode (buffer, true, len.value);
    }
    else
      throw new Asn1MissingRequiredException (buffer, strings[3]);

    // Leftover content that opens with another SEQUENCE or BIT STRING is treated as out of order
    // rather than ignored.
    if (!context.expired ())
    {
      Asn1Tag nextTag = buffer.peekTag ();

      if (nextTag.equals ((short)0x0, (short)0x20, 16) ||
          nextTag.equals ((short)0x0, (short)0x0, 3))
        throw new Asn1SeqOrderException ();
    }
  }

  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int bytesEncoded = 0;


    // Fields go last to first: signatureValue, then signatureAlgorithm, then acinfo; any missing
    // field aborts the whole encoding with an exception.
    if (signatureValue != null)
      bytesEncoded += signatureValue.encode (buffer, true);
    else
      throw new Asn1MissingRequiredException (strings[1]);

    if (signatureAlgorithm != null)
      bytesEncoded += signatureAlgorithm.encode (buffer, true);
    else
      throw new Asn1MissingRequiredException (strings[0]);

    if (acinfo != null)
      bytesEncoded += acinfo.encode (buffer, true);
    else
      throw new Asn1MissingRequiredException (strings[2]);

    // Example: inner encodings of 300, 15 and 260 bytes total 575, and the header adds 4 more
    // (tag, 0x82 and two length bytes), so the call returns 579.
    if (explicit)
      bytesEncoded += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, bytesEncoded);

    return bytesEncoded;
  }

  /**
   * Prints a header line, then each non-null field at the next level in declaration order, then a
   * closing line at the original indentation.
   */
  public void print (PrintStream _out, String _varName, int _level)
  {
    try
    {
      indent (_out, _level);
      _out.println (_varName+strings[7]);

      if (acinfo!= null)
        acinfo.print (_out, strings[8], _level+1);

    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }

    try
    {
      if (signatureAlgorithm!= null)
        signatureAlgorithm.print (_out, strings[9], _level+1);

    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }

    try
    {
      if (signatureValue!= null)
        signatureValue.print (_out, strings[6], _level+1);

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
"",
"",
"",
"" };
  static
  {
    setKey (RuntimeKey.key);
  }
}
