/*
 * Implements the BaseTimeStampValidator hooks for SigAndRefs time stamps. It gathers those stamps
 * from the unsigned signature properties, and returns null rather than an empty list when there
 * are none or a container is absent. It picks the first archive time stamp as the one to compare
 * against. It runs four time comparisons on each stamp: signing certificate, signing time, data
 * object time stamps and signature time stamp.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class SigAndRefsTimestampValidator extends BaseTimeStampValidator
{
	private static final char[] STRING_KEY = {28, 32, 77, 54, 85};

	/**
	 * Fixed name returned by getTimeStampName, computed once when the class loads.
	 */
	private static final String timeStampName = decode("");

	// stored string is XOR-masked with a repeating key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ STRING_KEY[i % STRING_KEY.length]);
		}
		return new String(chars).intern();
	}

	@Override
	List<? extends XAdESTimeStamp> collectTimeStamps(XMLSignature signature)
	{
		QualifyingProperties qp = signature.getQualifyingProperties();
		if (qp == null)
			return null;

		UnsignedSignatureProperties uProps = qp.getUnsignedSignatureProperties();
		if (uProps == null)
			return null;

		// Absent properties and a zero count all yield null, so callers cannot tell them apart by
		// the return value.
		if (uProps.getSigAndRefsTimeStampCount() > 0) {
			// The list is presized to the stamp count and keeps the signature's stamp order.
			List<XAdESTimeStamp> timeStamps = new ArrayList<XAdESTimeStamp>(uProps.getSigAndRefsTimeStampCount());
			for (int i = 0; i < uProps.getSigAndRefsTimeStampCount(); i++) {
				timeStamps.add(uProps.getSigAndRefsTimeStamp(i));
			}
			return timeStamps;
		}
		return null;
	}

	@Override
	XAdESTimeStamp selectTimeStamp(XAdESTimeStamp timeStamp, XMLSignature signature) throws XMLSignatureException
	{
		UnsignedSignatureProperties uProps = signature.getQualifyingProperties().getUnsignedSignatureProperties();
		// Gives the first archive time stamp, or null when there are no unsigned signature
		// properties or no archive stamp.
		if ((uProps != null) && (uProps.getArchiveTimeStampCount() > 0)) {
			return uProps.getArchiveTimeStamp(0);
		}
		return null;
	}

	/**
	 * With the non-short-circuit &, results of true, false, true, true give false, yet the last
	 * two checks still run and record their findings.
	 */
	@Override
	boolean checkTimeStamp(ValidationResult result, Calendar time, EncapsulatedTimeStamp encapsulatedTimeStamp, int timeStampNo, XAdESTimeStamp xadesTimeStamp,
			XMLSignature signature, ECertificate signerCert) throws XMLSignatureException
	{
		// every check runs so that all findings are recorded in the result
		return checkTimestampVsSigningCertificate(time, timeStampNo, signerCert, result)
				& checkTimestampVsSigningTime(time, timeStampNo, signature, result)
				& checkTimestampVsDataObjectTimestamps(time, timeStampNo, signature, result)
				& checkTimestampVsSignatureTimestamp(time, timeStampNo, signature, result);
	}

	@Override
	String getTimeStampName() {
		   // Returns the name fixed at class load.
		   return timeStampName;
		  }
}
