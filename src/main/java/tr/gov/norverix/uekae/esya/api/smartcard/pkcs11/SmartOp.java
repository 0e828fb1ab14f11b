package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

// Helpers for choosing PKCS#11 mechanisms
public class SmartOp {

    // Whether the mechanism is among the ones the token supports
    public static boolean _in(long aMechanism, long[] aMechanisms) {
        for (long mechanism : aMechanisms)
            if (mechanism == aMechanism)
                return true;
        return false;
    }
}
