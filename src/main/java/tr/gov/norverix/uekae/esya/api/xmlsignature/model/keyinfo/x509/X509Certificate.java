/*
 * Holds one certificate in three matching forms: raw encoded bytes, a parsed ECertificate, and the
 * base64 text of its element. It can be built from bytes, from an ECertificate, or from a parsed
 * DOM element. Input that ECertificate cannot parse is logged and rethrown as
 * XMLSignatureException. setCertificateBytes replaces all three forms together.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.c14n.core.utils.I18n;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class X509Certificate extends X509DataElement {

    private byte[] certificateBytes;
    private ECertificate certificate;

    public X509Certificate(Context aBaglam, byte[] aCertificateBytes)
            throws XMLSignatureException {
        super(aBaglam);
        certificateBytes = aCertificateBytes;
        XmlUtil.setBase64EncodedText(mElement, aCertificateBytes);
        // The base64 text is written before parsing, so the element already holds the text when a
        // parse failure is raised; any exception is wrapped.
        try {
            certificate = new ECertificate(certificateBytes);
        } catch (Exception e) {
            log.error(names[3], e);
            throw new XMLSignatureException(e, names[4], names[1],
                    I18n.translate(names[2]));
        }
    }

    public X509Certificate(Context aBaglam, ECertificate aCertificate) {
        super(aBaglam);
        certificate = aCertificate;
        // The bytes come from the certificate's own encoding, so the two forms agree from the
        // start.
        certificateBytes = aCertificate.getEncoded();
        XmlUtil.setBase64EncodedText(mElement, certificateBytes);
    }

    public X509Certificate(Element aElement, Context aContext)
            throws XMLSignatureException {
        super(aElement, aContext);
        certificateBytes = XmlUtil.getBase64DecodedText(mElement);
        try {
            certificate = new ECertificate(certificateBytes);
        } catch (Exception e) {
            log.error(names[6], e);
            // The error names the tag of the element that failed to parse.
            throw new XMLSignatureException(e, names[5], aElement.getTagName(),
                    I18n.translate(names[7]));
        }
    }

    public byte[] getCertificateBytes() {
        return certificateBytes;
    }

    public ECertificate getCertificate() {
        return certificate;
    }

    /**
     * Takes an ECertificate and updates the object, the element text and the byte field from one
     * encoding.
     */
    public void setCertificateBytes(ECertificate aCertificate) {
        certificate = aCertificate;
        byte[] certBytes = aCertificate.getEncoded();
        XmlUtil.setBase64EncodedText(mElement, certBytes);
        certificateBytes = certBytes;
    }

    public String toString() {
        // Relies on certificate being non-null, which every constructor ensures when it returns
        // normally.
        return certificate.toString();
    }

    /**
     * Index 0 is the local name; the rest are message keys and texts for the two failure paths.
     */
    private static final String[] names = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    public String getLocalName() {
        return names[0];
    }

    private final static Logger log = LoggerFactory
            .getLogger(X509Certificate.class);

}
