/*
 * Wraps the authority key identifier extension, built from a decoded object or decoded from the
 * extension value bytes, and gives its key identifier.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AuthorityKeyIdentifier;

/**
 * {@link AuthorityKeyIdentifier AuthorityKeyIdentifier} eklentisi icin wrapper
 */
public class EAuthorityKeyIdentifier extends BaseASNWrapper<AuthorityKeyIdentifier> {

    public EAuthorityKeyIdentifier(AuthorityKeyIdentifier aAKI) {
        super(aAKI);
    }

    public EAuthorityKeyIdentifier(byte[] aBytes) throws ESYAException {
        super(aBytes, new AuthorityKeyIdentifier());
    }

    public byte[] getKeyIdentifier() {
        // The keyIdentifier field is optional in the extension, so null is returned when it was
        // not encoded rather than an empty array.
        return mObject.keyIdentifier == null ? null : mObject.keyIdentifier.value;
    }
}
