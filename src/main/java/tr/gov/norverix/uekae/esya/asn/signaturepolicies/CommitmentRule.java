/*
 * Maps one BER-encoded ASN.1 SEQUENCE onto seven public fields. The first element is required and
 * carries its own universal SEQUENCE tag; six optional elements follow, each wrapped in an
 * explicit context-specific constructed tag numbered [0] through [5]. decode reads the elements in
 * that fixed order through one decode context and leaves absent optional fields null. encode
 * writes them in reverse order, because each tag and length is written after its content. A static
 * name table, built once at class load, supplies the labels used by print and by missing-element
 * errors.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CommitmentRule extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Required first element: decode fails when it is absent, and encode throws when it is null.
     */
    public SelectedCommitmentTypes selCommitmentTypes;
    /**
     * The optional elements under [0] to [5], in declaration order; null marks an element as
     * absent, so encode and print skip it.
     */
    public SignerAndVerifierRules signerAndVeriferRules;
    public SigningCertTrustCondition signingCertTrustCondition;
    public TimestampTrustCondition timeStampTrustCondition;
    public AttributeTrustCondition attributeTrustCondition;
    public AlgorithmConstraintSet algorithmConstraintSet;
    public SignPolExtensions signPolExtensions;
    /**
     * Ten labels filled by the static block. Slots 8 and 9 name the missing first element in
     * decode and encode errors, slot 4 follows the variable name in print, and the other slots
     * label single fields.
     */
    private static final String[] elementNames;

    /**
     * Leaves every field null, so encode throws until selCommitmentTypes is set or filled by
     * decode.
     */
    public CommitmentRule() {
        init();
    }

    public CommitmentRule(SelectedCommitmentTypes selCommitmentTypes_, SignerAndVerifierRules signerAndVeriferRules_, SigningCertTrustCondition signingCertTrustCondition_, TimestampTrustCondition timeStampTrustCondition_, AttributeTrustCondition attributeTrustCondition_, AlgorithmConstraintSet algorithmConstraintSet_, SignPolExtensions signPolExtensions_) {
        this.selCommitmentTypes = selCommitmentTypes_;
        this.signerAndVeriferRules = signerAndVeriferRules_;
        this.signingCertTrustCondition = signingCertTrustCondition_;
        this.timeStampTrustCondition = timeStampTrustCondition_;
        this.attributeTrustCondition = attributeTrustCondition_;
        this.algorithmConstraintSet = algorithmConstraintSet_;
        this.signPolExtensions = signPolExtensions_;
    }

    /**
     * Sets only the required element; the six optional fields keep their default null and are
     * therefore left out of the encoding.
     */
    public CommitmentRule(SelectedCommitmentTypes selCommitmentTypes_) {
        this.selCommitmentTypes = selCommitmentTypes_;
    }

    /**
     * Clears all seven fields. decode calls it first so that optional elements missing from new
     * input do not keep values from an earlier decode.
     */
    public void init() {
        this.selCommitmentTypes = null;
        this.signerAndVeriferRules = null;
        this.signingCertTrustCondition = null;
        this.timeStampTrustCondition = null;
        this.attributeTrustCondition = null;
        this.algorithmConstraintSet = null;
        this.signPolExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        try {
            if (explicit) {
                // Consumes the outer SEQUENCE tag and takes its content length, which bounds the
                // decode context below.
                implicitLength = super.matchTag(buffer, Asn1Tag.SEQUENCE);
            }

            this.init();
            // The context tracks how much SEQUENCE content remains, so each matchElemTag looks
            // only inside this SEQUENCE.
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
            IntHolder holder = new IntHolder();
            // The first element must carry universal class 0, constructed form 32, number 16; any
            // other tag in that place is reported as a missing required element.
            if (context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
                this.selCommitmentTypes = new SelectedCommitmentTypes();
                this.selCommitmentTypes.decode(buffer, true, holder.value);
                if (SignPolExtensions.flowGuard) {
                    throw new Asn1MissingRequiredException(buffer, elementNames[8]);
                }
            } else {
                throw new Asn1MissingRequiredException(buffer, elementNames[8]);
            }

            int startCount;
            // Optional elements use context class 128, constructed form 32, numbers 0 to 5. When
            // the next tag differs, the field stays null and the next number is tried, so present
            // elements must appear in ascending order.
            if (context.matchElemTag((short) 128, (short) 32, 0, holder, true)) {
                // Byte counts before and after the inner decode are compared with the explicit
                // tag's length. For example, a [0] header with length 12 requires the inner decode
                // to consume exactly 12 bytes; an indefinite length (INDEFLEN) skips the check.
                startCount = buffer.getByteCount();
                this.signerAndVeriferRules = new SignerAndVerifierRules();
                this.signerAndVeriferRules.decode(buffer, true, holder.value);
                if (buffer.getByteCount() - startCount != holder.value && holder.value != INDEFLEN) {
                    throw new Asn1InvalidLengthException();
                }
            }

            if (context.matchElemTag((short) 128, (short) 32, 1, holder, true)) {
                startCount = buffer.getByteCount();
                this.signingCertTrustCondition = new SigningCertTrustCondition();
                this.signingCertTrustCondition.decode(buffer, true, holder.value);
                if (buffer.getByteCount() - startCount != holder.value && holder.value != INDEFLEN) {
                    throw new Asn1InvalidLengthException();
                }
            }

            if (context.matchElemTag((short) 128, (short) 32, 2, holder, true)) {
                startCount = buffer.getByteCount();
                this.timeStampTrustCondition = new TimestampTrustCondition();
                this.timeStampTrustCondition.decode(buffer, true, holder.value);
                if (buffer.getByteCount() - startCount != holder.value && holder.value != INDEFLEN) {
                    throw new Asn1InvalidLengthException();
                }
            }

            if (context.matchElemTag((short) 128, (short) 32, 3, holder, true)) {
                startCount = buffer.getByteCount();
                this.attributeTrustCondition = new AttributeTrustCondition();
                this.attributeTrustCondition.decode(buffer, true, holder.value);
                if (buffer.getByteCount() - startCount != holder.value && holder.value != INDEFLEN) {
                    throw new Asn1InvalidLengthException();
                }
            }

            if (context.matchElemTag((short) 128, (short) 32, 4, holder, true)) {
                startCount = buffer.getByteCount();
                this.algorithmConstraintSet = new AlgorithmConstraintSet();
                this.algorithmConstraintSet.decode(buffer, true, holder.value);
                if (buffer.getByteCount() - startCount != holder.value && holder.value != INDEFLEN) {
                    throw new Asn1InvalidLengthException();
                }
            }

            if (context.matchElemTag((short) 128, (short) 32, 5, holder, true)) {
                startCount = buffer.getByteCount();
                this.signPolExtensions = new SignPolExtensions();
                this.signPolExtensions.decode(buffer, true, holder.value);
                if (buffer.getByteCount() - startCount != holder.value && holder.value != INDEFLEN) {
                    throw new Asn1InvalidLengthException();
                }
            }

            // Once the SEQUENCE content is used up, every element has been read and decoding ends.
            if (context.expired()) {
                return;
            }

            // Content remains here. If the next tag belongs to one of the seven known elements, it
            // came out of order and is rejected; for example, a [1] after [3] is not matched by
            // the [4] or [5] checks. Any other tag is left unread.
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 32, 1) || tag.equals((short) 128, (short) 32, 2) || tag.equals((short) 128, (short) 32, 3) || tag.equals((short) 128, (short) 32, 4) || tag.equals((short) 128, (short) 32, 5)) {
                throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        try {
            int length = 0;
            if (this.signPolExtensions != null) {
                // The inner encode runs with explicit true, so the element writes its own tag; the
                // length it returns becomes the length of the [5] wrapper written next.
                int elemLength = this.signPolExtensions.encode(buffer, true);
                length += elemLength;
                length += buffer.encodeTagAndLength((short) 128, (short) 32, 5, elemLength);
            }

            if (this.algorithmConstraintSet != null) {
                int elemLength = this.algorithmConstraintSet.encode(buffer, true);
                length += elemLength;
                length += buffer.encodeTagAndLength((short) 128, (short) 32, 4, elemLength);
            }

            if (this.attributeTrustCondition != null) {
                int elemLength = this.attributeTrustCondition.encode(buffer, true);
                length += elemLength;
                length += buffer.encodeTagAndLength((short) 128, (short) 32, 3, elemLength);
            }

            if (this.timeStampTrustCondition != null) {
                int elemLength = this.timeStampTrustCondition.encode(buffer, true);
                length += elemLength;
                length += buffer.encodeTagAndLength((short) 128, (short) 32, 2, elemLength);
            }

            if (this.signingCertTrustCondition != null) {
                int elemLength = this.signingCertTrustCondition.encode(buffer, true);
                length += elemLength;
                length += buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLength);
            }

            if (this.signerAndVeriferRules != null) {
                int elemLength = this.signerAndVeriferRules.encode(buffer, true);
                length += elemLength;
                length += buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLength);
            }

            if (this.selCommitmentTypes != null) {
                // The first element gets no context wrapper; only its own tag, written by its
                // encode, comes before its content.
                int elemLength = this.selCommitmentTypes.encode(buffer, true);
                length += elemLength;
                if (SignPolExtensions.flowGuard) {
                    throw new Asn1MissingRequiredException(elementNames[9]);
                }
            } else {
                throw new Asn1MissingRequiredException(elementNames[9]);
            }

            // The outer SEQUENCE tag covers the summed length of every element and wrapper written
            // above; with explicit false, the caller supplies the tag itself.
            if (explicit) {
                length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
            }

            return length;
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + elementNames[4]);
            if (this.selCommitmentTypes != null) {
                this.selCommitmentTypes.print(_out, elementNames[0], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.signerAndVeriferRules != null) {
                this.signerAndVeriferRules.print(_out, elementNames[6], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.signingCertTrustCondition != null) {
                this.signingCertTrustCondition.print(_out, elementNames[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.timeStampTrustCondition != null) {
                this.timeStampTrustCondition.print(_out, elementNames[7], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.attributeTrustCondition != null) {
                this.attributeTrustCondition.print(_out, elementNames[5], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.algorithmConstraintSet != null) {
                this.algorithmConstraintSet.print(_out, elementNames[1], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.signPolExtensions != null) {
                this.signPolExtensions.print(_out, elementNames[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    // Restores the element name table used by the error and print output.
    private static final String[] elementNames() {
        // Slots are filled in the order 0 to 9. step starts at -1, whose default case stores slot
        // 0; each later case stores slot index, then moves index and step up by one, until step 8
        // stores slot 9 and returns the array.
        String[] names = new String[10];
        int index = 0;
        String encoded = "";
        int step = -1;
        outer:
        while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int end = chars.length;
            int position = 0;
            boolean ready = chars.length != 1;

            // Alternates between transforming characters and checking whether position has reached
            // end; once it has, the finished string is stored according to the current step.
            while (true) {
                if (!ready) {
                    int slot = position;
                    while (true) {
                        int mask;
                        // The mask repeats with a period of five over the character position:
                        // position 7 gives 7 % 5 = 2 and mask 39, and position 10 gives mask 7
                        // again.
                        switch (position % 5) {
                            case 0:
                                mask = 7;
                                break;
                            case 1:
                                mask = 99;
                                break;
                            case 2:
                                mask = 39;
                                break;
                            case 3:
                                mask = 57;
                                break;
                            default:
                                mask = 50;
                                break;
                        }
                        // Each character is XORed in place with its position's mask, and then
                        // position advances by one.
                        chars[slot] = (char) (chars[slot] ^ mask);
                        position++;
                        if (end != 0) {
                            break;
                        }

                        slot = end;
                    }

                    ready = true;
                    continue;
                }

                if (end <= position) {
                    // Interning makes the stored label the canonical shared String instance for
                    // its content.
                    String value = (new String(chars)).intern();
                    switch (currentStep) {
                        case 0:
                            names[index] = value;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            names[index] = value;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            names[index] = value;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            names[index] = value;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            names[index] = value;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            names[index] = value;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        case 6:
                            names[index] = value;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue outer;
                        case 7:
                            names[index] = value;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue outer;
                        case 8:
                            names[index] = value;
                            return names;
                        default:
                            names[index] = value;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }

                ready = false;
            }
        }
    }

    static {
        // elementNames must be assigned before any decode, encode or print runs, because all three
        // index into it; the block then passes RuntimeKey.key to setKey.
        elementNames = elementNames();
        setKey(RuntimeKey.key);
    }
}
