/*
 * Wraps the issuing distribution point extension of a CRL, built from a decoded object or from the
 * extension value bytes, and reports its indirect CRL flag.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.IssuingDistributionPoint;

/**
 * {@link IssuingDistributionPoint IssuingDistributionPoint} eklentisi icin wrapper
 */
public class EIssuingDistributionPoint extends BaseASNWrapper<IssuingDistributionPoint> {

    public EIssuingDistributionPoint(IssuingDistributionPoint aPoint) {
        super(aPoint);
    }

    public EIssuingDistributionPoint(byte[] aBytes) throws ESYAException {
        super(aBytes, new IssuingDistributionPoint());
    }

    public boolean isIndirectCRL() {
        // Returns the decoded indirectCRL boolean as it is. ECRL.isIndirectCRL relies on it once
        // the extension is present.
        return mObject.indirectCRL.value;
    }
}
