/*
 * Common contract of signature holders: SignatureFactory creates one for a format and calls read;
 * createSignature appends to getSignatures.
 */
package tr.gov.norverix.uekae.esya.api.signature;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

// A document or structure holding signatures
public interface SignatureContainer {

    void read(InputStream stream) throws SignatureException;

    void write(OutputStream stream) throws SignatureException;

    Signature createSignature(ECertificate certificate);

    List<Signature> getSignatures();

    ContainerValidationResult verifyAll();

    Context getContext();

    Object getUnderlyingObject();
}
