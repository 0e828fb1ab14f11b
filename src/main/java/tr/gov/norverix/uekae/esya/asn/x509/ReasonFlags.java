/*
 * Names the bit positions of the CRL reason flags over a plain bit string, so callers set or test
 * a reason by its constant rather than by number; keyCompromise is bit 1 and aACompromise bit 8,
 * so a string holding every reason spans nine bits.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BitString;

/**
 * ReasonFlags ::= BIT STRING { unused (0), keyCompromise (1), cACompromise (2), affiliationChanged (3), superseded (4), cessationOfOperation (5), certificateHold (6), privilegeWithdrawn (7), aACompromise (8) }
 */
public class ReasonFlags extends Asn1BitString {
   private static final long serialVersionUID = 55L;
   public static final int unused = 0;
   public static final int keyCompromise = 1;
   public static final int cACompromise = 2;
   public static final int affiliationChanged = 3;
   public static final int superseded = 4;
   public static final int cessationOfOperation = 5;
   public static final int certificateHold = 6;
   public static final int privilegeWithdrawn = 7;
   public static final int aACompromise = 8;

   public ReasonFlags () {
   }

   static {
      setKey (RuntimeKey.key);
   }
}
