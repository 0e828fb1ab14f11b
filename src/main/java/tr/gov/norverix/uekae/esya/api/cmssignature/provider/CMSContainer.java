/*
 * Wraps one CMS signed data as a signature container of the signature API, and keeps a list of
 * Signature views beside it. A new container starts with an empty signed data. read replaces it
 * with the decoded input and appends one CMSSignatureImpl per signer, numbered by position.
 * createSignature adds an unsigned entry that joins the signed data only when it signs. The
 * signatures reach the signed data through getUnderlyingObject on every call, so replacing
 * signedData in read changes what all of them see.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;

// A CMS signed data (CAdES) as a signature container; its signatures are the signed data's signers
public class CMSContainer implements SignatureContainer {

    private final Context context;
    /**
     * Holds the signatures made by createSignature and those found by read, in the order they were
     * added; getSignatures returns this list itself, so callers share it.
     */
    private final List<Signature> signatures = new ArrayList<Signature>();
    private BaseSignedData signedData = new BaseSignedData();

    public CMSContainer(Context context) {
        this.context = context;
    }

    public void read(InputStream stream) throws SignatureException {
        try {
            // readAllBytes reads to the end of the stream; any decoding failure, including input
            // that is not a signed data, comes out as a SignatureException.
            signedData = new BaseSignedData(stream.readAllBytes());
        } catch (Exception e) {
            throw new SignatureException(e);
        }
        // signatures.size() before each add gives 0, 1, 2 and so on for a list that starts empty,
        // the signer position that verify later uses to pick its result.
        for (Signer signer : signedData.getSignerList())
            signatures.add(new CMSSignatureImpl(this, signer, signatures.size()));
    }

    public void write(OutputStream stream) throws SignatureException {
        try {
            stream.write(signedData.getEncoded());
        } catch (IOException e) {
            throw new SignatureException(e);
        }
    }

    public Signature createSignature(ECertificate certificate) {
        // The new signature has only a certificate; it enters the signed data when its sign method
        // runs.
        CMSSignatureImpl signature = new CMSSignatureImpl(this, certificate);
        signatures.add(signature);
        return signature;
    }

    public List<Signature> getSignatures() {
        return signatures;
    }

    public ContainerValidationResult verifyAll() {
        ContainerValidationResult result = new ContainerValidationResult();
        // Results are added in list order, one per signature.
        for (Signature signature : signatures)
            result.addResult(signature.verify());
        return result;
    }

    public Context getContext() {
        return context;
    }

    public Object getUnderlyingObject() {
        return signedData;
    }
}
