package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

public class TrustedCertificateFinderFromFileSystem extends TrustedCertificateFinder {
    private static final Logger logger = LoggerFactory.getLogger(TrustedCertificateFinderFromFileSystem.class);

    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode("") };

    // strings are kept XOR-masked and unmasked at class load
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 88;
                    break;
                default:
                    mask = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    protected List<ECertificate> _findTrustedCertificate() {
        boolean flag = TrustedCertificateFinder.breakFlag;
        List<ECertificate> certificatesFromFileSystem = new ArrayList<ECertificate>();

        String certPath = null;
        //diskten belirtilen yolda bulunan sertifikayi yukle
        if (mParameters != null) {
            certPath = mParameters.getParameterAsString(strings[0]);
            if (certPath != null) {
                try {
                    certPath = PathUtil.getRawPath(certPath);
                    ECertificate cert = ECertificate.readFromFile(certPath);
                    certificatesFromFileSystem.add(cert);
                } catch (Exception e) {
                    logger.error(strings[1] + certPath + strings[4], e);
                }
            }
        }

        //diskten belirtilen yolda bulunan sertifikalari yukle
        String certsPath = null;
        if (mParameters != null) {
            certsPath = mParameters.getParameterAsString(strings[2]);
            if (certsPath != null) {
                certsPath = PathUtil.getRawPath(certsPath);
                File directory = new File(certsPath);
                String[] children = directory.list();
                if (children != null) {
                    for (String fileName : children) {
                        String filePath = directory + File.separator + fileName;
                        File child = new File(filePath);
                        if (!child.isFile()) {
                            //alt dizinleri ile uygulanamaz.
                        } else {
                            try {
                                ECertificate certificateFromDisk = new ECertificate(child);
                                certificatesFromFileSystem.add(certificateFromDisk);
                            } catch (Exception e) {
                                logger.error(strings[3], e);
                            }
                        }
                        if (flag) {
                            break;
                        }
                    }
                }
            }
        }

        if (!Checker.stateFlag) {
            return certificatesFromFileSystem;
        }
        TrustedCertificateFinder.breakFlag = !flag;
        return certificatesFromFileSystem;
    }
}
