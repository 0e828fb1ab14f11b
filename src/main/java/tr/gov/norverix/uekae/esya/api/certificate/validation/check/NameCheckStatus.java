/*
 * Name check outcomes; getText reads the key NameCheckStatus.VALUE from CertI18n.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

public enum NameCheckStatus implements CheckStatus {
    ISSUER_SUBJECT_MATCH_OK, ISSUER_SUBJECT_MISMATCH
}
