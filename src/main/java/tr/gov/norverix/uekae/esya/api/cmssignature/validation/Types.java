package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

public class Types {

    // Outcome of one checker on a signer
    public enum CheckerResult_Status {
        SUCCESS,
        UNSUCCESS,
        NOTFOUND
    }
}
