/*
 * Checks a XAdES signature's CompleteCertificateRefs against the certificates actually used in
 * validation, in both directions. validate reads the unsigned properties and traces the signer's
 * certificate status info into a certificate list through CertRevInfoExtractor. It first requires
 * each reference to match a traced certificate, or one traced from a timestamp validation result.
 * It then requires each traced certificate to be matched by some reference, with the signer
 * certificate and self-issued CA certificates exempt. Both directions match CertID search criteria
 * with CertificateCriteriaMatcher, and the first failure ends the check with an INVALID result.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CertificateCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

public class CompleteCertificateRefsValidator implements Validator {

    /**
     * Filled once at class load through decode. Entries go through I18n.translate before logging
     * or reporting: indices 7, 5 and 4 on an unmatched reference, 0, 1 and 3 on an uncovered
     * certificate, and 2 and 6 on success.
     */
    private static final String MESSAGES[] = new String[8];
    static {
        MESSAGES[0] = decode("");
        MESSAGES[1] = decode("");
        MESSAGES[2] = decode("");
        MESSAGES[3] = decode("");
        MESSAGES[4] = decode("");
        MESSAGES[5] = decode("");
        MESSAGES[6] = decode("");
        MESSAGES[7] = decode("");
    }

    private static Logger logger = LoggerFactory.getLogger(CompleteCertificateRefsValidator.class);
    /**
     * Both helpers are created once in the constructor and reused for every validate call on this
     * instance.
     */
    private CertificateCriteriaMatcher criteriaMatcher;
    private CertRevInfoExtractor revInfoExtractor;

    public CompleteCertificateRefsValidator() {
        criteriaMatcher = new CertificateCriteriaMatcher();
        revInfoExtractor = new CertRevInfoExtractor();
    }

    // Reverses the character-wise XOR applied to the message keys
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters by index; for example i = 7 gives 7 % 5 = 2,
            // so that character uses the third key. The array is changed in place before the
            // string is built.
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
        UnsignedSignatureProperties unsignedSignatureProperties = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        // With no unsigned properties or no CompleteCertificateRefs there is nothing to compare,
        // so null is returned instead of a ValidationResult and callers must handle null.
        if (unsignedSignatureProperties == null)
            return null;
        CompleteCertificateRefs completeCertificateRefs = unsignedSignatureProperties.getCompleteCertificateRefs();
        if (completeCertificateRefs == null)
            return null;

        Context context = aSignature.getContext();

        CertificateStatusInfo certificateStatusInfo = context.getValidationResult(aSignature);

        // This traced list serves both loops below, once as match targets for references and once
        // as certificates that must be covered.
        List<ECertificate> certificates = revInfoExtractor.trace(certificateStatusInfo).getCertificates();
        CertID certID;
        for (int i = 0; i < completeCertificateRefs.getCertificateReferenceCount(); i++) {
            certID = completeCertificateRefs.getCertificateReference(i);

            // Because of short-circuit evaluation, timestamp results are fetched and traced only
            // for a reference that no chain certificate matches, and again for each such
            // reference.
            if (!matchesAnyCertificate(certificates, certID) &&
                !isInTimestampResults(context.getTimestampValidationResults(aSignature), certID)) {
                // No certificate of the chain or of the timestamps matches this reference
                logger.info(I18n.translate(MESSAGES[7]));
                logger.info(certID + "");
                return new ValidationResult(
                        ValidationResultType.INVALID,
                        I18n.translate(MESSAGES[5]),
                        I18n.translate(MESSAGES[4]),
                        certID.toString(),
                        XMLSignature.class);
            }
        }

        // Every certificate in the chain, except the signer's and self-issued CA certificates,
        // must be referenced by CompleteCertificateRefs.
        for (ECertificate certificate : certificates) {
            // For a chain of signer, intermediate CA and self-issued root CA, only the
            // intermediate must be matched by a reference: equality with aCertificate exempts the
            // signer, and the CA-and-self-issued test exempts the root.
            if (!isCoveredByRefs(completeCertificateRefs, certificate) && !aCertificate.equals(certificate) &&
                !(certificate.isCACertificate() && certificate.isSelfIssued())) {
                logger.info(I18n.translate(MESSAGES[0]));
                logger.info(certificate + "");
                return new ValidationResult(
                        ValidationResultType.INVALID,
                        I18n.translate(MESSAGES[1]),
                        I18n.translate(MESSAGES[3]),
                        certificate.toString(),
                        this.getClass());
            }
        }

        // Reached only when every reference matched and every non-exempt certificate was covered;
        // no detail text is attached.
        return new ValidationResult(
                ValidationResultType.VALID,
                I18n.translate(MESSAGES[2]),
                I18n.translate(MESSAGES[6]),
                null,
                this.getClass());
    }

    private boolean isInTimestampResults(List<SignedDataValidationResult> timestampValidationResults, CertID certID) {
        for (SignedDataValidationResult timestampValidationResult : timestampValidationResults) {
            if (matchesAnyCertificate(revInfoExtractor.trace(timestampValidationResult).getCertificates(), certID))
                return true;
        }
        return false;
    }

    private boolean matchesAnyCertificate(List<ECertificate> certificates, CertID certID) {
        // The criteria are built once per reference and tried against each certificate in order;
        // an empty list yields false.
        CertificateSearchCriteria criteria = certID.toSearchCriteria();
        for (ECertificate certificate : certificates) {
            if (criteriaMatcher.match(criteria, certificate))
                return true;
        }
        return false;
    }

    private boolean isCoveredByRefs(CompleteCertificateRefs refs, ECertificate certificate) {
        CertificateSearchCriteria criteria;
        // Inverse of matchesAnyCertificate: criteria are rebuilt from every reference for each
        // certificate, so the second loop in validate costs references times certificates matches.
        for (int i = 0; i < refs.getCertificateReferenceCount(); i++) {
            criteria = refs.getCertificateReference(i).toSearchCriteria();
            if (criteriaMatcher.match(criteria, certificate))
                return true;
        }
        return false;
    }

	@Override
	public String getName() {
		// Returns the simple class name, CompleteCertificateRefsValidator.
		return getClass().getSimpleName();
	}
}
