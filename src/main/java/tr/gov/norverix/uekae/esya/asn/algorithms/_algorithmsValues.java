/*
 * Constants of the algorithms module. It holds fifteen named curve identifiers as int arrays of
 * object identifier arcs, plus five static boolean flags with no initializer, so each flag starts
 * out false.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

/**
 * Values of the algorithms module: the named curve identifiers (ANSI X9.62, SEC 2) and the
 * flags that the classes of this module read (nothing sets them).
 */
public class _algorithmsValues {
   public static boolean branchFlag;
   public static boolean controlFlag;
   public static boolean disabled;
   public static boolean failFlag;
   public static boolean forceMissing;

   /**
    * Each array lists the arcs of one identifier in order. The nine c2 names sit under
    * 1.2.840.10045.3.0 and the three prime names under 1.2.840.10045.3.1, and the last arc tells
    * them apart. final fixes only the reference, so the elements can still be written.
    */
   public static final int[] c2pnb163v3 = { 1, 2, 840, 10045, 3, 0, 3 };
   public static final int[] c2pnb176w1 = { 1, 2, 840, 10045, 3, 0, 4 };
   public static final int[] c2tnb191v3 = { 1, 2, 840, 10045, 3, 0, 7 };
   public static final int[] c2pnb208w1 = { 1, 2, 840, 10045, 3, 0, 10 };
   public static final int[] c2pnb272w1 = { 1, 2, 840, 10045, 3, 0, 16 };
   public static final int[] c2pnb304w1 = { 1, 2, 840, 10045, 3, 0, 17 };
   public static final int[] c2tnb359v1 = { 1, 2, 840, 10045, 3, 0, 18 };
   public static final int[] c2pnb368w1 = { 1, 2, 840, 10045, 3, 0, 19 };
   public static final int[] c2tnb431r1 = { 1, 2, 840, 10045, 3, 0, 20 };
   public static final int[] prime192v3 = { 1, 2, 840, 10045, 3, 1, 3 };
   public static final int[] prime239v3 = { 1, 2, 840, 10045, 3, 1, 6 };
   public static final int[] prime256v1 = { 1, 2, 840, 10045, 3, 1, 7 };
   public static final int[] secp384r1 = { 1, 3, 132, 0, 34 };
   public static final int[] secp521r1 = { 1, 3, 132, 0, 35 };
   public static final int[] sect571r1 = { 1, 3, 132, 0, 39 };
}
