/*
 * Holds the policy's checkers sorted into five groups by kind, and runs one group per call from
 * the validation code. A check group calls every checker in registration order, even after one
 * fails, and reports the first result that is not SUCCESS. Revocation works differently: it stops
 * at the first REVOKED answer. A single IssuerCheckParameters instance is shared by all checks, so
 * callers set its certificate order before running a group.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateSelfChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLIssuerChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self.CRLSelfChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Politikanin kontrolculerini turlerine gore tutar ve calistirir. Her kontrol grubunda tum kontrolculer
 * calisir (ayrintilar eksiksiz olsun diye); sonuc ilk basarisiz olanin sonucudur.
 */
public class CheckSystem {
    private final List<CertificateSelfChecker> mCertificateCheckers = new ArrayList<CertificateSelfChecker>();
    private final List<RevocationChecker> mRevocationCheckers = new ArrayList<RevocationChecker>();
    private final List<CRLSelfChecker> mCRLCheckers = new ArrayList<CRLSelfChecker>();
    private final List<CRLIssuerChecker> mCRLIssuerCheckers = new ArrayList<CRLIssuerChecker>();
    private final List<OCSPResponseChecker> mOCSPResponseCheckers = new ArrayList<OCSPResponseChecker>();
    /**
     * Single instance shared by every check; CertificateValidation.validate writes the order of
     * the certificate under check into it before each group runs.
     */
    private final IssuerCheckParameters mConstraintCheckParam = new IssuerCheckParameters();

    /**
     * Package-private, so only code in this package can create one; ValidationSystem does so.
     */
    CheckSystem() {
    }

    /**
     * Dispatches on the checker's type in a fixed order. A checker of none of the five kinds
     * throws, which aborts createValidationSystem.
     */
    void addChecker(Checker aChecker) throws ESYAException {
        if (aChecker instanceof CertificateSelfChecker)
            mCertificateCheckers.add((CertificateSelfChecker) aChecker);
        else if (aChecker instanceof RevocationChecker)
            mRevocationCheckers.add((RevocationChecker) aChecker);
        else if (aChecker instanceof CRLSelfChecker)
            mCRLCheckers.add((CRLSelfChecker) aChecker);
        else if (aChecker instanceof CRLIssuerChecker)
            mCRLIssuerCheckers.add((CRLIssuerChecker) aChecker);
        else if (aChecker instanceof OCSPResponseChecker)
            mOCSPResponseCheckers.add((OCSPResponseChecker) aChecker);
        else
            throw new ESYAException("Checker of a kind this validation does not run: " + aChecker.getClass().getName());
    }

    public IssuerCheckParameters getConstraintCheckParam() {
        return mConstraintCheckParam;
    }

    /**
     * With no self checkers the result is SUCCESS. Example: results SUCCESS, CERTIFICATE_EXPIRED,
     * CERTIFICATE_EXTENSIONS_FAILURE give CERTIFICATE_EXPIRED, and all three checkers still run.
     */
    public PathValidationResult checkCertificate(CertificateStatusInfo aCertStatusInfo) {
        PathValidationResult result = PathValidationResult.SUCCESS;
        for (CertificateSelfChecker checker : mCertificateCheckers)
            result = firstFailure(result, checker.check(aCertStatusInfo));
        return result;
    }

    /** REVOKED if a checker finds the certificate revoked, NOT_REVOKED if one finds it not, else CANT_CHECK. */
    public RevokeCheckStatus checkRevocation(ECertificate aIssuerCertificate, CertificateStatusInfo aCertStatusInfo)
            throws ESYAException {
        // Starting at CANT_CHECK means an empty list, or checkers that all answer CANT_CHECK,
        // yield CANT_CHECK. Example: CANT_CHECK, NOT_REVOKED, CANT_CHECK gives NOT_REVOKED. A
        // REVOKED answer returns at once and later checkers do not run.
        RevokeCheckStatus result = RevokeCheckStatus.CANT_CHECK;
        for (RevocationChecker checker : mRevocationCheckers) {
            RevokeCheckStatus status = checker.check(aIssuerCertificate, aCertStatusInfo);
            if (status == RevokeCheckStatus.REVOKED)
                return status;
            if (status == RevokeCheckStatus.NOT_REVOKED)
                result = status;
        }
        return result;
    }

    public PathValidationResult checkCRL(ECRL aCRL, CRLStatusInfo aCRLStatusInfo) {
        PathValidationResult result = PathValidationResult.SUCCESS;
        for (CRLSelfChecker checker : mCRLCheckers)
            result = firstFailure(result, checker.check(aCRL, aCRLStatusInfo));
        return result;
    }

    /**
     * A delta CRL goes through the same CRL self checkers as a full CRL.
     */
    public PathValidationResult checkDeltaCRL(ECRL aDeltaCRL, CRLStatusInfo aCRLStatusInfo) {
        return checkCRL(aDeltaCRL, aCRLStatusInfo);
    }

    /**
     * The caller supplies the issuer parameters here instead of this class using the shared field,
     * so the CRL signer's checks can run with their own order.
     */
    public PathValidationResult checkCRLIssuer(IssuerCheckParameters aIssuerCheckParameters, ECRL aCRL,
                                               ECertificate aIssuerCertificate, CRLStatusInfo aCRLStatusInfo) {
        PathValidationResult result = PathValidationResult.SUCCESS;
        for (CRLIssuerChecker checker : mCRLIssuerCheckers)
            result = firstFailure(result, checker.check(aIssuerCheckParameters, aCRL, aIssuerCertificate,
                    aCRLStatusInfo));
        return result;
    }

    public PathValidationResult checkOCSPResponse(OCSPResponseStatusInfo aStatusInfo, EOCSPResponse aResponse)
            throws ESYAException {
        PathValidationResult result = PathValidationResult.SUCCESS;
        for (OCSPResponseChecker checker : mOCSPResponseCheckers)
            result = firstFailure(result, checker.check(aResponse, aStatusInfo));
        return result;
    }

    /**
     * Keeps the earlier result once it is a failure; the next result replaces it only while
     * everything so far has passed.
     */
    private static PathValidationResult firstFailure(PathValidationResult aSoFar, PathValidationResult aNext) {
        return aSoFar == PathValidationResult.SUCCESS ? aNext : aSoFar;
    }
}
