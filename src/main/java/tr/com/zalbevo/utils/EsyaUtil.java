package tr.com.zalbevo.utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import tr.com.zalbevo.entity.DocumentContent;
import tr.com.zalbevo.entity.EsyaCertificateWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

// The service's access to the signature library: the certificates on the inserted cards, ...
public class EsyaUtil {

    private static final Logger logger = LoggerFactory.getLogger(EsyaUtil.class);

    private static EsyaUtil instance;

    // the certificates that getCertificates found last
    public List<EsyaCertificateWrapper> certWrappers = new ArrayList<>();

    public static synchronized EsyaUtil getInstance() {
        if (instance == null)
            instance = new EsyaUtil();
        return instance;
    }

    // the certificates on the token of every slot of the PKCS#11 library that the setting names
    public List<EsyaCertificateWrapper> getCertificates() throws SmartCardException {
        List<EsyaCertificateWrapper> wrappers = new ArrayList<>();
        for (long slot : new BaseSmartCard().getTokenPresentSlotList()) {
            BaseSmartCard card = new BaseSmartCard();
            try {
                card.openSession(slot);
                try {
                    for (byte[] encoded : card.readCertificates())
                        wrappers.add(new EsyaCertificateWrapper(slot, new ECertificate(encoded), card));
                } finally {
                    card.closeSession();
                }
            } catch (ESYAException e) {
                logger.warn("Slot " + slot + " skipped: " + e.getMessage());
            }
        }
        certWrappers = wrappers;
        return wrappers;
    }

    // the documents of a SIGN or PADES Content: <document> elements (README) with Base64 byte fields
    public List<DocumentContent> parseDocContents(String aXml) throws ParserConfigurationException, SAXException, IOException {
        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(aXml)));
        NodeList nodes = xml.getElementsByTagName("document");
        List<DocumentContent> documents = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element node = (Element) nodes.item(i);
            DocumentContent document = new DocumentContent();
            document.setContentKey(text(node, "contentKey"));
            document.setParaphContent(bytes(node, "paraphContent"));
            document.setParaphedData(bytes(node, "paraphedData"));
            document.setSignContent(bytes(node, "signContent"));
            document.setSignedData(bytes(node, "signedData"));
            documents.add(document);
        }
        return documents;
    }

    private static String text(Element aNode, String aName) {
        NodeList found = aNode.getElementsByTagName(aName);
        return found.getLength() == 0 ? null : found.item(0).getTextContent().trim();
    }

    private static byte[] bytes(Element aNode, String aName) {
        String text = text(aNode, aName);
        return text == null || text.isEmpty() ? null : Base64.decode(text);
    }

    // the certificate validation policy shipped with the service (its trusted folder: esya.trusted.dir)
    public static ValidationPolicy getValidationPolicy() throws ESYAException {
        return PolicyReader.readValidationPolicy(EsyaUtil.class.getResourceAsStream("/tr/com/zalbevo/rest/conf/certval-policy.xml"));
    }

    // the digest algorithm of timestamp imprints that the service names ("SHA-256", "sha256"...); SHA-256 if none or unknown
    public static DigestAlg getAlgFromServisParam(String aParam) {
        if (aParam != null)
            for (DigestAlg alg : DigestAlg.values())
                if (alg.getName().replace("-", "").equalsIgnoreCase(aParam.trim().replace("-", "")))
                    return alg;
        return DigestAlg.SHA256;
    }
}
