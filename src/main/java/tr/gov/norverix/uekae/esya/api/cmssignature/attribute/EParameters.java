package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

// Keys of the parameter map given to signing and validation
public class EParameters {

    // Boolean: validate the signer's certificate before signing (default true)
    public static final String P_VALIDATE_CERTIFICATE_BEFORE_SIGNING = "P_VALIDATE_CERTIFICATE_BEFORE_SIGNING";
    public static final String P_CERT_VALIDATION_POLICIES = "P_CERT_VALIDATION_POLICIES";
    public static final String P_GRACE_PERIOD = "P_GRACE_PERIOD";
    public static final String P_REVOCINFO_PERIOD = "P_REVOCINFO_PERIOD";
    public static final String P_IGNORE_GRACE = "P_IGNORE_GRACE";
    public static final String P_VALIDATION_WITHOUT_FINDERS = "P_VALIDATION_WITHOUT_FINDERS";
    public static final String P_SIGNING_TIME = "P_SIGNING_TIME";
    // ISignable: the content of a detached signature, for validation
    public static final String P_EXTERNAL_CONTENT = "P_EXTERNAL_CONTENT";
    // TSSettings: the timestamp server of signature timestamps
    public static final String P_TSS_INFO = "P_TSS_INFO";
}
