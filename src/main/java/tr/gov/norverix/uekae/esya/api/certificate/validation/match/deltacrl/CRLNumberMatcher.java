/*
 * Delta CRL check that requires the base CRL's CRL Number extension to hold a strictly smaller
 * number than the delta CRL's own CRL Number extension. A missing extension on either side is
 * accepted, and any exception yields no match.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.deltacrl;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;

/**
 * <p>
 * Title: CRL Number Matcher Class.
 * </p>
 * * <p>
 * Description: CRL Number eslestirmesi.
 * </p>
 */
public class CRLNumberMatcher extends DeltaCRLMatcher
{
    private static final Logger logger = LoggerFactory.getLogger(CRLNumberMatcher.class);
	private static final String[] messages = new String []{
		new String("".getBytes()).intern(),
		new String("".getBytes()).intern(),
		new String("".getBytes()).intern()
	};
	public CRLNumberMatcher()
    {
    }

    @Override
    protected boolean _macthDeltaCRL(ECRL aCRL, ECRL aDeltaCRL)
    {
        try
        {
            EExtension baseCRLNumber = aCRL.getCRLExtensions().getCRLNumber();
            EExtension deltaCRLNumber = aDeltaCRL.getCRLExtensions().getCRLNumber();
            if (baseCRLNumber == null)
            {
                logger.debug(messages[1]);
                return true;
            }
            else if (deltaCRLNumber == null)
            {
                logger.debug(messages[2]);
                return true;
            }
            // BigInteger(byte[]) reads these bytes as big-endian two's complement, and a
            // zero-length array throws, landing in the catch.
            byte[] byteArrayA = baseCRLNumber.getValue();
            byte[] byteArrayB = deltaCRLNumber.getValue();
            BigInteger biBaseCRLNumber = new BigInteger(byteArrayA);
            BigInteger biDeltaCRLNumber = new BigInteger(byteArrayB);
            // Equal numbers fail: bytes {0x05} and {0x07} give 5 < 7 and match, while {0x07} and
            // {0x07} do not.
            return (biBaseCRLNumber.compareTo(biDeltaCRLNumber) == -1);
        }
        catch (Exception ex)
        {
            logger.debug(messages[0]);
            return false;
        }
    }}
