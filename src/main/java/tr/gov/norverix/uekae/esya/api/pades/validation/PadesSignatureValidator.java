/*
 * Starts from the result of verifying the CAdES signature inside a PAdES signature. It then adds
 * one checker result for the /ByteRange, read from the field dictionary of the signature's own
 * revision.
 */
package tr.gov.norverix.uekae.esya.api.pades.validation;

import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;

import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignerValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.pades.PAdESSignature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult;

/**
 * Verifies a PDF signature: its CAdES signature over the signed bytes, and that those bytes are the whole
 * revision from its start but for the signature's own /Contents string.
 */
public class PadesSignatureValidator {

    public SignatureValidationResult verify(PAdESSignature signature) throws SignatureException {
        SignerValidationResult result = (SignerValidationResult) signature.getInternalSignature().verify();
        PdfDictionary dic = signature.getPdfReader().getAcroFields().getSignatureDictionary(signature.getPdfFieldName());
        PdfArray range = dic.getAsArray(PdfName.BYTERANGE);
        int contentsLength = dic.getAsString(PdfName.CONTENTS).getOriginalBytes().length;
        CheckerResult byteRange = new CheckerResult();
        byteRange.setCheckerName("Byte range checker", PadesSignatureValidator.class);
        // The range must be exactly two parts, the first starting at offset 0. The gap between
        // them must be the /Contents string written in hex plus its two angle brackets. Example:
        // 8192 content bytes give a gap of 2*8192+2 = 16386, as in [0, 1000, 17386, n].
        if (range.size() == 4 && range.getAsNumber(0).intValue() == 0
                && range.getAsNumber(2).intValue() - range.getAsNumber(1).intValue() == 2 * contentsLength + 2)
            byteRange.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        else
            byteRange.addMessage(new ValidationMessage("The signed bytes leave out more than the signature"));
        result.addCheckerResult(byteRange);
        return result;
    }
}
