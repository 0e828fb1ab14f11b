package tr.gov.norverix.uekae.esya.asn.passport;

/**
 * ElcPuK ::= cvc.ElcPuK (the same elliptic curve public key data object)
 */
public class ElcPuK extends tr.gov.norverix.uekae.esya.asn.cvc.ElcPuK {
    private static final long serialVersionUID = 55L;

    static {
        setKey(RuntimeKey.key);
    }
}
