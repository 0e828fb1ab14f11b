package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

// An encryption scheme whose padding is done by the card's mechanism or in software
public interface IEncryptionScheme {

    void init(boolean aEncryption);

    byte[] getResult(byte[] aData) throws SmartCardException;

    CK_MECHANISM getMechanism() throws SmartCardException;

    byte[] finalize(byte[] aData);
}
