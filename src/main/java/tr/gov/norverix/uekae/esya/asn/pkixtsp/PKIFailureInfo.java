/*
 * BIT STRING whose named bits are listed as constants; each constant is a bit index counted from
 * the leading bit, so a value with bits 0 and 25 set reports badAlg and systemFailure.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BitString;

/**
 * PKIFailureInfo ::= BIT STRING { badAlg (0), badRequest (2), badDataFormat (5), timeNotAvailable (14), unacceptedPolicy (15), unacceptedExtension (16), addInfoNotAvailable (17), systemFailure (25) }
 */
public class PKIFailureInfo extends Asn1BitString {
   private static final long serialVersionUID = 55L;
   public static final int badAlg = 0;
   public static final int badRequest = 2;
   public static final int badDataFormat = 5;
   public static final int timeNotAvailable = 14;
   public static final int unacceptedPolicy = 15;
   public static final int unacceptedExtension = 16;
   public static final int addInfoNotAvailable = 17;
   public static final int systemFailure = 25;

   public PKIFailureInfo () {
   }

   static {
      setKey (RuntimeKey.key);
   }
}
