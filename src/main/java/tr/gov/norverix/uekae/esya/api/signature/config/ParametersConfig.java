/*
 * Reads two signing switches from a parameters element; each is true when its attribute is
 * missing.
 */
package tr.gov.norverix.uekae.esya.api.signature.config;

import org.w3c.dom.Element;

// <parameters validate-certificate-before-signing=".." validate-timestamp-while-signing=".."/>
public class ParametersConfig {

    private final boolean validateCertificateBeforeSigning;
    private final boolean validateTimestampWhileSigning;

    ParametersConfig(Element element) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a present value
        // such as "yes" or "1" turns the switch off.
        validateCertificateBeforeSigning = Boolean.parseBoolean(
                CertificateValidationConfig.attribute(element, "validate-certificate-before-signing", "true"));
        validateTimestampWhileSigning = Boolean.parseBoolean(
                CertificateValidationConfig.attribute(element, "validate-timestamp-while-signing", "true"));
    }

    public boolean isValidateCertificateBeforeSigning() {
        return validateCertificateBeforeSigning;
    }

    public boolean isValidateTimestampWhileSigning() {
        return validateTimestampWhileSigning;
    }
}
