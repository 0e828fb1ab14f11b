/*
 * Base class for the checkers a policy names. createValidationSystem creates each checker, then
 * sets its parent system and parameters before registering it, so subclasses can use mParentSystem
 * and mCheckParams while checking. getCheckText uses the subclass's simple name as its CertI18n
 * message key.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.Parameters;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Politikada adi verilen kontrolcularin tabani; dogrulama sistemi ve politika parametreleri ile kurulur.
 */
public abstract class Checker {
    public static boolean stateFlag;

    protected ValidationSystem mParentSystem;
    protected Parameters mCheckParams;

    public void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    public void setCheckParameters(Parameters aCheckParams) {
        mCheckParams = aCheckParams;
    }

    public String getCheckText() {
        return CertI18n.message(getClass().getSimpleName());
    }
}
