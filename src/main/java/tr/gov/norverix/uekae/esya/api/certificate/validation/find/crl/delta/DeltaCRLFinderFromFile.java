/*
 * Collects delta CRLs from files named by the finder's parameters: one parameter names a single
 * file, another names a directory whose regular files are each parsed as a CRL. Both results go
 * into one list. The base CRL and certificate are ignored. Unreadable files are logged and
 * skipped, so the list may be empty but is never null.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.delta;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

/**
 * Dosya sisteminde var olan delta CRL dosyalarını kullanan delta CRL bulucu.
 */

public class DeltaCRLFinderFromFile extends DeltaCRLFinder {

	/**
	 * Parameter names and log messages, decoded once when the class loads.
	 */
	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	private static final Logger logger = LoggerFactory.getLogger(DeltaCRLFinderFromFile.class);

	// Strings are kept XOR-encoded with a five-character key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 89;
					break;
				case 1:
					key = 74;
					break;
				case 2:
					key = 74;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected List<ECRL> _findDeltaCRL(ECRL aBaseCRL) {

		List<ECRL> deltaCRLList = new ArrayList<ECRL>();

		// With no parameters both lookups are skipped and an empty list is returned.
		if (mParameters != null) {
			String strDeltaCRLPath = mParameters.getParameterAsString(STRINGS[0]);
			if (strDeltaCRLPath != null) {
				try {
					strDeltaCRLPath = PathUtil.getRawPath(strDeltaCRLPath);
					File file = new File(strDeltaCRLPath);
					ECRL ecrl = new ECRL(file);
					deltaCRLList.add(ecrl);
				} catch (Exception e) {
					// Any failure reading the single file is logged and leaves the directory
					// lookup unaffected.
					logger.error(STRINGS[3], e);
				}
			}
		}
		if (mParameters != null) {
			String strDeltaCRLDir = mParameters.getParameterAsString(STRINGS[1]);
			if (strDeltaCRLDir != null) {
				strDeltaCRLDir = PathUtil.getRawPath(strDeltaCRLDir);
				File dirCRLList = new File(strDeltaCRLDir);
				// File.list returns null when the path is not a directory or cannot be read; the
				// null check below treats that as no files.
				String crlDerDirListList[] = dirCRLList.list();
				ECRL ecrl;

				if (crlDerDirListList != null)
					for (String item : crlDerDirListList) {
						// list() gives bare names, so each is joined back to the directory;
						// subdirectories fail isFile and are not searched.
						File crtFile = new File(dirCRLList + File.separator + item);
						if (crtFile.isFile())
							try {
								ecrl = new ECRL(crtFile);
								deltaCRLList.add(ecrl);
							} catch (Exception e) {
								logger.error(STRINGS[2], e);
							}
					}
			}
		}
		return deltaCRLList;
	}

	@Override
	protected List<ECRL> _findDeltaCRL(ECertificate aCertificate) {
		// Passes a null base CRL, which the other overload never reads, so both overloads return
		// the same files.
		return _findDeltaCRL((ECRL)null);
	}

}
