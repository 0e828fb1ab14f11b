/*
 * Represents a CRL reason code as an ENUMERATED value limited to a fixed set of codes, with one
 * shared instance per valid code. The static block builds those instances from the label table,
 * whose index is the code, and leaves slot 7 empty because that label is null. The named factories
 * and valueOf return the shared instances, and encode validates the current value through valueOf
 * before handing off to the inherited ENUMERATED encoding.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;

import java.io.PrintStream;

/**
 * CRLReason ::= ENUMERATED {
 *    unspecified             (0),
 *    keyCompromise           (1),
 *    cACompromise            (2),
 *    affiliationChanged      (3),
 *    superseded              (4),
 *    cessationOfOperation    (5),
 *    certificateHold         (6),
 *    removeFromCRL           (8),
 *    privilegeWithdrawn      (9),
 *    aACompromise           (10) }
 */
public class CRLReason extends Asn1Enumerated {
   private static final long serialVersionUID = 55L;

   public static final int _UNSPECIFIED = 0;
   public static final int _KEYCOMPROMISE = 1;
   public static final int _CACOMPROMISE = 2;
   public static final int _AFFILIATIONCHANGED = 3;
   public static final int _SUPERSEDED = 4;
   public static final int _CESSATIONOFOPERATION = 5;
   public static final int _CERTIFICATEHOLD = 6;
   public static final int _REMOVEFROMCRL = 8;
   public static final int _PRIVILEGEWITHDRAWN = 9;
   public static final int _AACOMPROMISE = 10;

   /**
    * Indexed by code; the null at index 7 marks the gap between certificateHold (6) and
    * removeFromCRL (8), and both the static block and toString depend on that null.
    */
   private static final String[] labels = { "unspecified", "keyCompromise", "cACompromise",
      "affiliationChanged", "superseded", "cessationOfOperation", "certificateHold", null,
      "removeFromCRL", "privilegeWithdrawn", "aACompromise" };

   /**
    * Same length as labels, 11, so valueOf can bound-check against it; slots stay null wherever
    * labels holds null.
    */
   private static final CRLReason[] values = new CRLReason[labels.length];

   static {
      setKey (RuntimeKey.key);
      // Runs after setKey, filling one instance per non-null label, e.g. index 8 becomes the
      // removeFromCRL instance.
      for (int i = 0; i < labels.length; i++)
         if (labels[i] != null) values[i] = new CRLReason (i);
   }

   /**
    * Protected, so outside callers obtain values through the factories or valueOf and share the
    * cached instances.
    */
   protected CRLReason (int value_) {
      super (value_);
   }

   public static CRLReason unspecified () { return values[_UNSPECIFIED]; }
   public static CRLReason keyCompromise () { return values[_KEYCOMPROMISE]; }
   public static CRLReason cACompromise () { return values[_CACOMPROMISE]; }
   public static CRLReason affiliationChanged () { return values[_AFFILIATIONCHANGED]; }
   public static CRLReason superseded () { return values[_SUPERSEDED]; }
   public static CRLReason cessationOfOperation () { return values[_CESSATIONOFOPERATION]; }
   public static CRLReason certificateHold () { return values[_CERTIFICATEHOLD]; }
   public static CRLReason removeFromCRL () { return values[_REMOVEFROMCRL]; }
   public static CRLReason privilegeWithdrawn () { return values[_PRIVILEGEWITHDRAWN]; }
   public static CRLReason aACompromise () { return values[_AACOMPROMISE]; }

   /**
    * Rejects negatives, indexes past the table and the empty slot: 8 returns removeFromCRL, while
    * -1, 7 and 11 all throw Asn1InvalidEnumException.
    */
   public static CRLReason valueOf (int value_) throws Asn1InvalidEnumException {
      if (value_ < 0 || value_ >= values.length || values[value_] == null)
         throw new Asn1InvalidEnumException (value_);
      return values[value_];
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      // The returned instance is ignored; the call exists so that a value outside the set, such as
      // 7, throws before any byte reaches the buffer.
      valueOf (value);
      return super.encode (buffer, explicit);
   }

   public String toString () {
      // Codes without a label, including 7 and any out-of-range value, come out as UNDEFINED
      // rather than failing.
      return (value >= 0 && value < labels.length && labels[value] != null) ? labels[value] : "UNDEFINED";
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " = " + toString ());
   }
}
