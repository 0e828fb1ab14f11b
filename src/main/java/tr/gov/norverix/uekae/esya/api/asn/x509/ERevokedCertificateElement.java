/*
 * Wraps one revoked-certificate entry of a CRL's tbsCertList. It can only be built from an already
 * decoded element and adds no accessors of its own.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;

/**
 * SIL'deki bir iptal kaydi ({@link TBSCertList_revokedCertificates_element}) icin wrapper
 */
public class ERevokedCertificateElement extends BaseASNWrapper<TBSCertList_revokedCertificates_element> {

    public ERevokedCertificateElement(TBSCertList_revokedCertificates_element aElement) {
        super(aElement);
    }
}
