/*
 * Represents a SEQUENCE of two NumericString fields and converts it to and from BER: a required
 * number of 1 to 15 characters tagged [0] and an optional sub_address of 1 to 40 characters tagged
 * [1]. decode clears both fields with init, then reads [0], then an optional [1], checking each
 * size and the bytes consumed. encode checks the same sizes and writes the fields in reverse
 * order, then adds the optional SEQUENCE header. equals and hashCode treat a null field as a
 * value, and print writes an indented dump using labels from the shared message table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class ExtendedNetworkAddress_e163_4_address extends com.objsys.asn1j.runtime.Asn1Type {

    /**
     * Leaves both fields null; a number must be set before encode, which rejects a null number.
     */
    public ExtendedNetworkAddress_e163_4_address() {
        init();
    }

    public ExtendedNetworkAddress_e163_4_address(Asn1NumericString number_, Asn1NumericString sub_address_) {
        number = number_;
        sub_address = sub_address_;
    }

    /**
     * Constructor for REQUIRED elements.
     */
    public ExtendedNetworkAddress_e163_4_address(Asn1NumericString number_) {
        // sub_address stays null, so encode omits the [1] element.
        number = number_;
    }

    /**
     * Each string is only wrapped here; sizes are checked later, by encode and decode.
     */
    public ExtendedNetworkAddress_e163_4_address(String number_, String sub_address_) {
        number = new Asn1NumericString(number_);
        sub_address = new Asn1NumericString(sub_address_);
    }

    /**
     * Constructor for REQUIRED elements.
     */
    public ExtendedNetworkAddress_e163_4_address(String number_) {
        number = new Asn1NumericString(number_);
    }

    /**
     * Called at the start of decode so that a sub_address left from an earlier decode does not
     * survive input that omits it.
     */
    public void init() {
        number = null;
        sub_address = null;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ExtendedNetworkAddress_e163_4_address)) {
            return false;
        }

        ExtendedNetworkAddress_e163_4_address other =
                (ExtendedNetworkAddress_e163_4_address) obj;

        // A null field matches only a null field; otherwise the comparison is handed to
        // Asn1NumericString.equals.
        if (number == null) {
            if (other.number != null) {
                return false;
            }
        } else {
            if (!number.equals(other.number)) {
                return false;
            }
        }

        if (sub_address == null) {
            if (other.sub_address != null) {
                return false;
            }
        } else {
            if (!sub_address.equals(other.sub_address)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Null fields are skipped rather than mixed in, so with only number set the result is 31 +
        // number.hashCode(), and with both null it is 1.
        int result = 1;

        if (number != null) {
            result = 31 * result + number.hashCode();
        }

        if (sub_address != null) {
            result = 31 * result + sub_address.hashCode();
        }

        return result;
    }

    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicitDefiniteLength) throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        Asn1BerDecodeContext context = null;
        com.objsys.asn1j.runtime.IntHolder implicitDefiniteLengthHolder = new com.objsys.asn1j.runtime.IntHolder(implicitDefiniteLength);

        if (explicit) {
            // With explicit tagging the outer SEQUENCE tag is matched here, and its content length
            // replaces the passed-in implicit length.
            implicitDefiniteLengthHolder.value = matchTag(buffer, Asn1Tag.SEQUENCE);
        }

        init();

        // The context marks where the SEQUENCE contents end, so matchElemTag and expired can tell
        // whether elements remain.
        context = new Asn1BerDecodeContext(buffer, implicitDefiniteLengthHolder.value);

        // Looks for the context-specific primitive tag [0]; if it is absent, decoding stops with a
        // missing-required error.
        if (context.matchElemTag((short)0x80, (short)0x00, 0, implicitDefiniteLengthHolder, true)) {
            // Byte count taken before the contents are read, so the bytes the string consumes can
            // be checked against the declared length.
            int endIndex = buffer.getByteCount();

            number = new Asn1NumericString();
            number.decode(buffer, false, implicitDefiniteLengthHolder.value);

            // For example, a 16-digit number fails here, and so does an empty one.
            if ((number.getLength() < 1) || (number.getLength() > 15)) {
                throw new Asn1ConsVioException(
                        messages[6],
                        number.getLength());
            }

            // For a definite length of, say, 5, the string must have consumed exactly 5 bytes; an
            // indefinite length skips this check.
            if (!((buffer.getByteCount() - endIndex) == implicitDefiniteLengthHolder.value) &&
                    (implicitDefiniteLengthHolder.value != INDEFLEN)) {
                throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
            }
        } else {
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
                    buffer,
                    messages[8]);
        }

        if (AlgorithmIdentifier.strictMode) {
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
                    buffer,
                    messages[8]);
        }

        // sub_address is optional, so an absent [1] raises no error and the field keeps the null
        // set by init.
        if (context.matchElemTag((short)0x80, (short)0x00, 1, implicitDefiniteLengthHolder, true)) {
            int endIndex = buffer.getByteCount();

            sub_address = new Asn1NumericString();
            sub_address.decode(buffer, false, implicitDefiniteLengthHolder.value);

            if ((sub_address.getLength() < 1) || (sub_address.getLength() > 40)) {
                throw new Asn1ConsVioException(
                        messages[7],
                        sub_address.getLength());
            }

            if (!((buffer.getByteCount() - endIndex) == implicitDefiniteLengthHolder.value) &&
                    (implicitDefiniteLengthHolder.value != INDEFLEN)) {
                throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
            }
        }

        // A further element tagged [0] or [1] means a repeated or misplaced field and is reported
        // as a sequence-order error; other trailing tags are not rejected here.
        if (!context.expired()) {
            Asn1Tag nextTag = buffer.peekTag();

            if (nextTag.equals((short)0x80, (short)0x00, 0) || nextTag.equals((short)0x80, (short)0x00, 1)) {
                throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
        // Fields are encoded last to first because the BER encode buffer is filled from its end
        // toward its start; each call returns the bytes it added, and these are summed.
        int encodeLength = 0;

        if (sub_address != null) {
            if ((sub_address.getLength() < 1) || (sub_address.getLength() > 40)) {
                throw new Asn1ConsVioException(
                        messages[1],
                        sub_address.getLength());
            }

            int seqLen = sub_address.encode(buffer, false);
            // The [1] tag and length are written in front of the contents just written, and both
            // sizes count toward the total.
            encodeLength += seqLen + buffer.encodeTagAndLength((short)0x80, (short)0x00, 1, seqLen);
        }

        if (number != null) {
            if ((number.getLength() < 1) || (number.getLength() > 15)) {
                throw new Asn1ConsVioException(
                        messages[0],
                        number.getLength());
            }

            int seqLen = number.encode(buffer, false);
            encodeLength += seqLen + buffer.encodeTagAndLength((short)0x80, (short)0x00, 0, seqLen);
        } else {
            // number is required, so a null value stops encoding.
            throw new Asn1MissingRequiredException(messages[2]);
        }

        if (AlgorithmIdentifier.strictMode) {
            throw new Asn1MissingRequiredException(messages[2]);
        }

        if (explicit) {
            // The SEQUENCE header wraps everything written so far; with explicit false, only the
            // contents are counted, for use under an implicit outer tag.
            encodeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
        }

        return encodeLength;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Prints the variable name with a label, then each present field one level deeper, then a
        // blank line at the original indent.
        _out.println(_varName + messages[4]);

        if (number != null) {
            number.print(_out, messages[3], _level + 1);
        }

        if (sub_address != null) {
            sub_address.print(_out, messages[5], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;
    /**
     * Required; it must hold 1 to 15 characters, checked on both decode and encode.
     */
    public Asn1NumericString number;
    /**
     * Optional; null means the [1] element is absent.
     */
    public Asn1NumericString sub_address;

    /**
     * Nine entries: indices 0 to 2 serve encode errors, 3 to 5 print labels, and 6 to 8 decode
     * errors.
     */
    private static final String[] messages;

    // Builds the message table by XOR-decoding each entry with a rotating five-value key.
    static {
        String[] messageHolder = new String[9];

        for (int index = 0; index < messageHolder.length; index++) {
            String rawText = "";
            char[] componentArray = rawText.toCharArray();

            for (int charIndex = 0; charIndex < componentArray.length; charIndex++) {
                char xorKey;
                switch (charIndex % 5) {
                    case 0:
                        xorKey = 'F';
                        break;
                    case 1:
                        xorKey = 'U';
                        break;
                    case 2:
                        xorKey = 11;
                        break;
                    case 3:
                        xorKey = '}';
                        break;
                    default:
                        xorKey = 'y';
                        break;
                }
                char currentChar = componentArray[charIndex];
                componentArray[charIndex] = ((char)(currentChar ^ xorKey));
            }

            // Interned so that equal entries share one String instance.
            messageHolder[index] = new String(componentArray)
                    .intern();
        }

        messages = messageHolder;
        Asn1Type.setKey(RuntimeKey.key);
    }
}
