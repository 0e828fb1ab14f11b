package tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.AddressType;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAuthorityKeyIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRLDistributionPoint;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRLDistributionPoints;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectKeyIdentifier;

/**
 * <p>
 * Title: CRL Issuer Matcher Class.
 * </p>
 * * <p>
 * Description: Check CRL Issuer Method.
 * </p>
 */

/*
 * <p>
 * Bu sinif Issuer kontrolunde kullanilmak uzere olusturulmustur.
 * <p/>
 * <p>
 * Eslesmenin gerceklesmesi icin gerekli kosullar;
 * <ol>
 * <li>Sertifikanin issuer alaninin CRL'nin issuer alanina esit olmasi,</li>
 * <li>Eger CRLDistributionPoint uzantisinda CRL issuer varsa, bu isim ile CRL iss.
 * alaninin ayni olmasi,</li>
 * <li>Self-issued sertifikada, Auth. ve Sub. Key. Identifier degerlerinin ayni
 * olmamasi</li>
 * </ol>
 * </p>
 */
public class CRLIssuerMatcher extends CRLMatcher {
    private static final Logger logger = LoggerFactory.getLogger(CRLIssuerMatcher.class);;
    private static final String debugMessage = new String("".getBytes()).intern();

    public CRLIssuerMatcher() {
    }

    @Override
    protected boolean _matchCRL(ECertificate aCertificate, ECRL aCRL) {
        ECRLDistributionPoints crlDP = aCertificate.getExtensions().getCRLDistributionPoints();

        if (crlDP != null) { // CRLDISTRIBUTIONPOINT UZANTISI VAR
            logger.debug(debugMessage);
            for (int i = 0; i < crlDP.getCRLDistributionPointCount(); i++) {
                ECRLDistributionPoint dp = crlDP.getCRLDistributionPoint(i);
                if (dp.getCRLIssuer() != null)
                {
                	if (!aCRL.isIndirectCRL()) {
                		return false;
                	}
                    EName crlIssuer = dp.getCRLIssuer();
                    return ((crlIssuer != null && (dp.getAddressType() == AddressType.DN)) && crlIssuer.equals(aCRL.getIssuer()));                	
                }                
            }
        }

        if (aCertificate.getIssuer().equals(aCRL.getIssuer())) { // aSertifika
            // ile
            // CRL'nin
            // Issuer
            // adlari
            // ayni ise
            if (!aCertificate.isSelfIssued()) { // aSertifika self-issued degil ise
                return true;
            } else {
                EAuthorityKeyIdentifier aAki = aCRL.getCRLExtensions().getAuthorityKeyIdentifier();
                ESubjectKeyIdentifier aSki = aCertificate.getExtensions().getSubjectKeyIdentifier();
                if (aAki == null || aSki == null || !Arrays.equals(aAki.getKeyIdentifier(), aSki.getValue())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
