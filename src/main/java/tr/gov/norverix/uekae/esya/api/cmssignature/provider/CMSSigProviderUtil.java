package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

// Turns the signature API's context into the parameter map of the CMS signature classes
public class CMSSigProviderUtil {

    public static Map<String, Object> toSignatureParameters(Context context) {
        Config config = context.getConfig();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(EParameters.P_CERT_VALIDATION_POLICIES, config.getCertificateValidationPolicies());
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, config.getParameters().isValidateCertificateBeforeSigning());
        if (config.getTimestampConfig() != null)
            params.put(EParameters.P_TSS_INFO, config.getTimestampConfig().getSettings());
        // EST asks under one (empty) name whether to validate its new timestamp and to add revocation data: neither
        params.put("", Boolean.FALSE);
        return params;
    }
}
