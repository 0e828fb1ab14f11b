package tr.gov.norverix.uekae.esya.asn.depo;

/**
 * Holds the static flag that the depo types read; nothing sets it.
 */
public class KokSertifikaTipi {
    public static int flag;
}
