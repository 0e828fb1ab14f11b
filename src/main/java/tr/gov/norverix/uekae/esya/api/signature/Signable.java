package tr.gov.norverix.uekae.esya.api.signature;

// Data that a signature covers
public interface Signable {

    byte[] getContent();
}
