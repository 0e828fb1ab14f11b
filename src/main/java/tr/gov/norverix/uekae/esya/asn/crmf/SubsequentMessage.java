/*
 * INTEGER value for the CRMF SubsequentMessage field; encrCert (0) and challengeResp (1) name its
 * two defined values, and all encoding and decoding is inherited from Asn1Integer.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

/**
 * SubsequentMessage ::= INTEGER { encrCert (0), challengeResp (1) }
 */
public class SubsequentMessage extends Asn1Integer {
    private static final long serialVersionUID = 55L;
    public static final int encrCert = 0;
    public static final int challengeResp = 1;

    static {
        setKey(RuntimeKey.key);
    }

    public SubsequentMessage() {
        super();
    }

    public SubsequentMessage(long value_) {
        super(value_);
    }
}
