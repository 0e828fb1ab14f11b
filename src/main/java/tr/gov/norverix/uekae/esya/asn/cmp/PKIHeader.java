/*
 * Maps a header SEQUENCE to and from BER using the ASN1C runtime type it extends. decode reads the
 * elements in a fixed order: first an INTEGER version and two GeneralName values, then up to nine
 * optional context-tagged elements [0] to [8]. It rejects a known tag that turns up after its slot
 * has passed. encode writes the same elements in reverse, because the BER encode buffer fills from
 * its end, so the finished bytes come out in forward order. print dumps the non-null fields as an
 * indented tree. Error messages and print labels come from a static string table built once when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Each public field maps to one SEQUENCE element, and a null field means that element is absent.
 * pvno, sender and recipient must be set before encode, while the other nine fields are optional
 * and are skipped when null.
 */
public class PKIHeader extends Asn1Type {

    private static final long serialVersionUID = 55;
    public PKIHeader_pvno pvno;
    public GeneralName sender;
    public GeneralName recipient;
    public Asn1GeneralizedTime messageTime;
    public AlgorithmIdentifier protectionAlg;
    public Asn1OctetString senderKID;
    public Asn1OctetString recipKID;
    public Asn1OctetString transactionID;
    public Asn1OctetString senderNonce;
    public Asn1OctetString recipNonce;
    public PKIFreeText freeText;
    public PKIHeader_generalInfo generalInfo;
    /**
     * Holds 21 entries shared by decode and encode, which use them as exception messages, and by
     * print, which uses them as labels. It is filled only by the static initializer, so any index
     * used elsewhere must stay below 21.
     */
    private static final String[] strings;

    public PKIHeader() {
        init();
    }

    /**
     * Stores every reference exactly as given, with no wrapping or copying, so passing null for an
     * optional element leaves it out of the encoding.
     */
    public PKIHeader(PKIHeader_pvno pvno_, GeneralName sender_, GeneralName recipient_,
                     Asn1GeneralizedTime messageTime_, AlgorithmIdentifier protectionAlg_, Asn1OctetString senderKID_,
                     Asn1OctetString recipKID_, Asn1OctetString transactionID_, Asn1OctetString senderNonce_,
                     Asn1OctetString recipNonce_, PKIFreeText freeText_, PKIHeader_generalInfo generalInfo_) {
        pvno = pvno_;
        sender = sender_;
        recipient = recipient_;
        messageTime = messageTime_;
        protectionAlg = protectionAlg_;
        senderKID = senderKID_;
        recipKID = recipKID_;
        transactionID = transactionID_;
        senderNonce = senderNonce_;
        recipNonce = recipNonce_;
        freeText = freeText_;
        generalInfo = generalInfo_;
    }

    /**
     * Sets only the three required elements. The nine optional fields keep Java's default null, so
     * encode writes none of them until they are assigned.
     */
    public PKIHeader(PKIHeader_pvno pvno_, GeneralName sender_, GeneralName recipient_) {
        pvno = pvno_;
        sender = sender_;
        recipient = recipient_;
    }

    /**
     * Builds the runtime wrappers from plain values. Unlike the other constructors, it always
     * creates the five Asn1OctetString objects and the Asn1GeneralizedTime object, so those fields
     * are non-null and encode will write all of them.
     */
    public PKIHeader(long pvno_, GeneralName sender_, GeneralName recipient_, String messageTime_,
                     AlgorithmIdentifier protectionAlg_, byte[] senderKID_, byte[] recipKID_, byte[] transactionID_,
                     byte[] senderNonce_, byte[] recipNonce_, PKIFreeText freeText_,
                     PKIHeader_generalInfo generalInfo_) {
        pvno = new PKIHeader_pvno(pvno_);
        sender = sender_;
        recipient = recipient_;
        messageTime = new Asn1GeneralizedTime(messageTime_);
        protectionAlg = protectionAlg_;
        senderKID = new Asn1OctetString(senderKID_);
        recipKID = new Asn1OctetString(recipKID_);
        transactionID = new Asn1OctetString(transactionID_);
        senderNonce = new Asn1OctetString(senderNonce_);
        recipNonce = new Asn1OctetString(recipNonce_);
        freeText = freeText_;
        generalInfo = generalInfo_;
    }

    /**
     * Works like the three-argument constructor but wraps a plain long as the version value. All
     * optional fields stay null.
     */
    public PKIHeader(long pvno_, GeneralName sender_, GeneralName recipient_) {
        pvno = new PKIHeader_pvno(pvno_);
        sender = sender_;
        recipient = recipient_;
    }

    /**
     * decode calls this before reading, so an instance that is reused keeps no optional field from
     * earlier input when the new input leaves that element out.
     */
    public void init() {
        pvno = null;
        sender = null;
        recipient = null;
        messageTime = null;
        protectionAlg = null;
        senderKID = null;
        recipKID = null;
        transactionID = null;
        senderNonce = null;
        recipNonce = null;
        freeText = null;
        generalInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int tagLen) throws Asn1Exception, IOException {
        int branchFlag = PKIStatusInfo.branchFlag;
        if (explicit) {
            tagLen = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        }
        init();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, tagLen);
        IntHolder tagLenRef = new IntHolder();
        // The tag triple (0, 0, 2) is universal, primitive, number 2, which is the INTEGER tag.
        // The final false leaves the tag unread, so pvno.decode, called with explicit true,
        // matches the tag itself. If the tag is missing, a required-element error is raised.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, tagLenRef, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[20]);
        }
        pvno = new PKIHeader_pvno();
        pvno.decode(asn1BerDecodeBuffer, true, tagLenRef.value);
        if (branchFlag != 0) {
            BaseASNWrapper.branchFlag++;
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[20]);
        }

        // sender: any GeneralName choice tag
        if (asn1BerDecodeContext.expired()) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[16]);
        }
        // A GeneralName is a CHOICE with no tag of its own, so the next tag is only peeked and
        // checked against the nine alternatives, context tags 0 to 8. Each alternative has the
        // primitive (0) or constructed (32) form it is encoded with. Any other tag means the
        // sender is missing.
        Asn1Tag tag = asn1BerDecodeBuffer.peekTag();
        if (!(tag.equals((short) 128, (short) 32, 0) ||
                tag.equals((short) 128, (short) 0, 1) ||
                tag.equals((short) 128, (short) 0, 2) ||
                tag.equals((short) 128, (short) 32, 3) ||
                tag.equals((short) 128, (short) 32, 4) ||
                tag.equals((short) 128, (short) 32, 5) ||
                tag.equals((short) 128, (short) 0, 6) ||
                tag.equals((short) 128, (short) 0, 7) ||
                tag.equals((short) 128, (short) 0, 8))) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[19]);
        }
        sender = new GeneralName();
        sender.decode(asn1BerDecodeBuffer, true, tagLenRef.value);

        // recipient: any GeneralName choice tag
        if (asn1BerDecodeContext.expired()) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[18]);
        }
        // Runs the same peek-and-check for recipient as for sender. A tag outside the nine
        // GeneralName alternatives, or running out of content here, reports the recipient as
        // missing.
        tag = asn1BerDecodeBuffer.peekTag();
        if (!(tag.equals((short) 128, (short) 32, 0) ||
                tag.equals((short) 128, (short) 0, 1) ||
                tag.equals((short) 128, (short) 0, 2) ||
                tag.equals((short) 128, (short) 32, 3) ||
                tag.equals((short) 128, (short) 32, 4) ||
                tag.equals((short) 128, (short) 32, 5) ||
                tag.equals((short) 128, (short) 0, 6) ||
                tag.equals((short) 128, (short) 0, 7) ||
                tag.equals((short) 128, (short) 0, 8))) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[17]);
        }
        recipient = new GeneralName();
        recipient.decode(asn1BerDecodeBuffer, true, tagLenRef.value);

        // The optional elements are explicitly tagged. The true flag consumes the outer context
        // tag and its length, so messageTime.decode with explicit true reads the inner
        // GeneralizedTime tag. If the tag does not match, nothing is read and the field stays null
        // from init.
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 0, tagLenRef, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            messageTime = new Asn1GeneralizedTime(true);
            messageTime.decode(asn1BerDecodeBuffer, true, tagLenRef.value);
            // This check confirms that the inner value used up exactly the outer tag's length. It
            // is skipped when the outer length is INDEFLEN, since no byte count was given. For
            // example, an outer length of 17 with an inner value of 15 bytes raises
            // Asn1InvalidLengthException.
            int decodedLength = asn1BerDecodeBuffer.getByteCount() - byteCount;
            if (decodedLength != tagLenRef.value &&
                    tagLenRef.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 1, tagLenRef, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            protectionAlg = new AlgorithmIdentifier();
            protectionAlg.decode(asn1BerDecodeBuffer, true, tagLenRef.value);
            int decodedLength = asn1BerDecodeBuffer.getByteCount() - byteCount;
            if (decodedLength != tagLenRef.value &&
                    tagLenRef.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
        }
        // senderKID and recipKID are decoded under their consumed [2] and [3] tags in the same way
        // as the other optional elements, but here no outer-length comparison follows.
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 2, tagLenRef, true)) {
            senderKID = new Asn1OctetString();
            senderKID.decode(asn1BerDecodeBuffer, true, tagLenRef.value);
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 3, tagLenRef, true)) {
            recipKID = new Asn1OctetString();
            recipKID.decode(asn1BerDecodeBuffer, true, tagLenRef.value);
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 4, tagLenRef, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            transactionID = new Asn1OctetString();
            transactionID.decode(asn1BerDecodeBuffer, true, tagLenRef.value);
            int decodedLength = asn1BerDecodeBuffer.getByteCount() - byteCount;
            if (decodedLength != tagLenRef.value &&
                    tagLenRef.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 5, tagLenRef, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            senderNonce = new Asn1OctetString();
            senderNonce.decode(asn1BerDecodeBuffer, true, tagLenRef.value);
            int decodedLength = asn1BerDecodeBuffer.getByteCount() - byteCount;
            if (decodedLength != tagLenRef.value &&
                    tagLenRef.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 6, tagLenRef, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            recipNonce = new Asn1OctetString();
            recipNonce.decode(asn1BerDecodeBuffer, true, tagLenRef.value);
            int decodedLength = asn1BerDecodeBuffer.getByteCount() - byteCount;
            if (decodedLength != tagLenRef.value &&
                    tagLenRef.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 7, tagLenRef, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            freeText = new PKIFreeText();
            freeText.decode(asn1BerDecodeBuffer, true, tagLenRef.value);
            int decodedLength = asn1BerDecodeBuffer.getByteCount() - byteCount;
            if (decodedLength != tagLenRef.value &&
                    tagLenRef.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
        }
        // For [8], the false flag leaves the tag unread, and generalInfo.decode is called with
        // explicit true. Encode likewise writes no wrapper tag of its own for this element, so the
        // two directions agree.
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 8, tagLenRef, false)) {
            generalInfo = new PKIHeader_generalInfo();
            generalInfo.decode(asn1BerDecodeBuffer, true, tagLenRef.value);
        }

        // a known element tag left over means the elements were out of order
        if (!asn1BerDecodeContext.expired()) {
            // If a leftover tag is one this SEQUENCE defines, an element came after the slot where
            // it belongs, such as [1] following [3]. Any other leftover tag is left unread, and
            // decode returns without error.
            tag = asn1BerDecodeBuffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 2) ||
                    tag.equals((short) 128, (short) 32, 0) ||
                    tag.equals((short) 128, (short) 32, 1) ||
                    tag.equals((short) 128, (short) 32, 2) ||
                    tag.equals((short) 128, (short) 32, 3) ||
                    tag.equals((short) 128, (short) 32, 4) ||
                    tag.equals((short) 128, (short) 32, 5) ||
                    tag.equals((short) 128, (short) 32, 6) ||
                    tag.equals((short) 128, (short) 32, 7) ||
                    tag.equals((short) 128, (short) 32, 8)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        int branchFlag = PKIStatusInfo.branchFlag;
        int length = 0;
        if (generalInfo != null) {
            // generalInfo's encode gives the whole element, its [8] tag included, so no context
            // tag is added here.
            int elemLength = generalInfo.encode(asn1BerEncodeBuffer, true);
            length += elemLength;
        }
        if (freeText != null) {
            int elemLength = freeText.encode(asn1BerEncodeBuffer, true);
            length += elemLength;
            length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 7, elemLength);
        }
        if (recipNonce != null) {
            int elemLength = recipNonce.encode(asn1BerEncodeBuffer, true);
            length += elemLength;
            length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 6, elemLength);
        }
        if (senderNonce != null) {
            int elemLength = senderNonce.encode(asn1BerEncodeBuffer, true);
            length += elemLength;
            length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 5, elemLength);
        }
        if (transactionID != null) {
            int elemLength = transactionID.encode(asn1BerEncodeBuffer, true);
            length += elemLength;
            length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 4, elemLength);
        }
        if (recipKID != null) {
            int elemLength = recipKID.encode(asn1BerEncodeBuffer, true);
            length += elemLength;
            length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 3, elemLength);
        }
        if (senderKID != null) {
            int elemLength = senderKID.encode(asn1BerEncodeBuffer, true);
            length += elemLength;
            length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 2, elemLength);
        }
        if (protectionAlg != null) {
            int elemLength = protectionAlg.encode(asn1BerEncodeBuffer, true);
            length += elemLength;
            length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLength);
        }
        if (messageTime != null) {
            int elemLength = messageTime.encode(asn1BerEncodeBuffer, true);
            length += elemLength;
            length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLength);
        }
        // sender, recipient and pvno have no context wrapper, since GeneralName carries its own
        // CHOICE tag and pvno its INTEGER tag. A null value in any of them raises
        // Asn1MissingRequiredException, with its message taken from the string table.
        if (recipient != null) {
            int elemLength = recipient.encode(asn1BerEncodeBuffer, true);
            length += elemLength;
        }
        else {
            throw new Asn1MissingRequiredException(strings[13]);
        }
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(strings[13]);
        }
        if (sender != null) {
            int elemLength = sender.encode(asn1BerEncodeBuffer, true);
            length += elemLength;
        }
        else {
            throw new Asn1MissingRequiredException(strings[15]);
        }
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(strings[15]);
        }
        if (pvno != null) {
            int elemLength = pvno.encode(asn1BerEncodeBuffer, true);
            length += elemLength;
        }
        else {
            throw new Asn1MissingRequiredException(strings[14]);
        }
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(strings[14]);
        }
        // When explicit is true, the universal SEQUENCE tag and the total content length are
        // written last, which places them in front of all the elements. When it is false, the
        // caller supplies an implicit tag.
        if (explicit) {
            length += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    @Override
    public void print(PrintStream printStream, String varName, int level) {
        indent(printStream, level);
        printStream.println(varName + strings[12]);
        if (pvno != null) {
            pvno.print(printStream, strings[7], level + 1);
        }
        if (sender != null) {
            sender.print(printStream, strings[5], level + 1);
        }
        if (recipient != null) {
            recipient.print(printStream, strings[6], level + 1);
        }
        if (messageTime != null) {
            messageTime.print(printStream, strings[8], level + 1);
        }
        if (protectionAlg != null) {
            protectionAlg.print(printStream, strings[11], level + 1);
        }
        if (senderKID != null) {
            senderKID.print(printStream, strings[0], level + 1);
        }
        if (recipKID != null) {
            recipKID.print(printStream, strings[10], level + 1);
        }
        if (transactionID != null) {
            transactionID.print(printStream, strings[2], level + 1);
        }
        if (senderNonce != null) {
            senderNonce.print(printStream, strings[9], level + 1);
        }
        if (recipNonce != null) {
            recipNonce.print(printStream, strings[3], level + 1);
        }
        if (freeText != null) {
            freeText.print(printStream, strings[1], level + 1);
        }
        if (generalInfo != null) {
            generalInfo.print(printStream, strings[4], level + 1);
        }
        indent(printStream, level);
        printStream.println("");
    }

    // Builds the string table by XOR-decoding each entry in turn.
    static {
        // Fills the 21 slots of the table in index order. step starts at -1, so the default branch
        // runs first and fills slot 0. Each numbered case then stores the entry for its slot, sets
        // the next slot and step, and loads the next encoded text.
        String[] table = new String[21];
        String encoded = "";
        int step = -1;
        int slot = 0;
    decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            while (index < length) {
                // Each char is XORed with one of five keys, chosen by its position modulo 5, so
                // the key cycle repeats every five chars. For example, index 7 gives 7 % 5 = 2 and
                // uses 122.
                int key = switch (index % 5) {
                    case 0 -> 3;
                    case 1 -> 66;
                    case 2 -> 122;
                    case 3 -> 42;
                    default -> 94;
                };
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            // intern() makes each decoded entry the canonical instance of its String value.
            String decoded = new String(chars).intern();
            switch (step) {
                case 0 -> {
                    table[slot] = decoded;
                    slot = 2;
                    encoded = "";
                    step = 1;
                }
                case 1 -> {
                    table[slot] = decoded;
                    slot = 3;
                    encoded = "";
                    step = 2;
                }
                case 2 -> {
                    table[slot] = decoded;
                    slot = 4;
                    encoded = "";
                    step = 3;
                }
                case 3 -> {
                    table[slot] = decoded;
                    slot = 5;
                    encoded = "";
                    step = 4;
                }
                case 4 -> {
                    table[slot] = decoded;
                    slot = 6;
                    encoded = "";
                    step = 5;
                }
                case 5 -> {
                    table[slot] = decoded;
                    slot = 7;
                    encoded = "";
                    step = 6;
                }
                case 6 -> {
                    table[slot] = decoded;
                    slot = 8;
                    encoded = "";
                    step = 7;
                }
                case 7 -> {
                    table[slot] = decoded;
                    slot = 9;
                    encoded = "";
                    step = 8;
                }
                case 8 -> {
                    table[slot] = decoded;
                    slot = 10;
                    encoded = "";
                    step = 9;
                }
                case 9 -> {
                    table[slot] = decoded;
                    slot = 11;
                    encoded = "";
                    step = 10;
                }
                case 10 -> {
                    table[slot] = decoded;
                    slot = 12;
                    encoded = "";
                    step = 11;
                }
                case 11 -> {
                    table[slot] = decoded;
                    slot = 13;
                    encoded = "";
                    step = 12;
                }
                case 12 -> {
                    table[slot] = decoded;
                    slot = 14;
                    encoded = "";
                    step = 13;
                }
                case 13 -> {
                    table[slot] = decoded;
                    slot = 15;
                    encoded = "";
                    step = 14;
                }
                case 14 -> {
                    table[slot] = decoded;
                    slot = 16;
                    encoded = "";
                    step = 15;
                }
                case 15 -> {
                    table[slot] = decoded;
                    slot = 17;
                    encoded = "";
                    step = 16;
                }
                case 16 -> {
                    table[slot] = decoded;
                    slot = 18;
                    encoded = "";
                    step = 17;
                }
                case 17 -> {
                    table[slot] = decoded;
                    slot = 19;
                    encoded = "";
                    step = 18;
                }
                case 18 -> {
                    table[slot] = decoded;
                    slot = 20;
                    encoded = "";
                    step = 19;
                }
                // Step 19 fills the last slot, 20. Only then is the complete table assigned to
                // strings, so strings is never seen partly filled. It then calls setKey with
                // RuntimeKey.key and leaves the labelled loop.
                case 19 -> {
                    table[slot] = decoded;
                    strings = table;
                    setKey(RuntimeKey.key);
                    break decoding;
                }
                default -> {
                    table[slot] = decoded;
                    slot = 1;
                    encoded = "";
                    step = 0;
                }
            }
        }
    }
}
