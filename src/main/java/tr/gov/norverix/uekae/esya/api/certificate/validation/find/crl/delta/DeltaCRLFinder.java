/*
 * Base for finders of delta CRLs, looked up either for a base CRL or for a certificate; each
 * public overload forwards to the matching abstract _findDeltaCRL.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.delta;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

public abstract class DeltaCRLFinder extends Finder {

    protected abstract List<ECRL> _findDeltaCRL(ECRL aBaseCRL);

    protected abstract List<ECRL> _findDeltaCRL(ECertificate aCertificate);

    /**
     * Java picks the overload from the static type of the argument, ECRL or ECertificate.
     */
    public List<ECRL> findDeltaCRL(ECRL aBaseCRL) {
        return _findDeltaCRL(aBaseCRL);
    }

    public List<ECRL> findDeltaCRL(ECertificate aCertificate) {
        return _findDeltaCRL(aCertificate);
    }
}
