/*
 * Turns a policy XML stream into a ValidationPolicy. Each class element becomes a PolicyClassInfo,
 * and its Parameters hold the name and value attributes of its param elements. Classes and
 * parameters keep document order.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Politika dosyasini okur: her {@code <class name="...">} ogesi, {@code <param name="..." value="..."/>}
 * cocuklari ile bir sinif olur.
 */
public class PolicyReader {

    public static ValidationPolicy readValidationPolicy(InputStream aPolicy) throws ESYAException {
        try {
            NodeList classes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(aPolicy)
                    .getElementsByTagName("class");
            ValidationPolicy policy = new ValidationPolicy();
            for (int i = 0; i < classes.getLength(); i++) {
                Element element = (Element) classes.item(i);
                Parameters parameters = new Parameters();
                // This search also covers all descendants, so params of a class nested in another
                // class are added to both.
                NodeList params = element.getElementsByTagName("param");
                for (int j = 0; j < params.getLength(); j++) {
                    Element param = (Element) params.item(j);
                    parameters.addParameter(param.getAttribute("name"), param.getAttribute("value"));
                }
                policy.addClass(new PolicyClassInfo(element.getAttribute("name"), parameters));
            }
            return policy;
        } catch (Exception e) {
            throw new ESYAException("Validation policy cannot be read", e);
        }
    }
}
