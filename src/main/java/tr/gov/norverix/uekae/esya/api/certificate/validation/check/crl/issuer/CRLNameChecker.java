/*
 * Checks that the CRL's issuer name equals the subject name of the candidate issuer certificate,
 * as one of the issuer-side checks on a CRL. _check records one detail in the CRLStatusInfo on
 * either outcome and returns SUCCESS or CRL_NAME_CONTROL_FAILURE. getCheckText supplies the
 * localized label for this check.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.NameCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * This class check issuer name and subjectname in the CRL
 *
 *
 */
public class CRLNameChecker extends CRLIssuerChecker  {

    private final static Logger logger = LoggerFactory.getLogger(CRLNameChecker.class);

    private static final String errorMessage = "".intern();

    @Override
    protected PathValidationResult _check(IssuerCheckParameters aIssuerCheckParameters, ECRL aCRL, ECertificate aIssuerCertificate, CRLStatusInfo aCRLStatusInfo) {
        // Check the names match
        if (!aCRL.getIssuer().equals(aIssuerCertificate.getSubject())) // Not comparison of strings, but comparison of names
        {
            logger.error(errorMessage);
            // The mismatch is recorded with a false flag before returning, so the status info
            // keeps which check failed while the caller sees only the result code.
            aCRLStatusInfo.addDetail(this, NameCheckStatus.ISSUER_SUBJECT_MISMATCH, false);
            return PathValidationResult.CRL_NAME_CONTROL_FAILURE;
        }

        //everything is ok
        aCRLStatusInfo.addDetail(this, NameCheckStatus.ISSUER_SUBJECT_MATCH_OK, true);
        // A match records ISSUER_SUBJECT_MATCH_OK with a true flag, so each call leaves exactly
        // one name-check detail.
        return PathValidationResult.SUCCESS;
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.SIL_NAME_KONTROLU);
    }
}
