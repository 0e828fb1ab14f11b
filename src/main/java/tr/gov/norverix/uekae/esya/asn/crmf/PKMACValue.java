/*
 * Holds a MAC value together with the algorithm that produced it, and converts it to and from BER
 * as a SEQUENCE of an AlgorithmIdentifier followed by a BIT STRING. decode reads the two fields in
 * that order, staying inside the enclosing length. encode writes them in reverse into a buffer
 * that fills from the end. Both raise a missing-required exception when a field is absent. The
 * static string table supplies the names passed to those exceptions and the labels used by print,
 * and the class initializer builds it before any method can run.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PKMACValue extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Required first element. A missing element makes decode throw with stringTable[5], and a null
     * value makes encode throw with stringTable[4].
     */
    public AlgorithmIdentifier algId;
    /**
     * Required BIT STRING carrying the MAC. A missing element makes decode throw with
     * stringTable[6], and a null value makes encode throw with stringTable[3].
     */
    public Asn1BitString value;
    /**
     * Seven entries filled once by the static initializer. Indices 0 to 2 label print output, 3
     * and 4 name fields missing at encode, and 5 and 6 name fields missing at decode.
     */
    private static final String[] stringTable;

    // Builds the string table by XOR-decoding each entry in turn
    static {
        String[] table = new String[7];
        String[] tableRef = table;
        int index = 0;
        String str = "";
        int charIndex = -1;

        nextString:
        while (true) {
            // The charIndex chosen on the previous pass selects, in the switch below, which slot
            // comes next. It starts at -1, so the first pass takes the default branch and fills
            // slot 0.
            int indexCop = charIndex;
            char[] chars = str.toCharArray();
            int counter = chars.length;
            int loop = 0;
            int counterCop = counter;
            char[] charsCop = chars;
            int loopCond;
            // A one-character string goes straight to the XOR pass; a string of any other length
            // first reaches the completion check below.
            if (counter == 1) {
                loopCond = 0;
            } else {
                loopCond = 1;
            }

            while (true) {
                if (loopCond == 0) {
                    char[] chars2 = charsCop;
                    int localCounter = loop;

                    while (true) {
                        char letter = chars2[localCounter];
                        int decRes;
                        // Each character is XORed with one of five key values picked by its
                        // position modulo 5, so the key repeats every five characters.
                        switch (loop % 5) {
                            case 0:
                                decRes = 24;
                                break;
                            case 1:
                                decRes = 19;
                                break;
                            case 2:
                                decRes = 25;
                                break;
                            case 3:
                                decRes = 98;
                                break;
                            default:
                                decRes = 48;
                        }

                        chars2[localCounter] = (char) (letter ^ decRes);
                        localCounter = loop = loop + 1;
                        counter = counterCop;
                        if (counterCop != 0) {
                            break;
                        }

                        chars2 = charsCop;
                    }

                    loopCond = 1;
                    continue;
                }

                counter = counterCop;
                // Once every character has been processed the string is interned and stored. Each
                // case advances index and charIndex by one, so the slots fill in order from 0 to
                // 6.
                if (counterCop <= loop) {
                    str = (new String(charsCop)).intern();
                    counter = counterCop;
                    switch (indexCop) {
                        case 0:
                            tableRef[index] = str;
                            tableRef = table;
                            index = 2;
                            str = "";
                            charIndex = 1;
                            continue nextString;
                        case 1:
                            tableRef[index] = str;
                            tableRef = table;
                            index = 3;
                            str = "";
                            charIndex = 2;
                            continue nextString;
                        case 2:
                            tableRef[index] = str;
                            tableRef = table;
                            index = 4;
                            str = "";
                            charIndex = 3;
                            continue nextString;
                        case 3:
                            tableRef[index] = str;
                            tableRef = table;
                            index = 5;
                            str = "";
                            charIndex = 4;
                            continue nextString;
                        case 4:
                            tableRef[index] = str;
                            tableRef = table;
                            index = 6;
                            str = "";
                            charIndex = 5;
                            continue nextString;
                        case 5:
                            tableRef[index] = str;
                            stringTable = table;
                            // After the last slot is written, the finished table is published and
                            // setKey is called with RuntimeKey.key, which ends the initializer.
                            setKey(RuntimeKey.key);
                            break nextString;
                        default:
                            tableRef[index] = str;
                            tableRef = table;
                            index = 1;
                            str = "";
                            charIndex = 0;
                            continue nextString;
                    }
                }

                loopCond = 0;
            }
        }

    }

    public PKMACValue() {
        // Both fields start null, so encode on a fresh instance throws until both are set.
        this.init();
    }

    public PKMACValue(AlgorithmIdentifier algId_, Asn1BitString value_) {
        this.algId = algId_;
        this.value = value_;
    }

    public void init() {
        this.algId = null;
        this.value = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // Snapshot of the shared CertId flag. When it is set, each successful field decode leaves
        // its labelled block and reaches the missing-required exception that follows it.
        boolean loopBreak = CertId.loopBreak;

        int length;
        try {
            if (explicit) {
                // With explicit framing, the outer SEQUENCE tag is consumed here and its length is
                // used. Otherwise the caller has already read the tag and supplies the length.
                length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
            } else {
                length = implicitLength;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Clearing both fields first means no value from an earlier decode survives into this one.
        this.init();
        // The context limits element matching to this SEQUENCE's length, so matchElemTag and
        // expired see only this value's contents.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();

        missingAlgId:
        {
            // Universal class, constructed form, tag 16 is a SEQUENCE, which is how the
            // AlgorithmIdentifier is encoded. A mismatch means the required field is absent.
            if (!context.matchElemTag((short) 0, (short) 32, 16, elemLength, false)) {
                break missingAlgId;
            }
            this.algId = new AlgorithmIdentifier();
            this.algId.decode(buffer, true, elemLength.value);
            if (loopBreak) {
                break missingAlgId;
            }

            missingValue:
            {
                // Universal class, primitive form, tag 3 is a BIT STRING.
                if (!context.matchElemTag((short) 0, (short) 0, 3, elemLength, false)) {
                    break missingValue;
                }
                this.value = new Asn1BitString();
                this.value.decode(buffer, true, elemLength.value);
                if (loopBreak) {
                    break missingValue;
                }

                // a further element of a known type here is out of order
                if (!context.expired()) {
                    // Only these two tags are rejected; trailing content with any other tag is
                    // left unread.
                    Asn1Tag tag = buffer.peekTag();
                    if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 3)) {
                        throw new Asn1SeqOrderException();
                    }
                }

                return;
            }

            throw new Asn1MissingRequiredException(buffer, stringTable[6]);
        }

        throw new Asn1MissingRequiredException(buffer, stringTable[5]);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean loopBreak = CertId.loopBreak;
        int length = 0;

        missingValue:
        {
            // The buffer is filled from the end, so value, the last field, is written first and
            // algId is then placed in front of it.
            if (this.value != null) {
                length += this.value.encode(buffer, true);
                if (loopBreak) {
                    break missingValue;
                }

                missingAlgId:
                {
                    if (this.algId != null) {
                        length += this.algId.encode(buffer, true);
                        if (loopBreak) {
                            break missingAlgId;
                        }

                        if (explicit) {
                            // Example: a 5-byte value and a 12-byte algId give a length of 17. The
                            // SEQUENCE header adds one tag byte and one length byte, so 19 is
                            // returned.
                            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
                        }

                        return length;
                    }
                }

                throw new Asn1MissingRequiredException(stringTable[4]);
            }
        }

        throw new Asn1MissingRequiredException(stringTable[3]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the variable name with its label, then each non-null field one level deeper, then
        // an indented blank line that closes the block.
        this.indent(_out, _level);
        _out.println(_varName + stringTable[2]);
        if (this.algId != null) {
            this.algId.print(_out, stringTable[0], _level + 1);
        }

        if (this.value != null) {
            this.value.print(_out, stringTable[1], _level + 1);
        }

        this.indent(_out, _level);
        _out.println("");
    }
}
