/*
 * Decides whether an OCSP response fits an OCSP search criteria. match reads the basic response
 * and its response data, then checks the responder ID by key or by name and the production time
 * when the criteria gives them. Finally it compares digests of both the full response and the
 * basic response against the criteria's digest value. Mismatches are logged at warn level with
 * texts from a table decoded when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponseData;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;

public class OCSPResponseCriteriaMatcher
{
  private static Logger logger;
  public static int count = 0;
  private static final String[] messages;

  /**
   * A responder ID criterion applies only when the response uses the same form: type 2 is read
   * with getResponderIdByKey and type 1 with getResponderIdByName, and a response of the other
   * form passes that check.
   */
  public boolean match(OCSPSearchCriteria aCriteria, EOCSPResponse aResponse) { EBasicOCSPResponse basicOCSPResponse = aResponse.getBasicOCSPResponse();

    EResponseData tbsResponseData = basicOCSPResponse.getTbsResponseData();
    try
    {
      if (aCriteria.getOCSPResponderIDByKey() != null)
        try {
          if (tbsResponseData.getResponderIDType() == 2)
          {
            // Key IDs are compared as raw bytes with Arrays.equals.
            byte[] criteriaResponderId = aCriteria.getOCSPResponderIDByKey();
            byte[] responderId = tbsResponseData.getResponderIdByKey();
            if (!Arrays.equals(criteriaResponderId, responderId)) {
              logger.warn(messages[0]);
              return false;
            }
          }
        }
        catch (Exception e) {
          throw e;
        }
    }
    catch (Exception e)
    {
      try {
        throw e;
      }
      catch (Exception e1) {
        throw e1;
      }
    }
    try
    {
      if (aCriteria.getOCSPResponderIDByName() != null)
        try {
          if (tbsResponseData.getResponderIDType() == 1)
          {
            // The name criterion must equal the response's stringValue exactly; no normalization
            // is done here.
            String criteriaValue = aCriteria.getOCSPResponderIDByName();

            String keyByte = tbsResponseData.getResponderIdByName().stringValue();
            if (!criteriaValue.equals(keyByte)) {
              logger.warn(messages[1]);
              return false;
            }
          }
        }
        catch (Exception e) {
          throw e;
        }
    }
    catch (Exception e)
    {
      try {
        throw e;
      }
      catch (Exception e1) {
        throw e1;
      }
    }
    try {
      if (aCriteria.getProducedAt() != null)
        try {
          if (!basicOCSPResponse.getProducedAt().getTime().equals(aCriteria.getProducedAt()))
          {
            logger.warn(messages[4] + basicOCSPResponse.getProducedAt().getTime() + messages[2] + aCriteria.getProducedAt());
          }
        }
        catch (Exception e) {
          throw e;
        }
    }
    catch (Exception e)
    {
      try {
        throw e;
      } catch (Exception e1) {
        throw e1;
      }
    }
    try {
      // Both encodings are hashed and either digest matching is enough, so a criteria digest taken
      // over the whole OCSPResponse or over the BasicOCSPResponse alone both give true.
      byte[] respDigest = DigestUtil.digest(aCriteria.getDigestAlg(), aResponse.getEncoded());

      byte[] basicRespDigest = DigestUtil.digest(aCriteria.getDigestAlg(), basicOCSPResponse.getEncoded());
      try
      {
        if ((Arrays.equals(respDigest, aCriteria.getDigestValue())) || (Arrays.equals(basicRespDigest, aCriteria.getDigestValue()))) {
          return true;
        }

      }
      catch (Exception e)
      {
        throw e;
      }

      logger.warn(messages[3]);

      return false;
    } catch (Exception e) {
      // Exceptions from encoding or hashing are printed and the response is treated as not
      // matching.
      e.printStackTrace();
    }
    return false;
  }

  // Message texts are stored encoded and decoded once when the class loads
  static
  {
    // The five texts are decoded before the logger is assigned.
    String[] tmp = new String[5];
    tmp[0] = decode("");
    tmp[1] = decode("");
    tmp[2] = decode("");
    tmp[3] = decode("");
    tmp[4] = decode("");
    messages = tmp;
    logger = LoggerFactory.getLogger(OCSPResponseCriteriaMatcher.class);
  }

  /**
   * XORs each character with one of five keys picked by position modulo 5 and interns the result;
   * the keys differ from those of the other two classes.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 59;
          break;
        case 1:
          key = 11;
          break;
        case 2:
          key = 19;
          break;
        case 3:
          key = 77;
          break;
        default:
          key = 74;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
