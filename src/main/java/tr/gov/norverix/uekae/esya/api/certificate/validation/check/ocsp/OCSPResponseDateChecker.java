/*
 * Checks that an OCSP response was produced within an allowed window: after the base validation
 * time minus an expire threshold, and strictly before the parent system's last revocation time.
 * Each outcome is recorded as a detail on the status info with a pass flag and is mapped to a
 * PathValidationResult. The threshold in seconds comes from the check parameters when present, and
 * otherwise defaults to 600.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class OCSPResponseDateChecker extends OCSPResponseChecker 
{
	
	/** Parameter for specifying OCSP expire threshold. Default is for 600 secs.*/
	protected static String PARAM_OCSP_EXPIRE_THRESHOLD;
	protected static int DEFAULT_OCSP_EXPIRE_THRESHOLD;
	
	@Override
	PathValidationResult _check(EOCSPResponse aResponse, OCSPResponseStatusInfo aStatusInfo) 
			throws ESYAException 
	{
		
		if( ! (aResponse.getResponseStatus() == 0) ) {
			logger.error(messages[3]);
			
			aStatusInfo.addDetail(
					this, 
					ResponseStatusChecker.ResponseStatusCheckStatus.MALFORMED_REQUEST,
					false);
			return PathValidationResult.OCSP_RESPONSESTATUS_CONTROL_FAILURE;
		}
				
		int threshold = getExpireThreshold();

		// The time is cloned so that subtracting the threshold does not move the shared base
		// validation time.
		Calendar cal = (Calendar)mParentSystem.getBaseValidationTime().clone();
		Calendar lastRevocationTime = mParentSystem.getLastRevocationTime();
		
		Calendar producedAt = aResponse.getBasicOCSPResponse().getProducedAt();

		cal.add(Calendar.SECOND, -1 * threshold);
		// For example, a base time of 12:00:00 and a threshold of 600 give 11:50:00; a producedAt
		// of 11:50:00 or earlier fails, while 11:55:00 passes on to the next check.
		if ((cal.compareTo(producedAt) >= 0) ) 
		{
			logger.error(messages[2] + cal.getTime() + messages[0] + producedAt.getTime() + messages[4] + lastRevocationTime.getTime() + messages[1] + threshold + messages[5]);
			aStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
			return PathValidationResult.OCSP_RESPONSEDATE_INVALID;
		}
		// producedAt must be strictly before the last revocation time, so equal times fail.
		if ((producedAt.compareTo(lastRevocationTime) >= 0) ) 
		{
			logger.error(messages[2] + cal.getTime() + messages[0] + producedAt.getTime() + messages[4] + lastRevocationTime.getTime() + messages[1] + threshold + messages[5]);
			aStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
			return PathValidationResult.OCSP_RESPONSEDATE_INVALID;
		}
			
		aStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
		return PathValidationResult.SUCCESS;
	}

	private int getExpireThreshold()
	{		
		// The parameter must be a String holding whole seconds; any other type makes the cast
		// throw ClassCastException, and non-numeric text makes parseInt throw
		// NumberFormatException.
		if(mCheckParams != null){
			Object param = mCheckParams.getParameter(PARAM_OCSP_EXPIRE_THRESHOLD);
			if(param != null)
				return Integer.parseInt((String)param);
		}
		return DEFAULT_OCSP_EXPIRE_THRESHOLD;
	}

	private static final String[] messages = {messages(""),
					/* 1 */ messages(""),
					/* 2 */ messages(""),
					/* 3 */ messages(""),
					/* 4 */ messages(""),
					/* 5 */ messages("")
	};

	private static final Logger logger = LoggerFactory.getLogger(OCSPResponseDateChecker.class);
	
	static{
		PARAM_OCSP_EXPIRE_THRESHOLD = messages("");
		DEFAULT_OCSP_EXPIRE_THRESHOLD = 600;
	}
	
	private static String messages(String val) {
        char[] chars = val.toCharArray();
        for (int i=0; i<chars.length; i++) {
            chars[i] = (char) (chars[i] ^ ("\007ug\nM".charAt(i % "\007ug\nM".length())));
        }
        return new String(chars).intern();
    }
}
