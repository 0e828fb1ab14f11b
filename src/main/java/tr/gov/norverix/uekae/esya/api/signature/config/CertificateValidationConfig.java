/*
 * Reads two durations in seconds from a certificate-validation element. When an attribute is
 * missing it falls back to one day (86400) or two days (172800).
 */
package tr.gov.norverix.uekae.esya.api.signature.config;

import org.w3c.dom.Element;

// <certificate-validation grace-period=".." last-revocation-period=".."/>, both in seconds
public class CertificateValidationConfig {

    private final long gracePeriodInSeconds;
    private final long lastRevocationPeriodInSeconds;

    CertificateValidationConfig(Element element) {
        gracePeriodInSeconds = Long.parseLong(attribute(element, "grace-period", "86400"));
        lastRevocationPeriodInSeconds = Long.parseLong(attribute(element, "last-revocation-period", "172800"));
    }

    /**
     * ParametersConfig shares this helper. A present attribute is trimmed, so an empty or
     * non-numeric value reaches Long.parseLong and makes the constructor throw
     * NumberFormatException.
     */
    static String attribute(Element element, String name, String defaultValue) {
        return element.hasAttribute(name) ? element.getAttribute(name).trim() : defaultValue;
    }

    public long getGracePeriodInSeconds() {
        return gracePeriodInSeconds;
    }

    public long getLastRevocationPeriodInSeconds() {
        return lastRevocationPeriodInSeconds;
    }
}
