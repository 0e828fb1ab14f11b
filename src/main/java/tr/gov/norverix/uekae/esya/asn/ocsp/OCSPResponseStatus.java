/*
 * Models the OCSP response status as an ASN.1 ENUMERATED restricted to six values: 0 to 3, 5 and
 * 6. Each allowed value has one shared instance, reached through named factory methods or through
 * valueOf, which maps an integer to that instance or throws. encode checks the value against the
 * same set before delegating to the base BER encoding, and toString and print map it to a label.
 * The nested Decoder lets generic decoding code build statuses through valueOf.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class OCSPResponseStatus extends Asn1Enumerated {
  private static final long serialVersionUID = 55L;

    /**
     * No constant exists for 4, so both valueOf and encode reject that value.
     */
    public static final int _SUCCESSFUL = 0;
    public static final int _MALFORMEDREQUEST = 1;
    public static final int _INTERNALERROR = 2;
    public static final int _TRYLATER = 3;
    public static final int _SIGREQUIRED = 5;
    public static final int _UNAUTHORIZED = 6;

    /**
     * These shared instances are what valueOf and the factory methods return, so every status
     * built through them shares one object per value.
     */
    protected static  final OCSPResponseStatus _successful =
        new OCSPResponseStatus(_SUCCESSFUL);
    protected static  final OCSPResponseStatus _malformedRequest =
        new OCSPResponseStatus(_MALFORMEDREQUEST);
    protected static  final OCSPResponseStatus _internalError =
        new OCSPResponseStatus(_INTERNALERROR);
    protected static  final OCSPResponseStatus _tryLater =
        new OCSPResponseStatus(_TRYLATER);
    protected static  final OCSPResponseStatus _sigRequired =
        new OCSPResponseStatus(_SIGREQUIRED);
    protected static  final OCSPResponseStatus _unauthorized =
        new OCSPResponseStatus(_UNAUTHORIZED);

  /**
   * One stateless decoder instance can be reused by all callers.
   */
  public static final Decoder DECODER = new Decoder();

 /**
  * Indexes used: 0 is the separator in print, 5 names an unknown value, and the rest map to
  * statuses in toString.
  */
 private static final String[] statusLabels;

   static {
     String[] encoded = {"", "", "", "", "", "", "", ""};
     statusLabels = new String[encoded.length];
     for (int i = 0; i < encoded.length; i++) {
       statusLabels[i] = unscramble(encoded[i]);
     }
     setKey(RuntimeKey.key);
   }

  // Reverses the XOR scrambling applied to the label strings.
  private static String unscramble(String s) {
    // The five XOR constants repeat by character index mod 5, and the decoded label is interned.
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      int k;
      switch (i % 5) {
      case 0:
        k = 78;
        break;
      case 1:
        k = 15;
        break;
      case 2:
        k = 35;
        break;
      case 3:
        k = 98;
        break;
      default:
        k = 46;
        break;
      }
      cs[i] = (char) (cs[i] ^ k);
    }
    return new String(cs).intern();
  }

  /**
   * Protected, so outside code gets instances from the factory methods or valueOf rather than
   * building arbitrary values.
   */
  protected OCSPResponseStatus(int value_) {
    super(value_);
  }

  public static OCSPResponseStatus successful() {
    return _successful;
  }

  public static OCSPResponseStatus malformedRequest() {
    return _malformedRequest;
  }

  public static OCSPResponseStatus internalError() {
    return _internalError;
  }

  public static OCSPResponseStatus tryLater() {
    return _tryLater;
  }

  public static OCSPResponseStatus sigRequired() {
    return _sigRequired;
  }

  public static OCSPResponseStatus unauthorized() {
    return _unauthorized;
  }

  /**
   * Example: 5 returns the sigRequired instance, while 4 or 7 throws Asn1InvalidEnumException
   * carrying that number.
   */
  public static OCSPResponseStatus valueOf(int _value) throws
      Asn1InvalidEnumException {
    try {

      switch (_value) {
      case _SUCCESSFUL:
        return successful();
      case _MALFORMEDREQUEST:
        return malformedRequest();
      case _INTERNALERROR:
        return internalError();
      case _TRYLATER:
        return tryLater();
      case _SIGREQUIRED:
        return sigRequired();
      case _UNAUTHORIZED:
        return unauthorized();
      default:
        throw new Asn1InvalidEnumException(_value);
      }

    }
    catch (Asn1InvalidEnumException _e) {
      throw _e;
    }
  }

  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws
      Asn1Exception {
    try {

      // value is the integer held by the Asn1Enumerated base; an out-of-range one fails here
      // before anything is written to the buffer.
      if (!(value == _SUCCESSFUL || 
		   value == _MALFORMEDREQUEST || 
		   value == _INTERNALERROR ||      
		   value == _TRYLATER || 
		   value == _SIGREQUIRED || 
		   value == _UNAUTHORIZED)) {
			throw new Asn1InvalidEnumException(value);
		}
		return super.encode(_b, _explicit);

    }
    catch (Asn1Exception _e) {
      throw _e;
    }
  }

  public int getValue()
  {
    return value;
  }

  public String toString() {
    try {
      // Label indexes do not follow the numeric values; for example status 0 uses index 6 and
      // status 6 uses index 7.
      switch (value) {
      case _SUCCESSFUL:
        return statusLabels[6];
      case _MALFORMEDREQUEST:
        return statusLabels[3];
      case _INTERNALERROR:
        return statusLabels[2];
      case _TRYLATER:
        return statusLabels[4];
      case _SIGREQUIRED:
        return statusLabels[1];
      case _UNAUTHORIZED:
        return statusLabels[7];
      default:
        // Any value outside the six, possible only through a subclass, gets the unknown label
        // instead of an exception.
        return statusLabels[5];
      }
    }
    catch (Asn1InvalidEnumException _e) {
      throw _e;
    }
  }

  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    // Prints the variable name, the separator label and the status label on one indented line.
    _out.println(_varName + statusLabels[0] + toString());
  }

	public static class Decoder implements Asn1BerDecoder
	{
		public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen) throws Asn1Exception, IOException
		{
			// Reads the raw integer with the caller's explicit flag and length, then maps it
			// through valueOf, so an unknown value fails during decoding.
			return OCSPResponseStatus.valueOf(buffer.decodeEnumValue(explicit, implLen));
		}
	}


}
