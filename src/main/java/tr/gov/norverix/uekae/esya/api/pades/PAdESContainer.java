/*
 * Reads a PDF with iText and wraps each signature field in a PAdESSignature. Each one's CAdES
 * container is parsed from the field's /Contents, with the bytes named by the field's /ByteRange
 * as detached data. Signatures are kept in the order iText lists the fields, and each gets its
 * position as an index. The document's current state is the container's own reader until a
 * signature exists, and the last signature's after that; getPdfReader, updatePdfReader and write
 * all follow that rule. createSignature appends a signature built on that current reader, which
 * then holds the next revision.
 */
package tr.gov.norverix.uekae.esya.api.pades;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.RandomAccessFileOrArray;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.pades.util.PAdESUtil;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;

/**
 * A PDF and its signatures, in the order of the document's revisions. The document's latest state is
 * the one its last signature read or wrote.
 */
public class PAdESContainer implements SignatureContainer {

    public static int e;

    /**
     * The context of signatures created here. Each signature read gets its own clone; the clone is
     * shallow, so the config stays shared while the data is per signature.
     */
    private final Context context;
    private final List<Signature> signatures = new ArrayList<Signature>();
    /**
     * Set by read, or by updatePdfReader while there are no signatures; once a signature exists
     * the latest state is taken from the last one instead.
     */
    private PdfReader reader;

    public PAdESContainer(Context context) {
        this.context = context;
    }

    public void read(InputStream stream) throws SignatureException {
        try {
            reader = new PdfReader(stream);
            AcroFields fields = reader.getAcroFields();
            for (String name : fields.getSignatureNames()) {
                PdfDictionary dic = fields.getSignatureDictionary(name);
                // A clone per signature, so setting this signature's data leaves the container's
                // context and the other signatures' data untouched.
                Context signatureContext = context.clone();
                signatureContext.setData(PAdESUtil.getSignable(reader, dic));
                SignatureContainer cms = SignatureFactory.readContainer(SignatureFormat.CAdES,
                        new ByteArrayInputStream(dic.getAsString(PdfName.CONTENTS).getOriginalBytes()), signatureContext);
                // A /SubFilter of ETSI.RFC3161 marks a document timestamp rather than a signature.
                boolean timestamp = PdfName.ETSI_RFC3161.equals(dic.getAsName(PdfName.SUBFILTER));
                // The index is the list size before adding, so the first field gets 0 and the
                // second 1.
                signatures.add(new PAdESSignature(name, reader, fields, dic, this, cms, signatures.size(), timestamp));
            }
        } catch (IOException ex) {
            throw new SignatureException(ex);
        }
    }

    public void write(OutputStream stream) throws SignatureException {
        // With no signatures the bytes read at first are copied out; otherwise the last
        // signature's temporary file holds the newest revision. The stream is closed either way.
        try (InputStream in = signatures.isEmpty() ? new ByteArrayInputStream(bytes(reader)) : last().getTempFile()) {
            in.transferTo(stream);
        } catch (IOException ex) {
            throw new SignatureException(ex);
        }
    }

    private static byte[] bytes(PdfReader reader) throws IOException {
        // A separate view of the reader's source, read whole into a buffer and then closed.
        RandomAccessFileOrArray file = reader.getSafeFile().createView();
        byte[] buf = new byte[(int) file.length()];
        file.readFully(buf);
        file.close();
        return buf;
    }

    public Signature createSignature(ECertificate certificate) {
        // Built on the current latest revision and given the next index, e.g. 2 when two
        // signatures already exist.
        PAdESSignature signature = new PAdESSignature(this, getPdfReader(), certificate, signatures.size());
        signatures.add(signature);
        return signature;
    }

    public List<Signature> getSignatures() {
        // The live list: adding or removing through it changes the container.
        return signatures;
    }

    public ContainerValidationResult verifyAll() {
        ContainerValidationResult result = new ContainerValidationResult();
        for (Signature signature : signatures)
            result.addResult(signature.verify());
        return result;
    }

    /**
     * The level the document gives its signatures: a document timestamp makes ES_T, a document security
     * store ES_XL, both with a document timestamp last ES_A.
     */
    public SignatureType a() {
        boolean docTimestamp = false;
        for (Signature signature : signatures)
            docTimestamp |= ((PAdESSignature) signature).isTimestamp();
        // docTimestamp is false when there are no signatures, so the && below never reaches last()
        // on an empty list. Trace: a DSS and a timestamp last gives ES_A; a DSS with a timestamp
        // only earlier gives ES_XL; a timestamp and no DSS gives ES_T; neither gives ES_BES.
        boolean dss = getPdfReader().getCatalog().getAsDict(PdfName.DSS) != null;
        if (dss)
            return docTimestamp && last().isTimestamp() ? SignatureType.ES_A : SignatureType.ES_XL;
        return docTimestamp ? SignatureType.ES_T : SignatureType.ES_BES;
    }

    private PAdESSignature last() {
        return (PAdESSignature) signatures.get(signatures.size() - 1);
    }

    public PdfReader getPdfReader() {
        return signatures.isEmpty() ? reader : last().getPdfReader();
    }

    public void updatePdfReader(File tempFile) throws SignatureException {
        try {
            // The new revision goes to whatever getPdfReader reads from, so the two stay in step.
            if (signatures.isEmpty())
                reader = new PdfReader(tempFile.getPath());
            else
                last().updatePdfReader(tempFile);
        } catch (IOException ex) {
            throw new SignatureException(ex);
        }
    }

    // A temporary file for a new revision of the document
    public File getNewTempFile() throws IOException {
        // deleteOnExit removes the file only when the JVM exits normally.
        File file = File.createTempFile("pades", ".pdf");
        file.deleteOnExit();
        return file;
    }

    public Context getContext() {
        return context;
    }

    public Object getUnderlyingObject() {
        return getPdfReader();
    }
}
