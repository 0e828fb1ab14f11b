/*
 * Base for finders built from the policy. The validation system and the policy parameters are set
 * after construction, so both fields are null until setParentSystem and setParameters run.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find;

import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.Parameters;

/**
 * Politikada adi verilen bulucularin tabani; dogrulama sistemi ve politika parametreleri ile kurulur.
 */
public abstract class Finder {
    protected ValidationSystem mParentSystem;
    protected Parameters mParameters;

    public void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    public void setParameters(Parameters aParameters) {
        mParameters = aParameters;
    }
}
