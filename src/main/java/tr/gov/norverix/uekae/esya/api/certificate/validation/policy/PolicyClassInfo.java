/*
 * Pairs a class name from the policy with its parameters and can create an instance of that class
 * by reflection.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Politikadaki bir sinif adi ve parametreleri.
 */
public class PolicyClassInfo {
    private final String mClassName;
    private final Parameters mParameters;

    public PolicyClassInfo(String aClassName, Parameters aParameters) {
        mClassName = aClassName;
        mParameters = aParameters;
    }

    public String getClassName() {
        return mClassName;
    }

    public Parameters getParameters() {
        return mParameters;
    }

    public Object newInstance() throws ESYAException {
        try {
            // The class needs an accessible no-argument constructor; the parameters are not
            // applied to the new object here.
            return Class.forName(mClassName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            throw new ESYAException("Policy class cannot be created: " + mClassName, e);
        }
    }
}
