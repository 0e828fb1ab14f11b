/*
 * Checks, for each DataObjectFormat in a signature's signed data object properties, that its
 * ObjectReference names the Id of a Reference in SignedInfo. It also checks that the ds:Object
 * that Reference points to declares no MIME type or encoding differing, ignoring case, from the
 * ones in the format. validate walks qualifying properties, then signed properties, then signed
 * data object properties, and returns null if any level is absent or there are no formats. It
 * returns INVALID at the first failing format and VALID once the last format passes. Message texts
 * come from messageKeys, filled with the logger in the static initializer before any instance can
 * run.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Reference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.DataObjectFormat;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedDataObjectProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

/**
 * Validates a DataObjectFormat property: the referenced Reference must exist
 * in SignedInfo, and the MIME type and encoding of the matching Object, if
 * given, must equal the ones declared in the DataObjectFormat.
 */
public class DataObjectFormatValidator
    implements tr.gov.norverix.uekae.esya.api.xmlsignature.validator.Validator
{
  /**
   * Assigned only by the static initializer, in the same step that publishes the message table.
   */
  private static Logger logger;
  /**
   * Nine message strings used by position: 0 and 4 for a missing reference, 6 and 5 for a MIME
   * type mismatch, 2 and 3 for an encoding mismatch, 7 and 8 for success, 1 as a debug line.
   */
  private static final String[] messageKeys;

  @Override
  public String getName() {
    return getClass().getSimpleName();
  }

  @Override
  public ValidationResult validate(XMLSignature aSignature,
                                   ECertificate aSignerCertificate)
      throws XMLSignatureException
  {
    QualifyingProperties qualifyingProperties =
        aSignature.getQualifyingProperties();

    // A signature without qualifying properties gets null, meaning no result rather than INVALID;
    // the next two checks apply the same rule one level deeper.
    if (qualifyingProperties == null) {
      return null;
    }

    SignedProperties signedProperties =
        qualifyingProperties.getSignedProperties();

    if (signedProperties == null) {
      return null;
    }

    SignedDataObjectProperties signedDataObjectProperties =
        signedProperties.getSignedDataObjectProperties();

    if (signedDataObjectProperties == null) {
      return null;
    }

    // Every DataObjectFormat is checked; VALID is told after the last one
    for (int i = 0; i < signedDataObjectProperties.getDataObjectFormatCount(); i++)
    {
      // Formats are checked in index order, and the first failing one ends the whole validation.
      DataObjectFormat dataObjectFormat =
          signedDataObjectProperties.getDataObjectFormat(i);

      // The first character of ObjectReference is dropped before comparing, so "#ref-1" is matched
      // against Reference Ids as "ref-1"; an empty ObjectReference throws
      // StringIndexOutOfBoundsException here.
      String objectReference =
          dataObjectFormat.getObjectReference().substring(1);

      // Find a reference element having the objectId
      Reference reference = null;
      // Linear search for the first Reference whose Id equals the trimmed value; References
      // without an Id are skipped.
      SignedInfo signedInfo = aSignature.getSignedInfo();
      for (int j = 0; j < signedInfo.getReferenceCount(); j++) {
        Reference ref = signedInfo.getReference(j);
        if (ref.getId() != null && ref.getId().equals(objectReference)) {
          reference = ref;
          break;
        }
      }

      // If ObjectReference is not valid, return invalid.
      if (reference == null) {
        // Key 4 is the detailed reason and key 0 the message, the reverse of the order used by the
        // two mismatch results below.
        String reason = I18n.translate(messageKeys[4]);
        logger.warn(reason);
        return new ValidationResult(
            ValidationResultType.INVALID,
            I18n.translate(messageKeys[0]),
            reason, null, getClass());
      }

      final String uri = reference.getURI();
      if (uri.startsWith("")) {
        // The URI loses its first character the same way, so "#obj-1" is compared with each
        // Object's Id; a Reference matching no embedded Object passes with no format checks.
        String referenceStr = reference.getURI().substring(1);
        for (int j = 0; j < aSignature.getObjectCount(); j++) {
          XMLObject xmlObject = aSignature.getObject(j);

          if (referenceStr.equals(xmlObject.getId())) {
            logger.debug(messageKeys[1]);
            String mimeType = xmlObject.getMIMEType();
            String documentedMIMEType = dataObjectFormat.getMIMEType();
            // An Object with no MIME type skips this check; an Object with a MIME type against a
            // format with none fails, since equalsIgnoreCase(null) is false.
            if (mimeType != null && !mimeType.equalsIgnoreCase(documentedMIMEType)){
              String reason = I18n.translate(messageKeys[6], documentedMIMEType, mimeType);
              logger.warn(reason);
              return new ValidationResult(
                  ValidationResultType.INVALID, reason,
                  I18n.translate(messageKeys[5]), null, getClass());
            }
            String encoding = xmlObject.getEncoding();
            String documentedEncoding = dataObjectFormat.getEncoding();
            // Same rule as for the MIME type: no encoding on the Object means no check.
            if(encoding != null && !encoding.equalsIgnoreCase(documentedEncoding)){
              String reason = I18n.translate(messageKeys[2], documentedEncoding, encoding);
              logger.warn(reason);
              return new ValidationResult(
                  ValidationResultType.INVALID, reason,
                  I18n.translate(messageKeys[3]), null, getClass());
            }
          }
        }
      }

      // Only the last iteration returns VALID; with three formats, indexes 0 and 1 fall through to
      // the next format and index 2 returns.
      if (i == signedDataObjectProperties.getDataObjectFormatCount() - 1)
        return new ValidationResult(
          ValidationResultType.VALID,
          I18n.translate(messageKeys[7]),
          I18n.translate(messageKeys[8]), null, getClass());
    }

    // Reached only when the signature has no DataObjectFormat at all.
    return null;
  }

  // Decodes the message table and sets up the logger
  static {
    // Slots are filled in order: the pass with method -1 stores slot 0, method k stores slot k+1,
    // and method 7 stores slot 8, then publishes the table and creates the logger.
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
                local100 = 38;
                break;
              case 1:
                local100 = 59;
                break;
              case 2:
                local100 = 34;
                break;
              case 3:
                local100 = 30;
                break;
              default:
                local100 = 45;
            }
            // Each character is XORed with one of five constants picked by its position modulo 5.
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
              logger = LoggerFactory.getLogger(DataObjectFormatValidator.class);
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
