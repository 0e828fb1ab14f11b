package tr.com.zalbevo.service.signers;

import tr.com.zalbevo.entity.EsyaCertificateWrapper;
import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;
import tr.com.zalbevo.utils.ServiceException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

// Signs a request's content with a card's signer and answers the result
public interface IServiceSigner {

    Response sign(Request requestJson, BaseSigner signer,
                  EsyaCertificateWrapper selectedSignatureCert, boolean tsActive) throws ServiceException, Exception;
}
