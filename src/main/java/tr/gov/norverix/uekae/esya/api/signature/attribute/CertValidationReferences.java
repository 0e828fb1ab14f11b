package tr.gov.norverix.uekae.esya.api.signature.attribute;

// References to the certificate validation data of a signature (none in PAdES)
public class CertValidationReferences {
}
