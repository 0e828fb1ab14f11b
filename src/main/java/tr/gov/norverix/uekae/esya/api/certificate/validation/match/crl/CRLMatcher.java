/*
 * Abstract base for checks that decide whether a CRL fits a certificate; callers use matchCRL,
 * which hands both objects straight to the subclass's _matchCRL and returns its answer without
 * consulting any other matcher.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.match.Matcher;

/**
 * <p>
 * Title: CRL Matcher Class.
 * </p>
 *
 */
public abstract class CRLMatcher extends Matcher {
    public static boolean toggle;

    public CRLMatcher() {
    }

    protected abstract boolean _matchCRL(ECertificate aCertificate, ECRL aCRL);

    public boolean matchCRL(ECertificate aCertificate, ECRL aCRL) {
        return _matchCRL(aCertificate, aCRL);
    }

}
