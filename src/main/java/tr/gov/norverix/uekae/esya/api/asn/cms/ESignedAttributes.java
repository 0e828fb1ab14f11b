package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;

/**
 * {@link SignedAttributes SignedAttributes} sinifi icin wrapper; its encoding is what a signer signs
 */
public class ESignedAttributes extends BaseASNWrapper<SignedAttributes> {

    public ESignedAttributes(SignedAttributes aAttributes) {
        super(aAttributes);
    }
}
