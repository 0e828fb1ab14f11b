package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer;

/**
 * Yolda kontrol edilen sertifikanin sirasi (0: dogrulanan sertifika, -1: SIL imzalayicisi).
 */
public class IssuerCheckParameters {
    private long mCertificateOrder;

    public long getCertificateOrder() {
        return mCertificateOrder;
    }

    public void setCertificateOrder(long aCertificateOrder) {
        mCertificateOrder = aCertificateOrder;
    }
}
