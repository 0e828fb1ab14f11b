package tr.gov.norverix.uekae.esya.api.crypto.alg;

// A cryptographic algorithm, known by its name
public interface Algorithm {

    String getName();
}
