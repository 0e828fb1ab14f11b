/*
 * Decodes and encodes a BER SEQUENCE holding a required GeneralizedTime revocation time followed
 * by an optional CRLReason wrapped in an explicit context tag [0]. decode reads the outer header
 * when asked, clears the fields, then matches the two components in order inside a length-bounded
 * context and rejects a leftover component that repeats one already read. encode writes the same
 * components in reverse, because the buffer is filled from its end. print writes the value as an
 * indented tree.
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

import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

public class RevokedInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1GeneralizedTime revocationTime;

    /**
     * A null reason means the optional [0] component is absent: encode then omits it, and decode
     * leaves it null when no [0] tag follows the time.
     */
    public CRLReason revocationReason = null;

    /**
     * init is also called at the start of decode, so a reused instance keeps no earlier values.
     */
    public RevokedInfo() {
        init();
    }

    public RevokedInfo(Asn1GeneralizedTime revocationTime_, CRLReason revocationReason_) {
        this.revocationTime = revocationTime_;
        this.revocationReason = revocationReason_;
    }

    public RevokedInfo(Asn1GeneralizedTime revocationTime_) {
        this.revocationTime = revocationTime_;
    }

    /**
     * The text is handed to Asn1GeneralizedTime, so its format rules apply to both String
     * constructors.
     */
    public RevokedInfo(String revocationTime_, CRLReason revocationReason_) {
        this.revocationTime = new Asn1GeneralizedTime(revocationTime_);
        this.revocationReason = revocationReason_;
    }

    public RevokedInfo(String revocationTime_) {
        this.revocationTime = new Asn1GeneralizedTime(revocationTime_);
    }

    // Resets all fields to null
    public void init() {
        revocationTime = null;
        revocationReason = null;
    }

    // Decode the component from the input buffer.
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int elemLen;
        int elemTagLen;

        // With explicit set, matchTag consumes the SEQUENCE tag and length and returns the content
        // length. Otherwise the caller has already read the header and supplies implicitLength.
        if (explicit) {
            try {
                elemLen = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            elemLen = implicitLength;
        }
        // Clearing first matters for the optional reason: without it, a value from an earlier
        // decode would survive when the new input has no [0] element.
        init();
        // The context limits matching to elemLen content bytes, so matchElemTag and expired both
        // know where this SEQUENCE ends.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, elemLen);
        IntHolder lenHolder = new IntHolder();

        try {
            // The universal primitive tag 24 is GeneralizedTime. It must come first, and its
            // absence raises a missing-required error.
            if (context.matchElemTag((short) 0, (short) 0, 24, lenHolder, false)) {
                this.revocationTime = new Asn1GeneralizedTime(true);
                this.revocationTime.decode(buffer, true, lenHolder.value);

                if (_ocspValues.controlFlag != 0) {
                    throw new Asn1MissingRequiredException(buffer,
                            RevokedInfo.fieldNames[3]);
                }
            } else {
                throw new Asn1MissingRequiredException(buffer,
                        RevokedInfo.fieldNames[3]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // Decode explicit tag
            if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) { // CONTEXT
                int actualLen = 0;

                actualLen = buffer.getByteCount();

                this.revocationReason =
                        CRLReason.valueOf(buffer.decodeEnumValue(CRLReason.TAG, true, lenHolder.value));

                // The bytes consumed by the inner ENUMERATED must equal the [0] length. For
                // example, 0A 01 01 consumes 3, which matches a length of 3. An indefinite length
                // skips the check.
                elemTagLen = buffer.getByteCount() - actualLen;
                if (elemTagLen != lenHolder.value && lenHolder.value != INDEFLEN) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Bytes left after both components are checked only for a second time or a second [0],
        // which would be out of order or repeated. Any other leftover tag is not rejected here.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            try {
                if (tag.equals((short) 0, (short) 0, 24)) {
                    throw new Asn1SeqOrderException();
                }

                if (tag.equals((short) 128, (short) 32, 0)) {
                    throw new Asn1SeqOrderException();
                }

            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int encodeLength = 0;

        int len;
        // encode tagged element with no implicit tagging
        if (this.revocationReason != null) {
            // Components are written last-to-first, so the optional reason goes in before the
            // time. The ENUMERATED 0A 01 01 gives len 3.
            len = this.revocationReason.encode(buffer, true);
            encodeLength += len;

            // The explicit [0] header is written after its contents. With len 3 it adds A0 03, so
            // the reason costs 5 bytes in total.
            encodeLength += buffer.encodeTagAndLength((short) 128, (short) 32, 0, len); // CONTEXT
        }

        // encode component of the sequence
        if (this.revocationTime != null) {
            // The time is required, and a null value throws rather than producing a SEQUENCE
            // without it.
            encodeLength += this.revocationTime.encode(buffer, true);

            if (_ocspValues.controlFlag != 0) {
                throw new Asn1MissingRequiredException(RevokedInfo.fieldNames[4]);
            }
        } else {
            throw new Asn1MissingRequiredException(RevokedInfo.fieldNames[4]);
        }

        // Add the SEQUENCE tag when explicit tagging is requested
        if (explicit) {
            // This header covers the sum of both components. A 17-byte time plus the 5-byte reason
            // gives 22, and 30 16 brings the result to 24.
            encodeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
        }

        return encodeLength;
    }

    //
    // Internal strings for value identification and display
    //

    private static final String fieldNames[] = {
            "",
            "",
            "",
            "",
            ""
    };

    static {
        // The key is registered through the inherited setKey once, when the class loads.
        setKey(RuntimeKey.key);
    }

    // Print the component type information, and all children.
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // The header line is printed at _level and each present child at _level + 1. An absent
            // reason prints nothing.
            _out.println(_varName + RevokedInfo.fieldNames[2]);

            if (this.revocationTime != null) {
                this.revocationTime.print(_out,
                        RevokedInfo.fieldNames[1],
                        _level + 1);
            }

        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (this.revocationReason != null) {
                this.revocationReason.print(_out,
                        RevokedInfo.fieldNames[0],
                        _level + 1);

            }

        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        // An indented empty line closes the block.
        indent(_out, _level);
        _out.println("");
    }
}
