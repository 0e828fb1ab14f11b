/*
 * Pairs a required object identifier with an optional value of any type and converts the pair to
 * and from a BER SEQUENCE. decode reads the identifier first and then takes the next element as
 * the value without checking its tag; it fails if a second identifier follows. encode writes the
 * value, then the identifier, then the SEQUENCE header. Like ErrorMsgContent, it reads the static
 * controlFlag of PKIStatusInfo and fails when the flag is nonzero. print shows the fields that are
 * present as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class InfoTypeAndValue extends Asn1Type {

    private static final long serialVersionUID = 55;

    /**
     * Required: decode throws when the first element is not an OBJECT IDENTIFIER, and encode
     * throws when this is null.
     */
    public Asn1ObjectIdentifier infoType;
    /**
     * Holds an encoded element whose type is not checked here; null means no value.
     */
    public Asn1OpenType infoValue;


    public InfoTypeAndValue() {
        super();
        init();
    }

    public InfoTypeAndValue(
            Asn1ObjectIdentifier infoType_,
            Asn1OpenType infoValue_
    ) {
        super();
        this.infoType = infoType_;
        this.infoValue = infoValue_;
    }

    public InfoTypeAndValue(
            Asn1ObjectIdentifier infoType_
    ) {
        super();
        this.infoType = infoType_;
    }

    /**
     * Builds the identifier from its arc numbers, so {1, 2, 3} gives the OID 1.2.3.
     */
    public InfoTypeAndValue(
            int[] infoType_,
            Asn1OpenType infoValue_
    ) {
        super();
        this.infoType = new Asn1ObjectIdentifier(infoType_);
        this.infoValue = infoValue_;
    }

    public InfoTypeAndValue(
            int[] infoType_
    ) {
        super();
        this.infoType = new Asn1ObjectIdentifier(infoType_);
    }

    /**
     * Decode calls this first, so absent parts read back as null.
     */
    public void init() {
        infoType = null;
        infoValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b,
                       boolean explicit,
                       int implParamLen)
            throws Asn1Exception, IOException {

        int decodeLength;
        // Explicit decoding checks the SEQUENCE tag and gets the length from it; implicit decoding
        // uses the length the caller passes.
        if (explicit) {
            try {
                decodeLength = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            decodeLength = implParamLen;
        }

        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, decodeLength);
        IntHolder lenHolder = new IntHolder();

        // Universal primitive tag 6 is OBJECT IDENTIFIER; a missing first element, or one with
        // another tag, is an error.
        if (context.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
            infoType =
                    new Asn1ObjectIdentifier();
            infoType.decode(_b, true, lenHolder.value);
            // Whether this fails depends on a static flag of another class, so its value at call
            // time affects every decode of this type.
            if (PKIStatusInfo.controlFlag != 0) {
                throw new Asn1MissingRequiredException(_b, messages[3]);
            }
        } else {
            throw new Asn1MissingRequiredException(_b, messages[3]);
        }


        // Whatever content remains is taken as the value; the open type is decoded from the next
        // element with explicit true, whatever its tag.
        if (!context.expired()) {
            infoValue =
                    new Asn1OpenType();
            infoValue.decode(_b, true, 0);
        }


        // Only a second identifier counts as a sequence order error; other content left after the
        // value raises nothing here.
        if (!context.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 0, (short) 0, 6)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
            throws Asn1Exception {

        int totalLen = 0;

        // The value goes in before the identifier because the buffer fills from the back, which
        // gives identifier then value in the output.
        if (infoValue != null) {
            totalLen += infoValue.encode(_b, true);
        }
        // A null identifier throws after the value has already been written to the buffer.
        if (infoType != null) {
            totalLen += infoType.encode(_b, true);
            if (PKIStatusInfo.controlFlag != 0) {
                throw new Asn1MissingRequiredException(messages[4]);
            }
        } else {
            throw new Asn1MissingRequiredException(messages[4]);
        }

        // Only explicit encoding adds the SEQUENCE tag and length, and totalLen then includes
        // them.
        if (explicit) {
            totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    totalLen);
        }

        return totalLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        // Prints a header line, then each field that is present one level deeper, then an indented
        // blank line.
        _out.println(_varName + messages[1]);
        if (infoType != null) {
            infoType.print(_out, messages[0], _level + 1);
        }
        if (infoValue != null) {
            infoValue.print(_out, messages[2], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }


    private static final String[] messages;

    // XOR-decodes the names used in exception messages and print output.
    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[5];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 87;
                        break;
                    default:
                        mask = 73;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
        setKey(RuntimeKey.key);
    }
}
