/*
 * Represents one signature inside a PDF as a Signature, wrapping an inner CAdES signature for the
 * CMS work and an iText PdfReader for the document. An instance is built in one of two ways: from
 * a certificate for a signature that sign() will create, or from a signature field and its CMS
 * container that were read from the document. For a document timestamp read from the document, the
 * token info is parsed at construction. After signing, the reader is reopened on iText's output
 * file, so later queries, upgrades and the DSS lookup see the signed revision. Time and timestamp
 * queries check this signature first, then move on to later signatures in the container by index,
 * so index must equal the signature's position in container.getSignatures().
 */
package tr.gov.norverix.uekae.esya.api.pades;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfDate;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfString;
import com.itextpdf.text.pdf.RandomAccessFileOrArray;
import com.itextpdf.text.pdf.security.MakeSignature;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.pades.core.DocSecurityStore;
import tr.gov.norverix.uekae.esya.api.pades.core.ExternalSignatureImpl;
import tr.gov.norverix.uekae.esya.api.pades.core.PadesSignatureUpgrader;
import tr.gov.norverix.uekae.esya.api.pades.util.PAdESUtil;
import tr.gov.norverix.uekae.esya.api.pades.validation.PadesSignatureValidator;
import tr.gov.norverix.uekae.esya.api.signature.NotSupportedException;
import tr.gov.norverix.uekae.esya.api.signature.Signable;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.attribute.CertValidationReferences;
import tr.gov.norverix.uekae.esya.api.signature.attribute.CertValidationValues;
import tr.gov.norverix.uekae.esya.api.signature.attribute.SignaturePolicyIdentifier;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampInfo;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.signature.impl.TimestampInfoImp;

public class PAdESSignature
implements Signature {
    private static final Logger logger;
    /**
     * Message texts used for errors and debug logs, built once in the static initializer by
     * passing each entry through decode; entries 0 to 4 are read by upgrade, getTimestampInfo,
     * addContent and the reading constructor.
     */
    private static final String[] strings;
    /**
     * Inner CAdES signature that most getters delegate to; getUnderlyingObject returns it, which
     * is how other signatures in the container reach its CMS data.
     */
    private Signature internalSignature;
    /**
     * Parsed token info of a document timestamp; only the reading constructor sets it, and only
     * when timestamp is true, so it stays null for ordinary signatures.
     */
    private ETSTInfo tstInfo;
    protected String pdfFieldName;
    private ECertificate signerCertificate;
    protected PdfReader reader;
    /**
     * Set only by the reading constructor; getSigningTimeAttrFromM uses a null value here to tell
     * a new signature from one read from the document.
     */
    private AcroFields fields;
    /**
     * Signature dictionary of the field, the source of the M entry read by
     * getSigningTimeAttrFromM.
     */
    private PdfDictionary dictionary;
    /**
     * Signature manager instance.
     */
    private PAdESContainer container;
    /**
     * Position of this signature in the container's list; isLastSignature and the lookups of the
     * next signature rely on it.
     */
    private int index;
    private boolean timestamp;
    protected VisibleSignature visibleSignature;
    /**
     * Time supplied by the caller; sign() uses it as the appearance's sign date, and
     * getSigningTime returns it only when no other time source exists.
     */
    protected Calendar signinigTime;
    /**
     * File iText wrote when signing; it stays null until updatePdfReader runs, and getTempFile
     * chooses its source by whether it is set.
     */
    private File tempFile;
    public static int signatureCount;

    public PAdESSignature(PAdESContainer cmsContainer, PdfReader reader, ECertificate signerCertificate, int index) {
        this.reader = reader;
        this.signerCertificate = signerCertificate;
        this.index = index;
        this.container = cmsContainer;
        // A fresh CAdES container is created from the PAdES container's context, and its new
        // signature for the certificate becomes the inner signature; its CMS bytes are produced
        // later inside sign().
        this.internalSignature = SignatureFactory.createContainer(SignatureFormat.CAdES, cmsContainer.getContext()).createSignature(signerCertificate);
        this.timestamp = false;
    }

    public PAdESSignature(String pdfFieldName, PdfReader reader, AcroFields fields, PdfDictionary dic, PAdESContainer cmsContainer, SignatureContainer signature, int index, boolean timestamp) {
        int n = PAdESContainer.e;
        this.pdfFieldName = pdfFieldName;
        this.reader = reader;
        this.container = cmsContainer;
        // Only the first signature of the parsed CMS container is used; get(0) assumes the
        // container holds at least one.
        this.internalSignature = (Signature)signature.getSignatures().get(0);
        this.fields = fields;
        this.dictionary = dic;
        this.index = index;
        this.timestamp = timestamp;
        logger.debug(strings[4], internalSignature.getSigningTime());
        if (this.timestamp) {
            try {
                // For a document timestamp, the encapsulated content of the CMS signed data is the
                // TSTInfo, parsed here; a parse failure is rethrown as SignatureRuntimeException,
                // so the object is never built without its token info.
                this.tstInfo = new ETSTInfo(((BaseSignedData)signature.getUnderlyingObject()).getSignedData().getEncapsulatedContentInfo().getContent());
                logger.debug(strings[3], this.tstInfo.getTime().getTime());
            }
            catch (Exception e2) {
                throw new SignatureRuntimeException(e2);
            }
        }
        if (n != 0) {
            int n2 = signatureCount;
            signatureCount = n2 + 1;
        }
    }

    public Signature getInternalSignature() {
        return this.internalSignature;
    }

    public void setSigningTime(Calendar signingTime) {
        this.signinigTime = signingTime;
    }

    /**
     * Sources are tried in this order: the document timestamp's time, the first signature
     * timestamp in the CMS, the PDF M entry, the CMS signing-time attribute, and finally the
     * caller-set time. For example, a read ES_BES signature whose dictionary has an M entry
     * returns that date even when its CMS also carries a signing time.
     */
    public Calendar getSigningTime() {
        try {
            if (this.isTimestamp()) {
                return this.tstInfo.getTime();
            }
        }
        catch (SignatureRuntimeException signatureRuntimeException) {
            throw signatureRuntimeException;
        }
        List<TimestampInfo> timestamps = this.internalSignature.getTimestampInfo(TimestampType.SIGNATURE_TIMESTAMP);
        try {
            if (timestamps != null && timestamps.size() > 0) {
                return timestamps.get(0).getTSTInfo().getTime();
            }
        }
        catch (SignatureRuntimeException signatureRuntimeException) {
            throw signatureRuntimeException;
        }
        Calendar timeAttr = this.getSigningTimeAttrFromM();
        try {
            if (timeAttr != null) {
                return timeAttr;
            }
        }
        catch (SignatureRuntimeException signatureRuntimeException) {
            throw signatureRuntimeException;
        }
        timeAttr = this.getSigningTimeAttrFromCMS();
        try {
            if (timeAttr != null) {
                return timeAttr;
            }
        }
        catch (SignatureRuntimeException signatureRuntimeException) {
            throw signatureRuntimeException;
        }
        return this.signinigTime;
    }

    public void setSignaturePolicy(SignaturePolicyIdentifier sp) {
        this.internalSignature.setSignaturePolicy(sp);
    }

    public SignaturePolicyIdentifier getSignaturePolicy() {
        return this.internalSignature.getSignaturePolicy();
    }

    /**
     * Works on the whole container, not only this signature. For ES_BES or ES_EPES it returns an
     * empty list before looking at anything. For a container holding [sig0 without timestamp,
     * docTS1, docTS2], SIGNATURE_TIMESTAMP returns docTS1 and ARCHIVE_TIMESTAMP returns [docTS2],
     * so no document timestamp is reported twice.
     */
    public List<TimestampInfo> getTimestampInfo(TimestampType timestampType) {
        int n = PAdESContainer.e;
        if (this.getSignatureType() == SignatureType.ES_BES || this.getSignatureType() == SignatureType.ES_EPES) {
            return Collections.emptyList();
        }
        try {
            ArrayList<TimestampInfo> ret = new ArrayList<TimestampInfo>();
            switch (timestampType) {
                case SIGNATURE_TIMESTAMP: {
                    // Signature timestamps stored inside the CMS of the container's first
                    // signature take precedence over any document timestamp.
                    List<TimestampInfo> timestampInfos = ((Signature)((Signature)this.container.getSignatures().get(0)).getUnderlyingObject()).getTimestampInfo(TimestampType.SIGNATURE_TIMESTAMP);
                    if (timestampInfos != null && timestampInfos.size() > 0) {
                        return timestampInfos;
                    }
                    for (Signature signature : this.container.getSignatures()) {
                        PAdESSignature aSignature = (PAdESSignature)signature;
                        if (aSignature.isTimestamp()) {
                            // The first document timestamp found is returned at once, so this
                            // branch yields at most one entry.
                            TimestampInfoImp timestampInfoImp = new TimestampInfoImp(TimestampType.SIGNATURE_TIMESTAMP, ((BaseSignedData)((Signature)aSignature.getUnderlyingObject()).getUnderlyingObject()).getSignedData(), aSignature.getTstInfo());
                            ret.add(timestampInfoImp);
                            return ret;
                        }
                        if (n != 0) break;
                    }
                    // Reached when neither the first signature's CMS nor any document timestamp
                    // supplies a signature timestamp; the catch below wraps this exception once
                    // more.
                    throw new SignatureRuntimeException(strings[1]);
                }
                case ARCHIVE_TIMESTAMP: {
                    for (Signature signature : this.container.getSignatures()) {
                        PAdESSignature aSignature = (PAdESSignature)signature;
                        if (aSignature.isTimestamp()) {
                            TimestampInfoImp timestampInfoImp = new TimestampInfoImp(TimestampType.ARCHIVE_TIMESTAMP, ((BaseSignedData)((Signature)aSignature.getUnderlyingObject()).getUnderlyingObject()).getSignedData(), aSignature.getTstInfo());
                            ret.add(timestampInfoImp);
                        }
                        if (n != 0) break;
                    }
                    SignatureType bottomSignatureType = ((Signature)((Signature)this.container.getSignatures().get(0)).getUnderlyingObject()).getSignatureType();
                    // When the first signature has no own timestamp, the first document timestamp serves as its signature timestamp
                    boolean removeSpecialCase = bottomSignatureType == SignatureType.ES_BES || bottomSignatureType == SignatureType.ES_EPES;
                    if (ret.size() <= 0 || !removeSpecialCase) {
                        return ret;
                    }
                    // subList returns a view backed by ret that skips the first document
                    // timestamp, which the SIGNATURE_TIMESTAMP branch already reports.
                    List<TimestampInfo> tmp = ret.subList(1, ret.size());
                    return tmp;
                }
            }
            return ret;
        }
        catch (Exception e5) {
            // Every failure, including the not-found case above and class cast failures on
            // container entries, reaches the caller as a SignatureRuntimeException.
            throw new SignatureRuntimeException(e5);
        }
    }

    /**
     * Signature timestamps come first, then archive timestamps. For ES_BES or ES_EPES both calls
     * give empty lists; otherwise the first call can throw when no signature timestamp exists.
     */
    public List<TimestampInfo> getAllTimestampInfos() {
        ArrayList<TimestampInfo> ret = new ArrayList<TimestampInfo>();
        ret.addAll(this.getTimestampInfo(TimestampType.SIGNATURE_TIMESTAMP));
        ret.addAll(this.getTimestampInfo(TimestampType.ARCHIVE_TIMESTAMP));
        return ret;
    }

    public CertValidationReferences getCertValidationReferences() {
        // No validation references are kept for this format; callers receive null.
        return null;
    }

    /**
     * Built from the document's DSS dictionary; each OCSP response is reduced to its basic
     * response before being stored. Without a DSS the result is null rather than an empty value.
     */
    public CertValidationValues getCertValidationValues() {
        int n = PAdESContainer.e;
        CertValidationValues ret = null;
        DocSecurityStore docStore = this.getSecurityStore();
        if (docStore != null) {
            List ocspResponses = new ArrayList();
            for (EOCSPResponse myOCSPResponse : docStore.getOCSPResponses()) {
                ocspResponses.add(myOCSPResponse.getBasicOCSPResponse());
                if (n != 0) break;
            }
            ret = new CertValidationValues(docStore.getCertificates(), docStore.getCRLs(), ocspResponses);
        }
        return ret;
    }

    public Signature createCounterSignature(ECertificate certificate) throws SignatureException {
        throw new NotSupportedException();
    }

    public List<Signature> getCounterSignatures() {
        return Collections.emptyList();
    }

    public void detachFromParent() throws SignatureException {
        throw new NotSupportedException();
    }

    /**
     * Only by-reference content is accepted: copyContent true fails with NotSupportedException,
     * and otherwise the content is attached to the inner signature with copying turned off.
     */
    public void addContent(Signable content, boolean copyContent) throws SignatureException {
        try {
            if (copyContent) {
                throw new NotSupportedException(strings[2]);
            }
        }
        catch (SignatureException signatureException) {
            throw signatureException;
        }
        this.internalSignature.addContent(content, false);
    }

    public List<Signable> getContents() throws SignatureException {
        return this.internalSignature.getContents();
    }

    public Algorithm getSignatureAlg() {
        return this.internalSignature.getSignatureAlg();
    }

    /**
     * Steps run in a fixed order. ExternalSignatureImpl links the inner signature with the crypto
     * signer. The appearance is built from the current reader and the optional visible signature.
     * The field name is recorded before signing. MakeSignature.signExternalContainer reserves 8192
     * bytes for the container. The reader is then reopened on the output file. Skipping that last
     * step would leave getPdfReader, getSecurityStore and upgrade working on the unsigned
     * revision. Any failure is wrapped in SignatureException.
     */
    public void sign(BaseSigner cryptoSigner) throws SignatureException {
        int n = PAdESContainer.e;
        try {
            ExternalSignatureImpl signatureImpl = new ExternalSignatureImpl(this.internalSignature, cryptoSigner, this.container.getContext());
            PdfSignatureAppearance signatureAppearence = PAdESUtil.createAppearence(this.reader, this.visibleSignature);
            try {
                if (this.signinigTime != null) {
                    signatureAppearence.setSignDate(this.signinigTime);
                }
            }
            catch (Exception exception) {
                throw exception;
            }
            this.pdfFieldName = signatureAppearence.getFieldName();
            MakeSignature.signExternalContainer(signatureAppearence, signatureImpl, 8192);
            this.updatePdfReader(signatureAppearence.getTempFile());
        }
        catch (Exception e3) {
            throw new SignatureException(e3);
        }
        if (signatureCount == 0) return;
        PAdESContainer.e = n + 1;
    }

    /**
     * Only the signature at the last index may be upgraded; any other gets NotSupportedException
     * before the upgrader runs. The upgrader receives the current type from getSignatureType as
     * the starting level.
     */
    public void upgrade(SignatureType upgradeType) throws SignatureException {
        try {
            if (!this.isLastSignature()) {
                throw new NotSupportedException(strings[0]);
            }
        }
        catch (SignatureException signatureException) {
            throw signatureException;
        }
        PadesSignatureUpgrader upgrader = new PadesSignatureUpgrader();
        upgrader.upgrade(this, this.getSignatureType(), upgradeType);
    }

    public SignatureValidationResult verify() throws SignatureException {
        PadesSignatureValidator validator = new PadesSignatureValidator();
        return validator.verify(this);
    }

    /**
     * Archive timestamping is an upgrade to ES_A, so the same last-signature rule applies.
     */
    public void addArchiveTimestamp() throws SignatureException {
        this.upgrade(SignatureType.ES_A);
    }

    /**
     * Starts from the value of container.a(). When that value is ES_BES or ES_EPES, the inner
     * signature's own type decides: ES_BES or ES_EPES keeps the container's value, and any other
     * inner type, such as one carrying a CMS timestamp, yields ES_T. Other container values are
     * returned unchanged.
     */
    public SignatureType getSignatureType() {
        SignatureType ret = this.container.a();
        try {
            if (ret == SignatureType.ES_BES || ret == SignatureType.ES_EPES) {
                SignatureType topSignatureType = this.internalSignature.getSignatureType();
                if (topSignatureType == SignatureType.ES_BES) {
                    return ret;
                }
                if (topSignatureType == SignatureType.ES_EPES) {
                    return ret;
                }
                ret = SignatureType.ES_T;
            }
            return ret;
        }
        catch (SignatureRuntimeException signatureRuntimeException) {
            throw signatureRuntimeException;
        }
    }

    public SignatureFormat getSignatureFormat() {
        return SignatureFormat.PAdES;
    }

    /**
     * The certificate passed to the creating constructor wins; signatures read from the document
     * take it from the inner CMS signature.
     */
    public ECertificate getSignerCertificate() {
        try {
            if (this.signerCertificate != null) {
                return this.signerCertificate;
            }
        }
        catch (SignatureRuntimeException signatureRuntimeException) {
            throw signatureRuntimeException;
        }
        return this.internalSignature.getSignerCertificate();
    }

    public SignatureContainer getContainer() {
        return this.container;
    }

    public String getPdfFieldName() {
        return this.pdfFieldName;
    }

    ETSTInfo getTstInfo() {
        return this.tstInfo;
    }

    public Object getUnderlyingObject() {
        return this.internalSignature;
    }

    public void setVisibleSignature(VisibleSignature signatureInfo) {
        this.visibleSignature = signatureInfo;
    }

    public PdfReader getPdfReader() {
        return this.reader;
    }

    /**
     * Replaces the reader with a new one opened on the given file and remembers the file so
     * getTempFile streams from it; failures to open become SignatureException.
     */
    public PdfReader updatePdfReader(File tempFile) throws SignatureException {
        try {
            this.tempFile = tempFile;
            this.reader = new PdfReader(tempFile.getPath());
        }
        catch (Exception e2) {
            throw new SignatureException(e2);
        }
        return this.reader;
    }

    /**
     * Reads the DSS entry from the catalog of the current reader, so the result follows the latest
     * revision after sign or updatePdfReader; returns null when the document has no DSS.
     */
    public DocSecurityStore getSecurityStore() {
        PdfDictionary catalog = this.getPdfReader().getCatalog();
        PdfDictionary dss = catalog.getAsDict(PdfName.DSS);
        try {
            if (dss != null) {
                return new DocSecurityStore(dss);
            }
            return null;
        }
        catch (SignatureRuntimeException signatureRuntimeException) {
            throw signatureRuntimeException;
        }
    }

    /**
     * Before any signing there is no temp file, so the whole source of the reader is copied into
     * memory through a view; afterwards the signed output file is streamed directly.
     */
    public InputStream getTempFile() throws SignatureException {
        try {
            if (this.tempFile == null) {
                RandomAccessFileOrArray raf = this.reader.getSafeFile().createView();
                byte[] buf = new byte[(int)raf.length()];
                raf.readFully(buf);
                return new ByteArrayInputStream(buf);
            }
            return new FileInputStream(this.tempFile);
        }
        catch (Exception e2) {
            throw new SignatureException(e2);
        }
    }

    public boolean isTimestamp() {
        return this.timestamp;
    }

    /**
     * True when index equals the last position of the container's list, so it depends on index
     * matching that position.
     */
    public boolean isLastSignature() {
        try {
            return this.container.getSignatures().size() - 1 == this.index;
        }
        catch (SignatureRuntimeException signatureRuntimeException) {
            throw signatureRuntimeException;
        }
    }

    /**
     * Returns null for signatures built by the creating constructor, where fields is null, and
     * when the dictionary has no M entry; otherwise the PDF date string is parsed by iText's
     * PdfDate.
     */
    public Calendar getSigningTimeAttrFromM() {
        if (this.fields != null) {
            PdfString pdfM = this.dictionary.getAsString(PdfName.M);
            try {
                if (pdfM != null) {
                    return PdfDate.decode(pdfM.toString());
                }
            }
            catch (SignatureRuntimeException signatureRuntimeException) {
                throw signatureRuntimeException;
            }
        }
        return null;
    }

    public Calendar getSigningTimeAttrFromCMS() {
        return this.internalSignature.getSigningTime();
    }

    /**
     * An ordinary signature defers to the next signature in the container, recursing until a
     * document timestamp or the last signature is reached. For [sig0, sig1, docTS2], sig0 asks
     * sig1, which asks docTS2 and returns its time; with no later document timestamp the result is
     * null.
     */
    public Calendar getDocTimeStampTime() {
        try {
            if (this.timestamp) {
                return this.tstInfo.getTime();
            }
        }
        catch (SignatureRuntimeException signatureRuntimeException) {
            throw signatureRuntimeException;
        }
        try {
            if (!this.isLastSignature()) {
                return ((PAdESSignature)this.container.getSignatures().get(this.index + 1)).getDocTimeStampTime();
            }
            return null;
        }
        catch (SignatureRuntimeException signatureRuntimeException) {
            throw signatureRuntimeException;
        }
    }

    /**
     * Unlike getDocTimeStampTime, the signature's own CMS signature timestamp is checked before
     * moving to the next signature. So for [sig0 with CMS timestamp, docTS1], sig0 returns its own
     * token time and never reaches docTS1.
     */
    public Calendar getTimeStampTime() {
        try {
            if (this.timestamp) {
                return this.tstInfo.getTime();
            }
        }
        catch (SignatureRuntimeException signatureRuntimeException) {
            throw signatureRuntimeException;
        }
        List<TimestampInfo> timestamps = this.internalSignature.getTimestampInfo(TimestampType.SIGNATURE_TIMESTAMP);
        try {
            if (timestamps != null && timestamps.size() > 0) {
                return timestamps.get(0).getTSTInfo().getTime();
            }
        }
        catch (SignatureRuntimeException signatureRuntimeException) {
            throw signatureRuntimeException;
        }
        try {
            if (!this.isLastSignature()) {
                return ((PAdESSignature)this.container.getSignatures().get(this.index + 1)).getTimeStampTime();
            }
            return null;
        }
        catch (SignatureRuntimeException signatureRuntimeException) {
            throw signatureRuntimeException;
        }
    }

    /**
     * Prefers the M entry and falls back to the CMS attribute; unlike getSigningTime, it ignores
     * timestamps and the caller-set time, so it may return null.
     */
    public Calendar getSigningTimeAttrTime() {
        Calendar timeAttr = this.getSigningTimeAttrFromM();
        if (timeAttr == null) {
            timeAttr = this.getSigningTimeAttrFromCMS();
        }
        return timeAttr;
    }

    static {
        // Runs once at class load: each entry of the table is passed through decode before the
        // logger is created.
        String[] encoded = new String[] {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        strings = decoded;
        logger = LoggerFactory.getLogger(PAdESSignature.class);
    }

    /**
     * Removes the XOR mask from an entry of the string table.
     */
    private static String decode(String value) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // key sequence repeats every five characters. For example, position 7 uses the key for 7 %
        // 5 = 2. XOR undoes itself, and the result is interned before it is returned.
        char[] chars = value.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[n] = (char)(chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
