/*
 * Classifies an OCSP response. A response whose status field is 0, the successful value in the
 * OCSP response status list, is handed to the check system and marked VALID or
 * PATH_VALIDATION_FAILURE from its result. Any other status is marked INVALID_RESPONSE without
 * running the checks.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class OCSPResponseController {

	public OCSPResponseStatusInfo check(ValidationSystem aValidationSystem,
			EOCSPResponse aOCSPResponse) throws ESYAException {

		logger.debug(debugMessage);
		PathValidationResult result = null;
		OCSPResponseStatusInfo retVal = new OCSPResponseStatusInfo(aOCSPResponse);

		// Only a successful OCSP response carries a response body to check, so other statuses stop
		// here.
		if (aOCSPResponse.getResponseStatus() == 0) {
			// check status of response
			result = aValidationSystem.getCheckSystem().checkOCSPResponse(retVal, aOCSPResponse);
			if(result == PathValidationResult.SUCCESS){
				retVal.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.VALID);
			}else
				retVal.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.PATH_VALIDATION_FAILURE);
			return retVal;
		} else {
			retVal.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.INVALID_RESPONSE);
			return retVal;
		}
		
	}
	
	private static final String debugMessage = messages("");
	/** Logging */
	private static final Logger logger = LoggerFactory.getLogger(OCSPResponseController.class);
	
	/**
	 * Each character is XORed with a repeating key character, as in the other message builders,
	 * and the result is interned.
	 */
	private static String messages(String val) {
        char[] chars = val.toCharArray();
        for (int i=0; i<chars.length; i++) {
            chars[i] = (char) (chars[i] ^ ("O&TaJ".charAt(i % "O&TaJ".length())));
        }
        return new String(chars).intern();
    }
}
