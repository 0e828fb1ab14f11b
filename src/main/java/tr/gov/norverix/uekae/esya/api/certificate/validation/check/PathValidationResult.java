/*
 * Outcomes returned by the check groups; CheckSystem reports the first value other than SUCCESS
 * among a group's checkers.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * Tek bir kontrolun yol dogrulamasina sonucu.
 */
public enum PathValidationResult {
    SUCCESS,
    CERTIFICATE_EXPIRED,
    CERTIFICATE_EXTENSIONS_FAILURE,
    CRL_EXPIRED,
    CRL_EXTENSIONS_CONTROL_FAILURE,
    CRL_NAME_CONTROL_FAILURE,
    OCSP_RESPONSESTATUS_CONTROL_FAILURE,
    OCSP_RESPONSEDATE_INVALID
}
