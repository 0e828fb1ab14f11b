package tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAuthorityKeyIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * <p>
 * Title: CRL Key ID Matcher Class.
 * </p>
 * * <p>
 * Description: Key ID eslestirmesi.
 * </p>
 */
public class CRLKeyIDMatcher extends CRLMatcher
{
    private static Logger logger = LoggerFactory.getLogger(CRLKeyIDMatcher.class);
    private static final String[] messages = new String [] {
        new String("".getBytes()).intern(),
        new String("".getBytes()).intern()
    };

    public CRLKeyIDMatcher()
    {
    }

    @Override
    protected boolean _matchCRL(ECertificate aCertificate, ECRL aCRL)
    {
    	
    	// Indirect CRL ise bu kontrolü yapmadan dön.
    	if (aCertificate.hasIndirectCRL()) {
    		return true;
    	}
    	
    	// CRL'yi imzalayan ile sertifikayi imzalayan ayni degil ise match
    	if (!aCertificate.getCRLIssuer().equals(aCertificate.getIssuer())) {
    		return true;
    	}
    		
    	EAuthorityKeyIdentifier aki = aCertificate.getExtensions().getAuthorityKeyIdentifier();
    	if(aki == null)
        {
            logger.debug(messages[0]);
            return true;
        } else {
        	EAuthorityKeyIdentifier crlAki = aCRL.getCRLExtensions().getAuthorityKeyIdentifier();
        	if (crlAki == null) {
        		logger.debug(messages[1]);
        		return true;
        	}
        	return aki.equals(crlAki);
        }
    }

}
