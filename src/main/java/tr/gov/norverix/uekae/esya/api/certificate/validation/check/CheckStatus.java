package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Bir kontrolun sonuc durumu; metni CertI18n'den "Tip.DEGER" anahtari ile okunur.
 */
public interface CheckStatus {

    default String getText() {
        return CertI18n.message(getClass().getSimpleName() + "." + this);
    }
}
