/*
 * Raises a PDF signature's level in stages, from ES-T through ES-XL to ES-A, by appending
 * incremental updates to the container's PDF. upgrade first checks that the signature is the
 * container's last one and that the target level is allowed. It then adds a document timestamp,
 * then DSS entries with certificates and revocation data, then an archive document timestamp, and
 * stops once the requested level is reached. addDocumentTimestamp and addDocumentSecurityStore
 * each write a new temporary PDF and then call updatePdfReader on the shared container, so each
 * later step reads the output of the step before it.
 */
package tr.gov.norverix.uekae.esya.api.pades.core;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfString;
import com.itextpdf.text.pdf.security.LtvTimestamp;
import com.itextpdf.text.pdf.security.LtvVerification;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureUtil;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeUtil;
import tr.gov.norverix.uekae.esya.api.cmssignature.provider.CMSSigProviderUtil;
import tr.gov.norverix.uekae.esya.api.cmssignature.provider.CMSSignatureImpl;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BES;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.CertificateValidationException;
import tr.gov.norverix.uekae.esya.api.pades.PAdESContainer;
import tr.gov.norverix.uekae.esya.api.pades.PAdESSignature;
import tr.gov.norverix.uekae.esya.api.pades.util.PAdESUtil;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.NotSupportedException;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;

public class PadesSignatureUpgrader {
    private Logger logger = LoggerFactory.getLogger(PadesSignatureUpgrader.class);

    /**
     * Each stage runs only while currentType is still before that stage's level, and currentType
     * records the level reached so far. For example, a before level earlier than ES_T with after
     * set to ES_XL adds a timestamp, then DSS entries, and returns at the ES_XL check.
     */
    public void upgrade(PAdESSignature signature, final SignatureType before, SignatureType after)
            throws SignatureException {
        if (!signature.isLastSignature())
            throw new NotSupportedException(messages[5]);

        if (!PAdESUtil.isSupported(after))
            throw new NotSupportedException(String.valueOf(after));

        // Moving to a later level is accepted, and ES_A is also accepted as a target when before
        // is already ES_A; that repeated request reaches the archive-timestamp branch at the end.
        if (!(PAdESUtil.isPre(before, after) || after == SignatureType.ES_A))
            throw new NotSupportedException(before + messages[4] + after);

        SignatureType currentType = before;
        //3. adim. Imza zaman damgasi yoksa eklenmeli
        if (PAdESUtil.isPre(currentType, SignatureType.ES_T)) {
            addInitialTimestamp(signature);
            currentType = SignatureType.ES_T;
        }
        if (after == SignatureType.ES_T)
            return;

        //4. adim. Imzadaki tanik Sertifikalar icin Belge Guvenlik Deposu (DSS) eklenmeli
        if (PAdESUtil.isPre(currentType, SignatureType.ES_XL)) {
            addSecurityStores(signature);
            currentType = SignatureType.ES_XL;
        }
        if (after == SignatureType.ES_XL)
            return;

        //5. adim. Geçerlilik bilgisi doðrulaný eklenmis olan imzalar icin arsivleme zaman damgasi
        if (PAdESUtil.isPre(currentType, SignatureType.ES_A)) {
            if (!PAdESUtil.isPre(before, SignatureType.ES_XL)) {
                // the signature was already ES-XL: add DSS for the later signatures that are still before ES-XL
                List<Signature> signatures = signature.getContainer().getSignatures();
                // The loop starts just after this signature's position, so signatures before it
                // are not revisited here.
                for (int i = signatures.indexOf(signature) + 1; i < signatures.size(); i++) {
                    PAdESSignature child = (PAdESSignature) signatures.get(i);
                    SignatureType childType = child.getSignatureType();
                    if (PAdESUtil.isPre(childType, SignatureType.ES_XL)) {
                        addDocumentSecurityStore(child);
                    }
                }
            }
            // addDocumentTimestamp uses its argument only to reach the container and its context,
            // so passing the last signature affects which object supplies them, not where the
            // timestamp is written.
            PAdESSignature lastSignature = getLastSignature(signature);

            addDocumentTimestamp(lastSignature);
            currentType = SignatureType.ES_A;
        }
        // For a repeated ES_A request, DSS data is first added for the newest signature and then a
        // new document timestamp is placed over it.
        if (before == SignatureType.ES_A) {
            addArchiveTimestamp(signature);
        }
    }

    /**
     * The ES-T timestamp is written as a new document-level timestamp signature through the shared
     * timestamp path, not as an attribute inside the existing CMS.
     */
    private void addInitialTimestamp(PAdESSignature signature) throws SignatureException {
        addDocumentTimestamp(signature);
    }

    /**
     * Walks every signature in the container. Signatures below ES-XL get DSS entries, and a
     * failure there propagates. Signatures at or above ES-XL that have no VRI in the security
     * store get entries only while the signer certificate's notAfter is still in the future; a
     * failure on those is only logged, so the upgrade continues.
     */
    private void addSecurityStores(PAdESSignature signature) throws SignatureException {
        for (Signature sig : signature.getContainer().getSignatures()) {
            PAdESSignature padesSig = (PAdESSignature) sig;
            SignatureType type = padesSig.getSignatureType();
            if (PAdESUtil.isPre(type, SignatureType.ES_XL)) {
                addDocumentSecurityStore(padesSig);
            } else if (!padesSig.getSecurityStore().hasVRI(padesSig)) {
                ECertificate signerCert = padesSig.getSignerCertificate();
                try {
                    if (signerCert.getNotAfter().after(Calendar.getInstance())) {
                        try {
                            addDocumentSecurityStore(padesSig);
                        } catch (SignatureException ex) {
                            logger.warn(messages[6] + padesSig.getPdfFieldName() + messages[7], ex);
                        }
                    }
                } catch (NotSupportedException ex) {
                    throw ex;
                }
            }
        }
    }

    private void addArchiveTimestamp(PAdESSignature signature) throws SignatureException {
        PAdESSignature lastSignature = getLastSignature(signature);

        addDocumentSecurityStore(lastSignature);

        addDocumentTimestamp(signature);
    }

    /**
     * The list must not be empty, because with size 0 the index becomes -1 and get throws.
     */
    private PAdESSignature getLastSignature(PAdESSignature signature){
        List<Signature> signatures = signature.getContainer().getSignatures();
        int lastIndex = signatures.size() - 1;
        PAdESSignature lastSignature = (PAdESSignature) signatures.get(lastIndex);
        return lastSignature;
    }

    /**
     * Adds document timestamp to the PDF file that the signature given
     */
    public String addDocumentTimestamp(PAdESSignature signature)
            throws SignatureException {
        logger.info(messages[3]);
        try {
            final PAdESContainer container = (PAdESContainer) signature.getContainer();
            TSAClientImpl tsaClient = new TSAClientImpl(signature.getContainer().getContext().getConfig());

            PdfSignatureAppearance sap = PAdESUtil.createAppearence(container, null);

            // iText hashes the signed byte ranges with tsaClient's digest, asks tsaClient for a
            // token and writes the token into the reserved contents, sizing the placeholder from
            // getTokenSizeEstimate.
            LtvTimestamp.timestamp(sap, tsaClient, null);

            final String fieldName = sap.getFieldName();

            // The stamped temp file is reopened to read back the CMS token and the signed byte
            // ranges, which become the content for the parsed CAdES container.
            PdfReader reader = new PdfReader(sap.getTempFile().getPath());
            final AcroFields acroFields = reader.getAcroFields();
            PdfDictionary dic = acroFields.getSignatureDictionary(fieldName);
            PdfString contents = dic.getAsString(PdfName.CONTENTS);

            byte[] encodedCms = contents.getOriginalBytes();

            // The context is cloned, so setData with this timestamp's signable bytes does not
            // change the container's shared context.
            Context context = container.getContext().clone();
            byte[] signable = PAdESUtil.getSignable(reader, dic);
            context.setData(signable);

            SignatureContainer cs = SignatureFactory.readContainer(SignatureFormat.CAdES,
                    new ByteArrayInputStream(encodedCms), context);
            reader.close();

            // The index passed is the current list size, which matches the position the new
            // signature takes when it is added next.
            PAdESSignature tempSignature = new PAdESSignature(fieldName, reader, acroFields, dic, container,
                    cs, container.getSignatures().size(), true);

            container.getSignatures().add(tempSignature);

            // Switching the container's reader to the temp file makes the next DSS or timestamp
            // step build on this revision.
            container.updatePdfReader(sap.getTempFile());

            return fieldName;
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    /**
     * Holds the log and exception texts used above, indexed 0 to 7; each one is built once at
     * class load through decode.
     */
    private static final String[] messages = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // XOR with a repeating five-value key
    private static String decode(String encoded) {
        // Each char is XORed with a key chosen by its position mod 5; for example, position 7 uses
        // the i % 5 == 2 key, 89. Applying the same pass twice returns the input, and the result
        // is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Adds Document Security Store (DSS) entries holding the certificates and revocation data
     * of the given signature.
     * @param dssFor
     * @return the PdfStamper that wrote the DSS (already closed)
     * @throws SignatureException
     */
    public PdfStamper addDocumentSecurityStore(PAdESSignature dssFor) throws SignatureException {
        logger.info(messages[2] + dssFor.getPdfFieldName());
        try {
            PAdESContainer container = (PAdESContainer) dssFor.getContainer();

            ECertificate signingCert = dssFor.getSignerCertificate();
            Context context = dssFor.getContainer().getContext();

            //Add revoke data of signers own certificate
            CertRevocationInfoFinder searcher = new CertRevocationInfoFinder(true);
            // The certificate is validated first at the current time. If that throws, a timestamp
            // signature is validated again at its own timestamp time; otherwise the status is
            // taken from a CertificateValidationException when the exception is of that type.
            CertificateStatusInfo certInfo = null;
            try {
                certInfo = searcher.validateCertificate(signingCert,
                        CMSSigProviderUtil.toSignatureParameters(context), Calendar.getInstance());
            } catch (CMSSignatureException ex){
                    if(dssFor.isTimestamp()){
                        certInfo = searcher.validateCertificate(signingCert,
                            CMSSigProviderUtil.toSignatureParameters(context),dssFor.getTimeStampTime());
                    }
                    else if(ex instanceof CertificateValidationException)
                        certInfo = ((CertificateValidationException) ex).getCertStatusInfo();
            }

            // The DSS is written only for a VALID status; any other status puts the detailed
            // validation message into the exception text.
            if (certInfo.getCertificateStatus() != CertificateStatus.VALID) {
                throw new SignatureException(messages[0] + certInfo.getDetailedMessage());
            }
            CertRevocationInfoFinder finder = new CertRevocationInfoFinder(certInfo);
            List<ECertificate> certs = finder.getCertificates();
            // dssCertificates is a view over certs starting at index 1, so the addAll further down
            // also writes into certs.
            List<ECertificate> dssCertificates = certs.subList(1, certs.size());
            List<ECRL> dssCRLs = finder.getCRLs();
            List<EOCSPResponse> dssOCSPResponses = convertOcspResponses(finder.getOCSPs());

            Signer signer = ((CMSSignatureImpl) dssFor.getUnderlyingObject()).getSigner();
            // When the CMS carries a signature timestamp, the revocation values for the
            // timestamp's certificates are merged in. removeAll runs first so that items already
            // collected are not listed twice. For example, if the timestamp chain shares one CA
            // certificate with dssCertificates, only the timestamp's other certificates are
            // appended.
            List<EAttribute> sigtsTokens = signer.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
            if (sigtsTokens != null && !sigtsTokens.isEmpty() ) {
                List<EAttribute> revVals = ((BES) signer).findTSCertificateRevocationValues(sigtsTokens.get(0),  CMSSigProviderUtil.toSignatureParameters(context));
                List<ECertificate> eCertificates = AttributeUtil.getCertificates(revVals);
                List<ECRL> eCRLs = AttributeUtil.getCRLs(revVals);
                List<EOCSPResponse> eOCSPResponses = AttributeUtil.getOCSPResponses(revVals);

                eCertificates.removeAll(dssCertificates);
                eCRLs.removeAll(dssCRLs);
                eOCSPResponses.removeAll(dssOCSPResponses);

                dssCertificates.addAll(eCertificates);
                dssCRLs.addAll(eCRLs);
                dssOCSPResponses.addAll(eOCSPResponses);
            }

            logger.info(MessageFormat.format(
                messages[1]
                , signingCert.getSubject().getCommonNameAttribute()
                , dssFor.getPdfFieldName()));
            
            
            File newTempFile = container.getNewTempFile(); 
            // The final true opens the stamper in append mode, so the DSS is written as an
            // incremental update and the byte ranges of earlier signatures stay intact.
            PdfStamper ps = new PdfStamper(container.getPdfReader(), new FileOutputStream(newTempFile),
                    '\0', true); // new PdfStamper
            LtvVerification ltv = ps.getLtvVerification();
            
            // OCSP entries are stored in their basic-response encoding, not as the full
            // OCSPResponse wrapper.
            Set<byte[]> ocsps = encodeOcspBasics(dssOCSPResponses);
            
            ltv.addVerification(dssFor.getPdfFieldName(), ocsps, encodeAll(dssCRLs), encodeAll(dssCertificates));
            // merge writes the collected verification data into the output's DSS, so it has to run
            // before ps.close.
            ltv.merge();

            ps.close();
            // The container switches to the new file before returning, in the same way
            // addDocumentTimestamp does.
            container.updatePdfReader(newTempFile);
            return ps;
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    private void removeStoredItems(List<? extends BaseASNWrapper> eAll, DocSecurityStore securityStore) {
        // Removing through the iterator lets the list change while it is being walked; every item
        // the security store already contains is dropped.
        Iterator<? extends BaseASNWrapper> iterator = eAll.iterator();
        while(iterator.hasNext()){
            BaseASNWrapper item = iterator.next();
            try {
                if (securityStore.contains(item))
                    iterator.remove();
            } catch (NotSupportedException ex) {
                throw ex;
            }
       }
    }

    /**
     * Wraps each basic response as a full EOCSPResponse so that the list has the same element type
     * as the timestamp revocation values merged with it.
     */
    private List<EOCSPResponse> convertOcspResponses(List<EBasicOCSPResponse> basicOcspResponses) {
        List<EOCSPResponse> ocspResponses = new ArrayList<EOCSPResponse>();
        for (EBasicOCSPResponse ocspBasic : basicOcspResponses)
            ocspResponses.add(CMSSignatureUtil.convertBasicOCSPRespToOCSPResp(ocspBasic));
        return ocspResponses;
    }

    private Set<byte[]> encodeAll(List<? extends BaseASNWrapper> eAll) {
        // A LinkedHashSet keeps list order; byte arrays compare by identity, so equal encodings
        // from separate getEncoded calls are kept as separate entries.
        Set<byte[]> result = new LinkedHashSet<byte[]>();
        for (BaseASNWrapper eStruct: eAll)
            result.add(eStruct.getEncoded());
        return result;
    }

    private Set<byte[]> encodeOcspBasics(List<EOCSPResponse> ocsps) {
        Set<byte[]> result = new LinkedHashSet<byte[]>();
        for (EOCSPResponse eStruct: ocsps)
            result.add(eStruct.getBasicOCSPResponse().getEncoded());
        return result;
    }
}
