/*
 * Delta CRL check that compares the base CRL's CRL number with the number in the delta CRL's Delta
 * CRL Indicator extension. It passes when either value is absent and fails when the indicator
 * cannot be decoded. Otherwise it requires the base number to be at least the indicator number.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.deltacrl;

import com.objsys.asn1j.runtime.Asn1BigInteger;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;

public class BaseCRLNumberMatcher extends DeltaCRLMatcher
{
    private static final String[] messages = new String [] {
        new String("".getBytes()).intern(),
        new String("".getBytes()).intern(),
        new String("".getBytes()).intern()
    };

    /*
	DELTA CRL uzantisindaki numara, taban CRL'nin CRL Number
	degerinden BUYUK VEYA ESIT olmamalidir.
     * (non-Javadoc)
     * @see tr.gov.norverix.uekae.esya.api.certificate.validation.match.deltacrl.DeltaCRLMatcher#_macthDeltaCRL(tr.gov.norverix.uekae.esya.api.asn.x509.ECRL, tr.gov.norverix.uekae.esya.api.asn.x509.ECRL)
     */
    @Override
    protected boolean _macthDeltaCRL(ECRL aCRL, ECRL aDeltaCRL)
    {
        //CRL Number degeri yoksa
        //ignore edilmelidir.
        java.math.BigInteger baseCRLNumber = aCRL.getCRLNumber();
        // A base CRL without a CRL number is not checked and counts as a match.
        if(baseCRLNumber == null)
        {
            LOGGER.debug(messages[2]);
            return true;
        }

        /**
         * DELTA CRL INDICATOR UZANTISI YOKSA match
         */
        EExtension deltaCRLIndicator = aDeltaCRL.getCRLExtensions().
            getDeltaCRLIndicator();
        // A delta CRL with no Delta CRL Indicator extension is likewise accepted.
        if (deltaCRLIndicator == null)
        {
            LOGGER.debug(messages[1]);
            return true;
        }

        // The indicator's extension value is decoded as an ASN.1 INTEGER; any decoding exception
        // makes the pair a mismatch.
        Asn1BigInteger deltaCRLIndicatorNumber = new Asn1BigInteger();
        try
        {
            deltaCRLIndicatorNumber.decode(deltaCRLIndicator.getValueAsDecodeBuffer());
        }
        catch (Exception e)
        {
            LOGGER.error(messages[0], e);
            return false;
        }

        // BigInteger.compareTo returns -1, 0 or 1, so greater than -1 means base >= indicator:
        // base 5 with indicator 5 matches, base 4 with indicator 5 does not.
        boolean compare = baseCRLNumber.compareTo(deltaCRLIndicatorNumber.value) > -1 ; // BASECRL > = DCRL
		return compare;
    }
}
