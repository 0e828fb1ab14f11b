/*
 * Wraps a RoleSyntax from the attribute certificate module and can only be built by decoding bytes
 * into a new RoleSyntax through the base class.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.attrcert.RoleSyntax;

/**
 * {@link RoleSyntax RoleSyntax} icin wrapper
 */
public class ERoleSyntax extends BaseASNWrapper<RoleSyntax> {

    public ERoleSyntax(byte[] aBytes) throws ESYAException {
        super(aBytes, new RoleSyntax());
    }
}
