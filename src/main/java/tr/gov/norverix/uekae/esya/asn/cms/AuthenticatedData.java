/*
 * Converts a CMS authenticated-data structure between its Java fields and BER bytes, and prints it
 * as an indented tree. decode reads the elements front to back. It checks each tag before decoding
 * the element, requires five of them and accepts four context-tagged ones as optional. encode
 * writes the same elements back to front and adds up the byte counts it gets. Both read the shared
 * static CMSVersion.flag once per call. The label strings used in exceptions and printing come
 * from a table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AuthenticatedData extends Asn1Type {
    private static final long serialVersionUID = 55;
    /**
     * The encoder requires version, recipientInfos, macAlgorithm, encapContentInfo and mac; a null
     * in any of them makes encode throw. The other four fields are optional, and encode skips them
     * when they are null.
     */
    public CMSVersion version;
    public OriginatorInfo originatorInfo;
    public RecipientInfos recipientInfos;
    public AlgorithmIdentifier macAlgorithm;
    public AlgorithmIdentifier digestAlgorithm;
    public EncapsulatedContentInfo encapContentInfo;
    public AuthAttributes authAttrs;
    public Asn1OctetString mac;
    public UnauthAttributes unauthAttrs;
    private static final String[] STRINGS;

    /**
     * Every field starts null, so calling encode on a fresh instance throws at the first required
     * field it reaches, which is mac.
     */
    public AuthenticatedData() {
        init();
    }

    /**
     * Only the required elements are set and the optional ones stay null, so encode writes none of
     * the context tags [0] to [3].
     */
    public AuthenticatedData(CMSVersion version, RecipientInfos recipientInfos, AlgorithmIdentifier macAlgorithm, EncapsulatedContentInfo encapsulatedContentInfo, Asn1OctetString mac) {
        this.version = version;
        this.recipientInfos = recipientInfos;
        this.macAlgorithm = macAlgorithm;
        this.encapContentInfo = encapsulatedContentInfo;
        this.mac = mac;
    }

    /**
     * Wraps the raw version number in a CMSVersion and the raw bytes in an Asn1OctetString before
     * storing them.
     */
    public AuthenticatedData(long version, RecipientInfos recipientInfos, AlgorithmIdentifier macAlgorithm, EncapsulatedContentInfo encapsulatedContentInfo, byte[] mac) {
        this.version = new CMSVersion(version);
        this.recipientInfos = recipientInfos;
        this.macAlgorithm = macAlgorithm;
        this.encapContentInfo = encapsulatedContentInfo;
        this.mac = new Asn1OctetString(mac);
    }

    public AuthenticatedData(CMSVersion version, OriginatorInfo originatorInfo, RecipientInfos recipientInfos, AlgorithmIdentifier macAlgorithm, AlgorithmIdentifier digestAlgorithm, EncapsulatedContentInfo encapsulatedContentInfo, AuthAttributes authAttrs, Asn1OctetString mac, UnauthAttributes unauthAttrs) {
        this.version = version;
        this.originatorInfo = originatorInfo;
        this.recipientInfos = recipientInfos;
        this.macAlgorithm = macAlgorithm;
        this.digestAlgorithm = digestAlgorithm;
        this.encapContentInfo = encapsulatedContentInfo;
        this.authAttrs = authAttrs;
        this.mac = mac;
        this.unauthAttrs = unauthAttrs;
    }

    public AuthenticatedData(long version, OriginatorInfo originatorInfo, RecipientInfos recipientInfos, AlgorithmIdentifier macAlgorithm, AlgorithmIdentifier digestAlgorithm, EncapsulatedContentInfo encapsulatedContentInfo, AuthAttributes authAttrs, byte[] mac, UnauthAttributes unauthAttrs) {
        this.version = new CMSVersion(version);
        this.originatorInfo = originatorInfo;
        this.recipientInfos = recipientInfos;
        this.macAlgorithm = macAlgorithm;
        this.digestAlgorithm = digestAlgorithm;
        this.encapContentInfo = encapsulatedContentInfo;
        this.authAttrs = authAttrs;
        this.mac = new Asn1OctetString(mac);
        this.unauthAttrs = unauthAttrs;
    }

    /**
     * decode calls this before reading, so a reused instance keeps no optional field from an
     * earlier decode.
     */
    public void init() {
        this.version = null;
        this.originatorInfo = null;
        this.recipientInfos = null;
        this.macAlgorithm = null;
        this.digestAlgorithm = null;
        this.encapContentInfo = null;
        this.authAttrs = null;
        this.mac = null;
        this.unauthAttrs = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // The flag is read once at the start, and the same value is checked after each required
        // element.
        int flowFlag = CMSVersion.flag;
        // With explicit true, matchTag consumes the outer SEQUENCE tag and returns its content
        // length, which may be INDEFLEN. With explicit false, the caller has already read an
        // implicit tag and passes that length in.
        int length = explicit ? matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        // The context is bounded by the content length, so matchElemTag returns false once the
        // content is used up. This is how trailing optional elements can be absent.
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        IntHolder intHolder = new IntHolder();

        // Class 0, form 0, id 2 is a universal primitive INTEGER. When the last argument is false,
        // the following decode is called with explicit true and matches the tag itself.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[6]);
        }
        this.version = new CMSVersion();
        this.version.decode(asn1BerDecodeBuffer, true, intHolder.value);
        // When the flag is nonzero, the version path bumps the shared BaseASNWrapper.counter
        // before throwing. The later required elements throw without touching the counter.
        if (flowFlag != 0) {
            int counter = BaseASNWrapper.counter;
            counter++;
            BaseASNWrapper.counter = counter;
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[6]);
        }

        // INDEFLEN marks an indefinite length, closed by an end-of-contents tag
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 0, intHolder, true)) {
            // The bytes consumed by the implicit decode are measured against the declared length.
            // Example: a declared length of 12 where the decode consumes 11 gives a difference of
            // 11, which is not 12, so Asn1InvalidLengthException is thrown. With INDEFLEN the
            // comparison is skipped, and the end-of-contents marker is read instead.
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            this.originatorInfo = new OriginatorInfo();
            // The context tag [0] replaces the element's own tag, so its content is decoded with
            // explicit false, using the length taken from that tag.
            this.originatorInfo.decode(asn1BerDecodeBuffer, false, intHolder.value);
            int byteCount2 = asn1BerDecodeBuffer.getByteCount() - byteCount;
            if (byteCount2 != intHolder.value && intHolder.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
            if (intHolder.value == INDEFLEN) {
                matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
            }
        }

        // Class 0, form 32, id 17 is a universal constructed SET.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 17, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[9]);
        }
        this.recipientInfos = new RecipientInfos();
        this.recipientInfos.decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[9]);
        }

        // Class 0, form 32, id 16 is a universal constructed SEQUENCE. encapContentInfo is matched
        // against the same tag later, so order alone decides which field a SEQUENCE fills.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[8]);
        }
        this.macAlgorithm = new AlgorithmIdentifier();
        this.macAlgorithm.decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[8]);
        }

        // Context tag [1] is matched only after macAlgorithm has been read. Any [1] element is
        // therefore taken as digestAlgorithm, and it is decoded implicitly.
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 1, intHolder, true)) {
            this.digestAlgorithm = new AlgorithmIdentifier();
            this.digestAlgorithm.decode(asn1BerDecodeBuffer, false, intHolder.value);
            if (intHolder.value == INDEFLEN) {
                matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
            }
        }

        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[5]);
        }
        this.encapContentInfo = new EncapsulatedContentInfo();
        this.encapContentInfo.decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[5]);
        }

        // Context tag [2] holds authAttrs and gets the same length check as originatorInfo.
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 2, intHolder, true)) {
            int byteCount3 = asn1BerDecodeBuffer.getByteCount();
            this.authAttrs = new AuthAttributes();
            this.authAttrs.decode(asn1BerDecodeBuffer, false, intHolder.value);
            int byteCount4 = asn1BerDecodeBuffer.getByteCount() - byteCount3;
            if (byteCount4 != intHolder.value && intHolder.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
            if (intHolder.value == INDEFLEN) {
                matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
            }
        }

        // Class 0, form 0, id 4 is a universal primitive OCTET STRING, the only primitive element
        // apart from version.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 4, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[7]);
        }
        this.mac = new Asn1OctetString();
        this.mac.decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, STRINGS[7]);
        }

        // Context tag [3] holds unauthAttrs. It is the last element the sequence can contain.
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 3, intHolder, true)) {
            int byteCount5 = asn1BerDecodeBuffer.getByteCount();
            this.unauthAttrs = new UnauthAttributes();
            this.unauthAttrs.decode(asn1BerDecodeBuffer, false, intHolder.value);
            int byteCount6 = asn1BerDecodeBuffer.getByteCount() - byteCount5;
            if (byteCount6 != intHolder.value && intHolder.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }
            if (intHolder.value == INDEFLEN) {
                matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
            }
        }

        // a known element tag left over means the elements came out of order
        if (!asn1BerDecodeContext.expired()) {
            // The eight tags listed are exactly the ones this decoder matches. Any other leftover
            // tag is not rejected here.
            Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
            if (peekTag.equals((short) 0, (short) 0, 2)
                    || peekTag.equals((short) 128, (short) 32, 0)
                    || peekTag.equals((short) 0, (short) 32, 17)
                    || peekTag.equals((short) 0, (short) 32, 16)
                    || peekTag.equals((short) 128, (short) 32, 1)
                    || peekTag.equals((short) 128, (short) 32, 2)
                    || peekTag.equals((short) 0, (short) 0, 4)
                    || peekTag.equals((short) 128, (short) 32, 3)) {
                throw new Asn1SeqOrderException();
            }
        }

        // Only an outer sequence whose length was read here as INDEFLEN is closed by an
        // end-of-contents marker. In the implicit case that marker is left for the caller.
        if (explicit && length == INDEFLEN) {
            matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        int flowFlag = CMSVersion.flag;
        int length = 0;
        // Example: unauthAttrs content of 30 bytes, followed by a [3] tag and a one-byte length,
        // adds 30 + 2 = 32 to length.
        if (this.unauthAttrs != null) {
            int encode = this.unauthAttrs.encode(asn1BerEncodeBuffer, false);
            length += encode + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 3, encode);
        }

        // Each required field is checked for null before anything of it is written, so the
        // exception is raised ahead of that field's bytes. Fields after it in the sequence may
        // already be in the buffer by then.
        if (this.mac == null) {
            throw new Asn1MissingRequiredException(STRINGS[0]);
        }
        // Required elements carry their own universal tags, so they are encoded with explicit
        // true.
        length += this.mac.encode(asn1BerEncodeBuffer, true);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(STRINGS[0]);
        }

        if (this.authAttrs != null) {
            // authAttrs is encoded without its own tag, and the context tag [2] is then put in
            // front of it, which mirrors the implicit decode.
            int encode = this.authAttrs.encode(asn1BerEncodeBuffer, false);
            length += encode + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 2, encode);
        }

        if (this.encapContentInfo == null) {
            throw new Asn1MissingRequiredException(STRINGS[4]);
        }
        length += this.encapContentInfo.encode(asn1BerEncodeBuffer, true);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(STRINGS[4]);
        }

        if (this.digestAlgorithm != null) {
            // digestAlgorithm's AlgorithmIdentifier tag is replaced by the context tag [1].
            int encode = this.digestAlgorithm.encode(asn1BerEncodeBuffer, false);
            length += encode + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1, encode);
        }

        if (this.macAlgorithm == null) {
            throw new Asn1MissingRequiredException(STRINGS[2]);
        }
        length += this.macAlgorithm.encode(asn1BerEncodeBuffer, true);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(STRINGS[2]);
        }

        if (this.recipientInfos == null) {
            throw new Asn1MissingRequiredException(STRINGS[1]);
        }
        length += this.recipientInfos.encode(asn1BerEncodeBuffer, true);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(STRINGS[1]);
        }

        if (this.originatorInfo != null) {
            int encode = this.originatorInfo.encode(asn1BerEncodeBuffer, false);
            // originatorInfo goes in just before version, so in the output it sits second, behind
            // version, as decode expects.
            length += encode + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, encode);
        }

        if (this.version == null) {
            throw new Asn1MissingRequiredException(STRINGS[3]);
        }
        // version is written last, so it ends up as the first element of the content.
        length += this.version.encode(asn1BerEncodeBuffer, true);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(STRINGS[3]);
        }

        // With explicit false the caller is expected to add its own tag around the returned
        // length.
        if (explicit) {
            length += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    @Override
    public void print(PrintStream printStream, String varName, int level) {
        // Prints the fields one level deeper than the header, in sequence order, and skips any
        // that are null.
        indent(printStream, level);
        // The header and field labels come from the STRINGS table by fixed index. Changing the
        // order of the table would mislabel the output.
        printStream.println(varName + STRINGS[18]);
        if (this.version != null) {
            this.version.print(printStream, STRINGS[17], level + 1);
        }
        if (this.originatorInfo != null) {
            this.originatorInfo.print(printStream, STRINGS[11], level + 1);
        }
        if (this.recipientInfos != null) {
            this.recipientInfos.print(printStream, STRINGS[13], level + 1);
        }
        if (this.macAlgorithm != null) {
            this.macAlgorithm.print(printStream, STRINGS[19], level + 1);
        }
        if (this.digestAlgorithm != null) {
            this.digestAlgorithm.print(printStream, STRINGS[14], level + 1);
        }
        if (this.encapContentInfo != null) {
            this.encapContentInfo.print(printStream, STRINGS[15], level + 1);
        }
        if (this.authAttrs != null) {
            this.authAttrs.print(printStream, STRINGS[10], level + 1);
        }
        if (this.mac != null) {
            this.mac.print(printStream, STRINGS[16], level + 1);
        }
        if (this.unauthAttrs != null) {
            this.unauthAttrs.print(printStream, STRINGS[12], level + 1);
        }
        indent(printStream, level);
        // The closing line is printed at the same indent as the header.
        printStream.println("");
    }

    static {
        // The table has 20 entries. The highest index used by encode, decode and print is 19, so
        // all of them fit.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] strArr = new String[20];
        // Each entry is turned into a char array and changed in place, one character at a time.
        for (int index = 0; index < encoded.length; index++) {
            char[] charArray = encoded[index].toCharArray();
            int position = 0;
            // XOR with a five-character repeating key
            while (position < charArray.length) {
                int key;
                // The key depends only on the character position modulo 5. Example: position 7
                // gives 7 % 5 = 2, so key 95; position 10 wraps back to 0 and key 85.
                switch (position % 5) {
                    case 0:
                        key = 85;
                        break;
                    case 1:
                        key = 18;
                        break;
                    case 2:
                        key = 95;
                        break;
                    case 3:
                        key = 67;
                        break;
                    default:
                        key = 107;
                        break;
                }
                charArray[position] = (char) (charArray[position] ^ key);
                position++;
            }
            // Results are interned, so equal labels share one String instance.
            strArr[index] = new String(charArray).intern();
        }
        // STRINGS is assigned only after all 20 entries are built, since it is final and set
        // exactly once here.
        STRINGS = strArr;
        // Called last in the static initializer, after the string table is ready.
        setKey(RuntimeKey.key);
    }
}
