/*
 * Reports a fixed INVALID validation result for one manifest of an ASiC-E CAdES package, with no
 * certificate status, counter-signature results or details. Its check result text puts the URI of
 * the manifest's signature reference between two stored message pieces. Those messages are built
 * once, when the class loads, by the XOR routine below.
 */
package tr.gov.norverix.uekae.esya.api.asic.core.impl;

import java.util.Collections;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asic.model.asicmanifest.ASiCManifest;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultDetail;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultType;

/**
 * Invalid validation result reported for a manifest, referring to its signature reference.
 */
class InvalidManifestValidationResult implements SignatureValidationResult {

    /**
     * Read by getCheckResult, which fails with a NullPointerException if this or its signature
     * reference is null.
     */
    final ASiCManifest manifest;

    final ASiCECAdESPackage asicPackage;

    /**
     * Index 0 is the check message, and indexes 2 and 1 frame the check result.
     */
    private static final String[] MESSAGES = {decode(""), decode(""), decode("")};

    // Reverses the character-wise XOR encoding of the message strings
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles every five characters. For example, index 7 gives 7 % 5 = 2 and so
            // mask 66.
            switch (i % 5) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 14;
                    break;
                default:
                    mask = 92;
                    break;
            }
            // XOR with the same mask is its own inverse, so applying it again restores the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    InvalidManifestValidationResult(ASiCECAdESPackage container, ASiCManifest manifest) {
        this.asicPackage = container;
        this.manifest = manifest;
    }

    @Override
    public ValidationResultType getResultType() {
        return ValidationResultType.INVALID;
    }

    @Override
    public CertificateStatusInfo getCertificateStatusInfo() {
        // Callers get null here and must check for it.
        return null;
    }

    @Override
    public List<SignatureValidationResult> getCounterSignatureValidationResults() {
        return Collections.emptyList();
    }

    @Override
    public String getCheckMessage() {
        return MESSAGES[0];
    }

    @Override
    public String getCheckResult() {
        // The prefix comes from index 2 and the suffix from index 1, with the reference URI
        // between them.
        return MESSAGES[2]+ manifest.getSignatureReference().getUri()+MESSAGES[1];
    }

    @Override
    public List<ValidationResultDetail> getDetails() {
        return Collections.emptyList();
    }
}
