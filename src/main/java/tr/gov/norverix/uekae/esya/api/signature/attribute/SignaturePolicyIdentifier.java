package tr.gov.norverix.uekae.esya.api.signature.attribute;

// The signature policy a signature states (EPES); no signature made here states one
public class SignaturePolicyIdentifier {
}
