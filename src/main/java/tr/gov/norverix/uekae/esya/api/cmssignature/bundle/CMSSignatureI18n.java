package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

// Texts of the CMS signature messages, from the bundle beside this class; a key without text stands for itself
public class CMSSignatureI18n {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(CMSSignatureI18n.class.getName());

    public static String getMsg(E_KEYS aKey) {
        try {
            return BUNDLE.getString(aKey.name());
        } catch (MissingResourceException e) {
            return aKey.name();
        }
    }
}
