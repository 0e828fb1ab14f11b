package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPoint;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * {@link DistributionPoint DistributionPoint} sinifi icin wrapper
 */
public class ECRLDistributionPoint extends BaseASNWrapper<DistributionPoint> {

    public ECRLDistributionPoint(DistributionPoint aDistributionPoint) {
        super(aDistributionPoint);
    }

    private GeneralName getCRLIssuerGeneralName() {
        return mObject.cRLIssuer == null ? null : mObject.cRLIssuer.elements[0];
    }

    /** @return the CRL issuer of this point when it is named by a directory name, else null */
    public EName getCRLIssuer() {
        GeneralName name = getCRLIssuerGeneralName();
        return name != null && name.getChoiceID() == GeneralName._DIRECTORYNAME
                ? new EName((Name) name.getElement()) : null;
    }

    /** @return the kind of the CRL issuer's name, null if no CRL issuer is given */
    public AddressType getAddressType() {
        GeneralName name = getCRLIssuerGeneralName();
        return name == null ? null : AddressType.fromChoiceID(name.getChoiceID());
    }
}
