package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ConnectionUtil;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreUtil;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.xml.XMLStore;

public class TrustedCertificateFinderFromXml extends TrustedCertificateFinder {
    private static final Logger logger = LoggerFactory.getLogger(TrustedCertificateFinderFromXml.class);

    private static volatile List<ECertificate> certificates;
    private static Calendar lastRefresh = Calendar.getInstance();

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("") };

    // strings are kept XOR-masked and unmasked at class load
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 52;
                    break;
                default:
                    mask = 126;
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
        List<ECertificate> result = certificates;
        if (result == null) {
            result = new ArrayList<ECertificate>();
            try {
                XMLStore xmlStore;
                String xmlURL = mParameters.getParameterAsString(strings[2]);
                if (xmlURL != null) {
                    InputStream inputStream = ConnectionUtil.urldenStreamOku(xmlURL);
                    if (inputStream != null) {
                        xmlStore = new XMLStore(inputStream);
                    } else {
                        logger.debug(strings[1] + xmlURL + strings[3]);
                        xmlStore = new XMLStore();
                    }
                } else {
                    //list parametresini kontrol et
                    Object parameter = mParameters.getParameter(strings[0]);
                    String filePath = mParameters.getParameterAsString(strings[8]);
                    if (parameter != null && parameter instanceof InputStream) {
                        xmlStore = new XMLStore((InputStream) parameter);
                    } else {
                        logger.debug(strings[6] + filePath + strings[4]);
                        xmlStore = new XMLStore();
                    }
                }

                List<DepoKokSertifika> trustedCertificates = xmlStore.getTrustedCertificates();
                //kok sert karmasiklik derecesi belli bir seviyenin uzerinde olanlari listele
                List<GuvenlikSeviyesi> guvenlikSeviyesiListesi = getGuvenlikSeviyesi();


                for (DepoKokSertifika certificatCerti : trustedCertificates) {
                    if (guvenlikSeviyesiListesi.contains(certificatCerti.getKokGuvenSeviyesi())) {
                        //imzasi dogrulanmasi
                        boolean verified = CertStoreUtil.verifyDepoKokSertifika(certificatCerti);
                        if (verified) {
                            result.add(new ECertificate(certificatCerti.getValue()));
                        }
                    }
                    if (flag) {
                        break;
                    }
                }

                certificates = result;
                lastRefresh = Calendar.getInstance();
            } catch (ESYAException ex) {
                logger.error(strings[5], ex);
            } catch (CertStoreException ex) {
                logger.error(strings[7], ex);
            }

        }
        return result;
    }

}
