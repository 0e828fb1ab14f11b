/*
 * Collects what validation learns about one certificate and links to the same record for its
 * issuer, so the records form a chain from the validated certificate up to where the walk stopped.
 * CertificateValidation.validate creates one record per certificate and sets its status last.
 * Checkers append check details, revocation details, CRL infos and OCSP infos as they run.
 * getDetailedMessage walks the chain and prints each certificate's status with its failed checks.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;

/**
 * Bir sertifikanin dogrulama sonucu: durumu, kontrol ayrintilari, kullanilan SIL ve OCSP cevaplari
 * ve yoldaki ustundeki sertifikanin sonucu.
 */
public class CertificateStatusInfo {
    private final ECertificate mCertificate;
    /**
     * Null until CertificateValidation.validate sets the final status.
     */
    private CertificateStatus mCertificateStatus;
    /**
     * Null when no issuer was validated: the certificate was trusted, failed its own checks, or
     * had no issuer found.
     */
    private CertificateStatusInfo mIssuerStatusInfo;
    /**
     * RevocationFromCRLChecker sets this when a CRL shows the certificate revoked before the base
     * validation time.
     */
    private RevocationStatusInfo mRevocationInfo;
    private final List<CheckResult> mDetails = new ArrayList<CheckResult>();
    private final List<RevocationCheckResult> mRevocationCheckDetails = new ArrayList<RevocationCheckResult>();
    /**
     * Every CRL examined is added, whether valid or not and matching or not, so the list can hold
     * CRLs that decided nothing.
     */
    private final List<CRLStatusInfo> mCRLInfoList = new ArrayList<CRLStatusInfo>();
    private final List<OCSPResponseStatusInfo> mOCSPResponseInfoList = new ArrayList<OCSPResponseStatusInfo>();

    public CertificateStatusInfo(ECertificate aCertificate) {
        mCertificate = aCertificate;
    }

    public ECertificate getCertificate() {
        return mCertificate;
    }

    public CertificateStatus getCertificateStatus() {
        return mCertificateStatus;
    }

    public void setCertificateStatus(CertificateStatus aCertificateStatus) {
        mCertificateStatus = aCertificateStatus;
    }

    public CertificateStatusInfo getIssuerStatusInfo() {
        return mIssuerStatusInfo;
    }

    public void setIssuerStatusInfo(CertificateStatusInfo aIssuerStatusInfo) {
        mIssuerStatusInfo = aIssuerStatusInfo;
    }

    public void addDetail(CheckResult aCheckResult) {
        mDetails.add(aCheckResult);
    }

    /**
     * Resolves the checker's text and the status text through CertI18n at once, so the stored
     * result keeps fixed strings.
     */
    public void addDetail(Checker aChecker, CheckStatus aStatus, boolean aSuccessful) {
        addDetail(new CheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aSuccessful));
    }

    /**
     * Returns the live list itself, so changes made by the caller show up in this record.
     */
    public List<CheckResult> getDetails() {
        return mDetails;
    }

    public void addRevocationCheckDetail(RevocationCheckResult aResult) {
        mRevocationCheckDetails.add(aResult);
    }

    public void addRevocationCheckDetail(Checker aChecker, CheckStatus aStatus, RevokeCheckStatus aRevokeStatus) {
        addRevocationCheckDetail(new RevocationCheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus,
                aRevokeStatus));
    }

    public List<RevocationCheckResult> getRevocationCheckDetails() {
        return mRevocationCheckDetails;
    }

    public void addCRLInfo(CRLStatusInfo aCRLStatusInfo) {
        mCRLInfoList.add(aCRLStatusInfo);
    }

    public List<CRLStatusInfo> getCRLInfoList() {
        return mCRLInfoList;
    }

    public void addOCSPResponseInfo(OCSPResponseStatusInfo aOCSPResponseStatusInfo) {
        mOCSPResponseInfoList.add(aOCSPResponseStatusInfo);
    }

    public List<OCSPResponseStatusInfo> getOCSPResponseInfoList() {
        return mOCSPResponseInfoList;
    }

    public RevocationStatusInfo getRevocationInfo() {
        return mRevocationInfo;
    }

    public void setRevocationInfo(RevocationStatusInfo aRevocationInfo) {
        mRevocationInfo = aRevocationInfo;
    }

    /**
     * Durum ve basarisiz kontroller, yol boyunca; her sertifika kendi satirinda.
     */
    public String getDetailedMessage() {
        StringBuilder sb = new StringBuilder();
        // Example: a certificate found VALID under a trusted root yields two lines, one per
        // certificate; a walk that stopped with no issuer found yields one line.
        for (CertificateStatusInfo info = this; info != null; info = info.mIssuerStatusInfo) {
            sb.append(info.mCertificate).append(": ").append(info.mCertificateStatus);
            // Only failed results are printed, each after "; " in its toString form.
            for (CheckResult result : info.mDetails)
                if (!result.isSuccessful())
                    sb.append("; ").append(result);
            for (RevocationCheckResult result : info.mRevocationCheckDetails)
                if (!result.isSuccessful())
                    sb.append("; ").append(result);
            sb.append('\n');
        }
        return sb.toString();
    }
}
