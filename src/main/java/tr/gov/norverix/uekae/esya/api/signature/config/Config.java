/*
 * Parses an XML stream with DOM and builds the two sections that come from the file, using the
 * first certificate-validation element and the first parameters element. A missing element is
 * replaced by an empty one, so both sections always exist and take their defaults when the file
 * leaves them out. The timestamp settings and the validation policies start as null and are filled
 * only through their setters.
 */
package tr.gov.norverix.uekae.esya.api.signature.config;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

// Settings of the signature API, read from an XML file; the policies and the timestamp server are set in code
public class Config {

    private final CertificateValidationConfig certificateValidationConfig;
    private final ParametersConfig parameters;
    /**
     * Stays null until setTimestampConfig is called; the same holds for the policies below.
     */
    private TimestampConfig timestampConfig;
    private CertValidationPolicies certificateValidationPolicies;

    public Config(InputStream stream) throws IOException, SAXException, ParserConfigurationException {
        // Parse errors and unreadable streams surface as the declared SAXException or IOException;
        // nothing is caught here.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
        certificateValidationConfig = new CertificateValidationConfig(element(root, "certificate-validation"));
        parameters = new ParametersConfig(element(root, "parameters"));
    }

    // the first element of that name; an empty one when the file has none, so that defaults apply
    private static Element element(Element root, String name) {
        // getElementsByTagName searches all descendants in document order, so a matching element
        // nested at any depth counts, and the first one wins over later duplicates.
        NodeList list = root.getElementsByTagName(name);
        return list.getLength() > 0 ? (Element) list.item(0) : root.getOwnerDocument().createElement(name);
    }

    public CertificateValidationConfig getCertificateValidationConfig() {
        return certificateValidationConfig;
    }

    public ParametersConfig getParameters() {
        return parameters;
    }

    public TimestampConfig getTimestampConfig() {
        return timestampConfig;
    }

    public void setTimestampConfig(TimestampConfig timestampConfig) {
        this.timestampConfig = timestampConfig;
    }

    public CertValidationPolicies getCertificateValidationPolicies() {
        return certificateValidationPolicies;
    }

    public void setCertificateValidationPolicies(CertValidationPolicies policies) {
        this.certificateValidationPolicies = policies;
    }
}
