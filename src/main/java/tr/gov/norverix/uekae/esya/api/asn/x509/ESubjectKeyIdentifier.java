/*
 * Wraps the subject key identifier extension, built from a decoded object or from the extension
 * value bytes, and gives the identifier octets.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectKeyIdentifier;

/**
 * {@link SubjectKeyIdentifier SubjectKeyIdentifier} eklentisi icin wrapper
 */
public class ESubjectKeyIdentifier extends BaseASNWrapper<SubjectKeyIdentifier> {

    public ESubjectKeyIdentifier(SubjectKeyIdentifier aSKI) {
        super(aSKI);
    }

    public ESubjectKeyIdentifier(byte[] aBytes) throws ESYAException {
        super(aBytes, new SubjectKeyIdentifier());
    }

    public byte[] getValue() {
        // The array is returned without a copy, so writing into it changes the wrapped identifier.
        return mObject.value;
    }
}
