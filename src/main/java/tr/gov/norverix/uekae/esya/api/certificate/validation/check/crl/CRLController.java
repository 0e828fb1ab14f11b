/*
 * Checks one CRL through a validation system and reports the result in a new CRLStatusInfo. The
 * CRL's own checks run first. Only if they succeed is the issuing certificate looked up through
 * the find system and checked against the CRL. The status then becomes VALID or
 * ISSUING_CERTIFICATE_INVALID.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;

/**
 * Bir (taban) SIL'i politikanin SIL kontrolculeriyle, imzalayicisini bulup SIL imzalayici
 * kontrolculeriyle kontrol eder.
 */
public class CRLController {

    public CRLStatusInfo check(ValidationSystem aValidationSystem, ECRL aCRL) {
        CRLStatusInfo crlStatusInfo = new CRLStatusInfo(aCRL);
        CheckSystem checkSystem = aValidationSystem.getCheckSystem();
        // A failed CRL check returns at once, and the status keeps its starting value CRL_INVALID.
        if (checkSystem.checkCRL(aCRL, crlStatusInfo) != PathValidationResult.SUCCESS)
            return crlStatusInfo;

        ECertificate issuer = aValidationSystem.getFindSystem().findCRLIssuerCertificate(aValidationSystem,
                crlStatusInfo);
        // If the issuer is found but its check does not return SUCCESS, no branch here sets a
        // status, so it stays CRL_INVALID.
        if (issuer == null)
            crlStatusInfo.setCRLStatus(CRLStatus.ISSUING_CERTIFICATE_INVALID);
        else if (checkSystem.checkCRLIssuer(checkSystem.getConstraintCheckParam(), aCRL, issuer, crlStatusInfo)
                == PathValidationResult.SUCCESS)
            crlStatusInfo.setCRLStatus(CRLStatus.VALID);
        return crlStatusInfo;
    }
}
