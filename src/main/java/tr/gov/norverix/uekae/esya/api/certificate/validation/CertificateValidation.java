/*
 * Builds a validation system from a policy's class list, then validates a certificate by walking
 * up its issuer chain recursively. createValidationSystem must run first, because its result
 * carries the find and check systems that validate uses at every level. At each level the
 * certificate's own checks run first. Next its issuer is found and fully validated. Only after the
 * issuer comes back VALID is the certificate's revocation checked against that issuer. A
 * certificate the find system trusts ends the walk as VALID with no checks at all.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.match.Matcher;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyClassInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Sertifika dogrulamanin girisi: politikadan dogrulama sistemini kurar ve bir sertifikayi, ustlerini
 * bularak guvenilir bir sertifikaya dek, her birini politikanin kontrolculeriyle kontrol ederek dogrular.
 */
public class CertificateValidation {
    /**
     * Deepest order at which an issuer is still sought. The target is order 0, so a certificate at
     * order 16 that is not itself trusted ends with NO_TRUSTED_CERT_FOUND, and that reason passes
     * down to the target.
     */
    private static final int MAX_PATH_LENGTH = 16;

    /**
     * Classes are instantiated in policy order, which is also the order checkers run within each
     * group. Checkers and finders get the system and their parameters before being registered;
     * matchers get neither. A class of none of the three kinds, or of a subkind the systems
     * reject, aborts the build.
     */
    public static ValidationSystem createValidationSystem(ValidationPolicy aPolicy) throws ESYAException {
        ValidationSystem system = new ValidationSystem();
        for (PolicyClassInfo classInfo : aPolicy.getClasses()) {
            Object instance = classInfo.newInstance();
            if (instance instanceof Checker) {
                ((Checker) instance).setParentSystem(system);
                ((Checker) instance).setCheckParameters(classInfo.getParameters());
                system.getCheckSystem().addChecker((Checker) instance);
            } else if (instance instanceof Finder) {
                ((Finder) instance).setParentSystem(system);
                ((Finder) instance).setParameters(classInfo.getParameters());
                system.getFindSystem().addFinder((Finder) instance);
            } else if (instance instanceof Matcher) {
                system.getFindSystem().addMatcher((Matcher) instance);
            } else {
                throw new ESYAException("Not a finder, checker or matcher: " + classInfo.getClassName());
            }
        }
        return system;
    }

    public static CertificateStatusInfo validateCertificate(ValidationSystem aSystem, ECertificate aCertificate)
            throws ESYAException {
        return validate(aSystem, aCertificate, 0);
    }

    private static CertificateStatusInfo validate(ValidationSystem aSystem, ECertificate aCertificate, int aOrder)
            throws ESYAException {
        CertificateStatusInfo info = new CertificateStatusInfo(aCertificate);
        FindSystem findSystem = aSystem.getFindSystem();
        CheckSystem checkSystem = aSystem.getCheckSystem();
        if (findSystem.isTrusted(aCertificate)) {
            info.setCertificateStatus(CertificateStatus.VALID);
            return info;
        }

        // The constraint parameters are one object shared by the whole path, so the order is set
        // just before this certificate's own checks run.
        checkSystem.getConstraintCheckParam().setCertificateOrder(aOrder);
        if (checkSystem.checkCertificate(info) != PathValidationResult.SUCCESS) {
            info.setCertificateStatus(CertificateStatus.CERTIFICATE_SELF_CHECK_FAILURE);
            return info;
        }

        ECertificate issuer = aOrder < MAX_PATH_LENGTH ? findSystem.findIssuerCertificate(aCertificate) : null;
        if (issuer == null) {
            info.setCertificateStatus(CertificateStatus.NO_TRUSTED_CERT_FOUND);
            return info;
        }
        // The issuer's result is attached even when it failed, so the detailed message can show
        // the whole path.
        CertificateStatusInfo issuerInfo = validate(aSystem, issuer, aOrder + 1);
        info.setIssuerStatusInfo(issuerInfo);
        if (issuerInfo.getCertificateStatus() != CertificateStatus.VALID) {
            // A missing trust anchor anywhere above keeps that reason; any other issuer failure
            // becomes PATH_VALIDATION_FAILURE.
            info.setCertificateStatus(issuerInfo.getCertificateStatus() == CertificateStatus.NO_TRUSTED_CERT_FOUND
                    ? CertificateStatus.NO_TRUSTED_CERT_FOUND : CertificateStatus.PATH_VALIDATION_FAILURE);
            return info;
        }

        // The recursive call left the shared order at a higher level, so it is reset before this
        // certificate's revocation checks.
        checkSystem.getConstraintCheckParam().setCertificateOrder(aOrder);
        // Only REVOKED fails here; NOT_REVOKED and CANT_CHECK both leave the certificate VALID.
        info.setCertificateStatus(checkSystem.checkRevocation(issuer, info) == RevokeCheckStatus.REVOKED
                ? CertificateStatus.REVOKED : CertificateStatus.VALID);
        return info;
    }
}
