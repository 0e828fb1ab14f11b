/*
 * Rejects a CRL that carries a critical extension outside a fixed set of supported identifiers:
 * authority key identifier, CRL number and issuing distribution point. _check walks the CRL's
 * extensions in order and asks isSupportedExtension only about the critical ones. It stops at the
 * first unsupported one and returns CRL_EXTENSIONS_CONTROL_FAILURE. Non-critical extensions are
 * never compared with the set. Each call records exactly one extension-status detail in the
 * CRLStatusInfo.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ExtensionCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * This class checks that every critical extension defined in the CRL is supported.
 *
 *
 */
public class CRLExtensionChecker extends CRLSelfChecker {

	private static final String messages[] = new String[4];
	static {
        messages[0] = "".intern();
        messages[1] = "".intern();
        messages[2] = "".intern();
        messages[3] = "".intern();
	}

	private static final Logger logger = LoggerFactory.getLogger(CRLExtensionChecker.class);
	
	/**
	 * This list is shared by all instances and filled once in the static block below;
	 * isSupportedExtension matches identifiers against it with equals.
	 */
	private static ArrayList<Asn1ObjectIdentifier> supportedOids = new ArrayList<Asn1ObjectIdentifier>();
    static {
		// Supported extensions to be added here
		supportedOids.add(EExtensions.oid_ce_authorityKeyIdentifier);
		supportedOids.add(EExtensions.oid_ce_cRLNumber);
        supportedOids.add(EExtensions.oid_ce_issuingDistributionPoint);
    }
	
	@Override
	protected PathValidationResult _check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo) {
		EExtensions extensions = aCRL.getCRLExtensions();
		// An empty extension list gets its own NO_EXTENSION detail instead of VALID_EXTENSIONS,
		// although both cases return SUCCESS.
		if (extensions.getExtensionCount() == 0) {
			logger.debug(messages[2]);
			aCRLStatusInfo.addDetail(this, ExtensionCheckStatus.NO_EXTENSION, true);
			return PathValidationResult.SUCCESS;

		} else {
			// Check every critical extensions are supported
			for (int i = 0; i < extensions.getExtensionCount(); i++) {

				EExtension ext = extensions.getExtension(i);

				if (ext.isCritical()) {
					logger.debug(messages[1]);
					if (!isSupportedExtension(ext.getIdentifier())) {
						// critical extension is NOT supported!
						logger.error(messages[3] + ext.getIdentifier());
						aCRLStatusInfo.addDetail(this, ExtensionCheckStatus.INVALID_EXTENSION, false);
						// Returning here skips any later extensions, so only one INVALID_EXTENSION
						// detail is recorded however many critical extensions are unsupported.
						return PathValidationResult.CRL_EXTENSIONS_CONTROL_FAILURE;
					}
				}
			}
		}
		
		// valid extensions
		aCRLStatusInfo.addDetail(this, ExtensionCheckStatus.VALID_EXTENSIONS, true);
		// Reached only when every critical extension was found in the supported list, including
		// when there are none.
		return PathValidationResult.SUCCESS;
	}

	private boolean isSupportedExtension(Asn1ObjectIdentifier aIdentifier) {
		// This is a linear scan over the three supported identifiers, and it returns true on the
		// first equal one.
		for (Asn1ObjectIdentifier oid : supportedOids) {
			if (aIdentifier.equals(oid)) {
				if (logger.isDebugEnabled()) {
					logger.debug(messages[0] + aIdentifier);
				}
				return true;
			}
		}

		return false;
	}

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.SIL_EKLENTI_KONTROLU);
    }
}
