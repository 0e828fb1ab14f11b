package tr.gov.norverix.uekae.esya.api.pades.core;

import com.itextpdf.text.Utilities;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.pades.PAdESSignature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;

// The document security store (/DSS) of a PDF: certificates, CRLs and OCSP responses for validation
public class DocSecurityStore {

    private final PdfDictionary dss;

    public DocSecurityStore(PdfDictionary dss) {
        this.dss = dss;
    }

    public List<ECertificate> getCertificates() {
        return read(PdfName.CERTS, ECertificate::new);
    }

    public List<ECRL> getCRLs() {
        return read(PdfName.CRLS, ECRL::new);
    }

    public List<EOCSPResponse> getOCSPResponses() {
        return read(PdfName.OCSPS, EOCSPResponse::new);
    }

    public boolean contains(BaseASNWrapper<?> item) {
        return getCertificates().contains(item) || getCRLs().contains(item) || getOCSPResponses().contains(item);
    }

    // Whether the store has validation data of the signature (a /VRI entry under the key iText gives it:
    // the SHA-1 of the signature's contents, of a document timestamp without its padding)
    public boolean hasVRI(PAdESSignature signature) {
        PdfDictionary vri = dss.getAsDict(PdfName.VRI);
        if (vri == null)
            return false;
        try {
            PdfDictionary dic = signature.getPdfReader().getAcroFields().getSignatureDictionary(signature.getPdfFieldName());
            byte[] contents = dic.getAsString(PdfName.CONTENTS).getOriginalBytes();
            if (signature.isTimestamp())
                contents = new EContentInfo(contents).getEncoded();
            byte[] key = MessageDigest.getInstance("SHA-1").digest(contents);
            return vri.get(new PdfName(Utilities.convertToHex(key))) != null;
        } catch (Exception e) {
            throw new SignatureRuntimeException(e);
        }
    }

    private interface Decoder<T> {
        T decode(byte[] encoded) throws Exception;
    }

    // the items of the array under the key, each a stream of one DER-encoded structure
    private <T> List<T> read(PdfName key, Decoder<T> decoder) {
        List<T> result = new ArrayList<T>();
        PdfArray array = dss.getAsArray(key);
        try {
            for (int i = 0; array != null && i < array.size(); i++)
                result.add(decoder.decode(PdfReader.getStreamBytes((PRStream) array.getDirectObject(i))));
        } catch (Exception e) {
            throw new SignatureRuntimeException(e);
        }
        return result;
    }
}
