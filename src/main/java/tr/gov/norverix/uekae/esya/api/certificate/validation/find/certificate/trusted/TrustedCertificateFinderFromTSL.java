package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;

public class TrustedCertificateFinderFromTSL extends TrustedCertificateFinder {
    private static final Logger logger = LoggerFactory.getLogger(TrustedCertificateFinderFromTSL.class);

    private static TrustedCertificateFinder finder;
    private static List<ECertificate> certificates;
    private static Calendar lastRefresh = Calendar.getInstance();

    private static final String[] strings = { decode(""), decode("") };

    // strings are kept XOR-masked and unmasked at class load
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 107;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    protected List<ECertificate> _findTrustedCertificate() {
        boolean flag = TrustedCertificateFinder.breakFlag;
        Calendar calendar = Calendar.getInstance();
        Calendar lastRefresh_clone = (Calendar) lastRefresh.clone();
        lastRefresh_clone.add(Calendar.DATE, 1);
        if (calendar.after(lastRefresh_clone)) {
            certificates = null;
        }
        if (certificates == null) {
            try {
                finder = (TrustedCertificateFinder) Class.forName(strings[0]).newInstance();

            } catch (Exception e) {
                logger.error(strings[1] + e.getMessage(), e);
                return new ArrayList<ECertificate>();
            }
            certificates = finder.findTrustedCertificate();
            lastRefresh = Calendar.getInstance();
        }
        List<ECertificate> result = certificates;
        if (!flag) {
            return result;
        }
        Checker.stateFlag = !Checker.stateFlag;
        return result;
    }
}
