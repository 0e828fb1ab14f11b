/*
 * Abstract base for the typed children of X509Data. Its two constructors match BaseElement's
 * new-element and parse-existing paths, and it gives every subclass the same namespace.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;

public abstract class X509DataElement extends BaseElement {

  protected X509DataElement(Context aContext)	{
    super(aContext);
  }

  protected X509DataElement(Element aElement, Context aContext) throws XMLSignatureException   {
    super(aElement, aContext);
  }
  
  private static final String namespace = "";

  public String getNamespace() {	return  namespace; }
    
    /**
     * Static, so one counter is shared by all subclasses and instances.
     */
    public static int count = 0;

}
