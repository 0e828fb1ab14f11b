/*
 * Verdict of one signature, which ContainerValidationResult folds into a container verdict.
 */
package tr.gov.norverix.uekae.esya.api.signature;

public enum ValidationResultType {
    VALID,
    INVALID,
    INCOMPLETE
}
