package tr.gov.norverix.uekae.esya.api.asn.x509;

/**
 * The kinds of a GeneralName, in the order of its choices.
 */
public enum AddressType {
    OTHER_NAME, EMAIL, DNS, X400, DN, EDI_PARTY, URI, IP, REGISTERED_ID;

    static AddressType fromChoiceID(int aChoiceID) {
        return values()[aChoiceID - 1];
    }
}
