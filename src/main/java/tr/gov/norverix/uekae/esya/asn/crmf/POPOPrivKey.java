/*
 * Represents a proof-of-possession choice with three alternatives: two hold a BIT STRING and one
 * holds a SubsequentMessage. Each alternative is carried under its own context-specific implicit
 * tag, [0], [1] or [2]. The choice ID stored by setElement (1, 2 or 3, matching the public
 * constants) drives encode, getElemName and print, while decode picks the ID from the tag it
 * reads. Neither decode nor encode handles an outer tag of its own; only the tagged alternative is
 * read or written. The static string table provides the alternative names and the print label.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class POPOPrivKey extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * Choice IDs passed to setElement; decode and encode use the same literals 1, 2 and 3.
     */
    public static final byte _THISMESSAGE = 1;
    public static final byte _SUBSEQUENTMESSAGE = 2;
    public static final byte _DHMAC = 3;
    /**
     * Five entries built by the static initializer. Index 0 is the print label, indices 1 to 3
     * name the alternatives with choice IDs 3, 2 and 1, and index 4 is returned for any other ID.
     */
    private static final String[] stringTable;

    // Builds the string table by XOR-decoding each entry in turn
    static {
        String[] table = new String[5];
        String[] tableRef = table;
        int index = 0;
        String str = "";
        int charIndex = -1;

        nextString:
        while (true) {
            // The choice made on the previous pass picks the next slot; starting from -1 routes
            // the first string to slot 0 through the default case.
            int indexCop = charIndex;
            char[] chars = str.toCharArray();
            int counter = chars.length;
            int loop = 0;
            int counterCop = counter;
            char[] charsCop = chars;
            int loopCond;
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
                        // The key values cycle with the character position modulo 5 and differ
                        // from the ones PKMACValue's table uses.
                        switch (loop % 5) {
                            case 0:
                                decRes = 56;
                                break;
                            case 1:
                                decRes = 55;
                                break;
                            case 2:
                                decRes = 44;
                                break;
                            case 3:
                                decRes = 119;
                                break;
                            default:
                                decRes = 14;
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
                // When all characters are processed, the result is interned and stored, and the
                // cases fill slots 0 to 4 in order. Case 3 writes the last slot, publishes the
                // table and calls setKey.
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
                            stringTable = table;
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

    public POPOPrivKey() {
    }

    /**
     * choiceId_ is expected to be one of the three constants; encode throws an invalid-choice
     * exception for any other ID.
     */
    public POPOPrivKey(byte choiceId_, Asn1Type element_) {
        this.setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        // The IDs map to table entries in reverse order: 1 to index 3, 2 to index 2 and 3 to index
        // 1.
        switch (this.choiceID) {
            case 1:
                return stringTable[3];
            case 2:
                return stringTable[2];
            case 3:
                return stringTable[1];
            default:
                return stringTable[4];
        }
    }

    public void set_thisMessage(Asn1BitString value) {
        this.setElement(1, value);
    }

    public void set_subsequentMessage(SubsequentMessage value) {
        this.setElement(2, value);
    }

    public void set_dhMAC(Asn1BitString value) {
        this.setElement(3, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean loopBreak = CertId.loopBreak;
        Asn1Tag tag = new Asn1Tag();
        buffer.mark(8);
        // The tag and length are read here, so each alternative below is decoded implicitly with
        // only its content length.
        int length = buffer.decodeTagAndLength(tag);
        // startCount is taken after the header, so the difference computed below is the number of
        // content bytes actually consumed.
        int startCount = buffer.getByteCount();

        decoded:
        {
            // Class 128 is context-specific. Tags [0], [1] and [2] select the alternatives with
            // IDs 1, 2 and 3.
            if (tag.equals((short) 128, (short) 0, 0)) {
                Asn1BitString thisMessage = new Asn1BitString();
                thisMessage.decode(buffer, false, length);
                this.setElement(1, thisMessage);
                // A match normally ends the tag tests. With CertId.loopBreak set, control goes on
                // to the later tests and, if none of them match, to the invalid-choice exception.
                if (!loopBreak) {
                    break decoded;
                }
            }

            if (tag.equals((short) 128, (short) 0, 1)) {
                SubsequentMessage subsequentMessage = new SubsequentMessage();
                subsequentMessage.decode(buffer, false, length);
                this.setElement(2, subsequentMessage);
                if (!loopBreak) {
                    break decoded;
                }
            }

            if (tag.equals((short) 128, (short) 0, 2)) {
                Asn1BitString dhMac = new Asn1BitString();
                dhMac.decode(buffer, false, length);
                this.setElement(3, dhMac);
                if (!loopBreak) {
                    break decoded;
                }
            }

            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }

        // Example: a [1] header that announces 10 bytes, followed by a SubsequentMessage decode
        // that consumes only 9, fails the check below. Indefinite lengths skip the check.
        int consumed = buffer.getByteCount() - startCount;

        // INDEFLEN marks an indefinite length
        if (length != INDEFLEN && length != consumed) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean loopBreak = CertId.loopBreak;
        int length = 0;

        invalidChoice:
        {
            dhMac:
            {
                // Case 1 encodes and returns directly. Case 2 falls out of the switch to the
                // SubsequentMessage code, case 3 jumps to the dhMAC code, and any other ID reaches
                // the invalid-choice exception.
                switch (this.choiceID) {
                    case 1: {
                        int elemLength = ((Asn1BitString) this.getElement()).encode(buffer, false);
                        // The element is encoded without its own tag and then preceded by the
                        // implicit [0] header; the returned total counts both.
                        length += elemLength + buffer.encodeTagAndLength((short) 128, (short) 0, 0, elemLength);
                        if (loopBreak) {
                            break;
                        }
                        return length;
                    }
                    case 2:
                        break;
                    case 3:
                        break dhMac;
                    default:
                        break invalidChoice;
                }

                int elemLength = ((SubsequentMessage) this.getElement()).encode(buffer, false);
                length += elemLength + buffer.encodeTagAndLength((short) 128, (short) 0, 1, elemLength);
                if (!loopBreak) {
                    return length;
                }
            }

            int elemLength = ((Asn1BitString) this.getElement()).encode(buffer, false);
            // Example: a dhMAC whose content encodes to 4 bytes gets a one-byte [2] tag and a
            // one-byte length, so 6 is returned.
            length += elemLength + buffer.encodeTagAndLength((short) 128, (short) 0, 2, elemLength);
            if (!loopBreak) {
                return length;
            }
        }

        throw new Asn1InvalidChoiceOptionException();
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        this.indent(_out, _level);
        _out.println(_varName + stringTable[0]);
        // Only a set alternative is printed, labelled with the name that getElemName gives for the
        // current choice ID.
        if (this.element != null) {
            this.element.print(_out, this.getElemName(), _level + 1);
        }

        this.indent(_out, _level);
        _out.println("");
    }
}
