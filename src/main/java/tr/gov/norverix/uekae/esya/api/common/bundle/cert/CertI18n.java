/*
 * Looks up the texts of certificate checks in a resource bundle named after this class's fully
 * qualified name, keyed by the string constants, each of which equals its own name. The bundle is
 * loaded once when the class initializes, and if it cannot be found, getBundle throws and the
 * class cannot be used.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Sertifika islemlerinin metinleri; anahtarlari bu sinifin sabitleri, metinleri CertI18n.properties'te.
 */
public class CertI18n {
    /**
     * The bundle is chosen for the default locale at class load and does not change afterwards.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(CertI18n.class.getName());

    public static final String SERTIFIKA_TARIH_KONTROLU = "SERTIFIKA_TARIH_KONTROLU";
    public static final String SERTIFIKA_SURESI_DOLMUS = "SERTIFIKA_SURESI_DOLMUS";
    public static final String SERTIFIKA_EKLENTI_KONTROLU = "SERTIFIKA_EKLENTI_KONTROLU";
    public static final String OCSPDEN_IPTAL_KONTROLU = "OCSPDEN_IPTAL_KONTROLU";
    public static final String SIL_TARIH_KONTROLU = "SIL_TARIH_KONTROLU";
    public static final String SIL_EKLENTI_KONTROLU = "SIL_EKLENTI_KONTROLU";
    public static final String SIL_NAME_KONTROLU = "SIL_NAME_KONTROLU";
    public static final String COUNTRYCITIZENSHIP = "COUNTRYCITIZENSHIP";
    public static final String COUNTRYRESIDENCE = "COUNTRYRESIDENCE";
    public static final String DATEOFBIRTH = "DATEOFBIRTH";
    public static final String GENDER = "GENDER";
    public static final String PLACEOFBIRTH = "PLACEOFBIRTH";
    public static final String ROLE = "ROLE";

    /** The text of the key; the key itself when the bundle has none. */
    public static String message(String aKey) {
        try {
            return BUNDLE.getString(aKey);
        } catch (MissingResourceException e) {
            // A key absent from the bundle, such as "ROLE", comes back as "ROLE" itself, so
            // callers get a text instead of an exception.
            return aKey;
        }
    }
}
