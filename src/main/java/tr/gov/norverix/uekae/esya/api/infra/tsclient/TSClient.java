/*
 * Asks an RFC 3161 timestamp server for a token over a digest the caller has already computed. The
 * DER request carries the settings' digest OID, a random nonce and a request for the TSA
 * certificate, and is sent as an HTTP POST. The answer is accepted only when its status, hash
 * algorithm, imprint and nonce match the request, and every failure leaves as an ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.MessageImprint;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.PKIStatus;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampReq;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

// RFC 3161 client: asks the timestamp server for a token over a digest, over HTTP with basic auth
public class TSClient {
    /**
     * One generator is shared by the nonces of all requests.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private TSSettings mDefaultSettings;

    public void setDefaultSettings(TSSettings aSettings) {
        mDefaultSettings = aSettings;
    }

    public ETimeStampResponse timestamp(byte[] aDigest) throws ESYAException {
        // Uses the settings given to setDefaultSettings; if none were set, the null settings fail
        // in the two-argument form and come out as an ESYAException.
        return timestamp(aDigest, mDefaultSettings);
    }

    public ETimeStampResponse timestamp(byte[] aDigest, TSSettings aSettings) throws ESYAException {
        try {
            MessageImprint imprint = new MessageImprint(
                    new AlgorithmIdentifier(aSettings.getDigestAlg().getOID()), new Asn1OctetString(aDigest));
            TimeStampReq request = new TimeStampReq(1, imprint);
            // The nonce lies between 0 and 2^63-1, and the response must echo it, which ties the
            // answer to this request.
            request.nonce = new Asn1BigInteger(new BigInteger(63, RANDOM));
            // certReq true asks the server to put its signing certificate into the token.
            request.certReq = new Asn1Boolean(true);
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            request.encode(buffer);

            HttpURLConnection con = (HttpURLConnection) new URL(aSettings.getHostUrl()).openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/timestamp-query");
            // Basic auth is sent only for a non-empty user name, as "user:password" encoded in
            // UTF-8 and then Base64.
            if (aSettings.getUserName() != null && !aSettings.getUserName().isEmpty())
                con.setRequestProperty("Authorization", "Basic " + Base64.encode(
                        (aSettings.getUserName() + ":" + aSettings.getPassword()).getBytes(StandardCharsets.UTF_8)));
            try (OutputStream out = con.getOutputStream()) {
                out.write(buffer.getMsgCopy());
            }
            // Any status other than 200 fails before the body is read.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new ESYAException("Timestamp server answered HTTP " + con.getResponseCode() + " " + con.getResponseMessage());
            byte[] answer;
            try (InputStream in = con.getInputStream()) {
                answer = in.readAllBytes();
            }
            ETimeStampResponse response = new ETimeStampResponse(answer);
            long status = response.getObject().status.status.value;
            // Only granted and grantedWithMods carry a token, so the status is checked before the
            // token's content is decoded.
            if (status != PKIStatus.granted && status != PKIStatus.grantedWithMods)
                throw new ESYAException("Timestamp request refused, status " + status);
            ETSTInfo tstInfo = new ETSTInfo(new ESignedData(response.getContentInfo().getContent())
                    .getEncapsulatedContentInfo().getContent());
            Asn1BigInteger nonce = tstInfo.getObject().nonce;
            // The hash algorithm is compared by enum identity, so a token made under a different
            // digest than the one requested is refused.
            if (tstInfo.getHashAlgorithm() != aSettings.getDigestAlg() || !Arrays.equals(aDigest, tstInfo.getHashedMessage())
                    || nonce == null || !request.nonce.value.equals(nonce.value))
                throw new ESYAException("Timestamp response does not answer the request");
            return response;
        } catch (ESYAException e) {
            throw e;
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }
}
