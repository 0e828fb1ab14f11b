/*
 * Gathers validation material in two ways. The CertificateStatusInfo constructor walks a
 * validation result from the certificate up its chain of issuer infos. It collects each
 * certificate, each distinct CRL and each OCSP response's basic part into three lists, which the
 * getters return. validateCertificate validates under the default certificate policy at a given
 * time and throws unless the result is VALID. The boolean constructor leaves all three lists
 * empty.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.CertificateValidationException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

/**
 * Validates a certificate by the policy of the parameters, and gathers the validation data a validation
 * used: the certificates of the path (the certificate first), the CRLs and the OCSP responses.
 */
public class CertRevocationInfoFinder {

    /**
     * Filled in walk order, so the validated certificate comes first and its issuers follow.
     */
    private final List<ECertificate> mCertificates = new ArrayList<ECertificate>();
    private final List<ECRL> mCRLs = new ArrayList<ECRL>();
    private final List<EBasicOCSPResponse> mOCSPs = new ArrayList<EBasicOCSPResponse>();

    // a finder that validates; its validation results hold the revocation data
    public CertRevocationInfoFinder(boolean aGetRevocationData) {
    }

    public CertRevocationInfoFinder(CertificateStatusInfo aCertStatusInfo) {
        // The walk ends at the first info whose issuer status info is null.
        for (CertificateStatusInfo info = aCertStatusInfo; info != null; info = info.getIssuerStatusInfo()) {
            mCertificates.add(info.getCertificate());
            // A CRL is skipped when contains finds an equal one already in the list, so a CRL seen
            // at two levels is kept once.
            for (CRLStatusInfo crlInfo : info.getCRLInfoList())
                if (!mCRLs.contains(crlInfo.getCRL()))
                    mCRLs.add(crlInfo.getCRL());
            // OCSP responses are added without a duplicate test, one basic response per info
            // entry.
            for (OCSPResponseStatusInfo ocspInfo : info.getOCSPResponseInfoList())
                mOCSPs.add(ocspInfo.getOCSPResponse().getBasicOCSPResponse());
        }
    }

    /**
     * Validates the certificate at the given time.
     * @throws CertificateValidationException when it is not valid
     */
    public CertificateStatusInfo validateCertificate(ECertificate aCertificate, Map<String, Object> aParameters, Calendar aTime)
            throws CMSSignatureException {
        // The map must hold a CertValidationPolicies under P_CERT_VALIDATION_POLICIES; if it is
        // missing, the next call fails with a NullPointerException, not a CMSSignatureException.
        CertValidationPolicies policies = (CertValidationPolicies) aParameters.get(EParameters.P_CERT_VALIDATION_POLICIES);
        CertificateStatusInfo info;
        try {
            ValidationSystem system = CertificateValidation.createValidationSystem(
                    policies.getPolicyFor(CertValidationPolicies.CertificateType.DEFAULT.name()));
            // Validation is done as of aTime, not the current time.
            system.setBaseValidationTime(aTime);
            info = CertificateValidation.validateCertificate(system, aCertificate);
        } catch (ESYAException e) {
            throw new CMSSignatureException(e.getMessage(), e);
        }
        // Any status other than VALID throws, and the exception carries the full status info.
        if (info.getCertificateStatus() != CertificateStatus.VALID)
            throw new CertificateValidationException(info);
        return info;
    }

    public List<ECertificate> getCertificates() {
        return mCertificates;
    }

    public List<ECRL> getCRLs() {
        return mCRLs;
    }

    public List<EBasicOCSPResponse> getOCSPs() {
        return mOCSPs;
    }
}
