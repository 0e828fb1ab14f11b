/*
 * Validates a delta CRL in two stages: the check system first checks the CRL itself, then the find
 * system locates the CRL issuer's certificate and the check system checks the CRL against it. The
 * same CRLStatusInfo is passed to each check and to the issuer search, and is returned on every
 * path. The shared constraint-check parameters are changed during the issuer search and put back
 * afterwards.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.deltacrl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.FindSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class DeltaCRLController {

	// Trusted certificates used for validation process.
	List<ECertificate> trustedCertificates = new ArrayList<ECertificate>();

	// Default constructor
	public DeltaCRLController() {

	}

	// Constructor with parameters
	public DeltaCRLController(List<ECertificate> aTrustedCertificates) {
		trustedCertificates = aTrustedCertificates;
	}

	/**
	 * The status is set to VALID only when the CRL check and the issuer check both succeed, to
	 * CRL_INVALID when the CRL check fails, and to ISSUING_CERTIFICATE_INVALID when no issuer
	 * certificate is found.
	 */
	public CRLStatusInfo check(ValidationSystem aValidationSystem, ECRL aCRL)
			throws ESYAException {

		// to return either at branches or at the end of method.
		CRLStatusInfo result_CRL_status_info = new CRLStatusInfo(aCRL);

		// result check enum
		PathValidationResult result = null;

		String aCRLIssuerCN = aCRL.getIssuer().stringValue();
		if (logger.isDebugEnabled()) {
			logger.debug(aCRLIssuerCN + messages[2]);
		}

		// find system
		FindSystem find_system = aValidationSystem.getFindSystem();
		CheckSystem checkSystem = aValidationSystem.getCheckSystem();

		// Check CRL
		result = checkSystem.checkDeltaCRL(aCRL, result_CRL_status_info);

		if (result == PathValidationResult.SUCCESS) {
			if (logger.isDebugEnabled()) {
				logger.debug(aCRLIssuerCN + messages[3]);
			}

			// find CRL issuer certificate
			long certOrderTemp = checkSystem.getConstraintCheckParam()
					.getCertificateOrder();

			// The certificate order is saved, set to -1 for the issuer search, and restored right
			// after, so the order of the certificate under validation is back in place for the
			// issuer check.
			checkSystem.getConstraintCheckParam().setCertificateOrder(-1L);

			ECertificate issuer_cert = find_system.findCRLIssuerCertificate(
					aValidationSystem, result_CRL_status_info);

			checkSystem.getConstraintCheckParam().setCertificateOrder(
					certOrderTemp);

			if (issuer_cert == null) {
				// can't find issuing certificate
				logger.error(aCRLIssuerCN + messages[0]);
				result_CRL_status_info
						.setCRLStatus(CRLStatus.ISSUING_CERTIFICATE_INVALID);
			} else {
				// issuer certificate is found,
				// now check CRL issuer.
				result = checkSystem.checkCRLIssuer(aValidationSystem
						.getCheckSystem().getConstraintCheckParam(), aCRL,
						issuer_cert, result_CRL_status_info);

				if (result == PathValidationResult.SUCCESS) {
					logger.debug(aCRLIssuerCN + messages[4]);
					// set success and return
					result_CRL_status_info.setCRLStatus(CRLStatus.VALID);
					return result_CRL_status_info;
				}
			}

		} else {
			logger.error(aCRLIssuerCN + messages[1]);
			result_CRL_status_info.setCRLStatus(CRLStatus.CRL_INVALID);
		}

		return result_CRL_status_info;
	}

	private static final String[] messages = { messages(""),
			messages(""),
			messages(""),
			messages(""),
			messages("") };

	/** Logging */
	private static Logger logger = LoggerFactory
			.getLogger(DeltaCRLController.class);

	/**
	 * Each character is XORed with the key character at the same position modulo the key length,
	 * so with a five-character key, character 7 pairs with key character 2; the result is
	 * interned.
	 */
	private static String messages(String val) {
		char[] chars = val.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (":a%}D"
					.charAt(i % ":a%}D".length())));
		}
		return new String(chars).intern();
	}
	
}
