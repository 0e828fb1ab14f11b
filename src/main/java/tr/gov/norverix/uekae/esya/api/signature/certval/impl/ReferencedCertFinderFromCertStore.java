/*
 * Looks up certificates in the local certificate store from a search criteria object. find rejects
 * a null criteria, createSearchTemplate builds a CertificateSearchTemplate from it, and locate
 * opens a CertStore and lists the matching certificates. When that list is empty, locate searches
 * the store's root certificates with the same template. Store errors are logged: a store that
 * cannot be opened gives null, and any later error gives whatever list has been gathered so far.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreRootCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCertificateFinder;

public class ReferencedCertFinderFromCertStore implements ReferencedCertificateFinder {

	private static final Logger logger = LoggerFactory.getLogger(ReferencedCertFinderFromCertStore.class);

	public CertificateSearchTemplate createSearchTemplate(CertificateSearchCriteria aCriteria) {
		CertificateSearchTemplate searchTemp = null;
		searchTemp = new CertificateSearchTemplate();

		// A digest criterion wins outright: only the hash type and value are set, and any serial
		// or subject key identifier is ignored.
		if (aCriteria.getDigestAlg() != null) {
			searchTemp.setHashType(OzetTipi.fromDigestAlg(aCriteria.getDigestAlg()));
			searchTemp.setHash(aCriteria.getDigestValue());
			return searchTemp;
		}
		BigInteger serial = aCriteria.getSerial();
		// The serial is stored as the minimal two's-complement big-endian bytes, so 255 becomes
		// 0x00 0xFF; the serial and the key identifier are each set when present.
		if (serial != null)
			searchTemp.setSerial(serial.toByteArray());

		if (aCriteria.getSubjectKeyIdentifier() != null)
			searchTemp.setSubjectKeyID(aCriteria.getSubjectKeyIdentifier());

		return searchTemp;
	}

	@Override
	public List<ECertificate> find(CertificateSearchCriteria aCriteria) throws ESYAException {
		if (aCriteria == null)
			throw new ArgErrorException(messages[0]); 

		List<ECertificate> certificates = null;
		CertificateSearchTemplate searchTemp = createSearchTemplate(aCriteria);
		certificates = locate(searchTemp);
		return certificates;
	}

	protected List<ECertificate> locate(CertificateSearchTemplate aSearchTemplate) {
		List<ECertificate> certList = null;
		CertStore certStore = null;
		CertStoreCertificateOps certOps = null;
		try {
			certStore = new CertStore();
		} catch (CertStoreException e1) {
			logger.error(messages[1], e1); 
			return null;
		}
		// The empty list is created before the search, so a failed listCertificates still leaves a
		// non-null list and the root fallback below still runs.
		certList = new ArrayList<ECertificate>();
		certOps = new CertStoreCertificateOps(certStore);
		try {
			certList = certOps.listCertificates(aSearchTemplate);
		} catch (CertStoreException e1) {
			logger.error(messages[4]); 
			e1.printStackTrace();
		}
		// Root certificates are searched only when the ordinary search found nothing or failed,
		// using the same template and null for the two remaining arguments.
		if (certList.isEmpty()) {
			CertStoreRootCertificateOps rootCertOps =	new CertStoreRootCertificateOps(certStore);
			List<DepoKokSertifika> stRootCertList = new ArrayList<DepoKokSertifika>();
			try {
				stRootCertList = rootCertOps.listStoreRootCertificates(aSearchTemplate, null, null);
			} catch (CertStoreException e1) {
				logger.error(messages[5], e1); 
			}

			for (DepoKokSertifika depoKokSertifika : stRootCertList) {
				try {
					// A root entry whose bytes fail to decode is skipped with a warning instead of
					// ending the loop.
					certList.add(new ECertificate(depoKokSertifika.getValue()));
				} catch (ESYAException e) {
					logger.warn(messages[2], e); 
				}
			}
		}
		try {
			// The connection is closed only after both lookups; a close failure is logged and the
			// gathered list is still returned.
			certStore.closeConnection();
		} catch (CertStoreException e) {
			logger.error(messages[3], e); 
		}
		return certList;
	}

	private static final int[] KEY = {21, 66, 113, 88, 4};

	// message texts are stored XOR-encoded and decoded when the class loads
	private static final String[] messages = decodeAll(new String[]{
			"",
			"",
			"",
			"",
			"",
			""
	});

	/**
	 * Each character is XORed with KEY[j % 5], cycling through this class's own five key values,
	 * and the result is interned.
	 */
	private static String[] decodeAll(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
				chars[j] = (char) (chars[j] ^ KEY[j % 5]);
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

}
