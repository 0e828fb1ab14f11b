/*
 * Rejects a certificate that carries a critical extension whose OID is not on a fixed allow list,
 * or that repeats any extension OID. Extensions are walked in order. Each one has its criticality
 * tested first and is then compared with every other extension. The first failure found is
 * recorded on the certificate status info and returned.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ExtensionCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CertificateExtensionChecker extends CertificateSelfChecker {

	/**
	 * Log texts picked by index: 0 for an allowed critical OID, 1 when there are no extensions, 2
	 * for an unknown critical OID, 3 on entry and 4 for a duplicate.
	 */
	private static final String[] LOG_MESSAGES = { decode(""), decode(""), decode(""), decode(""), decode("") };

	private static Logger log = LoggerFactory.getLogger(CertificateExtensionChecker.class);
	
	/**
	 * Critical extensions this checker accepts, filled once by the static block below.
	 * Non-critical extensions are never compared against this list.
	 */
	private static ArrayList<Asn1ObjectIdentifier> allowedCriticalOids = new ArrayList<Asn1ObjectIdentifier>();
	
	static {
		allowedCriticalOids.add(EExtensions.oid_ce_keyUsage);
		allowedCriticalOids.add(EExtensions.oid_ce_certificatePolicies);
		allowedCriticalOids.add(EExtensions.oid_ce_subjectAltName);
		allowedCriticalOids.add(EExtensions.oid_ce_basicConstraints);
		allowedCriticalOids.add(EExtensions.oid_ce_nameConstraints);
		allowedCriticalOids.add(EExtensions.oid_ce_policyConstraints);
		allowedCriticalOids.add(EExtensions.oid_ce_extKeyUsage);
		allowedCriticalOids.add(EExtensions.oid_ce_inhibitAnyPolicy);
		allowedCriticalOids.add(EExtensions.oid_ce_authorityKeyIdentifier);
		allowedCriticalOids.add(EExtensions.oid_ce_subjectKeyIdentifier);
		allowedCriticalOids.add(EExtensions.oid_ce_policyMappings);
		allowedCriticalOids.add(EExtensions.oid_pe_qcStatements);
	}

	// log texts are stored XOR-encoded
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 65;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected PathValidationResult _check(CertificateStatusInfo aCertStatusInfo) {
		log.debug(LOG_MESSAGES[3]);

		ECertificate lCertificate = aCertStatusInfo.getCertificate();
		EExtensions lExtensions = lCertificate.getExtensions();

		// A certificate with no extensions passes, but is recorded with NO_EXTENSION rather than
		// VALID_EXTENSIONS.
		if (lExtensions.getExtensionCount() == 0) { // hic eklenti yok.
			log.debug(LOG_MESSAGES[1]);
			aCertStatusInfo.addDetail(this,	ExtensionCheckStatus.NO_EXTENSION, true);
			return PathValidationResult.SUCCESS;
		}

		for (int i = 0; i < lExtensions.getExtensionCount(); i++) {
			EExtension lExtension1 = lExtensions.getExtension(i);
			// Only critical extensions have to appear in the allow list.
			if (lExtension1.isCritical() && !isKnownExtension(lExtension1.getIdentifier())) {
				log.error(LOG_MESSAGES[2] + lExtension1.getIdentifier());

				aCertStatusInfo.addDetail(this, ExtensionCheckStatus.INVALID_EXTENSION, false);
				return PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE;
			}
			// Compares every pair of positions except a position with itself, so each duplicate
			// pair would be met twice, but the first hit returns. With [critical keyUsage,
			// keyUsage] the check fails at i=0, j=1 with DUPLICATE_EXTENSION. With two copies of
			// an unknown critical OID it fails at i=0 with INVALID_EXTENSION before duplicates are
			// looked at. The cost grows with the square of the extension count.
			for (int j = 0; j < lExtensions.getExtensionCount(); j++) {
				EExtension lExtension2 = lExtensions.getExtension(j);
				if (i != j && lExtension1.getIdentifier().equals(lExtension2.getIdentifier())) {
					log.error(LOG_MESSAGES[4]);
					aCertStatusInfo.addDetail(this, ExtensionCheckStatus.DUPLICATE_EXTENSION, false);
					return PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE;
				}
			}
		}

		aCertStatusInfo.addDetail(this, ExtensionCheckStatus.VALID_EXTENSIONS, true);
		return PathValidationResult.SUCCESS;
	}

	/**
	 * Linear search over the allow list using OID equals; a match is logged before returning true.
	 */
	private boolean isKnownExtension(Asn1ObjectIdentifier identifier) {
		for (Asn1ObjectIdentifier allowedOid : allowedCriticalOids) { 
			if (identifier.equals(allowedOid)) {
				log.debug(LOG_MESSAGES[0] + identifier);
				return true;
			}
		}
		return false;
	}

	@Override
	public String getCheckText() {
		return CertI18n.message(CertI18n.SERTIFIKA_EKLENTI_KONTROLU);
	}
}
