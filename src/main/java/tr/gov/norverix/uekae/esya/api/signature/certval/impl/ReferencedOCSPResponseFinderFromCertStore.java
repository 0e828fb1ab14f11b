/*
 * Looks up OCSP responses in the local certificate store from search criteria. find rejects a null
 * criteria, turns it into an OCSPSearchTemplate with createSearchTemplate, then hands the template
 * to locate. locate opens its own CertStore connection, asks CertStoreOCSPOps for one basic
 * response, and closes the connection on every path. The result is either null or a list holding a
 * single EOCSPResponse built from that basic response.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import com.objsys.asn1j.runtime.Asn1OctetString;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreOCSPOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedOCSPResponseFinder;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ReferencedOCSPResponseFinderFromCertStore
  implements ReferencedOCSPResponseFinder
{
  private static final Logger logger;
  public static int count=0;
  /**
   * Log texts, filled by the static initializer through decode; each call site uses a fixed index,
   * so reordering the array changes which text each log line prints.
   */
  private static final String[] messages;

  /**
   * The digest value is always copied into the template, and the hash type only when an algorithm
   * is given. Responder ID and production time are added only when there is no digest value, so a
   * digest search ignores them; the key form of the responder ID wins over the name form when both
   * are set.
   */
  public OCSPSearchTemplate createSearchTemplate(OCSPSearchCriteria aCriteria) {
    OCSPSearchTemplate template = new OCSPSearchTemplate();
    try {
      template.setHash(aCriteria.getDigestValue());

      if (aCriteria.getDigestAlg() != null)
        template.setHashType(OzetTipi.fromDigestAlg(aCriteria.getDigestAlg()));
    }
    catch (Exception e)
    {
      throw e;
    }
    if (aCriteria.getDigestValue() == null) {
      try
      {
        if (aCriteria.getOCSPResponderIDByKey() != null) {
          // The raw key bytes are wrapped in a ResponderID choice and stored as its encoding, the
          // same encoded form the name branch below stores.
          Asn1OctetString keyByte = new Asn1OctetString(
                  aCriteria.getOCSPResponderIDByKey());
          ResponderID id = new ResponderID();
          id.set_byKey(keyByte);
          template.setOCSPResponderID(new EResponderID(id).getEncoded());
        } else if (aCriteria.getOCSPResponderIDByName() != null) {
          Name name = UtilName.string2Name(aCriteria.getOCSPResponderIDByName(), true);
          template.setOCSPResponderID(new EResponderID(new EName(name)).getEncoded());
        }
      }
      catch (Exception e)
      {
        // A failure building the responder ID is only logged, so the template is still returned
        // without that field.
        logger.error(messages[6], e);
      }
      try
      {
        if (aCriteria.getProducedAt() != null)
          template.setProducedAt(aCriteria.getProducedAt());
      }
      catch (Exception e)
      {
        throw e;
      }
    }
    return template;
  }

  @Override
  public List<EOCSPResponse> find(OCSPSearchCriteria aCriteria)
    throws ESYAException
  {
    try
    {
      // A null criteria is refused up front with ArgErrorException rather than failing later
      // inside createSearchTemplate.
      if (aCriteria == null) {
        throw new ArgErrorException(messages[0]);
      }
    }
    catch (ESYAException e)
    {
      throw e;
    }
    OCSPSearchTemplate template = createSearchTemplate(aCriteria);
    return locate(template);
  }

  /**
   * Each call opens a fresh CertStore and closes it before returning; the caller gets null when
   * the store cannot be opened, when listing fails, or when nothing is found.
   */
  public List<EOCSPResponse> locate(OCSPSearchTemplate aSearchTemplate)
  {
    CertStore cs = null;
    try {
      cs = new CertStore();
    }
    catch (CertStoreException e)
    {
      logger.error(messages[3], e);
      return null;
    }
    CertStoreOCSPOps ops = new CertStoreOCSPOps(cs);

    // Holds at most one element, since listOCSPResponses yields a single basic response.
    List ocspResponses = new ArrayList();
    EBasicOCSPResponse bResp = null;
    try
    {
      try {
        bResp = ops.listOCSPResponses(aSearchTemplate);
      }
      catch (CertStoreException e)
      {
        logger.error(messages[5], e);
        try
        {
          cs.closeConnection();
        }
        catch (CertStoreException e1)
        {
          logger.error(messages[4], e1);
        }
        return null;
      }
    }
    catch (Throwable t)
    {
      // Unchecked failures close the connection before being rethrown, so this path does not leave
      // it open either.
      try
      {
        cs.closeConnection();
      }
      catch (CertStoreException e)
      {
        logger.error(messages[2], e);
      }
      throw t;
    }
    try
    {
      // On the normal path the connection is closed before the result is wrapped, and a close
      // failure is only logged.
      cs.closeConnection();
    }
    catch (CertStoreException e)
    {
      logger.error(messages[1], e);
    }

    if (bResp == null)
      return null;
    // The basic response is wrapped into a full EOCSPResponse so the list holds the type that find
    // declares.
    EOCSPResponse oresp = EOCSPResponse.getEOCSPResponse(bResp);
    ocspResponses.add(oresp);
    return ocspResponses;
  }

  // Message texts are stored encoded and decoded once when the class loads
  static
  {
    // All seven texts are decoded before the logger is created; both final fields are set only
    // here.
    String[] tmp = new String[7];
    tmp[0] = decode("");
    tmp[1] = decode("");
    tmp[2] = decode("");
    tmp[3] = decode("");
    tmp[4] = decode("");
    tmp[5] = decode("");
    tmp[6] = decode("");
    messages = tmp;
    logger = LoggerFactory.getLogger(ReferencedOCSPResponseFinderFromCertStore.class);
  }

  /**
   * Each character is XORed with one of five fixed keys chosen by its position modulo 5, so
   * positions 0 and 5 share a key, and the result is interned; applying it twice gives back the
   * input.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 40;
          break;
        case 1:
          key = 19;
          break;
        case 2:
          key = 3;
          break;
        case 3:
          key = 106;
          break;
        default:
          key = 50;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
