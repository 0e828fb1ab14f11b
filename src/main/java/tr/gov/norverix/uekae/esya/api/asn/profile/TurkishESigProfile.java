package tr.gov.norverix.uekae.esya.api.asn.profile;

// The Turkish e-signature profiles whose validation data rules the signature classes follow
public enum TurkishESigProfile {
    P3_1,
    P4_1
}
