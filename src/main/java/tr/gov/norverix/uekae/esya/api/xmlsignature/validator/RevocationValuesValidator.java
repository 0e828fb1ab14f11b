/*
 * Checks that the revocation values embedded in an XAdES-X-L or XAdES-A signature match its
 * complete revocation references, and does so only when the validation config asks for strict
 * references. It first compares the CRL counts and the OCSP counts. It then digests each embedded
 * value with each reference's algorithm until one equals that reference's digest. The first
 * unmatched reference gives an INVALID result, and a digest failure becomes an
 * XMLSignatureException. Any other type, or a disabled setting, falls straight through to VALID.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CRLReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.OCSPReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

public class RevocationValuesValidator implements Validator
{

	private static final char[] STRING_KEY = {115, 111, 97, 113, 53};

	/**
	 * Translation keys for the result messages, built once by the static block; validate uses
	 * every index from 0 to 15, so the array size must stay at 16.
	 */
	private static final String[] messageKeys = new String[16];

	static
	{
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		for (int i = 0; i < encoded.length; i++) {
			messageKeys[i] = decode(encoded[i]);
		}
	}

	// stored strings are XOR-masked with a repeating key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Each char is XORed with the key char at i modulo the key length, so a five-char key
			// reuses key[0] at index 5; applying decode twice returns the input.
			chars[i] = (char) (chars[i] ^ STRING_KEY[i % STRING_KEY.length]);
		}
		// intern() makes equal decoded keys share one String instance.
		return new String(chars).intern();
	}

	@Override
	public ValidationResult validate(XMLSignature signature, ECertificate signerCert) throws XMLSignatureException
	{
		boolean forceStrictReferences = signature.getContext().getConfig().getValidationConfig().isForceStrictReferences();
		SignatureType signatureType = signature.getSignatureType();
		// Both conditions must hold for any check to run; otherwise control reaches the VALID
		// result at the end.
		if ((forceStrictReferences) && ((signatureType == SignatureType.XAdES_X_L) || (signatureType == SignatureType.XAdES_A)))
		{
			RevocationValues revocationVals = signature.getQualifyingProperties().getUnsignedSignatureProperties().getRevocationValues();
			CompleteRevocationRefs crlRefs = signature.getQualifyingProperties().getUnsignedSignatureProperties().getCompleteRevocationRefs();

			//first  check if count numbers are equal
			if (revocationVals.getCRLValueCount() != crlRefs.getCRLReferenceCount())
				return new ValidationResult(ValidationResultType.INVALID, I18n.translate(messageKeys[3]), I18n.translate(messageKeys[0],messageKeys[9]), null, getClass());

			// Counts are compared before any digesting, so a count mismatch returns INVALID
			// without computing a hash.
			if (revocationVals.getOCSPValueCount() != crlRefs.getOCSPReferenceCount())
				return new ValidationResult(ValidationResultType.INVALID,I18n.translate(messageKeys[1]),I18n.translate(messageKeys[10],messageKeys[11]), null, getClass());

			// checks if all CRL references have corresponding CRLs in Revocation values
			List<ECRL> crls = revocationVals.getAllCRLs();
			// Matching is by content, not position: each reference is tried against every CRL
			// until a digest agrees, so the two lists may be in different orders.
			for (int i = 0; i < crlRefs.getCRLReferenceCount(); i++) {
				CRLReference refCRL = crlRefs.getCRLReference(i);
				boolean found = false;
				for (ECRL crl : crls) {
					try {
						// The algorithm comes from the reference, so CRLs are rehashed for each
						// reference; 3 references and 3 CRLs cost up to 9 digests.
						byte[] computedHash = DigestUtil.digest(refCRL.getDigestMethod().getAlgorithm(), crl.getEncoded());
						if (Arrays.equals(refCRL.getDigestValue(), computedHash)) {
							found = true;
							break;
						}
					} catch (CryptoException e) {
						// A digest failure aborts the whole validation with an exception instead
						// of producing an INVALID result.
						throw new XMLSignatureException(messageKeys[13], e);
					}
				}
				if (!found) {
					// The unmatched reference's text is attached as the detail of the INVALID
					// result.
					return new ValidationResult(ValidationResultType.INVALID, I18n.translate(messageKeys[4]), I18n.translate(messageKeys[12],messageKeys[14]), refCRL.toString(), getClass());
				}
			}

			// checks if all OCSP references have corresponding OCSP responses in Revocation values
			List<EOCSPResponse> ocsps = revocationVals.getAllOCSPResponses();
			for (int i = 0; i < crlRefs.getOCSPReferenceCount(); i++) {
				OCSPReference refOcsp = crlRefs.getOCSPReference(i);
				boolean found = false;
				for (EOCSPResponse ocsp : ocsps) {
					try {
						// Both the algorithm and the expected value come from the reference's
						// DigestAlgAndValue and are compared with the hash of the encoded OCSP
						// response.
						byte[] computedHash = DigestUtil.digest(refOcsp.getDigestAlgAndValue().getDigestMethod().getAlgorithm(), ocsp.getEncoded());
						if (Arrays.equals(refOcsp.getDigestAlgAndValue().getDigestValue(), computedHash)) {
							found = true;
							break;
						}
					} catch (CryptoException e) {
						throw new XMLSignatureException(messageKeys[7], e);
					}
				}
				if (!found) {
					return new ValidationResult(ValidationResultType.INVALID,I18n.translate(messageKeys[6]),I18n.translate(messageKeys[5],messageKeys[8]), refOcsp.toString(), getClass());
				}
			}
		}

		// Reached both when strict checks are skipped and when every CRL and OCSP reference found
		// a match.
		return new ValidationResult(ValidationResultType.VALID, I18n.translate(messageKeys[2]), I18n.translate(messageKeys[15]), null, getClass());
	}

	@Override
	public String getName()
	{
		// The fully qualified class name serves as the validator's name.
		return getClass().getName();
	}
}
