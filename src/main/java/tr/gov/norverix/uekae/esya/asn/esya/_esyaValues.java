package tr.gov.norverix.uekae.esya.asn.esya;

/**
 * Holds the static flags that the esya types read; nothing else sets them.
 */
public class _esyaValues {
    public static boolean invalid;
    public static boolean rejectRequired;
    public static boolean disabled;
    public static boolean errorFlag;
    public static boolean controlFlag;
    public static boolean forceFailure;
}
