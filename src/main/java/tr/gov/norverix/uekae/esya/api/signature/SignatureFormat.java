package tr.gov.norverix.uekae.esya.api.signature;

// Signature formats that SignatureFactory makes containers for
public enum SignatureFormat {
    CAdES,
    PAdES
}
