/*
 * Works out which signature format a parsed XMLSignature has by checking which qualifying
 * properties are present, and builds the format object for a given type. resolve looks at unsigned
 * signature properties first, from archive time stamps down to signature time stamps, then at the
 * signed policy identifier. It falls back to BES when qualifying properties exist and to XMLDSig
 * when they do not. construct is a plain switch from type to format class, passing each the same
 * context and signature, so resolve's result can be handed straight to it. Its error text comes
 * from a static string table that is filled once at class load.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.A;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.BES;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.C;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.EPES;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.T;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.X;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.XL;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.XMLDSig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;

/**
 * Provides general services relevant to signature format
 * <p/>
 */
public class SignatureFormatSupport {

    /**
     * Resolves the signature format. More specific formats are completely stronger.
     * For example, if a signature is XAdES-A, rules of all other formats are also valid for this signature.
     *
     * @param aSignature signature to be processed
     * @return signature format as defined in XAdES specification.
     * @see tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType
     */
    public static SignatureType resolve(XMLSignature aSignature) {
        // With no qualifying properties at all, every XAdES check is skipped and the result is
        // XMLDSig.
        QualifyingProperties qualProps = aSignature.getQualifyingProperties();
        if (null != qualProps) {
            UnsignedProperties unsignedProps = qualProps.getUnsignedProperties();
            if (null != unsignedProps) {
                UnsignedSignatureProperties unsignedSignatureProps = unsignedProps.getUnsignedSignatureProperties();
                if (null != unsignedSignatureProps) {

                    // The checks run from strongest to weakest, so an archive time stamp wins even
                    // if certificate values, revocation values or other time stamps are also
                    // present.
                    if (unsignedSignatureProps.getArchiveTimeStampCount() > 0) {

                        return SignatureType.XAdES_A;

                    }

                    // Either certificate values or revocation values alone is enough for X-L; both
                    // are not required.
                    if ((null != unsignedSignatureProps.getCertificateValues())
                            || (null != unsignedSignatureProps.getRevocationValues())) {

                        return SignatureType.XAdES_X_L;

                    }

                    // A SigAndRefs or RefsOnly time stamp gives X, and it is tested before
                    // complete certificate refs, so a signature carrying both is reported as X
                    // rather than C.
                    if (unsignedSignatureProps.getSigAndRefsTimeStampCount() > 0 ||
                            unsignedSignatureProps.getRefsOnlyTimeStampCount() > 0) {

                        return SignatureType.XAdES_X;

                    } else if (unsignedSignatureProps.getCompleteCertificateRefs() != null) {

                        return SignatureType.XAdES_C;

                    } else if (unsignedSignatureProps.getSignatureTimeStampCount() > 0) {

                        // A signature time stamp is only counted when none of the stronger markers
                        // above are present.
                        return SignatureType.XAdES_T;

                    }
                }
            }

            // Reached when unsigned properties are missing or hold none of the markers above, for
            // example an empty UnsignedSignatureProperties element.
            SignedProperties signedProps = qualProps.getSignedProperties();
            if (null != signedProps) {
                SignedSignatureProperties signedSignatureProps = signedProps.getSignedSignatureProperties();
                if (null != signedSignatureProps) {

                    // A policy identifier without a SignaturePolicyId does not count as EPES, so
                    // such a signature falls through to BES.
                    if ((null != signedSignatureProps.getSignaturePolicyIdentifier()) &&
                        (null != signedSignatureProps.getSignaturePolicyIdentifier().getSignaturePolicyId())) {

                        return SignatureType.XAdES_EPES;
                    }
                }
            }

            return SignatureType.XAdES_BES;

        } else {
            return SignatureType.XMLDSig;
        }
    }

    /**
     * Constructs a signature format whose type is defined by aType
     *
     * @param aType      type of format to be created
     * @param aContext   context containing signature policies and other contextual information
     * @param aSignature signature to be worked on
     * @return created signatureFormat
     */
    public static SignatureFormat construct(SignatureType aType, Context aContext, XMLSignature aSignature) {
        // Each listed enum constant maps to exactly one format class; a null aType makes the enum
        // switch throw NullPointerException before any case is tried.
        switch (aType) {
            case XMLDSig:
                return new XMLDSig(aContext, aSignature);
            case XAdES_BES:
                return new BES(aContext, aSignature);
            case XAdES_EPES:
                return new EPES(aContext, aSignature);
            case XAdES_C:
                return new C(aContext, aSignature);
            case XAdES_X:
                return new X(aContext, aSignature);
            case XAdES_X_L:
                return new XL(aContext, aSignature);
            case XAdES_A:
                return new A(aContext, aSignature);
            case XAdES_T:
                return new T(aContext, aSignature);
            default:
                // Only reached for a SignatureType constant not listed above; the message puts the
                // type name between table entries 1 and 0.
                throw new XMLSignatureRuntimeException(errorMessages[1] + aType.name() + errorMessages[0]);
        }
    }

	/**
	 * Two-entry string table written by the static block below; construct uses entry 1 before the
	 * type name and entry 0 after it.
	 */
	private static final String[] errorMessages;
	
	static {
        // The outer loop yields one string per pass: next starts at -1, so the first pass takes
        // the default branch, stores index 0 and moves to index 1 with next 0; the second pass
        // hits case 0, stores index 1, publishes the array and leaves.
        String[] data = new String[2];
        String[] target = data;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer:
        while (true) {
            int step = next;
            // Each pass works on a char array of the encoded text; state 0 transforms one
            // character, and state 1 either finishes the string or goes back to state 0.
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int at = pos;
                    while (true) {
                        char ch = current[at];
                        int key;
                        // The key is picked by pos mod 5 from five fixed values, so it repeats
                        // every five characters; position 7, for example, uses the same key as
                        // position 2.
                        switch (pos % 5) {
                            case 0: key = 87; break;
                            case 1: key = 44; break;
                            case 2: key = 37; break;
                            case 3: key = 82; break;
                            default: key = 99; break;
                        }
                        current[at] = (char) (ch ^ key);
                        pos++;
                        // Any non-empty buffer leaves after one character, so each visit to state
                        // 0 handles exactly one position.
                        if (limit != 0) {
                            break;
                        }
                        current = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once pos reaches the array length, every character has been transformed and the
                // buffer becomes an interned string.
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            target[index] = decoded;
                            // The field is assigned only after both entries are written, so no
                            // reader sees a half-filled table.
                            errorMessages = data;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = data;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

}
