/*
 * Encodes and decodes a BER sequence of three APPLICATION-class octet strings: a required
 * signature (tag 55), an optional puKRemainder (tag 56) and a required car (tag 2), wrapped in the
 * constructed APPLICATION tag 33 held in TAG. decode reads the fields in that order, checks that
 * each field consumed exactly its declared length, and rejects a trailing element that repeats any
 * of the three field tags. encode writes the fields last-to-first into the back-filling encode
 * buffer, so they come out in decode's order. Both methods read the static earlyExit flag of
 * NonSelfDescCVCwithHeader, and the labels array built at class load names fields in errors and
 * print.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NonSelfDescCVC extends Asn1Type
{
    public NonSelfDescCVC()
    {
        init();
    }

    /**
     * Sets all three fields. A null puKRemainder makes encode omit the optional element, while a
     * null signature or car makes encode throw Asn1MissingRequiredException.
     */
    public NonSelfDescCVC(Asn1OctetString signature_, Asn1OctetString puKRemainder_, Asn1OctetString car_)
    {
        signature = signature_;

        puKRemainder = puKRemainder_;

        car = car_;

    }

    /**
     * Leaves puKRemainder null, so the encoded sequence holds only the signature and car elements.
     */
    public NonSelfDescCVC(Asn1OctetString signature_, Asn1OctetString car_)
    {
        signature = signature_;

        car = car_;

    }

    /**
     * Wraps each array in a new Asn1OctetString, so puKRemainder is non-null and encode emits it.
     */
    public NonSelfDescCVC(byte[] signature_, byte[] puKRemainder_, byte[] car_)
    {
        signature = new Asn1OctetString(signature_);

        puKRemainder = new Asn1OctetString(puKRemainder_);

        car = new Asn1OctetString(car_);

    }

    public NonSelfDescCVC(byte[] signature_, byte[] car_)
    {
        signature = new Asn1OctetString(signature_);

        car = new Asn1OctetString(car_);

    }


    /**
     * Decode calls this first so values from an earlier decode of the same instance do not survive
     * into the new one.
     */
    public void init()
    {

        signature = null;

        puKRemainder = null;

        car = null;

    }

    /**
     * __decode_expl true means the outer tag 33 is still in the buffer and is matched here; false
     * means the caller already consumed it and passes its length in __decode_explLen.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer __decode_bbuf,boolean __decode_expl,int __decode_explLen)
        throws Asn1Exception, IOException
    {
        // The shared flag from NonSelfDescCVCwithHeader is read once, so one switch governs both
        // classes for the whole call.
        boolean earlyExit = NonSelfDescCVCwithHeader.earlyExit;
        int __decode_implLen;
        int __decode_tlvByteCount;
        Asn1BerDecodeContext __decode_ctxt;
        IntHolder __decode_implLenHolder;
        Asn1Tag __decode_tmpTag;
        boolean __decode_im = true;
        boolean __decode_valid_id = false;

        try {
    if (__decode_expl) {
        __decode_implLen = matchTag(__decode_bbuf,TAG);
    }
    else {
        __decode_implLen = __decode_explLen;
    }
}
catch (Asn1Exception e) {
    throw e;
}

        init();

        // The context limits field matching to the outer length, which lets expired() later tell
        // whether unread content remains inside this value.
        __decode_ctxt = new Asn1BerDecodeContext (__decode_bbuf,__decode_implLen);

        __decode_implLenHolder = new IntHolder();
        // Signature is required: if the next element is not APPLICATION 55, decode fails with the
        // missing-required error. The matched length lands in __decode_implLenHolder for the
        // octet-string decode.
        __decode_valid_id = __decode_ctxt.matchElemTag((short)0x40,(short)0x00,55,__decode_implLenHolder, __decode_im);
        if (__decode_valid_id) { //field check
        __decode_tlvByteCount = __decode_bbuf.getByteCount();
        signature = new Asn1OctetString();
        signature.decode(__decode_bbuf, false, __decode_implLenHolder.value);

        // check implicit length
        __decode_tlvByteCount = __decode_bbuf.getByteCount()
                    - __decode_tlvByteCount;
        // Example: a signature declared with length 64 must advance the buffer by exactly 64
        // bytes. Reading 63 or 65 throws Asn1InvalidLengthException, and an indefinite length
        // skips the check.
        if (__decode_tlvByteCount != __decode_implLenHolder.value && __decode_implLenHolder.value != INDEFLEN) {
            throw new Asn1InvalidLengthException();
        }
    }
    else {
            throw new Asn1MissingRequiredException(__decode_bbuf,labels[1]);
        }
        if (earlyExit) {
            throw new Asn1MissingRequiredException(__decode_bbuf,labels[1]);
        }

            // puKRemainder is optional, so a missing tag 56 leaves it null instead of throwing,
            // and decoding moves straight to car.
            if (__decode_ctxt.matchElemTag((short)0x40,(short)0x00,56,__decode_implLenHolder, __decode_im)) { //field check
        __decode_tlvByteCount = __decode_bbuf.getByteCount();
        puKRemainder = new Asn1OctetString();
        puKRemainder.decode(__decode_bbuf, false, __decode_implLenHolder.value);

        // check implicit length
        __decode_tlvByteCount = __decode_bbuf.getByteCount()
                    - __decode_tlvByteCount;
        if (__decode_tlvByteCount != __decode_implLenHolder.value && __decode_implLenHolder.value != INDEFLEN) {
            throw new Asn1InvalidLengthException();
        }
            }

        // car is required and must follow the signature and any puKRemainder. If tag 2 is not
        // found at this point, decode throws.
        if (__decode_ctxt.matchElemTag((short)0x40,(short)0x00,2,__decode_implLenHolder, __decode_im)) { //field check
        __decode_tlvByteCount = __decode_bbuf.getByteCount();
        car = new Asn1OctetString();
        car.decode(__decode_bbuf, false, __decode_implLenHolder.value);

        // check implicit length
        __decode_tlvByteCount = __decode_bbuf.getByteCount()
                    - __decode_tlvByteCount;
        if (__decode_tlvByteCount != __decode_implLenHolder.value && __decode_implLenHolder.value != INDEFLEN) {
            throw new Asn1InvalidLengthException();
        }
    }
    else {
            throw new Asn1MissingRequiredException(__decode_bbuf,labels[0]);
        }
        if (earlyExit) {
            throw new Asn1MissingRequiredException(__decode_bbuf,labels[0]);
        }

            // If bytes remain inside the outer length and the next tag repeats one of the three
            // field tags, the element is a duplicate or out of order, and Asn1SeqOrderException is
            // raised. Other trailing tags are left unread.
            if (!__decode_ctxt.expired()){
                __decode_tmpTag = __decode_bbuf.peekTag();
                if (__decode_tmpTag.equals((short)0x40, (short)0x00, 55) || __decode_tmpTag.equals((short)0x40, (short)0x00, 56) || __decode_tmpTag.equals((short)0x40, (short)0x00, 2)) { //next field check
                    throw new Asn1SeqOrderException();
                }
        
            }

    // An explicitly tagged value with indefinite length ends in an end-of-contents marker. It must
    // be consumed so the caller's buffer position lands after this value.
    if (__decode_expl && __decode_implLen == INDEFLEN) {
        matchTag(__decode_bbuf,Asn1Tag.EOC);
    }

}

    /**
     * Returns the number of bytes written, counting the outer TAG header only when
     * __encode_explTag is true.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer __encode_bbuf,boolean __encode_explTag)
        throws Asn1Exception
    {
        boolean earlyExit = NonSelfDescCVCwithHeader.earlyExit;
        int __encode_saveLen;
        int __encode_totalLen = 0;

        // The encode buffer fills from the back, so car is written first and the wire order
        // becomes signature, puKRemainder, car, which is the order decode expects.
        if (car != null) {
            __encode_saveLen = car.encode(__encode_bbuf, false);
            // The content is encoded first and its APPLICATION tag and length are then prepended.
            // Both byte counts are added to the running total.
            __encode_totalLen += __encode_saveLen + __encode_bbuf.encodeTagAndLength(
        (short)0x40,(short)0x00,2,__encode_saveLen);
        }
 else {
            throw new Asn1MissingRequiredException(labels[7]);
        }
        if (earlyExit) {
            throw new Asn1MissingRequiredException(labels[7]);
        }

            // When null, this field is skipped entirely, producing the absent-optional form that
            // decode accepts.
            if (puKRemainder != null) {
            __encode_saveLen = puKRemainder.encode(__encode_bbuf, false);
            __encode_totalLen += __encode_saveLen + __encode_bbuf.encodeTagAndLength(
        (short)0x40,(short)0x00,56,__encode_saveLen);
            }

        if (signature != null) {
            __encode_saveLen = signature.encode(__encode_bbuf, false);
            __encode_totalLen += __encode_saveLen + __encode_bbuf.encodeTagAndLength(
        (short)0x40,(short)0x00,55,__encode_saveLen);
        }
 else {
            throw new Asn1MissingRequiredException(labels[6]);
        }
        if (earlyExit) {
            throw new Asn1MissingRequiredException(labels[6]);
        }

    if (__encode_explTag) {
            // Prepends the constructed tag 33 with the field bytes as its length. For example, 70
            // field bytes get a header that encodes length 70, and the header's own size is added
            // to the total.
            __encode_totalLen += __encode_bbuf.encodeTagAndLength(TAG,__encode_totalLen);
        }

        return __encode_totalLen;
    }

    /**
     * Prints an ASN.1 value to the print stream supplied with the given variable name.
     * @param _out the print stream
     * @param _varName the value name
     * @param _level an integer representing the indentation level
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the heading label, then each non-null field one indentation level deeper in wire
        // order, then a closing blank line.
        indent(_out, _level);
        _out.println(_varName + labels[4]);

        if (signature != null)
        signature.print(_out, labels[3], _level +1);
        if (puKRemainder != null)
        puKRemainder.print(_out, labels[5], _level +1);

        if (car != null)
        car.print(_out, labels[2], _level +1);

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Public so callers can set or read values directly. encode requires signature and car to be
     * non-null.
     */
    public Asn1OctetString signature;
    public Asn1OctetString puKRemainder;
    public Asn1OctetString car;

/**
 * BER class tag of this type.
 */
public static final Asn1Tag TAG = new Asn1Tag(
    (short)0x40, (short)0x20, 33);

    /**
     * Field names used by print and in Asn1MissingRequiredException messages, filled once by the
     * static initializer.
     */
    private static final String[] labels;

	private static final long serialVersionUID = 55L;

	static {
		// Each entry passes through decodeLabel, giving one label per encoded entry.
		String[] encoded = { "", "", "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			labels[i] = decodeLabel(encoded[i]);
		}
		// Passes RuntimeKey.key to the runtime's setKey during class initialization, before any
		// instance exists.
		setKey(RuntimeKey.key);
	}

	// Labels are stored XOR-ed with a repeating five-value mask
	private static String decodeLabel(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask depends on position: a character at index 7 uses the case-2 mask because 7
			// % 5 is 2. Applying the same XOR twice restores the input.
			switch (i % 5) {
				case 0:
					mask = 120;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 64;
					break;
				default:
					mask = 113;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern() makes equal labels share one String instance.
		return new String(chars).intern();
	}
}
