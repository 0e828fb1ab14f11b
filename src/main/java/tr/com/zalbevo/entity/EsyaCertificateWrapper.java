package tr.com.zalbevo.entity;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;

// A certificate found on a card, with the slot and the card that hold it
public class EsyaCertificateWrapper {
    private final long slotId;
    private final ECertificate certificate;
    private final BaseSmartCard smartCard;

    public EsyaCertificateWrapper(long slotId, ECertificate certificate, BaseSmartCard smartCard) {
        this.slotId = slotId;
        this.certificate = certificate;
        this.smartCard = smartCard;
    }

    public long getSlotId() {
        return slotId;
    }

    public ECertificate getCertificate() {
        return certificate;
    }

    public BaseSmartCard getSmartCard() {
        return smartCard;
    }
}
