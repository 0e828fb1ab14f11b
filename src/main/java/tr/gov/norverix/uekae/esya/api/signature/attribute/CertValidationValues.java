/*
 * Holds the certificates, CRLs and basic OCSP responses of a signature's validation data.
 */
package tr.gov.norverix.uekae.esya.api.signature.attribute;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

// Certificate validation data that a signature carries
public class CertValidationValues {

    private final List<ECertificate> certificates;
    private final List<ECRL> crls;
    private final List<EBasicOCSPResponse> ocspResponses;

    /**
     * The lists are kept as the caller's references, not copied, so later changes to them show
     * through; a null is stored as is.
     */
    public CertValidationValues(List<ECertificate> certificates, List<ECRL> crls, List<EBasicOCSPResponse> ocspResponses) {
        this.certificates = certificates;
        this.crls = crls;
        this.ocspResponses = ocspResponses;
    }
}
