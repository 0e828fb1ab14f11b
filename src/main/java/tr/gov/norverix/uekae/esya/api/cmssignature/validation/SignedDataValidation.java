/*
 * Verifies every signer of an encoded CMS signed data and gives one result per signer, in
 * signer-list order. One parameter map, holding the signed data under an empty key and the
 * policies, is shared by fresh checkers for each signer; a separate certificate validation adds
 * the certificate status. SignatureTimeStampAttrChecker calls verify again on each token with that
 * same map.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CryptoChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.MessageDigestAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

/**
 * Verifies the signers of an encoded signed data: the signature value, the message digest, and the signer's
 * certificate by the validation policy of P_CERT_VALIDATION_POLICIES (without one the certificate stays
 * unvalidated and the signer incomplete). The certificate is validated at the present time.
 */
public class SignedDataValidation {

    /**
     * aParams may hold P_EXTERNAL_CONTENT and P_CERT_VALIDATION_POLICIES; a signed data without
     * signers yields an empty result, whose status is NOT_ALL_VALID.
     */
    public SignedDataValidationResult verify(byte[] aSignedData, Map<?, ?> aParams) throws ESYAException {
        BaseSignedData baseSignedData = new BaseSignedData(aSignedData);
        ESignedData signedData = baseSignedData.getSignedData();
        ISignable external = (ISignable) aParams.get(EParameters.P_EXTERNAL_CONTENT);
        // The checkers look the signed data and a detached content up under one (empty) name, so the
        // detached content goes into the signed data they check
        if (signedData.getEncapsulatedContentInfo().getContent() == null && external != null) {
            // Content already in the signed data is kept, and a failure reading the external
            // content comes out as an ESYAException.
            try {
                signedData.getEncapsulatedContentInfo().setContent(external.getContentData());
            } catch (IOException e) {
                throw new ESYAException(e);
            }
        }
        Map<String, Object> checkerParams = new HashMap<String, Object>();
        checkerParams.put("", signedData);

        CertValidationPolicies policies = (CertValidationPolicies) aParams.get(EParameters.P_CERT_VALIDATION_POLICIES);
        checkerParams.put(EParameters.P_CERT_VALIDATION_POLICIES, policies); // the timestamp tokens' TSA certificates
        // With no policies there is no validation system, so no certificate is validated and no
        // signer can come out VALID.
        ValidationSystem system = policies == null ? null : CertificateValidation.createValidationSystem(
                policies.getPolicyFor(CertValidationPolicies.CertificateType.DEFAULT.name()));

        SignedDataValidationResult result = new SignedDataValidationResult();
        for (Signer signer : baseSignedData.getSignerList()) {
            SignerValidationResult signerResult = new SignerValidationResult();
            // List.of is immutable, hence the ArrayList copy so the timestamp checker can be
            // added; the checkers are new for each signer because a checker keeps the current
            // signer's certificate.
            List<BaseChecker> checkers = new ArrayList<BaseChecker>(List.of(new CryptoChecker(), new MessageDigestAttrChecker()));
            // Enum compareTo follows declaration order, so any type declared at or after TYPE_EST
            // also gets its signature timestamps checked.
            if (signer.getType().compareTo(ESignatureType.TYPE_EST) >= 0)
                checkers.add(new SignatureTimeStampAttrChecker());
            for (BaseChecker checker : checkers) {
                // A fresh result starts UNSUCCESS and is kept whatever check returns; the signer
                // result reads its status, not the boolean.
                CheckerResult checkerResult = new CheckerResult();
                checker.setParameters(checkerParams);
                checker.check(signer, checkerResult);
                signerResult.addCheckerResult(checkerResult);
            }
            // A signer without a certificate gets no status info and so is at best INCOMPLETE.
            if (system != null && signer.getSignerCertificate() != null)
                signerResult.setCertificateStatusInfo(CertificateValidation.validateCertificate(system, signer.getSignerCertificate()));
            result.addSignerResult(signerResult);
        }
        return result;
    }
}
