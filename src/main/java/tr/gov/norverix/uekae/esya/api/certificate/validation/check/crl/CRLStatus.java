/*
 * The overall outcome of a CRL check, as CRLController sets it in CRLStatusInfo.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

public enum CRLStatus {
    VALID, CRL_INVALID, ISSUING_CERTIFICATE_INVALID
}
