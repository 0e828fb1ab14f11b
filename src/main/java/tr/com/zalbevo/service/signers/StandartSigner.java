/*
 * Signs a batch of payloads for one request. The request's Content is parsed as a JSON array of
 * Base64 strings, and each string is decoded and wrapped in its own CMS BES signed-data structure
 * using the caller's signer and selected certificate. Each encoded structure is Base64-encoded
 * again and collected into a Response tagged with the NCADES request method.
 */
package tr.com.zalbevo.service.signers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.com.zalbevo.entity.EsyaCertificateWrapper;
import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;
import tr.com.zalbevo.entity.SignResult;
import tr.com.zalbevo.utils.ServiceException;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;

public class StandartSigner implements IServiceSigner {

    @Override
    public Response sign(Request requestJson, BaseSigner signer,
                         EsyaCertificateWrapper selectedSignatureCert, boolean tsActive) throws ServiceException, Exception {

        String content = requestJson.Content;

        Map<String, Object> params = new HashMap<>();
        // This one map is reused for every payload, so no signature in the batch validates the
        // certificate before signing.
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);

        // Content is a JSON array of Base64-encoded payloads, each signed separately
        ObjectMapper objectMapper = new ObjectMapper();
        TypeFactory typeFactory = objectMapper.getTypeFactory();
        // Non-array or malformed Content makes readValue throw, and sign passes that exception on;
        // an empty array yields a Response with an empty result list.
        List<String> signDataList = objectMapper.readValue(content, typeFactory.constructCollectionType(List.class, String.class));

        List<SignResult> signResultList = new ArrayList<>();
        for (String encodedContent : signDataList) {
            byte[] decodedContentBtr = Base64.decode(encodedContent);

            // A fresh BaseSignedData per payload keeps each signature independent rather than
            // adding signers to one shared structure.
            BaseSignedData baseSignedData = new BaseSignedData();
            baseSignedData.addContent(new SignableByteArray(decodedContentBtr), true);

            baseSignedData.addSigner(ESignatureType.TYPE_BES, selectedSignatureCert.getCertificate(), signer, null, params);
            // getEncoded returns the CMS bytes, which are turned back into Base64 text for the
            // JSON response.
            String signedData = Base64.encode(baseSignedData.getEncoded());

            SignResult signResult = new SignResult();
            signResult.SignedData = signedData;

            // Results are appended in input order, so the i-th SignResult matches the i-th
            // payload.
            signResultList.add(signResult);
        }

        Response response = new Response();
        response.RequestMethod = "NCADES";
        response.SignedDataResult = signResultList;

        return response;
    }

}
