/*
 * Wraps an ASN.1 X.509 Version value by handing it to the BaseASNWrapper constructor.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * {@link Version Version} sinifi icin wrapper
 */
public class EVersion extends BaseASNWrapper<Version> {

    public EVersion(Version aVersion) {
        super(aVersion);
    }
}
