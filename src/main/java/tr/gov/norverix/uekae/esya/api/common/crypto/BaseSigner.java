package tr.gov.norverix.uekae.esya.api.common.crypto;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

// Something that signs with a private key it holds, such as a smart card's key
public interface BaseSigner {

    byte[] sign(byte[] data) throws ESYAException;

    String getSignatureAlgorithmName();
}
