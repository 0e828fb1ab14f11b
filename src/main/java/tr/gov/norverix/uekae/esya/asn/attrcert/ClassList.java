/*
 * Bit string whose named bits are the levels listed below; each constant gives a bit position.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BitString;

/**
 * ClassList ::= BIT STRING { unmarked (0), unclassified (1), restricted (2), confidential (3), secret (4), topSecret (5) }
 */
public class ClassList extends Asn1BitString {
   private static final long serialVersionUID = 55L;
   /**
    * Bit numbers 0 through 5, one for each name, with unmarked at 0.
    */
   public static final int unmarked = 0;
   public static final int unclassified = 1;
   public static final int restricted = 2;
   public static final int confidential = 3;
   public static final int secret = 4;
   public static final int topSecret = 5;

   public ClassList () {
   }

   static {
      setKey (RuntimeKey.key);
   }
}
