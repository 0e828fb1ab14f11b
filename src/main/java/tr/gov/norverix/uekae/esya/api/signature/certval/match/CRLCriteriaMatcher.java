/*
 * Decides whether a CRL fits a CRL search criteria. match checks issuer, issue time and CRL number
 * only when the criteria sets them, stopping at the first mismatch with a debug log. It then
 * always compares a digest of the encoded CRL with the criteria's digest value. Log texts come
 * from a table decoded once by the static initializer.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;

public class CRLCriteriaMatcher
{
  private static Logger logger;
  private static final String[] messages;

  /**
   * Issuer comparison is exact string equality: only the criteria side goes through
   * LDAPDNUtil.normalize, while the CRL side is its stringValue as is.
   */
  public boolean match(CRLSearchCriteria aCriteria, ECRL aCrl) {
    if (aCriteria.getIssuer() != null) {
      String crlIssuer = aCrl.getIssuer().stringValue();
      String criteriaIssuer = LDAPDNUtil.normalize(aCriteria.getIssuer());
      try {
        if (!crlIssuer.equals(criteriaIssuer)) {
          logger.debug(messages[1] + crlIssuer + messages[3] + criteriaIssuer + "");
          return false;
        } } catch (Exception e) {
        throw e;
      }
    }
    if (aCriteria.getIssueTime() != null) {
      // Date.equals compares milliseconds, so thisUpdate must equal the requested issue time
      // exactly.
      Date crlIssueTime = aCrl.getThisUpdate().getTime();
      Date criteriaIssueTime = aCriteria.getIssueTime();
      try
      {
        if (!crlIssueTime.equals(criteriaIssueTime)) {
          logger.debug(messages[0] + aCrl.getThisUpdate().getTime() + messages[7] + aCriteria.getIssueTime() + "");
          return false;
        }
      }
      catch (Exception e) {
        throw e;
      }
    }
    if (aCriteria.getNumber() != null) {
      BigInteger crlNumber = aCrl.getCRLNumber();
      BigInteger criteriaNumber = aCriteria.getNumber();
      try {
        if (!crlNumber.equals(criteriaNumber)) {
          logger.debug(messages[4] + aCrl.getCRLNumber() + messages[5] + aCriteria.getNumber() + "");
          return false;
        }
      }
      catch (Exception e)
      {
        throw e;
      }
    }
    // Unlike the checks above, which let exceptions propagate, anything thrown while encoding or
    // hashing here is printed and turns into false.
    String crlIssuer = null;
    try {
      crlIssuer = aCrl.getIssuer().stringValue();
      byte[] crlAsByte = aCrl.getEncoded();

      // The CRL is hashed over its full encoding with the criteria's algorithm; returning true
      // needs this digest to equal the criteria's digest value byte for byte.
      byte[] crlDigest = DigestUtil.digest(aCriteria.getDigestAlg(), crlAsByte);
      try
      {
        if (!Arrays.equals(crlDigest, aCriteria.getDigestValue())) {
          try {
            if (logger.isDebugEnabled()) {
              logger.debug(messages[6] + crlIssuer + messages[2]);
            }
            return false;
          }
          catch (Exception e) {
            throw e;
          }
        }
      }
      catch (Exception e) {
        throw e;
      }

      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  // Message texts are stored encoded and decoded once when the class loads
  static
  {
    // All eight texts are decoded before the logger is set.
    String[] tmp = new String[8];
    tmp[0] = decode("");
    tmp[1] = decode("");
    tmp[2] = decode("");
    tmp[3] = decode("");
    tmp[4] = decode("");
    tmp[5] = decode("");
    tmp[6] = decode("");
    tmp[7] = decode("");
    messages = tmp;
    logger = LoggerFactory.getLogger(CRLCriteriaMatcher.class);
  }

  /**
   * Same position-keyed XOR scheme as the OCSP classes but with its own five keys, so the encoded
   * tables are not interchangeable between classes.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 120;
          break;
        case 1:
          key = 49;
          break;
        case 2:
          key = 1;
          break;
        case 3:
          key = 89;
          break;
        default:
          key = 108;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
