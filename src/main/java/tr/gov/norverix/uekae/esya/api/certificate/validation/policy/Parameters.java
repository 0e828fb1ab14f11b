/*
 * Maps names to the parameter values that one policy class receives.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.util.HashMap;
import java.util.Map;

/**
 * Politikada bir buluc/kontrolcuye verilen parametreler, adlariyla.
 */
public class Parameters {
    private final Map<String, Object> mParameters = new HashMap<String, Object>();

    public void addParameter(String aName, Object aValue) {
        // Adding a name again replaces its earlier value.
        mParameters.put(aName, aValue);
    }

    public Object getParameter(String aName) {
        return mParameters.get(aName);
    }

    public String getParameterAsString(String aName) {
        Object value = mParameters.get(aName);
        // A missing name gives null; any other value comes back through its toString.
        return value == null ? null : value.toString();
    }
}
