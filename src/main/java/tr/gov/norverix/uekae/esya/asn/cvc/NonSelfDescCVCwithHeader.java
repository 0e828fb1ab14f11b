/*
 * Wraps one NonSelfDescCVC and a required header octet string in a sequence tagged with the
 * constructed APPLICATION tag 34. decode expects the nested certificate (constructed APPLICATION
 * 33) first, hands it to NonSelfDescCVC.decode, and then reads the header (APPLICATION 13). encode
 * writes the header first into the back-filling buffer and then the certificate with its own tag,
 * so the output matches decode's order. This class also owns the static earlyExit flag that both
 * it and NonSelfDescCVC read at the start of every encode and decode.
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

public class NonSelfDescCVCwithHeader extends Asn1Type
{
    public NonSelfDescCVCwithHeader()
    {
        init();
    }

    /**
     * Stores the given objects as they are. encode throws Asn1MissingRequiredException if either
     * is null.
     */
    public NonSelfDescCVCwithHeader(NonSelfDescCVC cvc_, Asn1OctetString header_)
    {
        cvc = cvc_;

        header = header_;

    }

    /**
     * Wraps the header bytes in a new Asn1OctetString; the certificate object is stored as given.
     */
    public NonSelfDescCVCwithHeader(NonSelfDescCVC cvc_, byte[] header_)
    {
        cvc = cvc_;

        header = new Asn1OctetString(header_);

    }


    /**
     * decode calls this before reading so a reused instance does not keep values from an earlier
     * decode.
     */
    public void init()
    {

        cvc = null;

        header = null;

    }

    @Override
    public void decode(Asn1BerDecodeBuffer __decode_bbuf,boolean __decode_expl,int __decode_explLen)
        throws Asn1Exception, IOException
    {
        boolean earlyExit = NonSelfDescCVCwithHeader.earlyExit;
        int __decode_implLen;
        int __decode_tlvByteCount;
        Asn1BerDecodeContext __decode_ctxt;
        IntHolder __decode_implLenHolder;
        Asn1Tag __decode_tmpTag;
        boolean __decode_im = false;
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

        __decode_ctxt = new Asn1BerDecodeContext (__decode_bbuf,__decode_implLen);

        __decode_implLenHolder = new IntHolder();
        // The last argument is false here, and the nested decode below is called with explicit
        // true. NonSelfDescCVC.decode then matches its own TAG, the same constructed APPLICATION
        // 33, and reads the length itself.
        __decode_valid_id = __decode_ctxt.matchElemTag((short)0x40,(short)0x20,33,__decode_implLenHolder, __decode_im);
        if (__decode_valid_id) { //field check
        cvc = new NonSelfDescCVC();
        cvc.decode(__decode_bbuf,true,__decode_implLenHolder.value);
    }
    else {
            throw new Asn1MissingRequiredException(__decode_bbuf,labels[5]);
        }
        if (earlyExit) {
            throw new Asn1MissingRequiredException(__decode_bbuf,labels[5]);
        }

            // Unlike the certificate, the header is matched with true as the last argument and
            // decoded with the length read here. It is required, so a missing tag 13 fails the
            // decode.
            if (__decode_ctxt.matchElemTag((short)0x40,(short)0x00,13,__decode_implLenHolder, true)) { //field check
        __decode_tlvByteCount = __decode_bbuf.getByteCount();
        header = new Asn1OctetString();
        header.decode(__decode_bbuf, false, __decode_implLenHolder.value);

        // check implicit length
        __decode_tlvByteCount = __decode_bbuf.getByteCount()
                    - __decode_tlvByteCount;
        // The header must consume exactly its declared length unless that length is indefinite.
        if (__decode_tlvByteCount != __decode_implLenHolder.value && __decode_implLenHolder.value != INDEFLEN) {
            throw new Asn1InvalidLengthException();
        }
            }
 else {
                throw new Asn1MissingRequiredException(__decode_bbuf,labels[6]);
            }
        if (earlyExit) {
            throw new Asn1MissingRequiredException(__decode_bbuf,labels[6]);
        }

            // A second certificate or header inside the outer length is rejected as an ordering
            // error; any other trailing tag is left unread.
            if (!__decode_ctxt.expired()){
                __decode_tmpTag = __decode_bbuf.peekTag();
                if (__decode_tmpTag.equals((short)0x40, (short)0x20, 33) || __decode_tmpTag.equals((short)0x40, (short)0x00, 13)) { //next field check
                    throw new Asn1SeqOrderException();
                }
        
            }

    // Consumes the end-of-contents marker that closes an explicit indefinite-length encoding,
    // leaving the buffer after this value.
    if (__decode_expl && __decode_implLen == INDEFLEN) {
        matchTag(__decode_bbuf,Asn1Tag.EOC);
    }

}

    @Override
    public int encode(Asn1BerEncodeBuffer __encode_bbuf,boolean __encode_explTag)
        throws Asn1Exception
    {
        boolean earlyExit = NonSelfDescCVCwithHeader.earlyExit;
        int __encode_saveLen;
        int __encode_totalLen = 0;

        // The header goes into the buffer first because the buffer fills backward, which places it
        // after the certificate in the output.
        if (header != null) {
            __encode_saveLen = header.encode(__encode_bbuf, false);
            __encode_totalLen += __encode_saveLen + __encode_bbuf.encodeTagAndLength(
        (short)0x40,(short)0x00,13,__encode_saveLen);
        }
 else {
            throw new Asn1MissingRequiredException(labels[1]);
        }
        if (earlyExit) {
            throw new Asn1MissingRequiredException(labels[1]);
        }

            if (cvc != null) {
            // With true, cvc.encode adds its own tag 33 header, and the length it returns already
            // counts that header.
            __encode_totalLen += cvc.encode(__encode_bbuf,true);
        }
 else {
                throw new Asn1MissingRequiredException(labels[0]);
            }
        if (earlyExit) {
            throw new Asn1MissingRequiredException(labels[0]);
        }

    if (__encode_explTag) {
            // Prepends tag 34, whose length covers the header and certificate bytes together.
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
        indent(_out, _level);
        // Prints the certificate before the header, matching wire order, each one indentation
        // level deeper.
        _out.println(_varName + labels[2]);

        if (cvc != null)
        cvc.print(_out, labels[4], _level +1);
        if (header != null)
        header.print(_out, labels[3], _level +1);

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Both fields are required by encode and decode.
     */
    public NonSelfDescCVC cvc;
    public Asn1OctetString header;

/**
 * BER class tag of this type.
 */
public static final Asn1Tag TAG = new Asn1Tag(
    (short)0x40, (short)0x20, 34);

    /**
     * Names for print and missing-required errors, filled at class load.
     */
    private static final String[] labels;
// When set, encoding and decoding stop with a missing-required error
public static boolean earlyExit;
	private static final long serialVersionUID = 55L;

	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			labels[i] = decodeLabel(encoded[i]);
		}
		// Passes RuntimeKey.key to setKey during class initialization.
		setKey(RuntimeKey.key);
	}

	// Labels are stored XOR-ed with a repeating five-value mask
	private static String decodeLabel(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Same position-based scheme as NonSelfDescCVC uses, but with a different set of five
			// masks. Index 5 reuses the case-0 mask because 5 % 5 is 0.
			switch (i % 5) {
				case 0:
					mask = 20;
					break;
				case 1:
					mask = 78;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 93;
					break;
				default:
					mask = 53;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern() makes equal labels share one String instance.
		return new String(chars).intern();
	}
}
