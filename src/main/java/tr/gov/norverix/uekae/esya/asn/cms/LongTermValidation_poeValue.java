/*
 * Represents a two-way ASN.1 CHOICE for a proof-of-existence value. It holds either a ContentInfo
 * time stamp under context tag [0] or an EvidenceRecord under context tag [1], each explicitly
 * tagged and constructed. The choice id, 1 or 2, selects the alternative and is set through
 * setElement by the constructors, the setters and decode. decode reads one tag, picks the
 * alternative from it and checks the consumed length, while encode writes the chosen element and
 * then its wrapping tag. A static initializer fills the labels table that getElemName and print
 * use for display names.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class LongTermValidation_poeValue extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * Four display strings, filled once by the static initializer; index 0 is appended to the
     * variable name in print, and indexes 1 to 3 name the element in getElemName.
     */
    private static final String[] labels;
    public static final byte _TIMESTAMP = 1;
    public static final byte _EVIDENCERECORD = 2;
    public LongTermValidation_poeValue() {}

    /**
     * Sets the choice directly; choiceId_ should be _TIMESTAMP or _EVIDENCERECORD so that encode
     * and getElemName recognize it.
     */
    public LongTermValidation_poeValue(byte choiceId_, Asn1Type element_) {
        this.setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        String name = "";

        try {
            // The mapping is not in index order: choice 1 uses labels[3], choice 2 uses labels[1],
            // and any other id, including an unset choice, falls back to labels[2].
            switch (this.choiceID) {
                case 1:
                    name = labels[3];
                    break;
                case 2:
                    name = labels[1];
                    break;
                default:
                    name = labels[2];
            }

            return name;
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
    }

    public void set_timeStamp(ContentInfo value) {
        this.setElement(1, value);
    }

    public void set_evidenceRecord(EvidenceRecord value) {
        this.setElement(2, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // When the mode is 0, each branch stops as soon as its alternative has decoded, and the
        // length check below then runs.
        int mode = CMSVersion.mode;
        Asn1Tag tag = new Asn1Tag();
        buffer.mark(8);
        // The returned length is that of the outer context tag, and startCount records the
        // position right after it so the content bytes consumed can be measured.
        int length = buffer.decodeTagAndLength(tag);
        int startCount = buffer.getByteCount();
        Asn1Exception error;
        decoded: {
            // Class 128 is context-specific and form 32 is constructed, so this matches [0]; the
            // inner ContentInfo is decoded with explicit set, so it reads its own tag inside the
            // wrapper.
            if (tag.equals((short) 128, (short) 32, 0)) {
                ContentInfo timeStamp = new ContentInfo();

                try {
                    timeStamp.decode(buffer, true, length);
                    this.setElement(1, timeStamp);
                    if (mode == 0) {
                        break decoded;
                    }
                } catch (Asn1Exception e) {
                    error = e;
                    throw error;
                }
            }

            try {
                // A tag other than [0] or [1] reaches the throw, which reports the buffer and the
                // unmatched tag.
                if (tag.equals((short) 128, (short) 32, 1)) {
                    EvidenceRecord evidenceRecord = new EvidenceRecord();
                    evidenceRecord.decode(buffer, true, length);
                    this.setElement(2, evidenceRecord);
                    if (mode == 0) {
                        break decoded;
                    }
                }

                throw new Asn1InvalidChoiceOptionException(buffer, tag);
            } catch (Asn1Exception e) {
                error = e;
                throw error;
            }
        }

        // For example, a wrapper declaring length 40 must have exactly 40 content bytes read by
        // the element decoder; an indefinite length skips this check.
        int consumed = buffer.getByteCount() - startCount;
        // INDEFLEN marks an indefinite length
        if (length != INDEFLEN && length != consumed) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int total = 0;
        int mode = CMSVersion.mode;

        Asn1Exception error;
        failed: {
            switch(this.choiceID) {
                case 1:
                    // The element is encoded first and its tag and length afterwards, since the
                    // BER encode buffer grows from the end toward the front; total adds the
                    // content length and the header bytes.
                    int timeStampLength = ((ContentInfo) this.getElement()).encode(buffer, true);
                    total += timeStampLength + buffer.encodeTagAndLength((short) 128, (short) 32, 0, timeStampLength);
                    if (mode == 0) {
                        break;
                    }
                case 2:
                    int recordLength = ((EvidenceRecord) this.getElement()).encode(buffer, true);
                    total += recordLength + buffer.encodeTagAndLength((short) 128, (short) 32, 1, recordLength);
                    if (mode == 0) {
                        break;
                    }
                // An id other than 1 or 2, such as a choice never set, raises an invalid-choice
                // error, which is captured and rethrown after the labelled block.
                default:
                    try {
                        throw new Asn1InvalidChoiceOptionException();
                    } catch (Asn1Exception e) {
                        error = e;
                        break failed;
                    }
            }

            return total;
        }

        Asn1Exception thrown = error;
        throw thrown;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        try {
            // Prints the variable name with its label, then the element one level deeper under the
            // name from getElemName; nothing is printed for the element when none is set.
            indent(out, level);
            out.println(varName + labels[0]);
            if (this.element != null) {
                this.element.print(out, this.getElemName(), level + 1);
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }

        indent(out, level);
        out.println("");
    }

    static {
        // Each pass of the loop transforms the current encoded string and stores it in the slot
        // chosen by step: step -1 fills slot 0, then steps 0, 1 and 2 fill slots 1, 2 and 3. After
        // the fourth value, the table becomes labels and setKey is called with RuntimeKey.key
        // before the loop exits.
        String[] decoded = new String[4];
        String[] target = decoded;
        String encoded = "";
        byte step = -1;

        fill:
        while(true) {
            char[] chars = encoded.toCharArray();
            // XOR each character with a repeating five-value key
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 22;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            String value = new String(chars);
            switch (step) {
                case 0:
                    target[1] = value.intern();
                    target = decoded;
                    encoded = "";
                    step = 1;
                    break;
                case 1:
                    target[2] = value.intern();
                    target = decoded;
                    encoded = "";
                    step = 2;
                    break;
                case 2:
                    target[3] = value.intern();
                    labels = decoded;
                    setKey(RuntimeKey.key);
                    break fill;
                default:
                    target[0] = value.intern();
                    target = decoded;
                    encoded = "";
                    step = 0;
            }
        }
    }
}
