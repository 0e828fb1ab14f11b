package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * Sertifika dogrulama politikasi: dogrulamanin kullanacagi bulucu, kontrolcu ve eslestiricilerin
 * siniflari ve parametreleri.
 */
public class ValidationPolicy {
    private final List<PolicyClassInfo> mClasses = new ArrayList<PolicyClassInfo>();

    public void addClass(PolicyClassInfo aClassInfo) {
        mClasses.add(aClassInfo);
    }

    public List<PolicyClassInfo> getClasses() {
        return mClasses;
    }
}
