package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreRootCertificateOps;

public class TrustedCertificateFinderFromECertStoreV2 extends TrustedCertificateFinder {
    private static final Logger logger = LoggerFactory.getLogger(TrustedCertificateFinderFromECertStoreV2.class);
    List<ECertificate> certificates = null;

    private static Calendar lastRefresh = Calendar.getInstance();

    private static final String[] strings = { decode(""), decode("") };

    // strings are kept XOR-masked and unmasked at class load
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 62;
                    break;
                default:
                    mask = 76;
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
            certificates = new ArrayList<ECertificate>();

            List<DepoKokSertifika> depoKokSertifikaList;
            try {
                //certificat store acilir
                String storePath = null;
                if (mParentSystem != null) {
                    storePath = mParentSystem.getDefaultStorePath();
                }

                CertStore certStore = StoreFinder.createCertStore(mParameters, storePath);
                CertStoreRootCertificateOps opManager = new CertStoreRootCertificateOps(certStore);

                //kok sert karmasiklik derecesi belli bir seviyenin uzerinde olanlari listele
                List<GuvenlikSeviyesi> guvenlikSeviyesiListesi = getGuvenlikSeviyesi();

                depoKokSertifikaList = opManager.listStoreRootCertificates(null,null, guvenlikSeviyesiListesi.toArray(new GuvenlikSeviyesi[guvenlikSeviyesiListesi.size()]));

            }catch (CertStoreException ex) {
                logger.error(strings[0], ex);
                certificates = null;
                return new ArrayList<ECertificate>();
            }

            for (DepoKokSertifika certificat : depoKokSertifikaList) {
                try {
                    ECertificate kokSertifika = new ECertificate(certificat.getValue());
                    certificates.add(kokSertifika);
                } catch (Exception ex) {
                    logger.warn(strings[1], ex);

                }
                if (flag) {
                    break;
                }
            }

            lastRefresh = Calendar.getInstance();
        }

        return certificates;
    }

}
