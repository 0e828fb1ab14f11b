/*
 * Decides whether a certificate is revoked, using an OCSP response that the parent system's find
 * system locates for the certificate and its issuer. An OCSPResponseController validates the
 * response first, and the resulting status info is stored on the certificate's status info. A
 * definite answer comes only from a valid response whose single response reports good or revoked.
 * Every other case records a detail and ends as CANT_CHECK.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class RevocationFromInitialOCSPChecker extends RevocationChecker {
	/**
	 * Prefix for the debug message logged when no response is found; it is decoded once, when the
	 * class loads.
	 */
	private static final String logPrefix = decode("");
	private static final Logger log = LoggerFactory.getLogger(RevocationFromInitialOCSPChecker.class);

	// log text is stored XOR-encoded
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 80;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 1;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 15;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected RevokeCheckStatus _check(ECertificate aIssuerCertificate,
			CertificateStatusInfo aCertificateStatusInfo) throws ESYAException {

		// Without a parent system there is neither a find system nor a base validation time, so
		// the check cannot run.
		if (mParentSystem == null)
			return RevokeCheckStatus.CANT_CHECK;

		ECertificate lCertificate = aCertificateStatusInfo.getCertificate();
		EOCSPResponse lOCSPResponse = mParentSystem.getFindSystem().findOCSPResponseFromInitial(mParentSystem,
					aIssuerCertificate, aCertificateStatusInfo);
		// A missing response is recorded with the OCSP_RESPONSE_NOT_FOUND status borrowed from
		// RevocationFromOCSPChecker. It is built as a full RevocationCheckResult rather than
		// through the overload that takes this checker.
		if (lOCSPResponse == null) {
			log.debug(logPrefix + lCertificate.getSubject().stringValue());
			aCertificateStatusInfo.addRevocationCheckDetail(
                    new RevocationCheckResult(getCheckText(),
                            RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND.getText(),
                            RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND,
                            RevokeCheckStatus.CANT_CHECK));
			return RevokeCheckStatus.CANT_CHECK;
		}

		// 1. OCSP cevabi kontrolu
		OCSPResponseController lOCSPController = new OCSPResponseController();
		OCSPResponseStatusInfo lOCSPResponseStatusInfo = lOCSPController.check(mParentSystem, lOCSPResponse);

		// The response info is stored before its status is inspected, so it stays on the
		// certificate record even when the response is rejected below.
		aCertificateStatusInfo.addOCSPResponseInfo(lOCSPResponseStatusInfo);

		ESingleResponse lSingleResponse = lOCSPResponse.getSingleResponse();

		// 2. Sertifika ocsp cevabi icinde var mi (1: good, 2: revoked)
		if ((lOCSPResponseStatusInfo.getOCSPResponseStatus() == OCSPResponseStatus.VALID)
				&& (lSingleResponse.getCertificateStatus() == 1)) {

			// Sertifika yayinlanan iptaller listesinde degil.
			aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);
			return RevokeCheckStatus.NOT_REVOKED;
		} else if ((lOCSPResponseStatusInfo.getOCSPResponseStatus() == OCSPResponseStatus.VALID)
				&& (lSingleResponse.getCertificateStatus() == 2)) {
			Calendar lRevocationTime = lSingleResponse.getRevocationTime();
			Calendar lBaseValidationTime = mParentSystem.getBaseValidationTime();

			// Revocation counts only when the base validation time is strictly after the
			// revocation time. If the certificate was revoked at 10:00, a base time of 09:00 or of
			// exactly 10:00 gives NOT_REVOKED, and 11:00 gives REVOKED.
			if (lBaseValidationTime.after(lRevocationTime)) {

				// The revocation date and reason from the single response are attached so callers
				// can report when and why.
				RevocationStatusInfo lRevocationStatusInfo = new RevocationStatusInfo();
				lRevocationStatusInfo.setRevocationDate(lSingleResponse
						.getRevocationTime().getTime());
				lRevocationStatusInfo.setRevocationCause(lSingleResponse
						.getRevokationReason());

				aCertificateStatusInfo.setRevocationInfo(lRevocationStatusInfo);
				aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.CERTIFICATE_INVALID, RevokeCheckStatus.REVOKED);
				return RevokeCheckStatus.REVOKED;
			} else {
				aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);
				return RevokeCheckStatus.NOT_REVOKED;
			}

		}
		// Reached when the response is not VALID, or when its certificate status is neither 1 nor
		// 2.
		aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.INVALID_OCSP_RESPONSE, RevokeCheckStatus.CANT_CHECK);

		return RevokeCheckStatus.CANT_CHECK;
	}

	@Override
	public String getCheckText() {
		// Name of this check, looked up through CertI18n and used as the label in recorded
		// details.
		return CertI18n.message(CertI18n.OCSPDEN_IPTAL_KONTROLU);
	}
}
