/*
 * Loads every delta CRL held in a certificate store and returns them, whatever base CRL or
 * certificate is asked about. Both lookup overrides delegate to one loader. The loader opens a
 * store from the finder's parameters and the parent system's default store path, lists the entries
 * of SIL type DELTA, and parses each entry's value into an ECRL. The item source and store
 * connection are closed in a finally block whenever they were opened.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.delta;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;

/**
 * Sertifika deposundan delta CRL'leri alan delta CRL bulucu.
 */

public class DeltaCRLFinderFromECertStore extends DeltaCRLFinder {

	/**
	 * Log messages, decoded once when the class loads and used only by loadDeltaCRLs; index 6 is
	 * the starting close-failure message.
	 */
	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	private static final Logger logger = LoggerFactory.getLogger(DeltaCRLFinderFromECertStore.class);

	// Strings are kept XOR-encoded with a five-character key
	private static String decode(String encoded) {
		// Each character is decoded on its own, so the output has the same length as the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 44;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected List<ECRL> _findDeltaCRL(ECRL aBaseCRL) {
        // The base CRL is not consulted; the whole set of delta CRLs in the store is returned.
        return loadDeltaCRLs();
	}

	@Override
	protected List<ECRL> _findDeltaCRL(ECertificate aCertificate) {
        return loadDeltaCRLs();
	}

    private List<ECRL> loadDeltaCRLs() {
        List<ECRL> deltaCRLList = new ArrayList<ECRL>();

        CertStore store = null;
        ItemSource source = null;
        // the message logged on a close failure depends on how the search ended
        String closeErrorMessage = STRINGS[6];
        try {
            store = StoreFinder.createCertStore(mParameters, mParentSystem.getDefaultStorePath());
            CertStoreCRLOps certStoreCRLOps = new CertStoreCRLOps(store);
            CRLSearchTemplate template = new CRLSearchTemplate();

            // No search criteria are set on the template here, so only the DELTA type narrows the
            // listing.
            source = certStoreCRLOps.listStoreCRL(template, new SILTipi[]{SILTipi.DELTA});
            DepoSIL depoSIL;

            // nextItem returning null ends the loop; the cast requires every listed item to be a
            // DepoSIL.
            while ((depoSIL = (DepoSIL) source.nextItem()) != null) {
                try {
                    ECRL lECRL = new ECRL(depoSIL.getValue());
                    deltaCRLList.add(lECRL);
                } catch (ESYAException e) {
                    // A stored entry that fails to parse is logged and skipped, so one bad entry
                    // does not drop the rest.
                    logger.warn(STRINGS[1], e);
                }
            }
            // This is reached only after the listing completes, so a later close failure is logged
            // with the completed-path message.
            closeErrorMessage = STRINGS[4];

        } catch (CertStoreException e) {
            logger.error(STRINGS[3], e);
            closeErrorMessage = STRINGS[0];
            // A store failure yields null rather than an empty list, so callers must tell "could
            // not read" apart from "no delta CRLs".
            return null;
        } catch (ESYAException e) {
            logger.error(STRINGS[2], e);
            // Other ESYAException failures while opening or listing the store also give null, with
            // their own close-failure message.
            closeErrorMessage = STRINGS[5];
            return null;
        } finally {
            try {
                if (source != null)
                    source.close();
                if (store != null)
                    store.closeConnection();
            } catch (CertStoreException e) {
                // A close failure is logged, not thrown, so it never replaces the list or null
                // already chosen.
                logger.error(closeErrorMessage, e);
            }
        }

        return deltaCRLList;
    }


}
