package tr.gov.norverix.uekae.esya.api.pades.util;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.RandomAccessFileOrArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.pades.PAdESContainer;
import tr.gov.norverix.uekae.esya.api.pades.VisibleSignature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;

public class PAdESUtil {

    // A signature appearance on a new revision of the document, kept in a temporary file
    public static PdfSignatureAppearance createAppearence(PdfReader reader, VisibleSignature visibleSignature)
            throws Exception {
        File tempFile = File.createTempFile("pades", ".pdf");
        tempFile.deleteOnExit();
        PdfStamper stamper = PdfStamper.createSignature(reader, null, '\0', tempFile, true);
        PdfSignatureAppearance appearance = stamper.getSignatureAppearance();
        if (visibleSignature != null)
            appearance.setVisibleSignature(visibleSignature.getRectangle(), visibleSignature.getPage(), null);
        else // an empty rectangle: invisible, but the field gets its name now
            appearance.setVisibleSignature(new Rectangle(0, 0, 0, 0), 1, null);
        return appearance;
    }

    // A signature appearance on a new revision of the container's document
    public static PdfSignatureAppearance createAppearence(PAdESContainer container, VisibleSignature visibleSignature)
            throws Exception {
        return createAppearence(container.getPdfReader(), visibleSignature);
    }

    // The levels a PDF's signatures reach: a document timestamp, a document security store, then both
    public static boolean isSupported(SignatureType type) {
        return type == SignatureType.ES_BES || type == SignatureType.ES_EPES || type == SignatureType.ES_T
                || type == SignatureType.ES_XL || type == SignatureType.ES_A;
    }

    // Whether the level comes before the other
    public static boolean isPre(SignatureType type, SignatureType other) {
        return type.ordinal() < other.ordinal();
    }

    // The bytes that the signature of the dictionary covers: the parts its /ByteRange names
    public static byte[] getSignable(PdfReader reader, PdfDictionary signatureDictionary) throws IOException {
        PdfArray byteRange = signatureDictionary.getAsArray(PdfName.BYTERANGE);
        RandomAccessFileOrArray file = reader.getSafeFile().createView();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (int i = 0; i + 1 < byteRange.size(); i += 2) {
                byte[] part = new byte[byteRange.getAsNumber(i + 1).intValue()];
                file.seek(byteRange.getAsNumber(i).longValue());
                file.readFully(part);
                out.write(part);
            }
        } finally {
            file.close();
        }
        return out.toByteArray();
    }
}
