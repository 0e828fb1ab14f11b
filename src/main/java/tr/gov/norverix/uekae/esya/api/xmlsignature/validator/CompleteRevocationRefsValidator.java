/*
 * Checks the XAdES CompleteRevocationRefs of a signature against the revocation data that
 * validation actually used, in both directions. First, each CRL and OCSP response found for the
 * signing certificate must match at least one stored reference. Second, each stored reference must
 * match data used either for the signing certificate or for one of the signature's timestamps.
 * Both sets of data are read from validation results already held in the signature's Context. The
 * first mismatch returns at once, as INVALID under strict reference checking and as WARNING
 * otherwise.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CRLCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.OCSPResponseCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CRLReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.OCSPReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.UniqueCertRevInfo;

public class CompleteRevocationRefsValidator implements Validator {

  private static Logger logger;

  /**
   * Holds the 17 message keys, addressed by fixed index in validate; each index is tied to one log
   * line, title or detail, so reordering entries changes which text appears where.
   */
  private static final String[] messages;
  /**
   * The extractor and both matchers are created per validator instance and reused for every
   * reference and every piece of revocation data it checks.
   */
  private CertRevInfoExtractor certRevInfoExtractor = new CertRevInfoExtractor();
  private OCSPResponseCriteriaMatcher ocspMatcher = new OCSPResponseCriteriaMatcher();
  private CRLCriteriaMatcher crlMatcher = new CRLCriteriaMatcher();

  static {
    // The static block fills messages before assigning logger, and both are ready before any
    // instance method runs.
    messages = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("") };
    logger = LoggerFactory.getLogger(CompleteRevocationRefsValidator.class);
  }

  // Reverses the XOR encoding of the stored message keys.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key repeats with period 5 over character positions. For example, positions 2 and 7
      // both give i % 5 == 2 and use key 1. Applying the same key twice returns the original
      // character.
      switch (i % 5) {
        case 0:
          key = 90;
          break;
        case 1:
          key = 26;
          break;
        case 2:
          key = 1;
          break;
        case 3:
          key = 64;
          break;
        default:
          key = 94;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal decoded keys share a single String instance.
    return new String(chars).intern();
  }

  @Override
  public String getName() {
    return getClass().getSimpleName();
  }

  @Override
  public ValidationResult validate(XMLSignature signature, ECertificate signingCertificate)
      throws XMLSignatureException {
    UnsignedSignatureProperties unsignedSignatureProperties = signature.getQualifyingProperties()
        .getUnsignedSignatureProperties();
    // A null return, unlike a ValidationResult, reports that this validator has nothing to judge,
    // either because unsigned properties are absent here or because CompleteRevocationRefs is
    // absent below.
    if (unsignedSignatureProperties == null)
      return null;

    CompleteRevocationRefs completeRevocationRefs = unsignedSignatureProperties.getCompleteRevocationRefs();
    if (completeRevocationRefs == null)
      return null;

    Context context = signature.getContext();
    boolean strictCheck = context.getConfig().getValidationConfig().isForceStrictReferences();
    // Every failure path below reports this level, so the config flag decides whether a mismatch
    // blocks the signature or only warns.
    ValidationResultType resultLevel = strictCheck ? ValidationResultType.INVALID : ValidationResultType.WARNING;

    CertificateStatusInfo certificateStatusInfo = context.getValidationResult(signature);
    // Reduces the signing certificate's validation result to its distinct CRLs and OCSP responses;
    // the same certRevInfo is used by all four checks below.
    UniqueCertRevInfo certRevInfo = certRevInfoExtractor.trace(certificateStatusInfo);

    List<ECRL> usedCRLs = certRevInfo.getCrls();
    // First direction: each CRL used for the signer must be covered by some CRLReference. An empty
    // list passes trivially.
    for (ECRL crl : usedCRLs) {
      if (!isCoveredByCrlRefs(completeRevocationRefs, crl)) {
        logger.info(I18n.translate(messages[4]));
        logger.info(crl.toString());
        return new ValidationResult(resultLevel, I18n.translate(messages[9]),
            I18n.translate(messages[12], new Object[] { messages[1] }), crl.toString(), getClass());
      }
    }

    List<EOCSPResponse> usedOCSPs = certRevInfo.getOcspResponses();
    // Same coverage check for OCSP responses. Only data from the signer's validation is required
    // to be covered here; timestamp data is not checked in this direction.
    for (EOCSPResponse ocspResponse : usedOCSPs) {
      System.out.println(messages[10] + ocspResponse);
      if (!isCoveredByOcspRefs(completeRevocationRefs, ocspResponse)) {
        logger.info(I18n.translate(messages[11]));
        logger.info(ocspResponse.toString());
        return new ValidationResult(resultLevel, I18n.translate(messages[0]),
            I18n.translate(messages[2], new Object[] { messages[3] }), ocspResponse.toString(), getClass());
      }
    }

    // Second direction: each OCSPReference must point at a response that was actually used. If
    // none of the signer's responses match, it may still match one used while validating a
    // timestamp. For example, a reference to an OCSP response from a timestamp authority's chain
    // fails the first lookup but passes the second.
    for (int i = 0; i < completeRevocationRefs.getOCSPReferenceCount(); i++) {
      OCSPReference ocspReference = completeRevocationRefs.getOCSPReference(i);

      if (!matchesOcspResponses(certRevInfo.getOcspResponses(), ocspReference)) {
        if (!matchesTimestampOcsp(context.getTimestampValidationResults(signature), ocspReference)) {
          logger.info(I18n.translate(messages[15]));
          logger.info(ocspReference.toString());
          return new ValidationResult(resultLevel, I18n.translate(messages[16]), I18n.translate(messages[13]),
              ocspReference.toString(), getClass());
        }
      }
    }

    // Mirrors the OCSP reference loop for CRLReferences, with the same fallback to timestamp data.
    for (int i = 0; i < completeRevocationRefs.getCRLReferenceCount(); i++) {
      CRLReference crlReference = completeRevocationRefs.getCRLReference(i);

      if (!matchesCrls(certRevInfo.getCrls(), crlReference)) {
        if (!matchesTimestampCrl(context.getTimestampValidationResults(signature), crlReference)) {
          logger.info(I18n.translate(messages[14]));
          logger.info(crlReference.toString());
          return new ValidationResult(resultLevel, I18n.translate(messages[8]),
              I18n.translate(messages[5]), crlReference.toString(), getClass());
        }
      }
    }
    // Reached only when both directions pass. If there are no references and no used revocation
    // data, the result is also VALID.
    return new ValidationResult(ValidationResultType.VALID, I18n.translate(messages[6]),
        I18n.translate(messages[7]), null, getClass());
  }

  /**
   * Rebuilds search criteria for each reference on every call, so the first loop costs about one
   * match per pair of used CRL and reference.
   */
  private boolean isCoveredByCrlRefs(CompleteRevocationRefs completeRevocationRefs, ECRL crl) {
    for (int i = 0; i < completeRevocationRefs.getCRLReferenceCount(); i++) {
      CRLSearchCriteria crlSearchCriteria = completeRevocationRefs.getCRLReference(i).toSearchCriteria();

      if (crlMatcher.match(crlSearchCriteria, crl)) {
        return true;
      }
    }
    return false;
  }

  private boolean isCoveredByOcspRefs(CompleteRevocationRefs completeRevocationRefs, EOCSPResponse ocspResponse) {
    for (int i = 0; i < completeRevocationRefs.getOCSPReferenceCount(); i++) {
      OCSPSearchCriteria ocspSearchCriteria = completeRevocationRefs.getOCSPReference(i).toSearchCriteria();

      if (ocspMatcher.match(ocspSearchCriteria, ocspResponse)) {
        return true;
      }
    }
    return false;
  }

  /**
   * An empty response list returns false, which sends the caller on to the timestamp fallback.
   */
  private boolean matchesOcspResponses(List<EOCSPResponse> ocspResponses, OCSPReference ocspReference) {
    OCSPSearchCriteria ocspSearchCriteria = ocspReference.toSearchCriteria();

    for (EOCSPResponse usedOCSP : ocspResponses) {
      if (ocspMatcher.match(ocspSearchCriteria, usedOCSP)) {
        return true;
      }
    }
    return false;
  }

  private boolean matchesCrls(List<ECRL> crls, CRLReference crlReference) {
    CRLSearchCriteria crlSearchCriteria = crlReference.toSearchCriteria();

    for (ECRL crl : crls) {
      if (crlMatcher.match(crlSearchCriteria, crl)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Traces each timestamp's validation result on its own and stops at the first one whose OCSP
   * responses match. An empty timestamp list returns false, so the reference is reported as a
   * failure.
   */
  private boolean matchesTimestampOcsp(List<SignedDataValidationResult> timestampValidations, OCSPReference reference) {
    for (SignedDataValidationResult signedDataValidationResult : timestampValidations) {
      UniqueCertRevInfo certRevInfo = certRevInfoExtractor.trace(signedDataValidationResult);
      if (matchesOcspResponses(certRevInfo.getOcspResponses(), reference))
        return true;
    }
    return false;
  }

  /**
   * Same as matchesTimestampOcsp but for CRLs, recomputing the trace for every reference checked.
   */
  private boolean matchesTimestampCrl(List<SignedDataValidationResult> timestampValidations, CRLReference reference) {
    for (SignedDataValidationResult signedDataValidationResult : timestampValidations) {
      UniqueCertRevInfo certRevInfo = certRevInfoExtractor.trace(signedDataValidationResult);
      if (matchesCrls(certRevInfo.getCrls(), reference))
        return true;
    }
    return false;
  }
}
