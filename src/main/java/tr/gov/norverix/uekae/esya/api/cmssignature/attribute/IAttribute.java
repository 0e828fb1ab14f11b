package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

// An optional attribute that a signer adds to its signed attributes
public interface IAttribute {

    void setValue() throws CMSSignatureException;

    EAttribute getAttribute();
}
