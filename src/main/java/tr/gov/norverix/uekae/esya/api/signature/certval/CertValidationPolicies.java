/*
 * A string-keyed map from certificate type to policy, filled by register and read by getPolicyFor.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

// Certificate validation policies by the kind of certificate they validate; DEFAULT serves the rest
public class CertValidationPolicies {

    public enum CertificateType {
        DEFAULT
    }

    private final Map<String, ValidationPolicy> policies = new HashMap<String, ValidationPolicy>();

    /**
     * A second register for the same type replaces the first.
     */
    public void register(String certificateType, ValidationPolicy policy) {
        policies.put(certificateType, policy);
    }

    public ValidationPolicy getPolicyFor(String certificateType) {
        ValidationPolicy policy = policies.get(certificateType);
        // Example: with only DEFAULT registered, getPolicyFor("X") returns that policy; with
        // nothing under DEFAULT either, the result is null.
        return policy != null ? policy : policies.get(CertificateType.DEFAULT.name());
    }
}
