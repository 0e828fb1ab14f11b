/*
 * Holds a signature in XAdES-C form and moves it forward. Of the transitions it overrides, only
 * evolveToX1 and evolveToX2 succeed, and both return an X object. Requests for T, C, X-L or A
 * throw XMLSignatureException with a message from the static table. Both working paths build a
 * timestamp from the context's timestamp configuration and attach it to the signature's unsigned
 * signature properties. They then call the inherited validation-data helpers, and the context and
 * signature inherited from T pass unchanged to the returned X.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RefsOnlyTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.SigAndRefsTimeStamp;

public class C extends T {
    private static Logger logger;
    /**
     * The static block fills four messages. Slot 0 is used by evolveToA, 1 by evolveToT, 2 by
     * evolveToC and 3 by evolveToXL.
     */
    private static final String[] messages;

    // decodes the message table with a rotating XOR key
    static {
        String[] table = new String[4];
        String[] target = table;
        int index = 0;
        String encoded = "";
        // State -1 selects the first slot. Each finished string moves the state through -1, 0, 1
        // and 2, so the slots fill in the order 0, 1, 2, 3.
        int state = -1;
        decode: while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        // The key cycles through five values by position, so characters 0, 5 and
                        // 10 share one key and position 7 uses the case 2 key. Applying XOR with
                        // the same key a second time gives back the original character.
                        switch (pos % 5) {
                            case 0:
                                key = 96;
                                break;
                            case 1:
                                key = 67;
                                break;
                            case 2:
                                key = 2;
                                break;
                            case 3:
                                key = 12;
                                break;
                            default:
                                key = 39;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        // The loop exits after one character, so the bounds check in the outer
                        // loop runs before the next character is changed.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    // Interning makes equal messages share one instance.
                    String decoded = new String(buffer).intern();
                    switch (currentState) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            // Messages and logger are published only after the fourth slot is
                            // written. Each is assigned once, and the table is complete when it
                            // is.
                            messages = table;
                            logger = LoggerFactory.getLogger(C.class);
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    public C(Context context, XMLSignature signature) {
        super(context, signature);
    }

    @Override
    public SignatureFormat evolveToT() throws XMLSignatureException {
        // A signature already in C form is not reduced back to T, and the exception names both
        // forms.
        throw new XMLSignatureException(messages[1], SignatureType.XAdES_C, SignatureType.XAdES_T);
    }

    @Override
    public SignatureFormat evolveToC() throws XMLSignatureException {
        // The signature is already at C, so there is no form to evolve to.
        throw new XMLSignatureException(messages[2], SignatureType.XAdES_C);
    }

    @Override
    public SignatureFormat evolveToX1() throws XMLSignatureException {
        // Both X paths take the digest method and the timestamp server settings from this same
        // configuration.
        TimestampConfig tsc = mContext.getConfig().getTimestampConfig();
        TSSettings tss = tsc.getSettings();

        // create a SigAndRefsTimeStamp and add it to the unsigned signature properties
        SigAndRefsTimeStamp srttsa = new SigAndRefsTimeStamp(mContext, mSignature, tsc.getDigestMethod(), tss);
        // The timestamp is attached first, and the three helpers below then add validation data
        // for the signature, all-data-objects and individual-data-objects timestamps.
        mSignature.getQualifyingProperties().getUnsignedProperties().getUnsignedSignatureProperties().addSigAndRefsTimeStamp(srttsa);
        addTimestampValidationDataForSignatureTS();
        addTimestampValidationDataForAllDataObjectsTS();
        addTimestampValidationDataForIndividualDataObjectsTS();

        // The new X wraps the same context and signature, so the added timestamp and validation
        // data carry over.
        return new X(mContext, mSignature);
    }

    @Override
    public SignatureFormat evolveToX2() throws XMLSignatureException {
        TimestampConfig tsc = mContext.getConfig().getTimestampConfig();
        TSSettings tss = tsc.getSettings();

        // create a RefsOnlyTimeStamp and add it to the unsigned signature properties
        RefsOnlyTimeStamp rotsa = new RefsOnlyTimeStamp(mContext, mSignature, tsc.getDigestMethod(), tss);
        // This path differs from evolveToX1 only in the timestamp type built and the adder that
        // stores it.
        mSignature.getQualifyingProperties().getUnsignedProperties().getUnsignedSignatureProperties().addRefsOnlyTimeStamp(rotsa);
        addTimestampValidationDataForSignatureTS();
        addTimestampValidationDataForAllDataObjectsTS();
        addTimestampValidationDataForIndividualDataObjectsTS();

        return new X(mContext, mSignature);
    }

    @Override
    public SignatureFormat evolveToXL() throws XMLSignatureException {
        // X-L is refused from C. The exception carries C, the requested X-L and X.
        throw new XMLSignatureException(messages[3], SignatureType.XAdES_C, SignatureType.XAdES_X_L, SignatureType.XAdES_X);
    }

    @Override
    public SignatureFormat evolveToA() throws XMLSignatureException {
        // A is refused from C as well, with C, A and X passed to the exception.
        throw new XMLSignatureException(messages[0], SignatureType.XAdES_C, SignatureType.XAdES_A, SignatureType.XAdES_X);
    }
}
