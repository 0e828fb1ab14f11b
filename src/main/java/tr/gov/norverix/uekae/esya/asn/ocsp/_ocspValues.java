package tr.gov.norverix.uekae.esya.asn.ocsp;

/**
 * Flags that the classes of this module read; nothing sets them.
 */
public class _ocspValues {
   public static int controlFlag;
   public static int count;
   public static int flag;
   public static int strictMode;
}
