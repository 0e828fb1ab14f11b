/*
 * Plugs into iText's external signing. modifySigningDictionary marks the field as a detached CAdES
 * signature. sign receives the byte-range bytes and passes them to the wrapped Signature as
 * content. It then signs, adds a signature timestamp when the context asks for one, and returns
 * the encoded CAdES container to be placed in /Contents.
 */
package tr.gov.norverix.uekae.esya.api.pades.core;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.security.ExternalSignatureContainer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.pades.PAdESContext;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.impl.SignableBytes;

/**
 * Makes the contents of a PDF signature: a detached CAdES signature over the document's signed byte
 * range, signed by the given signer (the card's key).
 */
public class ExternalSignatureImpl implements ExternalSignatureContainer {

    private final Signature signature;
    private final BaseSigner signer;
    private final Context context;

    public ExternalSignatureImpl(Signature signature, BaseSigner signer, Context context) {
        this.signature = signature;
        this.signer = signer;
        this.context = context;
    }

    public byte[] sign(InputStream data) throws GeneralSecurityException {
        try {
            // The whole byte range is read into memory and added as content before sign, which
            // needs it.
            signature.addContent(new SignableBytes(data.readAllBytes()), false);
            signature.sign(signer);
            // Only a PAdESContext can request the ES_T upgrade; any other context skips it.
            if (context instanceof PAdESContext && ((PAdESContext) context).isSignWithTimestamp())
                signature.upgrade(SignatureType.ES_T);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            signature.getContainer().write(out);
            return out.toByteArray();
        } catch (Exception e) {
            // Any failure, including an unchecked SignatureException, reaches iText as a
            // GeneralSecurityException.
            throw new GeneralSecurityException(e);
        }
    }

    public void modifySigningDictionary(PdfDictionary signatureDictionary) {
        signatureDictionary.put(PdfName.FILTER, PdfName.ADOBE_PPKLITE);
        signatureDictionary.put(PdfName.SUBFILTER, PdfName.ETSI_CADES_DETACHED);
    }
}
