/*
 * Wraps the CRL distribution points extension, decoded from an object or from the extension value
 * bytes. It gives indexed access to its points, wrapping each one on demand.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.CRLDistributionPoints;

/**
 * {@link CRLDistributionPoints CRLDistributionPoints} eklentisi icin wrapper
 */
public class ECRLDistributionPoints extends BaseASNWrapper<CRLDistributionPoints> {

    public ECRLDistributionPoints(CRLDistributionPoints aPoints) {
        super(aPoints);
    }

    public ECRLDistributionPoints(byte[] aBytes) throws ESYAException {
        super(aBytes, new CRLDistributionPoints());
    }

    public int getCRLDistributionPointCount() {
        return mObject.elements.length;
    }

    public ECRLDistributionPoint getCRLDistributionPoint(int aIndex) {
        // A new wrapper is made on each call around the same element. aIndex must run from 0 to
        // getCRLDistributionPointCount()-1, or the array access throws.
        return new ECRLDistributionPoint(mObject.elements[aIndex]);
    }
}
