package tr.gov.norverix.uekae.esya.api.certificate.validation.match.deltacrl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EIssuingDistributionPoint;

/**
 * <p>
 * Title: Scope Matcher Class.
 * </p>
 *
 */

public class ScopeMatcher extends DeltaCRLMatcher
{
    /**
     * Issuing Distribution Point uzantilari ayni degilse no-match,
     * aksi takdirde match.
     * @param aCRL ECRL
     * @param aDeltaCRL ECRL
     * @return boolean
     */
    @Override
    protected boolean _macthDeltaCRL(ECRL aCRL, ECRL aDeltaCRL)
    {
        EIssuingDistributionPoint idp1 = aCRL.getCRLExtensions().
            getIssuingDistributionPoint();
        EIssuingDistributionPoint idp2 = aDeltaCRL.getCRLExtensions().
            getIssuingDistributionPoint();

        if (idp1 == null)
        {
            return (idp2 == null);
        }

        boolean mi = idp1.equals(idp2);
		return mi;
    }
    
}
