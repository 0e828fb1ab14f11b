/*
 * Validates one XAdES time stamp as CMS signed data through SignedDataValidation, with parameters
 * built from the context's validation config and its initial certificate and revocation data.
 * verify first tries the given validation time. It falls back to the time stamp's own time when no
 * validation time is given or the first attempt is not ALL_VALID. On success it records the result
 * in the context and, once per time stamp, stores the extracted certificate and revocation values
 * as that time stamp's validation data under the signature's CertValidationData. The verify
 * argument supplies the data and context, while the constructor's timeStamp field is only the key
 * under which that data is stored.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.Calendar;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.xmlsignature.CertValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.ValidationConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

/**
 * Validates an encapsulated time stamp of an XML signature.
 */
public class EncapsulatedTimeStampValidator {
    /**
     * Assigned only by the static initializer, after the message table is complete.
     */
    private static Logger logger;

    /**
     * Key for the stored TimeStampValidationData; it is not the object whose bytes are verified.
     */
    private XAdESTimeStamp timeStamp;
    /**
     * Signature whose context entry receives the time stamp result and validation data.
     */
    private XMLSignature signature;
    /**
     * Nine message strings used by position: 0/4/8 for success, 1 for invalid, 2/3/7 for errors,
     * 5/6 for debug lines.
     */
    private static final String[] messageKeys;

    public EncapsulatedTimeStampValidator(XMLSignature aSignature, XAdESTimeStamp aTimeStamp) {
        signature = aSignature;
        timeStamp = aTimeStamp;
    }

    /*
    Validates the time stamp at the given validation time; if that fails or no
    validation time is given, validates it again at the time stamp's own time.
    On success, the used certificates and revocation data are stored in the
    context as validation data of this time stamp.
     */
    public ValidationResult verify(EncapsulatedTimeStamp aTimeStamp, Calendar validationTime) {
        // Starts with no status; every path below, including the exception handler, sets one.
        ValidationResult result = new ValidationResult(getClass());
        byte[] tsData = aTimeStamp.getContentInfo().getEncoded();
        // A null validationTime means only the time stamp's own time is tried.
        boolean signingTimeValidation = validationTime == null;

        Hashtable<String, Object> params = new Hashtable<String, Object>();

        ValidationConfig validationConfig = aTimeStamp.getContext().getConfig().getValidationConfig();

        try {
            // CERT_VALIDATION_POLICY
            params.put(EParameters.P_CERT_VALIDATION_POLICIES, validationConfig.getCertValidationPolicies());

            SignedDataValidation sdv = new SignedDataValidation();

            CertRevInfoExtractor certRevInfoExtractor = new CertRevInfoExtractor();

            Context context = aTimeStamp.getContext();

            // Certificates and revocation data already known to the context are passed in as
            // initial validation data.
            params.putAll(certRevInfoExtractor.collectAllInitialValidationDataFromContextAsParams(context));
            params.put(EParameters.P_GRACE_PERIOD, new Long(validationConfig.getGracePeriodInSeconds()));
            params.put(EParameters.P_REVOCINFO_PERIOD, new Long(validationConfig.getLastRevocationPeriodInSeconds()));
            params.put(EParameters.P_IGNORE_GRACE, true);
            // Finders are disabled only when a validation time is given; because params is reused,
            // the fallback pass keeps the same setting.
            params.put(EParameters.P_VALIDATION_WITHOUT_FINDERS, !signingTimeValidation);

            SignedDataValidationResult sdvrValidationTime = null;
            if (!signingTimeValidation) {
                params.put(EParameters.P_SIGNING_TIME, validationTime);
                sdvrValidationTime = sdv.verify(tsData, params);
            }
            boolean signingTimeTried = false;
            // Fallback runs when no validation time was given or the first attempt was anything
            // but ALL_VALID.
            if (sdvrValidationTime == null || sdvrValidationTime.getSDStatus() != SignedData_Status.ALL_VALID) { //then validate again with signingTime
                logger.debug(messageKeys[5]);
                // Set the signingTime to the timeStamp's signingTime as validation time
                params.put(EParameters.P_SIGNING_TIME, aTimeStamp.getTime());

                sdvrValidationTime = sdv.verify(tsData, params);
                signingTimeTried = true;
            }

            // sdvrValidationTime is non-null here, since one of the two passes always ran.
            if (sdvrValidationTime.getSDStatus() == SignedData_Status.ALL_VALID) {
                // Validation is successful, add the timeStampValidationResult to context
                context.addTimestampValidationResult(signature, sdvrValidationTime);

                CertValidationData certValidationData = context.getValidationData(signature);

                // No timestamp validationData available for this timeStamp, create new one and add to this signature
                if (certValidationData.getTSValidationDataForTS(timeStamp) == null) {
                    // extract all certs and revocationInfos to pair
                    Pair<CertificateValues, RevocationValues> extractedValues =
                            certRevInfoExtractor.extractValidationDataFromCSI(context,
                                    sdvrValidationTime.getSDValidationResults().get(0).getCertStatusInfo());

                    // Both extracted sets go through removeDuplicateReferences together with the
                    // signature and the time stamp's signed data before being stored.
                    Pair<CertificateValues, RevocationValues> filteredValues =
                            certRevInfoExtractor.removeDuplicateReferences(context, signature,
                                    extractedValues.getObject1(), extractedValues.getObject2(), aTimeStamp.getSignedData());

                    TimeStampValidationData tsValidationData = new TimeStampValidationData(context,
                            filteredValues.getObject1(), filteredValues.getObject2());

                    certValidationData.addTSValidationData(timeStamp, tsValidationData);
                }

                logger.debug(messageKeys[6]);

                // Given time passed gives VALID with key 4; no time given and own time passed
                // gives VALID with key 8; given time failed but own time passed gives WARNING with
                // key 8.
                result.setStatus((signingTimeTried && !signingTimeValidation) ? ValidationResultType.WARNING
                                : ValidationResultType.VALID, I18n.translate(messageKeys[0]),
                        (signingTimeTried) ? messageKeys[8] : I18n.translate(messageKeys[4]),
                        sdvrValidationTime.toString());
            } else {
                String invalidReason = null;
                // it is invalid, get the reason, add to result and return
                CertificateStatusInfo csi = sdvrValidationTime.getSDValidationResults().get(0).getCertificateStatusInfo();
                if (csi.getCertificateStatus() != CertificateStatus.VALID)
                    invalidReason = csi.getDetailedMessage();
                else
                    invalidReason = sdvrValidationTime.getSDValidationResults().get(0).getCheckResult();

                result.setStatus(ValidationResultType.INVALID, I18n.translate(messageKeys[1]),
                        invalidReason, sdvrValidationTime.toString());
            }
        } catch (Exception e) {
            // Any exception, from parameter building, verification or context updates, turns into
            // INCOMPLETE with the exception message as detail.
            logger.error(messageKeys[7], e);
            result.setStatus(ValidationResultType.INCOMPLETE, I18n.translate(messageKeys[2]),
                    I18n.translate(messageKeys[3]), e.getMessage());
        }

        return result;
    }

    // Decodes the message table and sets up the logger
    static {
        // Slots are filled in order: the pass with method -1 stores slot 0, method k stores slot
        // k+1, and method 7 stores slot 8, then publishes the table and creates the logger.
        String[] table = new String[9];
        int pos = 0;
        String id = "";
        int method = -1;

        label45:
        while (true) {
            char[] cs = id.toCharArray();
            int count = 0;

            int limit = cs.length;

            boolean label52 = limit > 1;
            int index;
            int local100;
            while (true){
                if (!label52) {
                    index = count;
                    while (true) {
                        char c = cs[index];
                        switch (count % 5) {
                            case 0:
                                local100 = 92;
                                break;
                            case 1:
                                local100 = 76;
                                break;
                            case 2:
                                local100 = 57;
                                break;
                            case 3:
                                local100 = 107;
                                break;
                            default:
                                local100 = 52;
                        }
                        // Each character is XORed with one of five constants picked by its
                        // position modulo 5.
                        cs[index] = (char)((int)c ^ local100);
                        count += 1;
                        if (limit != 0){
                            break;
                        }

                        index = limit;
                    }

                    label52 = true;
                    continue;
                }

                if (limit <= count) {
                    // The decoded text is interned before it is stored in the current slot.
                    String decoded = new String(cs).intern();

                    switch (method) {
                        case 0:
                            table[pos] = decoded;
                            pos = 2;
                            id = "";
                            method = 1;
                            continue label45;
                        case 1:
                            table[pos] = decoded;
                            pos = 3;
                            id = "";
                            method = 2;
                            continue label45;
                        case 2:
                            table[pos] = decoded;
                            pos = 4;
                            id = "";
                            method = 3;
                            continue label45;
                        case 3:
                            table[pos] = decoded;
                            pos = 5;
                            id = "";
                            method = 4;
                            continue label45;
                        case 4:
                            table[pos] = decoded;
                            pos = 6;
                            id = "";
                            method = 5;
                            continue label45;
                        case 5:
                            table[pos] = decoded;
                            pos = 7;
                            id = "";
                            method = 6;
                            continue label45;
                        case 6:
                            table[pos] = decoded;
                            pos = 8;
                            id = "";
                            method = 7;
                            continue label45;
                        case 7:
                            table[pos] = decoded;
                            messageKeys = table;
                            logger = LoggerFactory.getLogger(EncapsulatedTimeStampValidator.class);
                            break label45;
                        default:
                            table[pos] = decoded;
                            pos = 1;
                            id = "";
                            method = 0;
                            continue label45;
                    }
                }
                label52 = false;
            }
        }
    }
}
