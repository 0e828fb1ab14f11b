/*
 * Wraps one CRL stored as the base64 text of its element. One constructor encodes given bytes into
 * a new element; the other decodes the bytes back from a parsed element.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class X509CRL extends X509DataElement {
  private byte[] crlBytes;

  public X509CRL(Context aContext, byte[] aCRLBytes)	{
        super(aContext);
    crlBytes = aCRLBytes;
    XmlUtil.setBase64EncodedText(mElement, aCRLBytes);
  }

  public X509CRL(Element aElement, Context aContext) throws XMLSignatureException	{
        super(aElement, aContext);
    crlBytes = XmlUtil.getBase64DecodedText(mElement);
  }

  public byte[] getCRLBytes()	{
    // Returns the stored array itself, not a copy.
    return crlBytes;
  }

  private static final String localName = "";
  public String getLocalName() {
    return localName;
  }

}
