package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

// Base of the XML signature elements; the build holds only the flag that NodeNamespaceContext reads
public abstract class BaseElement {

    public static boolean namespaceToggle;
}
