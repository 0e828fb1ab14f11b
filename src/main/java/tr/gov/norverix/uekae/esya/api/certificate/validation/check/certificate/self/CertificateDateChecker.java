/*
 * Checks that a certificate's validity period covers the validation time. That time is the parent
 * system's base validation time; if none is set, it is the time provider's current time, and
 * failing that the local clock. The outcome is written as a detail on the certificate status info
 * and returned as a PathValidationResult.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Sertifikanin gecerlilik baslangic ve bitis tarihlerini kontrol eder
 *
 */
public class CertificateDateChecker extends CertificateSelfChecker {

	/**
	 * Log texts picked by index: 0 on entry, 4 on success, 1 to 3 placed around the dates in the
	 * failure message, and 5 in front of an exception message.
	 */
	private static final String[] LOG_MESSAGES = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };

	private static Logger log = LoggerFactory.getLogger(CertificateDateChecker.class);

	// log texts are stored XOR-encoded
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 42;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 3;
				break;
			default:
				key = 40;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected PathValidationResult _check(CertificateStatusInfo aCertStatusInfo) {
		
		if (log.isDebugEnabled()) log.debug(LOG_MESSAGES[0]);
		
		ECertificate lCertificate = aCertStatusInfo.getCertificate();
		
		Calendar lNotBefore = lCertificate.getNotBefore();
		Calendar lNotAfter = lCertificate.getNotAfter();
		
		// The time provider is consulted only when a parent system exists and has one; otherwise
		// the local clock is used.
		Calendar lCurrentTime = (mParentSystem != null && mParentSystem.getTimeProvider() != null) ? mParentSystem
				.getTimeProvider().getCurrentTime() : Calendar.getInstance();
		
		Calendar lBaseValidationTime = (mParentSystem != null) ? mParentSystem.getBaseValidationTime() : null;
		// A null base time, whether from a missing parent system or from none being set, falls
		// back to the current time.
		if (lBaseValidationTime == null)
			lBaseValidationTime = lCurrentTime;

		try {
			// Both comparisons are strict, so a validation time exactly equal to notBefore or to
			// notAfter fails.
			if (lBaseValidationTime.after(lNotBefore)
					&& lBaseValidationTime.before(lNotAfter)) {
				if (log.isDebugEnabled()) log.debug(LOG_MESSAGES[4]);
				aCertStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
				return PathValidationResult.SUCCESS;
			} else {
				log.error(LOG_MESSAGES[1] + lBaseValidationTime.getTime() + LOG_MESSAGES[2] + lNotBefore.getTime()
						+ LOG_MESSAGES[3] + lNotAfter.getTime() + "");

				// A time after notBefore that still failed must lie at or past notAfter, so the
				// "expired" message is used. A time before notBefore gets the default text, yet
				// both paths return CERTIFICATE_EXPIRED.
				if (lBaseValidationTime.after(lNotBefore)) {
					aCertStatusInfo.addDetail(new CheckResult(getCheckText(), CertI18n.message(CertI18n.SERTIFIKA_SURESI_DOLMUS), DateCheckStatus.INVALID_DATE, false));
				} else {
					aCertStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
				}
				return PathValidationResult.CERTIFICATE_EXPIRED;
			}
		} catch (Exception e) {
			log.error(LOG_MESSAGES[5] + e.getMessage(), e);
			aCertStatusInfo.addDetail(this,	DateCheckStatus.CORRUPT_DATE_INFO, false);
			return PathValidationResult.CERTIFICATE_EXPIRED;
		}
	}
	
	@Override
	public String getCheckText() {
		return CertI18n.message(CertI18n.SERTIFIKA_TARIH_KONTROLU);
	}
	
}
