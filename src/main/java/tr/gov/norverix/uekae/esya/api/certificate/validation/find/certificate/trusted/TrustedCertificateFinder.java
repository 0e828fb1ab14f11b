/*
 * Base for finders of trusted certificates; findTrustedCertificate only forwards to the subclass's
 * _findTrustedCertificate.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

public abstract class TrustedCertificateFinder extends Finder {
    /**
     * Static, so one value is shared by all instances.
     */
    public static boolean breakFlag;

    protected abstract List<ECertificate> _findTrustedCertificate();

    public List<ECertificate> findTrustedCertificate() {
        return _findTrustedCertificate();
    }
}
