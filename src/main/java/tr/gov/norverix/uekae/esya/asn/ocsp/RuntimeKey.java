package tr.gov.norverix.uekae.esya.asn.ocsp;

/**
 * Holder of this module's runtime key, which every generated class of the package hands to
 * setKey. This build has no key.
 */
public class RuntimeKey {
   public static final String key = null;
}
