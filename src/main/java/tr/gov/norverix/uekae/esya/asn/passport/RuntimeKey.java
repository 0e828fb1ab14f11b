package tr.gov.norverix.uekae.esya.asn.passport;

/**
 * Holder of the module's runtime key, which every class of this package hands to setKey.
 * This build has no key.
 */
public class RuntimeKey {
    public static final String key = null;
}
