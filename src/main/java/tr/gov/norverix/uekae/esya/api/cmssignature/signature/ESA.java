/*
 * Builds ES-A signatures and upgrades existing signatures of other types to ES-A. When unsigned
 * attributes are added, it collects revocation values for the signer certificate and then attaches
 * an archive time stamp. _convert first fills in whatever validation data and time stamp the
 * earlier level lacks, then archives. Every path adds the archive stamp last, so it is computed
 * over signed data that already holds those values. One parameter map is shared by all steps; the
 * methods also write entries into it (signed data, signer info, the computed digest) for later
 * steps and for the checker.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureUtil;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.ValueFinderFromElsewhere;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV3AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;

/**
 * CMS signature of type ES-A, extended with archive time stamps.
 * 
 */
@SuppressWarnings("unchecked")
public class ESA extends BES {

	protected static Logger logger = LoggerFactory.getLogger(ESA.class);

	// parameter keys and messages, stored encoded
	private static final String[] strings;

	static {
		// Decoded once at class load; the fourteen entries, indexes 0 to 13, each have one fixed
		// role in the methods below.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}

	// each character is xor-ed with a five-value repeating key
	private static String decode(String encoded) {
		// The key cycles with the position modulo 5, so equal characters at different positions
		// map differently. XOR is its own inverse, so applying it twice returns the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 11;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the canonical instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}

	/**
	 * Wraps an existing signer info; the type is set after the superclass constructor so this
	 * instance reports ES-A.
	 */
	ESA(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
		super(aBaseSignedData, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_ESA;
	}

	ESA(BaseSignedData aBaseSignedData) {
		super(aBaseSignedData);
		mSignatureType = ESignatureType.TYPE_ESA;
	}

	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
		// The superclass adds its own unsigned attributes first; revocation values and the archive
		// stamp are layered on top of them.
		super._addUnsignedAttributes(aParameters);

		// A single "now" is used as the validation time for the revocation lookup.
		Calendar time = Calendar.getInstance();
		// add CRL&OCSP values to signed data
		addRevocationValues(aParameters, time);

		addArchiveTimeStamp(aParameters);
	}

	private void addRevocationValues(Map<String, Object> aParamMap, Calendar time) throws CMSSignatureException {

		// A caller-supplied list under this key is used as is; only when it is absent is the
		// signer certificate, read from the map, validated at the given time to build the list.
		Object tObj = aParamMap.get(strings[1]);
		List eos;
		if (tObj == null)
		{
			ECertificate signerCert = (ECertificate) aParamMap.get(strings[4]);
			CertRevocationInfoFinder cri = new CertRevocationInfoFinder(true);
			eos = cri.getCertRevRefs(cri.validateCertificate(signerCert, aParamMap, time));
			aParamMap.put(strings[2], tObj);
		} else {
			try {
				// A value that is not a List fails this cast and is reported as a
				// CMSSignatureException.
				eos = (List) tObj;
			} catch (ClassCastException e) {
				throw new CMSSignatureException(strings[3], e);
			}
		}
		// Whichever branch produced the list, its values are written into the signed data before
		// any archive stamp is computed.
		_addCertRevocationValuesToSignedData(eos);
	}

	private void addArchiveTimeStamp(Map<String, Object> aParamMap) throws CMSSignatureException {
		// The attribute reads the signed data and signer info from the map, so both must be stored
		// before setParameters.
		aParamMap.put(strings[13], mSignedData.getSignedData());

		aParamMap.put(strings[9], mSignerInfo);

		ArchiveTimeStampAttr veriSafeAttr = new ArchiveTimeStampAttr();
		veriSafeAttr.setParameters(aParamMap);
		veriSafeAttr.setValue();
		mSignerInfo.addUnsignedAttribute(veriSafeAttr.getAttribute());

		// The digest the stamp was computed over is kept so the checker can compare against it
		// instead of recomputing.
		byte[] caculatedMessageDigest = veriSafeAttr.getCalculatedMessageDigest();

		// When this flag is set, the new stamp is verified immediately and a failed check stops
		// the signing.
		if ((Boolean) aParamMap.get(strings[10])) {
			BaseArchiveTimeStampAttrChecker checker = getArchiveTimeStampChecker(veriSafeAttr.getAttributeOID());

			// Works on a copy, so removing one key and adding the digest does not change the
			// caller's map.
			Map<String,Object> attrCheckerParams = new HashMap<String, Object>(aParamMap);
			attrCheckerParams.remove(strings[11]);
			attrCheckerParams.put(strings[12], caculatedMessageDigest);
			checker.setParameters(attrCheckerParams);

			CheckerResult result = new CheckerResult();
			// On failure the detailed result is logged and only a generic localized message is
			// thrown.
			boolean validAttribute = checker.checkOneTimeStampAttr(veriSafeAttr.getAttribute(), this, result);
			if (!validAttribute) {
				logger.error(result.toString());
				throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.ARCHIVE_TIMESTAMP_INVALID));
			}
		}
	}

	/**
	 * Picks the checker that matches the archive stamp version; any other OID is rejected with
	 * IllegalArgumentException.
	 */
	private BaseArchiveTimeStampAttrChecker getArchiveTimeStampChecker(Asn1ObjectIdentifier attributeOID) {
		if (attributeOID.equals(AttributeOIDs.id_aa_ets_archiveTimestamp)) {
			return new ArchiveTimeStampAttrChecker();
		} else if (attributeOID.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2)) {
			return new ArchiveTimeStampV2AttrChecker();
		} else if (attributeOID.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3)) {
			return new ArchiveTimeStampV3AttrChecker();
		} else {
			throw new IllegalArgumentException(strings[0]);
		}
	}

	private void addTimeStampAndArchive(Map<String, Object> aParamMap, Asn1ObjectIdentifier aTsAttributeOID) throws CMSSignatureException {

		// check the existence of ESA-V2 timestamp attributes within the
		// signed data
		boolean isThereEsaV2 = mSignedData.checkIfAnyESAv2Exist();

		// add new timestamp
		_addTSCertRevocationValues(aParamMap, aTsAttributeOID, isThereEsaV2);

		// add archive time stamp
		addArchiveTimeStamp(aParamMap);
	}

	@Override
	protected void _convert(ESignatureType aType, Map<String, Object> aParamMap) throws CMSSignatureException {
		// Stored first so every branch below, including the delegated ESXLong conversion, can read
		// the signer info from the map.
		aParamMap.put(strings[5], mSignerInfo);

		// check the existence of ESA-V2 timestamp attributes within the
		// signed data
		boolean isThereESAV2 = mSignedData.checkIfAnyESAv2Exist();

		// BES/EPES have no validation data yet. If an ESA-V2 stamp already exists in the signed
		// data, the ESXLong conversion runs first and a signature time stamp is added; otherwise
		// only revocation values are added before archiving.
		if (aType == ESignatureType.TYPE_BES || aType == ESignatureType.TYPE_EPES) {
			aParamMap.put(strings[6], true);
			if (isThereESAV2) {
				new ESXLong(mSignedData, mSignerInfo)._convert(aType, aParamMap);
				addTimeStampAndArchive(aParamMap, AttributeOIDs.id_aa_signatureTimeStampToken);
			} else {
				addRevocationValues(aParamMap, Calendar.getInstance());
				addArchiveTimeStamp(aParamMap);
			}
		} else if (aType == ESignatureType.TYPE_EST) {
			// An EST signature already has a time, so its revocation values are gathered at that
			// time rather than at the current moment.
			if (isThereESAV2)
			{
				new ESXLong(mSignedData, mSignerInfo)._convert(aType, aParamMap);
			} else {
				Calendar time;
				try {
					time = getTime();
				} catch (ESYAException e) {
					throw new CMSSignatureException(e);
				}
				addRevocationValues(aParamMap, time);
			}
			addTimeStampAndArchive(aParamMap, AttributeOIDs.id_aa_signatureTimeStampToken);
		} else if ((aType == ESignatureType.TYPE_ESXLong)
				|| (aType == ESignatureType.TYPE_ESXLong_Type1)
				|| (aType == ESignatureType.TYPE_ESXLong_Type2)
				|| (aType == ESignatureType.TYPE_ESA)) {

			// the latest time stamp of the current type gets its validation data
			Asn1ObjectIdentifier usedArchivedTimestampAttrOID = null;
			// Selects the most recent time stamp type of the current level, which receives its
			// validation data before the new archive stamp; for example an ES-A input maps to
			// archive stamp V2.
			switch (aType) {
			case TYPE_ESXLong_Type1:
				usedArchivedTimestampAttrOID = AttributeOIDs.id_aa_ets_escTimeStamp;
				break;
			case TYPE_ESXLong_Type2:
				usedArchivedTimestampAttrOID = AttributeOIDs.id_aa_ets_certCRLTimestamp;
				break;
			case TYPE_ESXLong:
				usedArchivedTimestampAttrOID = AttributeOIDs.id_aa_signatureTimeStampToken;
				break;
			case TYPE_ESA:
				usedArchivedTimestampAttrOID = AttributeOIDs.id_aa_ets_archiveTimestampV2;
				break;
			default:
				break;
			}

			if (usedArchivedTimestampAttrOID == AttributeOIDs.id_aa_ets_archiveTimestampV2) {
				// An ES-A whose signer already uses V3 archive stamps is handled with the V3 OID
				// instead.
				if (_checkIfSignerIsESAV3()) {
					usedArchivedTimestampAttrOID = AttributeOIDs.id_aa_ets_archiveTimestampV3;
				}
			}

			addTimeStampAndArchive(aParamMap, usedArchivedTimestampAttrOID);
		} else if ((aType == ESignatureType.TYPE_ESC) || (aType == ESignatureType.TYPE_ESX_Type1)
				|| (aType == ESignatureType.TYPE_ESX_Type2)) 
		{		
			// ESC and ESX carry only references, so the full certificate and revocation values
			// must be fetched and embedded before archiving; any failure is logged and wrapped.
			try {
				addValidationDataFromElsewhere(aParamMap);  //adds the referenced certificates and revocation values to the signed data
			} catch (Exception e) {
				logger.error(strings[7], e);
				throw new CMSSignatureException(e);
			}

			// Each of these three types is archived together with the time stamp type that matches
			// its level.
			if (aType == ESignatureType.TYPE_ESC)
				addTimeStampAndArchive(aParamMap, AttributeOIDs.id_aa_signatureTimeStampToken);
			else if (aType == ESignatureType.TYPE_ESX_Type1)
				addTimeStampAndArchive(aParamMap, AttributeOIDs.id_aa_ets_escTimeStamp);
			else if (aType == ESignatureType.TYPE_ESX_Type2)
				addTimeStampAndArchive(aParamMap, AttributeOIDs.id_aa_ets_certCRLTimestamp);
		}
	}

	private void addValidationDataFromElsewhere(Map<String, Object> aParamMap) throws ESYAException {		

		try {
			// Reads the first certificate-references attribute; any failure in this method,
			// including a missing attribute, becomes an ESYAException.
			EAttribute atrCertRefs = (EAttribute) mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_certificateRefs).get(0);
			ECompleteCertificateReferences completeCertificateReferences = new ECompleteCertificateReferences(atrCertRefs.getValue(0));
			// The resolver stored in the map supplies the values matching the references.
			ValidationInfoResolver VIResolver = (ValidationInfoResolver) aParamMap.get(strings[8]);
			ValueFinderFromElsewhere vf = new ValueFinderFromElsewhere(VIResolver);
			vf.findCertValues(completeCertificateReferences).getObject();

			EAttribute atrRevRefs = (EAttribute) mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationRefs).get(0);
			ECompleteRevocationReferences cpcptr = new ECompleteRevocationReferences(atrRevRefs.getValue(0));
			vf.findRevocationValues(cpcptr).getObject();

			// Basic OCSP responses are wrapped as full OCSP responses because the signed-data
			// writer takes that form.
			List<EOCSPResponse> tmp = new ArrayList<EOCSPResponse>();
			for (EBasicOCSPResponse ocsp : vf.getOCSPs())
				tmp.add(CMSSignatureUtil.convertBasicOCSPRespToOCSPResp(ocsp));

			_addCertRevocationValuesToSignedData(vf.getCertificates(), vf.getCRLs(), tmp);

		} catch (Exception e) {
			throw new ESYAException(e);

		}
	}

}
