/*
 * Implements the BaseTimeStampValidator hooks for signature time stamps. It walks from qualifying
 * properties to unsigned properties to unsigned signature properties, and returns null if any is
 * missing or no signature time stamp exists. To choose a stamp to compare against, it prefers the
 * first SigAndRefs stamp, then RefsOnly, then archive. Each stamp gets three time checks, against
 * the signing certificate, the data object time stamps and the signing time.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class SignatureTimeStampValidator extends BaseTimeStampValidator
{
	private static final char[] STRING_KEY = {59, 6, 29, 91, 61};

	private static final Logger logger = LoggerFactory.getLogger(SignatureTimeStampValidator.class);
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

		UnsignedProperties unsignedProps = qp.getUnsignedProperties();
		if (unsignedProps == null)
			return null;

		UnsignedSignatureProperties uProps = unsignedProps.getUnsignedSignatureProperties();
		if (uProps == null)
			return null;

		// The count is read once and reused as both the list capacity and the loop bound.
		int count = uProps.getSignatureTimeStampCount();
		if (count == 0)
			return null;

		List<XAdESTimeStamp> timeStamps = new ArrayList<XAdESTimeStamp>(count);
		for (int i = 0; i < count; i++)
		{
			timeStamps.add(uProps.getSignatureTimeStamp(i));
		}
		return timeStamps;
	}

	@Override
	XAdESTimeStamp selectTimeStamp(XAdESTimeStamp timeStamp, XMLSignature signature) throws XMLSignatureException
	{
		UnsignedSignatureProperties uProps = signature.getQualifyingProperties().getUnsignedSignatureProperties();
		if (uProps == null)
			return null;

		// The order sets the preference: a signature with RefsOnly and archive stamps but no
		// SigAndRefs stamp gets its first RefsOnly stamp.
		if (uProps.getSigAndRefsTimeStampCount() > 0)
			return uProps.getSigAndRefsTimeStamp(0);

		if (uProps.getRefsOnlyTimeStampCount() > 0)
			return uProps.getRefsOnlyTimeStamp(0);

		if (uProps.getArchiveTimeStampCount() > 0)
			return uProps.getArchiveTimeStamp(0);

		// Null when the signature carries none of the three kinds of later time stamp.
		return null;
	}

	@Override
	boolean checkTimeStamp(ValidationResult result, Calendar time, EncapsulatedTimeStamp encapsulatedTimeStamp, int timeStampNo, XAdESTimeStamp xadesTimeStamp,
			XMLSignature signature, ECertificate signerCert) throws XMLSignatureException
	{
		// every check runs so that all findings are recorded in the result
		return checkTimestampVsSigningCertificate(time, timeStampNo, signerCert, result)
				& checkTimestampVsDataObjectTimestamps(time, timeStampNo, signature, result)
				& checkTimestampVsSigningTime(time, timeStampNo, signature, result);
	}

	@Override
	String getTimeStampName() {
		   // Returns the name fixed at class load.
		   return timeStampName;
	}
}
