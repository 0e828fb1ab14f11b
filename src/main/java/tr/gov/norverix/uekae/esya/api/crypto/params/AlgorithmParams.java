package tr.gov.norverix.uekae.esya.api.crypto.params;

// Parameters an algorithm identifier carries; none of the signature algorithms here take any
public interface AlgorithmParams {
}
