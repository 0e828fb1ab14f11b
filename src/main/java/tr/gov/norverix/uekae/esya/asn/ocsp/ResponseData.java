/*
 * Holds the body of an OCSP response (version, responder identity, production time, the list of
 * single responses and optional extensions) and converts it to and from BER with the asn1j
 * runtime. decode reads the fields in sequence order from a bounded context and throws when a
 * required field is missing or when a leftover element is out of order. encode writes the fields
 * in reverse into a buffer that grows from its end, then prefixes the SEQUENCE header. print dumps
 * the non-null fields with indentation, and elementNames supplies the labels given to exceptions
 * and to print.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class ResponseData extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Optional on the wire under explicit tag [0]. It defaults to 0 and is left out of the
     * encoding when it equals 0.
     */
    public Version version;
    public ResponderID responderID;
    public Asn1GeneralizedTime producedAt;
    public _SeqOfSingleResponse responses;
    /**
     * Optional, and carried under explicit tag [1] when present.
     */
    public Extensions responseExtensions;


    /**
     * Labels looked up by index. decode, encode and print each use their own indices, so
     * reordering the array changes which label each exception or printed line reports.
     */
    private final static String[] elementNames = {
        decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName("")};

    static {
        setKey(RuntimeKey.key);
    }

    // XOR-decodes an obfuscated element name with a repeating five-value mask
    private static String decodeName(String encoded) {
        // Each character is XORed with a mask picked by i % 5, so the pattern repeats every five
        // characters. For example, index 7 gives 7 % 5 = 2 and mask 83.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 121;
                    break;
                default:
                    mask = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled instance, so equal labels share one String object.
        return new String(chars).intern();
    }

    public ResponseData() {
        super();
        // After init, version is 0 and the rest is null. A fresh object therefore encodes without
        // a version but makes encode throw until responses, producedAt and responderID are set.
        init();
    }

    /**
     * Stores every argument as given, nulls included. A null required field only shows up when
     * encode throws.
     */
    public ResponseData(Version version_, ResponderID responderID_,
                        Asn1GeneralizedTime producedAt_, _SeqOfSingleResponse responses_,
                        Extensions responseExtensions_) {
        version = version_;
        responderID = responderID_;
        producedAt = producedAt_;
        responses = responses_;
        responseExtensions = responseExtensions_;
    }

    /**
     * Version defaults to 0 and responseExtensions stays null, so encode writes neither of them.
     */
    public ResponseData(ResponderID responderID_,
                        Asn1GeneralizedTime producedAt_, _SeqOfSingleResponse responses_) {
        version = new Version(0L);
        responderID = responderID_;
        producedAt = producedAt_;
        responses = responses_;
    }

    public ResponseData(long version_, ResponderID responderID_,
                        String producedAt_, _SeqOfSingleResponse responses_,
                        Extensions responseExtensions_) {
        version = new Version(version_);
        responderID = responderID_;
        // The string is wrapped in a GeneralizedTime value rather than stored as text.
        producedAt = new Asn1GeneralizedTime(producedAt_);
        responses = responses_;
        responseExtensions = responseExtensions_;
    }

    public ResponseData(ResponderID responderID_,
                        String producedAt_, _SeqOfSingleResponse responses_) {
        version = new Version(0L);
        responderID = responderID_;
        producedAt = new Asn1GeneralizedTime(producedAt_);
        responses = responses_;
    }

    /**
     * decode calls this first so values left from an earlier decode cannot survive when the new
     * input omits an optional element.
     */
    public void init() {
        version = new Version(0L);
        responderID = null;
        producedAt = null;
        responses = null;
        responseExtensions = null;
    }

    public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int explicitLength)
            throws Asn1Exception, IOException {
        int encodingLength;
        boolean isFlagged = _ocspValues.flag != 0;
        // With explicit tagging, the SEQUENCE tag and length are read here. Otherwise an outer
        // implicit tag was already consumed and its length is passed in.
        if (explicit) {
            try {
                encodingLength = super.matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            encodingLength = explicitLength;
        }
        init();
        IntHolder lengthHolder = new IntHolder();
        // The context limits tag matching to encodingLength bytes, so probes for optional elements
        // stop at the end of this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_decodeBuffer, encodingLength);
        // Version is matched as context class 128, constructed 0x20, number 0, which is tag byte
        // 0xA0. If the tag is absent, version keeps the 0 that init set.
        if (context.matchElemTag((short) 128, (short) 0x20, 0x0, lengthHolder, true)) {
            int explicitEncodedLength = _decodeBuffer.getByteCount();
            version = new Version();
            version.decode(_decodeBuffer, true, lengthHolder.value);
            // The bytes the inner decode consumed must equal the wrapper's declared length unless
            // the indefinite form was used. For example, a declared length of 3 passes only if
            // exactly 3 bytes were read.
            int explicitActualLength = _decodeBuffer.getByteCount() - explicitEncodedLength;
            try {
                if ((explicitActualLength != lengthHolder.value) && (lengthHolder.value != INDEFLEN)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Running out of content here means responderID and everything after it are absent, which
        // the outer else branch reports.
        if (!context.expired()) {
            Asn1Tag lookahead = _decodeBuffer.peekTag();
            // The responderID is accepted only when the next tag is context-specific constructed
            // [1] or [2]. Any other tag throws on the else branch.
            if (lookahead.equals((short) 128, (short) 0x20, 0x1) || lookahead.equals((short) 128, (short) 0x20, 0x2)) {
                try {
                    responderID = new ResponderID();
                    responderID.decode(_decodeBuffer, true, lengthHolder.value);
                } catch (Asn1Exception e) {
                    throw e;
                }
                // when the flag is set, the shared counter is bumped and decoding stops
                if (isFlagged) {
                    BaseASNWrapper.counter++;
                    throw new Asn1MissingRequiredException(_decodeBuffer, elementNames[3]);
                }
            } else
                throw new Asn1MissingRequiredException(_decodeBuffer, elementNames[3]);
            // producedAt must carry universal tag 24, which is GeneralizedTime in primitive form.
            if (!isFlagged && context.matchElemTag((short) 0x0, (short) 0x0, 24, lengthHolder, false)) {
                try {
                    producedAt = new Asn1GeneralizedTime(true);
                    producedAt.decode(_decodeBuffer, true, lengthHolder.value);
                } catch (Asn1Exception e) {
                    throw e;
                }
            } else
                throw new Asn1MissingRequiredException(_decodeBuffer, elementNames[0]);
            // responses must carry universal constructed tag 16, the SEQUENCE tag.
            if (!isFlagged &&
                    context.matchElemTag((short) 0x0, (short) 32, 0x10, lengthHolder, false)) {
                try {
                    responses = new _SeqOfSingleResponse();
                    responses.decode(_decodeBuffer, true, lengthHolder.value);
                } catch (Asn1Exception e) {
                    throw e;
                }
            } else
                throw new Asn1MissingRequiredException(_decodeBuffer, elementNames[2]);
        } else
            throw new Asn1MissingRequiredException(_decodeBuffer, elementNames[1]);
        // Optional extensions under [1] (tag byte 0xA1) are length-checked the same way as
        // version.
        if (context.matchElemTag((short) 128, (short) 0x20, 0x1, lengthHolder, true)) {
            int explicitEncodedLength = _decodeBuffer.getByteCount();
            responseExtensions = new Extensions();
            responseExtensions.decode(_decodeBuffer, true, lengthHolder.value);
            int explicitActualLength = _decodeBuffer.getByteCount() - explicitEncodedLength;
            try {
                if ((explicitActualLength != lengthHolder.value) && (lengthHolder.value != INDEFLEN)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // If leftover content starts with one of this sequence's own tags, an element was repeated
        // or out of order, so it is rejected. Other trailing tags are left unread.
        if (!context.expired()) {
            Asn1Tag lookahead = _decodeBuffer.peekTag();
            if (lookahead.equals((short) 128, (short) 0x20, 0x0) || lookahead.equals((short) 0x0, (short) 0x0, 24) || lookahead.equals((short) 0x0, (short) 32, 0x10) || lookahead.equals((short) 128, (short) 0x20, 0x1)) {
                throw new Asn1SeqOrderException();
            }
        }

    }

    /**
     * The buffer fills from its end, so elements are written last to first and each returned byte
     * count is added to the total.
     */
    public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean explicitTagging)
            throws Asn1Exception {
        int _totalEncodedLength = 0;
        boolean isFlagged = _ocspValues.flag != 0;
        if (responseExtensions != null) {
            int _internalEncodedLength = responseExtensions.encode(_encodeBuffer, true);
            // The [1] tag and length go in front of the inner bytes. For example, 40 inner bytes
            // get 0xA1 0x28 in front, so 42 bytes are added.
            _totalEncodedLength +=
                    (_internalEncodedLength + _encodeBuffer.encodeTagAndLength((short) 128, (short) 0x20, 0x1, _internalEncodedLength));
        }
        if (responses != null) {
            _totalEncodedLength += responses.encode(_encodeBuffer, true);
            if (isFlagged)
                throw new Asn1MissingRequiredException(elementNames[5]);
        } else
            throw new Asn1MissingRequiredException(elementNames[5]);
        if (producedAt != null) {
            _totalEncodedLength += producedAt.encode(_encodeBuffer, true);
        } else
            throw new Asn1MissingRequiredException(elementNames[4]);

        if (responderID != null) {
            _totalEncodedLength += responderID.encode(_encodeBuffer, true);
        } else
            throw new Asn1MissingRequiredException(elementNames[6]);
        // Version 0 is skipped, which matches decode treating [0] as optional and defaulting it to
        // 0.
        if (version != null && !version.equals(0L)) {
            int versionLength = version.encode(_encodeBuffer, true);
            _totalEncodedLength +=
                    (versionLength + _encodeBuffer.encodeTagAndLength((short) 128, (short) 0x20, 0x0, versionLength));
        }
        // The SEQUENCE header is added only with explicit tagging. A caller that applies its own
        // implicit tag writes that tag instead.
        if (explicitTagging) {
            _totalEncodedLength += _encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    _totalEncodedLength);
        }
        return _totalEncodedLength;
    }

    /**
     * Prints a header line, then each non-null field one level deeper, then a closing line at the
     * starting indent.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + elementNames[8]);
        if (version != null) {
            version.print(_out, elementNames[10], _level + 1);
        }
        if (responderID != null) {
            responderID.print(_out, elementNames[7], _level + 1);
        }
        if (producedAt != null) {
            producedAt.print(_out, elementNames[12], _level + 1);
        }
        if (responses != null) {
            responses.print(_out, elementNames[9], _level + 1);
        }
        if (responseExtensions != null) {
            responseExtensions.print(_out, elementNames[11], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }


}
