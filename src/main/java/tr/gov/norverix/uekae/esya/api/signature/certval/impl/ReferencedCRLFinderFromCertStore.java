/*
 * Looks up CRLs in the local certificate store from a search criteria object. find rejects a null
 * criteria, createSearchTemplate turns the criteria into a CRLSearchTemplate, and locate opens its
 * own CertStore, lists the base CRLs matching the template, decodes each into an ECRL, then closes
 * the item source and the connection. A failure to open or search the store is logged and gives
 * null instead of an exception, while a single CRL that cannot be decoded is only skipped. Log
 * texts come from a static array decoded when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCRLFinder;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ReferencedCRLFinderFromCertStore implements ReferencedCRLFinder {

	private static final Logger logger = LoggerFactory.getLogger(ReferencedCRLFinderFromCertStore.class);


	public CRLSearchTemplate createSearchTemplate(CRLSearchCriteria aCriteria) {
		CRLSearchTemplate searchTemp = null;
		searchTemp = new CRLSearchTemplate();

		// A digest criterion wins outright: the template gets only the hash type and value, and
		// any issuer or number in the criteria is ignored.
		if (aCriteria.getDigestAlg() != null) {
			searchTemp.setHashType(OzetTipi.fromDigestAlg(aCriteria.getDigestAlg()));
			searchTemp.setHash(aCriteria.getDigestValue());
			return searchTemp;
		}
		String issuerName = aCriteria.getIssuer();
		// A null or empty issuer adds no issuer filter; a name that fails to parse is logged and
		// likewise leaves the filter off, so the search widens instead of failing.
		if (issuerName != null && issuerName.length() > 0)
			try {
				Name issuer = UtilName.string2Name(issuerName, true);
				EName issuerX500Name = new EName(issuer);
				searchTemp.setIssuer(issuerX500Name);
			} catch (Exception e) {
				logger.error(messages[9]); 
			}

		BigInteger number = aCriteria.getNumber();
		// toByteArray gives the minimal two's-complement big-endian form, so 255 becomes the two
		// bytes 0x00 0xFF, and the number is matched in that form.
		if (number != null)
			searchTemp.setSILNumber(number.toByteArray());

		return searchTemp;
	}

	@Override
	public List<ECRL> find(CRLSearchCriteria aCriteria) throws ESYAException {
		if (aCriteria == null)
			throw new ArgErrorException(messages[8]); 
		
		CRLSearchTemplate searchTemplate = createSearchTemplate(aCriteria);
		List<ECRL> crlList = locate(searchTemplate);
		return crlList;
	}

	public List<ECRL> locate(CRLSearchTemplate aSearchTemplate) {
		CertStore certStore = null;
		try {
			// Each call opens its own connection, which the finally block below closes; if opening
			// fails there is nothing to close and null is returned.
			certStore = new CertStore();
		} catch (CertStoreException e) {
			logger.error(messages[6], e);
			return null;
		}
		CertStoreCRLOps crlOps = new CertStoreCRLOps(certStore);
		ItemSource crlItems = null;
		List<ECRL> crlList = new ArrayList<ECRL>();
		// the message logged on a failed close depends on how the search ended
		String closeErrorMessage = messages[2];
		try {
			// Only BASE CRLs are listed, and items are pulled one at a time until nextItem returns
			// null.
			crlItems = crlOps.listStoreCRL(aSearchTemplate, new SILTipi[] { SILTipi.BASE });
			DepoSIL ecrl = (DepoSIL) crlItems.nextItem();
			while (ecrl != null) {
				try {
				    // A CRL whose bytes fail to decode is skipped with a warning, so the list can
				    // hold fewer entries than the store matched.
				    crlList.add(new ECRL(ecrl.getValue()));
				} catch (Exception e) {
				    logger.warn(messages[3], e); 
				}
				ecrl = (DepoSIL) crlItems.nextItem();
			}
			// Reached only when the loop finishes; each catch below sets its own message, and an
			// unchecked exception leaves the initial one.
			closeErrorMessage = messages[0];
		} catch (CertStoreException e) {
			logger.error(messages[5], e); 
			closeErrorMessage = messages[7];
			return null;
		} catch (ESYAException e) {
			logger.error(messages[1], e);
			closeErrorMessage = messages[4];
			return null;
		} finally {
			// The finally block also runs after the return null in the catches, so the item source
			// is closed before the connection on those paths too.
			try {
				if (crlItems != null)
					crlItems.close();
				if (certStore != null)
					certStore.closeConnection();
			} catch (CertStoreException e) {
				logger.error(closeErrorMessage, e);  
			}
		}
		return crlList;
	}

	private static final int[] KEY = {3, 45, 65, 59, 5};

	// message texts are stored XOR-encoded and decoded when the class loads
	private static final String[] messages = decodeAll(new String[]{
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			""
	});

	/**
	 * Each character is XORed with KEY[j % 5], cycling through the five key values along the
	 * string; interning makes equal decoded texts share one instance.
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
