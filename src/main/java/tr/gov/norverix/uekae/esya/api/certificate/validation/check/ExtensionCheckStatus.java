/*
 * Extension check outcomes; getText reads the key ExtensionCheckStatus.VALUE from CertI18n.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

public enum ExtensionCheckStatus implements CheckStatus {
    VALID_EXTENSIONS, NO_EXTENSION, INVALID_EXTENSION, DUPLICATE_EXTENSION
}
