/*
 * Serves a JAX-RS resource at the root path. GET returns a plain-text status page that lists the
 * detected smart-card certificates and the bundled VERSION text. POST reads a JSON Request and
 * dispatches on its Method string to one of several handlers: certificate listing, CMS signing
 * with counter-signature chaining, PAdES PDF signing, authentication signing, KEP batch signing,
 * scanner operations or label printing. Each signing handler finds the card by matching the
 * certificate serial against EsyaUtil's wrapper list, opens a session and logs in with the PIN,
 * signs, and closes the session in a finally block. Failures come back as a Response whose
 * RequestMethod is "ERROR", not as HTTP errors.
 */
package tr.com.zalbevo.rest;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

import tr.com.zalbevo.barcodedLabelPrinter.BarcodedLabelPrintingManager;
import tr.com.zalbevo.entity.AuthenticationResult;
import tr.com.zalbevo.entity.Certificate;
import tr.com.zalbevo.entity.DocumentContent;
import tr.com.zalbevo.entity.EsyaCertificateWrapper;
import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;
import tr.com.zalbevo.entity.SignResult;
import tr.com.zalbevo.scanner.ScannerManager;
import tr.com.zalbevo.utils.EsyaUtil;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.pades.PAdESContext;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResultType;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;
import tr.gov.norverix.uekae.esya.api.signature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.LoginException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * Instance fields hold the JSON mapper and the device managers, and every request that this
 * instance serves uses them.
 */
@Path("/")
public class SingService {

    final static Logger logger
            = LoggerFactory.getLogger(SingService.class);

    /**
     * The mapper is reconfigured at the start of each POST, so JSON property names match the
     * Request fields regardless of letter case.
     */
    ObjectMapper mapper = new ObjectMapper();
    /**
     * Stays null until the first POST assigns it. If ScannerManager.getInstance() throws, the
     * field keeps its earlier value, and on the first call that value is null, so scanner methods
     * then end in the generic error branch.
     */
    ScannerManager scannerManager = null;
    BarcodedLabelPrintingManager barcodedLabelPrintingManager = new BarcodedLabelPrintingManager();

    @GET
    @Produces("text/plain; charset=UTF-8")
    public String defaultGet(String method) {
        // A failed certificate lookup is swallowed here, so the status page still renders with an
        // empty certificate list.
        List<EsyaCertificateWrapper> esyaCertificateWrappers = new ArrayList<>();
        try {
            esyaCertificateWrappers = EsyaUtil.getInstance().getCertificates();
        } catch (Exception e) {
            esyaCertificateWrappers = new ArrayList<>();
        }
        String certsCN = "Recognized Users Sticks : \n";
        for (EsyaCertificateWrapper c : esyaCertificateWrappers) {
            // Appends the string form of each wrapped certificate, one per line, under the header.
            certsCN += c.getCertificate() + "\n";
        }

        // The "\\A" delimiter makes Scanner return the whole /VERSION classpath resource as a
        // single token. Try-with-resources closes the scanner along with its stream.
        try (Scanner s = new Scanner(this.getClass().getResourceAsStream("/VERSION")).useDelimiter("\\A")) {
            return certsCN + "\nSign Servis is Working ...\n\nVERSION is : " + s.next();
        }
    }

    @POST
    @Produces("application/json")
    public Response defaultPost(String method) {
        // Fetches the scanner manager again on every POST. A failure is only printed, so the
        // non-scanner methods keep working.
        try {
            scannerManager = ScannerManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        Response response = new Response();

        try {

            // Parse failures reach the generic catch, and the Jackson message goes back as the
            // error text.
            Request request = mapper.readValue(method, Request.class);
            // Branches differ in how they match. GET_CERTIFICATES and AUTHENTICATE match as
            // substrings, so "X_GET_CERTIFICATES" takes the first branch. SIGN, KEPSIGN and
            // VERSION match case-insensitively, so "sign" works. Every other method needs an
            // exact, case-sensitive match, so "pades" falls through to "Unknown Method".
            if (request.Method.indexOf("GET_CERTIFICATES") > -1) {
                return getCertificates();
            } else if (request.Method.equalsIgnoreCase("SIGN")) {
                return sign(request);
            } else if (request.Method.equals("PADES")) {
                response = signPadesPdf(request);
                return response;
            } else if (request.Method.indexOf("AUTHENTICATE") > -1) {
                return authenticate(request);
            } else if (request.Method.equalsIgnoreCase("KEPSIGN")) {
                response = kepSign(request);
                return response;
            } else if (request.Method.equalsIgnoreCase("VERSION")) {
                // Any failure reading VERSION is logged, and the response goes back as built so
                // far, without RequestMethod being set to ERROR.
                try (Scanner s = new Scanner(this.getClass().getResourceAsStream("/VERSION")).useDelimiter("\\A")) {
                    response.RequestMethod = "VERSION";
                    response.Message = new String(s.next());
                    return response;
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    return response;
                }
            } else if (request.Method.equals("SCAN")) {
                // Scanner requests go straight to ScannerManager, which builds the whole Response
                // itself.
                response = scannerManager.startScan(request);
                return response;
            } else if (request.Method.equals("SCN_GET_DEVICES")) {
                response = scannerManager.listDevices(request);
                return response;
            } else if (request.Method.equals("GET_SCAN_DATA")) {
                response = scannerManager.getScannedImage();
                return response;
            } else if (request.Method.equals("SCN_GET_IMAGE")) {
                response = scannerManager.getImage(request);
                return response;
            } else if(request.Method.equals("SCN_DELETE_IMG")) {
                response = scannerManager.deleteImage(request);
                return response;
            } else if(request.Method.equals("SCN_CLEAR")) {
                response = scannerManager.clearAllImages(request);
                return response;
            } else if(request.Method.equals("SCN_UPLOAD_JS")) {
                response = scannerManager.uploadImagesJavaScript(request);
                return response;
            }else if(request.Method.equals("SCN_UPLOAD")) {
                response = scannerManager.uploadImages(request);
                return response;
            }else if(request.Method.equals("SCN_ROTATE_CW")) {
                response = scannerManager.rotateCw(request);
                return response;
            }else if(request.Method.equals("SCN_ROTATE_CCW")) {
                response = scannerManager.rotateCcw(request);
                return response;
            }else if(request.Method.equals("SCN_GET_PDF")) {
                response = scannerManager.getScannedPdf(request);
                return response;
            } else if(request.Method.equals("BARCODED_LABEL_PRINT")) {
                // Label printing likewise delegates the complete response to the printing manager.
                response = barcodedLabelPrintingManager.printBarcodedLabel(request);
                return response;
            }


            // An unmatched Method is thrown here so that the generic catch turns it into an ERROR
            // response with this message.
            throw new Exception("Unknown Method");

        } catch (LoginException le) {
            // Handlers that let LoginException propagate get a fixed wrong-PIN message in place of
            // the exception text.
            response.RequestMethod = "ERROR";
            response.Message = "Hatalı Şifre Girildi.";
            return response;
        } catch (Exception e) {
            response.RequestMethod = "ERROR";
            response.Message = e.getMessage();
            return response;
        }
    }

    // *****************  get Certificates *****************
    public Response getCertificates() throws Exception {
        // Rebuilds the certificate list from the cards and maps each wrapper to a flat Certificate
        // record for the client.
        List<EsyaCertificateWrapper> certificates = EsyaUtil.getInstance().getCertificates();
        List<Certificate> certs = new ArrayList<>();
        for (EsyaCertificateWrapper es : certificates) {
            Certificate uc = new Certificate();
            uc.slotId = es.getSlotId();
            uc.CN = es.getCertificate().getSubject().getCommonNameAttribute();
            uc.Country = es.getCertificate().getSubject().getCountryNameAttribute();
            // Concatenating the serial gives its string form, which is the same form that SIGN,
            // KEPSIGN, PADES and AUTHENTICATE compare against CertSerialNr.
            uc.CertSerialNumber = es.getCertificate().getSerialNumber() + "";
            uc.SerialNumber = es.getCertificate().getSubject().getSerialNumberAttribute();

            certs.add(uc);
        }
        Response response = new Response();
        response.certList = certs;
        response.RequestMethod = "GET_CERTIFICATES";
        return response;
    }

    // ***************** AUTHENTICATE ******************

    private Response authenticate(Request requestJson) throws Exception {

        String certSerialNr = requestJson.CertSerialNr;
        String pin = requestJson.Pin;
        String authSignData = requestJson.AuthSignData;

        // AuthSuccess starts false, so every early return below reports failure.
        AuthenticationResult ar = new AuthenticationResult();
        ar.AuthSuccess = false;
        Response resp = new Response();
        resp.RequestMethod = "AUTHENTICATE";
        resp.AuthResult = ar;

        // An absent or empty AuthSignData is reported with a version-mismatch message. This check
        // runs before the serial and PIN checks.
        if (authSignData == null || authSignData.length() < 1) {
            resp.AuthResult.AuthSuccess = false;
            resp.AuthResult.Message = "Versiyon Uyumsuzlugu !";
            return resp;
        }
        // A missing serial or PIN returns failure with no message at all.
        if (certSerialNr == null || certSerialNr.isEmpty() || pin == null || pin.isEmpty()) {
            return resp;
        }

        // Refreshes the certificate list from the cards instead of reading the cached certWrappers
        // as the signing handlers do.
        List<EsyaCertificateWrapper> certs = EsyaUtil.getInstance().getCertificates();
        for (EsyaCertificateWrapper c : certs) {

            // sign the authentication data with the card holding the requested certificate
            if (!c.getCertificate().getSerialNumber().toString().equalsIgnoreCase(certSerialNr)) {
                continue;
            }
            // Only the first certificate whose serial matches is tried, because the return after
            // the finally block ends the loop.
            try {
                openSmartCardSession(c.getSmartCard(), c, pin);
                byte[] signedData = signAuthData(authSignData, c.getCertificate(),
                        c.getSmartCard());
                resp.AuthResult.AuthSuccess = true;
                resp.AuthResult.SignedData = Base64.encode(signedData);
            } catch (LoginException le) {
                // A wrong PIN marks the whole response ERROR and breaks out. Control then reaches
                // the final return with AuthSuccess still false.
                resp.RequestMethod = "ERROR";
                resp.Message = "Hatalı Şifre Girildi.";
                break;
            } catch (Exception e) {
                // Any other signing failure is logged and reported only through AuthSuccess being
                // false, with RequestMethod left as AUTHENTICATE.
                resp.AuthResult.AuthSuccess = false;
                logger.error("AuthResult ", e);
            } finally {
                // Runs whether or not login succeeded. closeSmartCardSession swallows its own
                // errors, so it cannot replace the response being returned.
                closeSmartCardSession(c.getSmartCard());
            }

            return resp;
        }
        // Reached when no card holds the requested serial or after a wrong PIN, with AuthSuccess
        // false in both cases.
        return resp;
    }

    // *************** SIGN **********************************
    private Response sign(Request requestJson) {

        Response resp = new Response();
        List<SignResult> results = new ArrayList<SignResult>();
        EsyaCertificateWrapper selectedSignatureCert = null;
        try {
            String certSerialNr = requestJson.CertSerialNr;
            String pin = requestJson.Pin;
            String encodedContent = requestJson.Content;
            // Content arrives Base64 encoded, and the decoded text is what parseDocContents splits
            // into individual documents.
            String decodedContent = new String(Base64.decode(encodedContent));

            List<DocumentContent> contentList = EsyaUtil.getInstance().parseDocContents(decodedContent);

            // Searches the cached certWrappers list and takes the first certificate whose serial
            // string matches, ignoring case.
            for (EsyaCertificateWrapper c : EsyaUtil.getInstance().certWrappers) {

                if (c.getCertificate().getSerialNumber().toString().equalsIgnoreCase(certSerialNr)) {
                    selectedSignatureCert = c;
                    break;
                }
            }
            if (selectedSignatureCert == null) {
                resp.RequestMethod = "ERROR";
                resp.Message = "Signature Card Not Found.";
                // On a miss, this refreshes the card certificate list. The result is not used
                // here, so the current request still returns the not-found error.
                EsyaUtil.getInstance().getCertificates();
                return resp;
            }

            // One session and one login cover every document in the batch.
            openSmartCardSession(selectedSignatureCert.getSmartCard(), selectedSignatureCert, pin);

            for (DocumentContent doc : contentList) {
                // Each document gets a signature over its paraph content and, if it has sign
                // content, a second signature. The same DocumentContent object comes back updated.
                DocumentContent dc = sign(doc, selectedSignatureCert.getCertificate(),
                        selectedSignatureCert.getSmartCard());

                SignResult sr = new SignResult();
                sr.EvrakId = dc.getContentKey() + "";
                sr.ParaphedData = Base64.encode(dc.getParaphedData(), 0, dc.getParaphedData().length, true);
                // SignedData is only set when there was sign content or existing signed data, so
                // paraph-only documents leave it unset.
                if (dc.getSignedData() != null) {
                    sr.SignedData = Base64.encode(dc.getSignedData(), 0, dc.getSignedData().length, true);
                }
                results.add(sr);
            }
            resp.RequestMethod = "SIGN";
            resp.SignedDataResult = results;
            return resp;
        } catch (SmartCardException e) {
            // A card error reports its own message when it has one and falls back to a generic
            // signing-failure text otherwise.
            logger.error("Sign : ", e);
            resp.RequestMethod = "ERROR";
            resp.Message = e.getMessage() != null ? e.getMessage() : "İmzalamada Hata Oluştu.";
            return resp;
        } catch (LoginException e) {
            resp.RequestMethod = "ERROR";
            resp.Message = "Hatalı Şifre Girildi.";
            return resp;
        } catch (Exception e) {
            logger.error("Sign : ", e);
            resp.RequestMethod = "ERROR";
            resp.Message = e.getMessage() != null ? e.getMessage() : "İmzalamada Hata Oluştu.";
            return resp;
        } finally {
            // The session is only closed when a card was selected. That includes the case where
            // opening it failed, whose errors closeSmartCardSession swallows.
            if (selectedSignatureCert != null) {
                closeSmartCardSession(selectedSignatureCert.getSmartCard());
            }
        }
    }

    public DocumentContent sign(
            DocumentContent docContent,
            ECertificate certificate,
            BaseSmartCard smartCard) throws Exception {


        HashMap<String, Object> params = new HashMap<String, Object>();
        // Turns off certificate validation before signing, so the card signs without a validation
        // step first.
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
        // Obtains an RSA-SHA256 signer from the card for this certificate. The caller must already
        // have opened and logged into the session.
        BaseSigner signer = smartCard.getSigner(certificate.asX509Certificate(), SignatureAlg.RSA_SHA256.getName());
        // Passing the existing paraphed data makes sign() add a counter-signature to that
        // structure when it is present, and create a new one when it is absent.
        byte[] paraphedDataResult = sign(signer, certificate, params, null, docContent.getParaphContent(), docContent.getParaphedData());
        docContent.setParaphedData(paraphedDataResult);

        // The main signature is optional, and a null or empty sign content skips it.
        if (docContent.getSignContent() != null && docContent.getSignContent().length > 0) {
            byte[] signedDataResult = sign(signer, certificate, params, null, docContent.getSignContent(), docContent.getSignedData());
            docContent.setSignedData(signedDataResult);
        }


        return docContent;
    }

    public byte[] signAuthData(String authSignData,
                               ECertificate certificate,
                               BaseSmartCard smartCard) throws Exception {
        // getBytes() uses the platform default charset, so the bytes signed depend on the JVM's
        // encoding.
        byte[] authSignDataBytes = authSignData.getBytes();

        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);

        BaseSigner signer = smartCard.getSigner(certificate.asX509Certificate(), SignatureAlg.RSA_SHA256.getName());
        // Passing null as existing signed data means this is always a fresh BES signature over the
        // challenge and never a counter-signature.
        byte[] result = sign(signer, certificate, params, null, authSignDataBytes, null);
        return result;
    }

    /**
     * Either creates a new CMS BES signed-data over content, or adds a BES counter-signature to
     * existing signed data, and returns the encoded result.
     */
    private byte[] sign(BaseSigner signer, ECertificate cert,
                        HashMap<String, Object> params, List<IAttribute> optionalAttributes,
                        byte[] content, byte[] signedData) throws Exception {

        BaseSignedData baseSignedData = null;

        // A null or empty signedData selects the new-signature path, with the content embedded in
        // the structure.
        if (signedData == null || signedData.length == 0) {
            baseSignedData = new BaseSignedData();
            baseSignedData.addContent(new SignableByteArray(content), true);
            baseSignedData.addSigner(ESignatureType.TYPE_BES, cert, signer, optionalAttributes, params);
        } else {
            baseSignedData = new BaseSignedData(signedData);
            // Only the first top-level signer's chain is considered. Other top-level signers are
            // never counter-signed here.
            List<Signer> signerList = baseSignedData.getSignerList();
            if (signerList.get(0).getCounterSigners().isEmpty()) {  // could not find any counter signer, this is the first counter signing
                Signer lastSigner = signerList.get(0);
                lastSigner.addCounterSigner(ESignatureType.TYPE_BES, cert, signer, optionalAttributes, params);
            } else {   // there may be many counter signers, find last one and sign this last one
                // Follows index 0 at every level down to the deepest counter-signer. For example,
                // with signer A countersigned by B, and B by C, the new signature goes under C.
                // Sibling counter-signers at any level are not examined.
                Signer lastSigner = signerList.get(0).getCounterSigners().get(0);

                while (lastSigner.getCounterSigners().size() > 0) {
                    lastSigner = lastSigner.getCounterSigners().get(0);
                }
                lastSigner.addCounterSigner(ESignatureType.TYPE_BES, cert, signer, optionalAttributes, params);
            }
        }
        // The encoded bytes contain the original content together with every signature, including
        // the one just added.
        return baseSignedData.getEncoded();
    }


    // ***************** KEP IMZALAMA ICIN SIGN ******************
    private Response kepSign(Request requestJson) {

        Response resp = new Response();
        String certSerialNr = requestJson.CertSerialNr;
        String pin = requestJson.Pin;

        String content = requestJson.Content; // "|" separated entries of id:Base64 content to sign
        // The split runs before the try, so a null Content throws out of kepSign into the generic
        // catch of defaultPost.
        String[] contentArr = content.split("\\|");

        EsyaCertificateWrapper selectedSignatureCert = null;
        // Like the SIGN handler, this matches against the cached certWrappers and takes the first
        // matching serial.
        for (EsyaCertificateWrapper c : EsyaUtil.getInstance().certWrappers) {

            if (c.getCertificate().getSerialNumber().toString().equalsIgnoreCase(certSerialNr)) {
                selectedSignatureCert = c;
                break;
            }
        }
        if (selectedSignatureCert == null) {
            resp.RequestMethod = "ERROR";
            resp.Message = "Signature Card Not Found.";
            try {
                // The refresh result is discarded, so this request still fails, and refresh errors
                // are only logged.
                EsyaUtil.getInstance().getCertificates();
            } catch (Exception e) {
                logger.error("Certificates ", e);
            }
            return resp;
        }

        try {

            Map<String, String> signResultMap = new HashMap<String, String>();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);

            // The signer is created before login, and the actual signing in the loop only happens
            // after the session is open.
            BaseSigner signer = selectedSignatureCert.getSmartCard()
                    .getSigner(selectedSignatureCert.getCertificate().asX509Certificate(), SignatureAlg.RSA_SHA256.getName());
            openSmartCardSession(selectedSignatureCert.getSmartCard(), selectedSignatureCert, pin);
            for (String decodeThis : contentArr) {
                // Only arr[0] and arr[1] are used. For "12:AAA|13:BBB" the map gets keys "12" and
                // "13". An entry without ':' throws ArrayIndexOutOfBoundsException into the
                // generic catch.
                String[] arr = decodeThis.split(":");
                String evrakIdToKepAdresId = arr[0];
                byte[] decodedContentBtr = Base64.decode(arr[1]);

                // KEP content always gets a fresh BES signature and never a counter-signature,
                // unlike the SIGN path.
                BaseSignedData baseSignedData = new BaseSignedData();
                baseSignedData.addContent(new SignableByteArray(decodedContentBtr), true);
                baseSignedData.addSigner(ESignatureType.TYPE_BES, selectedSignatureCert.getCertificate(), signer, null, params);
                // Keys are the entry ids, so a repeated id keeps only the signature of its last
                // entry.
                signResultMap.put(evrakIdToKepAdresId, Base64.encode(baseSignedData.getEncoded()));

            }
            // All signatures travel in one SignResult whose map is keyed by id.
            SignResult signResult = new SignResult();
            signResult.kepSignContent = signResultMap;
            List<SignResult> signResultList = new ArrayList<SignResult>();
            signResultList.add(signResult);
            resp.RequestMethod = "KEPSIGN";
            resp.SignedDataResult = signResultList;
            return resp;

        } catch (LoginException le) {
            resp.RequestMethod = "ERROR";
            resp.Message = "Hatalı Şifre Girildi.";
            return resp;
        } catch (Exception e) {
            logger.error("KepSign : ", e);
            resp.RequestMethod = "ERROR";
            resp.Message = e.getMessage() != null ? e.getMessage() : "Kep İmzalamada Hata Oluştu.";
            return resp;

        } finally {
            // selectedSignatureCert cannot be null here because the not-found case returned before
            // the try.
            closeSmartCardSession(selectedSignatureCert.getSmartCard());
        }
    }


    // ***************** SIGN PADES ******************
    public Response signPadesPdf(Request requestJson) throws IOException, SAXException, ParserConfigurationException {

        Response resp = new Response();
        List<SignResult> results = new ArrayList<SignResult>();

        // CertSerialNr and PIN arrive Base64 encoded
        String certSerialNr = new String(Base64.decode(requestJson.CertSerialNr));
        // The PIN is Base64 decoded too, and these decodes run outside the try, so their errors
        // propagate to defaultPost.
        String pin = new String(Base64.decode(requestJson.Pin));
        // Unlike SIGN, Content goes to parseDocContents without Base64 decoding.
        String content = requestJson.Content;

        List<DocumentContent> contentList = EsyaUtil.getInstance().parseDocContents(content);

        EsyaCertificateWrapper selectedSignatureCert = null;
        for (EsyaCertificateWrapper c : EsyaUtil.getInstance().certWrappers) {
            if (c.getCertificate().getSerialNumber().toString().equalsIgnoreCase(certSerialNr)) {
                selectedSignatureCert = c;
                break;
            }
        }
        if (selectedSignatureCert == null) {
            resp.RequestMethod = "ERROR";
            resp.Message = "Signature Card Not Found.";
            try {
                EsyaUtil.getInstance().getCertificates();
            } catch (Exception e) {
                logger.error("Certificates ", e);
            }
            return resp;
        }

        try {
            openSmartCardSession(selectedSignatureCert.getSmartCard(), selectedSignatureCert, pin);

            PAdESContext pAdESContext = new PAdESContext();
            // Timestamping is off unless the tsIsActive block below switches it on.
            pAdESContext.setSignWithTimestamp(false);

            // Signature settings load from a classpath XML file, and the validation policy from
            // EsyaUtil is then registered as the DEFAULT certificate type.
            Config config = new Config(getClass().getResourceAsStream("/tr/com/zalbevo/rest/conf/esya-signature-config.xml"));
            CertValidationPolicies certValidationPolicies = new CertValidationPolicies();
            certValidationPolicies.register(CertValidationPolicies.CertificateType.DEFAULT.name(),
                    EsyaUtil.getValidationPolicy());
            config.setCertificateValidationPolicies(certValidationPolicies);

            // The null check keeps an absent tsIsActive flag from unboxing, and a missing flag is
            // treated as false.
            if (requestJson.tsIsActive != null && requestJson.tsIsActive) {


                // All three timestamp parameters must be non-empty. The early return still runs
                // the finally block, which closes the session.
                if ((requestJson.tsURL == null || requestJson.tsURL.equalsIgnoreCase("")) ||
                        (requestJson.tsUserName == null || requestJson.tsUserName.equalsIgnoreCase("")) ||
                        (requestJson.tsPassword == null || requestJson.tsPassword.equalsIgnoreCase(""))) {
                    resp.RequestMethod = "ERROR";
                    resp.Message = "Zaman Damgasi talep edildi fakat parametreler eksik girildi. tsURL,tsUserName,tsPassword girilmelidir.";
                    return resp;
                } else {
                    // The timestamp URL, user and password arrive Base64 encoded. The digest
                    // algorithm name is mapped through EsyaUtil.
                    TimestampConfig tsSettings = new TimestampConfig(new String(Base64.decode(requestJson.tsURL)),
                            new String(Base64.decode(requestJson.tsUserName)),
                            new String(Base64.decode(requestJson.tsPassword)),
                            EsyaUtil.getAlgFromServisParam(requestJson.tsDigestAlg));
                    config.setTimestampConfig(tsSettings);
                    pAdESContext.setSignWithTimestamp(true);
                }
            }
            pAdESContext.setConfig(config);

            BaseSigner signer = selectedSignatureCert.getSmartCard()
                    .getSigner(selectedSignatureCert.getCertificate().asX509Certificate(), SignatureAlg.RSA_SHA256.getName());
            // Each document's sign content must be a PDF. The signature is added to it in memory.
            for (DocumentContent doc : contentList) {

                SignResult sr = new SignResult();
                sr.EvrakId = doc.getContentKey() + "";

                InputStream targetStream = new ByteArrayInputStream(doc.getSignContent());
                SignatureContainer pc = SignatureFactory.readContainer(SignatureFormat.PAdES, targetStream, pAdESContext);

                Signature signature = pc.createSignature(selectedSignatureCert.getCertificate());
                // The signing time is the local clock at the moment each document is signed.
                signature.setSigningTime(Calendar.getInstance());
                signature.sign(signer);

                if (requestJson.ts_ES_A_Active) {
                    // When requested, the signature is upgraded to the ES-A level after it has
                    // been created.
                    signature.upgrade(SignatureType.ES_A);
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                pc.write(baos);

                // The written bytes are read back and fully verified, so only output that verifies
                // is returned.
                SignatureContainer pc2 = SignatureFactory.readContainer(SignatureFormat.PAdES,
                        new ByteArrayInputStream(baos.toByteArray()), pAdESContext);

                ContainerValidationResult svr = pc2.verifyAll();
                System.out.println(svr);

                // Only ALL_VALID results are kept. The first document that fails returns ERROR and
                // discards the results already collected.
                if (svr.getResultType() == ContainerValidationResultType.ALL_VALID) {

                    sr.SignedData = Base64.encode(baos.toByteArray());
                    results.add(sr);

                    resp.SignedDataResult = results;
                    resp.RequestMethod = "PADES";
                    resp.SignedDataResult = results;
                    // The message is overwritten for each document, so it ends up describing the
                    // last validated one.
                    resp.Message = svr.getResultType().toString() + "\n" + svr.getSignatureValidationResults().toString();

                } else {
                    resp.RequestMethod = "ERROR";
                    resp.Message = "HATA : " + svr.getResultType().toString();
                    return resp;
                }

            }
        } catch (LoginException le) {
            resp.RequestMethod = "ERROR";
            resp.Message = "Hatalı Şifre Girildi.";
            return resp;
        } catch (Exception e) {
            logger.error("signPadesPdf : ", e);
            resp.RequestMethod = "ERROR";
            resp.Message = e.getMessage() != null ? e.getMessage() : "İmzalamada Hata Oluştu.";
            return resp;
        } finally {
            closeSmartCardSession(selectedSignatureCert.getSmartCard());
        }


        // An empty document list reaches this line with no results, and RequestMethod is left
        // unset.
        return resp;
    }

    /**
     * The session opens on the wrapper's slot before the PIN login. A wrong PIN raises
     * LoginException, which each caller maps to its wrong-PIN message.
     */
    private BaseSmartCard openSmartCardSession(
            BaseSmartCard smartCard,
            EsyaCertificateWrapper cert,
            String pin) throws SmartCardException, LoginException {
        smartCard.openSession(cert.getSlotId());
        smartCard.login(pin);
        return smartCard;
    }


    /**
     * Logs out before closing the session. Errors are printed rather than rethrown so that a
     * failure in a finally block never replaces the caller's response.
     */
    private void closeSmartCardSession(BaseSmartCard smartCard) {
        try {
            smartCard.logout();
            smartCard.closeSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
