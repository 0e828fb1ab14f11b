/*
 * Holds a time-stamp token's info record and converts it to and from a BER-encoded SEQUENCE built
 * from a version, policy identifier, message imprint, serial number, generation time, then
 * optional accuracy, ordering flag, nonce, [0]-tagged authority name and [1]-tagged extensions.
 * decode() reads the elements strictly in that order against a bounded child context and rejects a
 * known tag found after them. encode() writes the same elements in reverse, last first, then wraps
 * them in a SEQUENCE header when tagging is explicit. print() dumps the non-null fields as an
 * indented tree, labelled from a static table built when the class loads. The decode, encode and
 * print steps share only the public fields, so callers may fill or read them directly between
 * calls.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TSTInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * The first five fields are required by encode(), which throws Asn1MissingRequiredException if
     * any is null; decode() throws the same exception if any is absent from the input.
     */
    public TSTInfo_version version;
    public Asn1ObjectIdentifier policy;
    public MessageImprint messageImprint;
    public Asn1BigInteger serialNumber;
    public Asn1GeneralizedTime genTime;
    /**
     * The last five fields are optional; null means absent, except that ordering holds false by
     * default and false is never written out.
     */
    public Accuracy accuracy;
    public Asn1Boolean ordering;
    public Asn1BigInteger nonce;
    public GeneralName tsa;
    public Extensions extensions;

    /**
     * init() leaves every field null except ordering, so the required fields must be set before
     * encode() succeeds.
     */
    public TSTInfo() {
        init();
    }

    /**
     * Takes every field as given, with no copying or checks, so a null ordering here makes
     * encode() skip the flag just as false would.
     */
    public TSTInfo(TSTInfo_version version_,
                   Asn1ObjectIdentifier policy_,
                   MessageImprint messageImprint_,
                   Asn1BigInteger serialNumber_,
                   Asn1GeneralizedTime genTime_,
                   Accuracy accuracy_,
                   Asn1Boolean ordering_,
                   Asn1BigInteger nonce_,
                   GeneralName tsa_,
                   Extensions extensions_) {
        version = version_;
        policy = policy_;
        messageImprint = messageImprint_;
        serialNumber = serialNumber_;
        genTime = genTime_;
        accuracy = accuracy_;
        ordering = ordering_;
        nonce = nonce_;
        tsa = tsa_;
        extensions = extensions_;
    }

    /**
     * Sets only the required fields; accuracy, nonce, tsa and extensions stay null and ordering is
     * the default false.
     */
    public TSTInfo(TSTInfo_version version_,
                   Asn1ObjectIdentifier policy_,
                   MessageImprint messageImprint_,
                   Asn1BigInteger serialNumber_,
                   Asn1GeneralizedTime genTime_) {
        version = version_;
        policy = policy_;
        messageImprint = messageImprint_;
        serialNumber = serialNumber_;
        genTime = genTime_;
        ordering = new Asn1Boolean (false);
    }

    /**
     * Wraps plain values in runtime types: the long becomes the version, the int array the
     * policy's arcs, and the string is parsed as a generalized time by the Asn1GeneralizedTime
     * constructor.
     */
    public TSTInfo(long version_,
                   int[] policy_,
                   MessageImprint messageImprint_,
                   Asn1BigInteger serialNumber_,
                   String genTime_,
                   Accuracy accuracy_,
                   boolean ordering_,
                   Asn1BigInteger nonce_,
                   GeneralName tsa_,
                   Extensions extensions_) {
        version = new TSTInfo_version (version_);
        policy = new Asn1ObjectIdentifier (policy_);
        messageImprint = messageImprint_;
        serialNumber = serialNumber_;
        genTime = new Asn1GeneralizedTime (genTime_);
        accuracy = accuracy_;
        ordering = new Asn1Boolean (ordering_);
        nonce = nonce_;
        tsa = tsa_;
        extensions = extensions_;
    }

    /**
     * Same wrapping as the full primitive constructor, with the optional fields left unset and
     * ordering false.
     */
    public TSTInfo(long version_,
                   int[] policy_,
                   MessageImprint messageImprint_,
                   Asn1BigInteger serialNumber_,
                   String genTime_) {
        version = new TSTInfo_version (version_);
        policy = new Asn1ObjectIdentifier (policy_);
        messageImprint = messageImprint_;
        serialNumber = serialNumber_;
        genTime = new Asn1GeneralizedTime (genTime_);
        ordering = new Asn1Boolean (false);
    }

    /**
     * decode() calls this before reading, so fields left over from an earlier decode of the same
     * object never survive into the new result.
     */
    public void init() {
        version = null;
        policy = null;
        messageImprint = null;
        serialNumber = null;
        genTime = null;
        accuracy = null;
        // An absent ordering element means false, so the default is restored here and not left
        // null.
        ordering = new Asn1Boolean (false);
        nonce = null;
        tsa = null;
        extensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit,
            int _implicitTagValue)
            throws Asn1Exception, IOException {

        int vlen;
        // implicit_ mirrors a shared static flag on MessageImprint, read once per call.
        boolean implicit_ = MessageImprint.guardFlag;

        try {
            // With explicit tagging the SEQUENCE tag is matched and its content length returned;
            // otherwise the caller has already read the tag and passes the length in.
            vlen = _explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _implicitTagValue;
        } catch (Asn1Exception ex) {
            throw ex;
        }

        init();

        // The child context limits the element matches below to the vlen bytes of this SEQUENCE,
        // and elemLen receives each matched element's length.
        Asn1BerDecodeContext _childContext = new Asn1BerDecodeContext (_b, vlen);
        IntHolder elemLen = new IntHolder();

        try {
            // Tag arguments are class, form and number: (0,0,2) is a universal primitive INTEGER.
            // Passing false leaves the tag in place, so the element's own decode with
            // explicit=true reads it again.
            if (_childContext.matchElemTag ((short)0, (short)0, 2, elemLen, false)) {
                version = new TSTInfo_version();
                version.decode (_b, true, elemLen.value);
                if (implicit_) {
                    BaseASNWrapper.guardCounter ++;
                    throw new Asn1MissingRequiredException (_b, lookupStrings[12]);
                }
            } else
                throw new Asn1MissingRequiredException (_b, lookupStrings[12]);

            // (0,0,6) is an OBJECT IDENTIFIER; a missing one fails here because the matches run in
            // fixed order and no element can be skipped.
            if (_childContext.matchElemTag ((short)0, (short)0, 6, elemLen, false)) {
                policy = new Asn1ObjectIdentifier();
                policy.decode (_b, true, elemLen.value);
                if (implicit_)
                    throw new Asn1MissingRequiredException (_b, lookupStrings[14]);
            } else
                throw new Asn1MissingRequiredException (_b, lookupStrings[14]);

            // (0,32,16) is a constructed SEQUENCE; accuracy uses the same tag, so the first
            // SEQUENCE seen is always taken as the message imprint.
            if (_childContext.matchElemTag ((short)0, (short)32, 16, elemLen, false)) {
                messageImprint = new MessageImprint();
                messageImprint.decode (_b, true, elemLen.value);
                if (implicit_)
                    throw new Asn1MissingRequiredException (_b, lookupStrings[13]);
            } else
                throw new Asn1MissingRequiredException (_b, lookupStrings[13]);

            // The same INTEGER tag as version is matched again; position alone tells the two
            // apart, so the second INTEGER becomes the serial number.
            if (_childContext.matchElemTag ((short)0, (short)0, 2, elemLen, false)) {
                serialNumber = new Asn1BigInteger();
                serialNumber.decode (_b, true, elemLen.value);
                if (implicit_)
                    throw new Asn1MissingRequiredException (_b, lookupStrings[11]);
            } else
                throw new Asn1MissingRequiredException (_b, lookupStrings[11]);

            // (0,0,24) is GeneralizedTime, the last required element.
            if (_childContext.matchElemTag ((short)0, (short)0, 24, elemLen, false)) {
                genTime = new Asn1GeneralizedTime (true);
                genTime.decode (_b, true, elemLen.value);
                if (implicit_)
                    throw new Asn1MissingRequiredException (_b, lookupStrings[15]);
            } else
                throw new Asn1MissingRequiredException (_b, lookupStrings[15]);

            // An optional SEQUENCE is taken as accuracy only once the generation time has been
            // read, e.g. version, policy, imprint, serial, time, then a SEQUENCE fills accuracy.
            if (_childContext.matchElemTag ((short)0, (short)32, 16, elemLen, false)) {
                accuracy = new Accuracy();
                accuracy.decode (_b, true, elemLen.value);
            }

            // (0,0,1) is BOOLEAN; if absent, ordering keeps the false that init() set.
            if (_childContext.matchElemTag ((short)0, (short)0, 1, elemLen, false)) {
                ordering = new Asn1Boolean();
                ordering.decode (_b, true, elemLen.value);
            }

            // A third INTEGER, met only after the optional accuracy and ordering, is read as the
            // nonce.
            if (_childContext.matchElemTag ((short)0, (short)0, 2, elemLen, false)) {
                nonce = new Asn1BigInteger();
                nonce.decode (_b, true, elemLen.value);
            }

            // INDEFLEN marks an indefinite length
            if (_childContext.matchElemTag ((short)128, (short)32, 0, elemLen, true)) {
                // Passing true consumes the [0] tag and length (class 128, constructed), so the
                // byte count taken before decoding lets the inner name's size be checked against
                // the wrapper's length.
                int _len = _b.getByteCount();
                tsa = new GeneralName();
                tsa.decode (_b, false, elemLen.value);
                // An indefinite length has no fixed byte count to compare against, so the check
                // applies only to definite lengths.
                if (_b.getByteCount() - _len != elemLen.value &&
                        elemLen.value != INDEFLEN)
                    throw new Asn1InvalidLengthException();
            }

            // Context tag [1] wraps the extensions in the same explicit way as [0], and the same
            // length check follows.
            if (_childContext.matchElemTag ((short)128, (short)32, 1, elemLen, true)) {
                int _len = _b.getByteCount();
                extensions = new Extensions();
                extensions.decode (_b, false, elemLen.value);
                if (_b.getByteCount() - _len != elemLen.value &&
                        elemLen.value != INDEFLEN)
                    throw new Asn1InvalidLengthException();
            }

            // a known element tag left over means the elements were out of order
            if (! _childContext.expired ()) {
                // Only tags this SEQUENCE knows are rejected; an unknown trailing tag is left
                // unread. For example, a second nonce INTEGER after the nonce lands here and
                // raises Asn1SeqOrderException.
                Asn1Tag _tag = _b.peekTag();
                if (_tag.equals( (short)0, (short)0, 2 ) ||
                        _tag.equals( (short)0, (short)0, 6 ) ||
                        _tag.equals( (short)0, (short)32, 16 ) ||
                        _tag.equals( (short)0, (short)0, 24 ) ||
                        _tag.equals( (short)0, (short)0, 1 ) ||
                        _tag.equals( (short)128, (short)32, 0 ) ||
                        _tag.equals( (short)128, (short)32, 1 ))
                    throw new Asn1SeqOrderException();
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

    }

    /**
     * Returns the total bytes written. The runtime encode buffer fills from its end, so elements
     * go in reverse order, version last, and each length is known before its tag is written.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {

        int _bytesEncoded = 0;
        // The same shared MessageImprint flag as in decode(), read once per call.
        boolean implicit_ = MessageImprint.guardFlag;

        if(extensions == null) {
        }
        else {
            // The saved count isolates the length of just the extensions content; if that content
            // is 40 bytes, the [1] header (tag byte 0xA1 and a one-byte length) adds 2 and the
            // total grows by 42.
            int _bytesEncodedSaved_ = _bytesEncoded;
            _bytesEncoded += extensions.encode (_b, false);
            _bytesEncoded += _b.encodeTagAndLength
                ( (short)128, (short)32, 1, _bytesEncoded - _bytesEncodedSaved_ );
        }

        if(tsa == null) {
        }
        else {
            // The authority name gets its own [0] header around its bytes in the same way.
            int _bytesEncodedSaved_ = _bytesEncoded;
            _bytesEncoded += tsa.encode (_b, false);
            _bytesEncoded += _b.encodeTagAndLength
                ( (short)128, (short)32, 0, _bytesEncoded - _bytesEncodedSaved_ );
        }

        if(nonce == null) {
        }
        else {
            _bytesEncoded += nonce.encode (_b, true);
        }

        // A false ordering is the default and is left out, so decoding the result restores false
        // through init().
        if(ordering == null || ordering .equals( false ) ) {
        }
        else {
            _bytesEncoded += ordering.encode (_b, true);
        }

        if(accuracy == null) {
        }
        else {
            _bytesEncoded += accuracy.encode (_b, true);
        }

        // Required fields are checked from genTime back to version, so the first missing field
        // found is the one nearest the end of the sequence.
        if(genTime == null) {
            throw new Asn1MissingRequiredException(lookupStrings[17]);
        }
        else {
            _bytesEncoded += genTime.encode (_b, true);
            if (implicit_)
                throw new Asn1MissingRequiredException(lookupStrings[17]);
        }

        if(serialNumber == null) {
            throw new Asn1MissingRequiredException(lookupStrings[18]);
        }
        else {
            _bytesEncoded += serialNumber.encode (_b, true);
            if (implicit_)
                throw new Asn1MissingRequiredException(lookupStrings[18]);
        }

        if(messageImprint == null) {
            throw new Asn1MissingRequiredException(lookupStrings[19]);
        }
        else {
            _bytesEncoded += messageImprint.encode (_b, true);
            if (implicit_)
                throw new Asn1MissingRequiredException(lookupStrings[19]);
        }

        if(policy == null) {
            throw new Asn1MissingRequiredException(lookupStrings[20]);
        }
        else {
            _bytesEncoded += policy.encode (_b, true);
            if (implicit_)
                throw new Asn1MissingRequiredException(lookupStrings[20]);
        }

        if(version == null) {
            throw new Asn1MissingRequiredException(lookupStrings[16]);
        }
        else {
            _bytesEncoded += version.encode (_b, true);
            if (implicit_)
                throw new Asn1MissingRequiredException(lookupStrings[16]);
        }


        // With explicit false the caller writes its own tag and length around the bytes counted so
        // far.
        if (_explicit) {
            _bytesEncoded += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytesEncoded);
        }

        return _bytesEncoded;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Each field is printed one level deeper than the header line, in sequence order, and null
        // fields are skipped without a placeholder.
        try {
        indent (_out, _level);
        _out.println (_varName + lookupStrings[0]);
        if (version != null) {
            version.print (_out, lookupStrings[6], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
        if (policy != null) {
            policy.print (_out, lookupStrings[3], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
        if (messageImprint != null) {
            messageImprint.print (_out, lookupStrings[5], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
        if (serialNumber != null) {
            serialNumber.print (_out, lookupStrings[1], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
        if (genTime != null) {
            genTime.print (_out, lookupStrings[4], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
        if (accuracy != null) {
            accuracy.print (_out, lookupStrings[7], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
        if (ordering != null) {
            ordering.print (_out, lookupStrings[8], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
        if (nonce != null) {
            nonce.print (_out, lookupStrings[9], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
        if (tsa != null) {
            tsa.print (_out, lookupStrings[2], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
        if (extensions != null) {
            extensions.print (_out, lookupStrings[10], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        // A blank line at the caller's indent closes this record's block.
        indent (_out, _level);
        _out.println ("");
    }

    /**
     * Indexed by decode, encode and print for labels and exception messages; the static block
     * below fills all 21 slots.
     */
    private static final String[] lookupStrings;

    // Each entry is XOR-masked with a repeating five-value key; every char is unmasked in place.
    static {
        // decoded and strings refer to the same array throughout, so each stored value lands in
        // lookupStrings.
        String[] decoded = new String[21];
        String[] strings = decoded;
        String encoded = "";
        // key starts at -1, so the first pass takes the default branch and fills slot 0; each case
        // k then fills slot k+1.
        int key = -1;
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int last = chars.length;
            int i = 0;
            while (i < last) {
                char c = chars[i];
                int m;
                switch (i % 5) {
                case 0:
                    m = 119;
                    break;
                case 1:
                    m = 58;
                    break;
                case 2:
                    m = 87;
                    break;
                case 3:
                    m = 61;
                    break;
                default:
                    m = 29;
                    break;
                }
                chars[i] = (char) (c^m);
                i++;
            }
            String ret = new String(chars).intern();
            // Case 19 fills slot 20 and leaves the loop, so slots 0 through 20 are each written
            // once in order, exactly matching the array length.
            switch (key) {
                case 0: strings[1] = ret; strings = decoded; encoded = ""; key = 1; break;
                case 1: strings[2] = ret; strings = decoded; encoded = ""; key = 2; break;
                case 2: strings[3] = ret; strings = decoded; encoded = ""; key = 3; break;
                case 3: strings[4] = ret; strings = decoded; encoded = ""; key = 4; break;
                case 4: strings[5] = ret; strings = decoded; encoded = ""; key = 5; break;
                case 5: strings[6] = ret; strings = decoded; encoded = ""; key = 6; break;
                case 6: strings[7] = ret; strings = decoded; encoded = ""; key = 7; break;
                case 7: strings[8] = ret; strings = decoded; encoded = ""; key = 8; break;
                case 8: strings[9] = ret; strings = decoded; encoded = ""; key = 9; break;
                case 9: strings[10] = ret; strings = decoded; encoded = ""; key = 10; break;
                case 10: strings[11] = ret; strings = decoded; encoded = ""; key = 11; break;
                case 11: strings[12] = ret; strings = decoded; encoded = ""; key = 12; break;
                case 12: strings[13] = ret; strings = decoded; encoded = ""; key = 13; break;
                case 13: strings[14] = ret; strings = decoded; encoded = ""; key = 14; break;
                case 14: strings[15] = ret; strings = decoded; encoded = ""; key = 15; break;
                case 15: strings[16] = ret; strings = decoded; encoded = ""; key = 16; break;
                case 16: strings[17] = ret; strings = decoded; encoded = ""; key = 17; break;
                case 17: strings[18] = ret; strings = decoded; encoded = ""; key = 18; break;
                case 18: strings[19] = ret; strings = decoded; encoded = ""; key = 19; break;
                case 19: strings[20] = ret; break decoding;
                default: strings[0] = ret; strings = decoded; encoded = ""; key = 0; break;
            }
        }
        lookupStrings = decoded;
        setKey(RuntimeKey.key);
    }
}
