/*
 * Supplies iText's timestamp signing with tokens from the configured timestamp service. The
 * constructor sets up the client from the config's timestamp settings. iText reads
 * getTokenSizeEstimate to reserve space, hashes with getMessageDigest and passes the digest to
 * getTimeStampToken. That method can validate the token and then resizes the estimate from the
 * token's real length.
 */
package tr.gov.norverix.uekae.esya.api.pades.core;

import com.itextpdf.text.pdf.security.TSAClient;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationException;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.signature.config.CertificateValidationConfig;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

public class TSAClientImpl implements TSAClient {

    private static Logger logger = LoggerFactory.getLogger(TSAClientImpl.class);

    private static int defaultTokenSize = 4096;
    private static float tokenSizeFactor = 1.05F;

    /**
     * The estimate starts at the 4096 default and, after each token, is set to that token's length
     * times the factor; for example, a 1000-byte token gives 1050.
     */
    private int tokenSize = defaultTokenSize;
    private TSClient tsClient;
    private Config config;

    public TSAClientImpl(Config config) {
        this.config = config;
        tsClient = new TSClient();
        tsClient.setDefaultSettings(config.getTimestampConfig().getSettings());
    }

    @Override
    public int getTokenSizeEstimate() {
        return tokenSize;
    }

    @Override
    public MessageDigest getMessageDigest() throws GeneralSecurityException {
        // The digest algorithm is taken from the timestamp config, so the imprint iText passes in
        // is computed with the algorithm configured for the service.
        return MessageDigest.getInstance(config.getTimestampConfig().getDigestAlg().getName());
    }

    @Override
    public byte[] getTimeStampToken(byte[] imprint)
            throws Exception {

        // The returned bytes are the encoded ContentInfo of the timestamp response, which iText
        // embeds as the signature contents.
        byte[] token = tsClient.timestamp(imprint).getContentInfo().getEncoded();

        // When enabled, the token is verified as signed data using the configured policies and
        // grace and revocation periods, with grace ignored. Any result other than ALL_VALID throws
        // before the size estimate is updated.
        if (config.getParameters().isValidateTimestampWhileSigning()) {
            CertificateValidationConfig certValConf = config.getCertificateValidationConfig();
            Hashtable<Object, Object> params = new Hashtable<Object, Object>();
            params.put(EParameters.P_CERT_VALIDATION_POLICIES, config.getCertificateValidationPolicies());
            SignedDataValidation sdv = new SignedDataValidation();
            params.put(EParameters.P_GRACE_PERIOD, certValConf.getGracePeriodInSeconds());
            params.put(EParameters.P_REVOCINFO_PERIOD, certValConf.getLastRevocationPeriodInSeconds());
            params.put(EParameters.P_IGNORE_GRACE, true);

            SignedDataValidationResult ssdValMain = sdv.verify(token, params);
            if(ssdValMain.getSDStatus() == SignedData_Status.ALL_VALID)
                logger.info(messages[0]);
            else
                throw new SignedDataValidationException(messages[1], ssdValMain);
        }

        // The cast truncates, so the new estimate is the token length times the factor, rounded
        // down.
        tokenSize = (int)(token.length * tokenSizeFactor);
        return token;
    }

    /**
     * Holds the texts used above: index 0 is logged on successful validation, and index 1 is the
     * exception text when validation fails.
     */
    private static final String[] messages = {
        decode(""),
        decode(""),
    };

    // XOR with a repeating five-value key
    private static String decode(String encoded) {
        // Uses the same position-mod-5 XOR pass as the upgrader's decode, but with this class's
        // own five key values.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
