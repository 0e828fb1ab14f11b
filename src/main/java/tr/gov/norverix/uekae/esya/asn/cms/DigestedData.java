/*
 * Holds the four required parts of a DigestedData ASN.1 SEQUENCE (version, digest algorithm,
 * encapsulated content and digest) and converts them to and from BER. decode reads the parts in a
 * fixed order inside a length-bounded context and throws if any part is absent; it also rejects a
 * leftover element whose tag matches one of the four. encode writes the parts last-to-first and
 * then optionally adds the SEQUENCE tag and total length, so the buffer is filled from its end.
 * print writes an indented dump of whichever fields are set, naming them from a static label table
 * that is built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * ASN.1 SEQUENCE
 */
public class DigestedData extends Asn1Type {

    /**
     * Decoded from a universal primitive tag 2 (INTEGER); decode and encode both treat it as
     * required.
     */
    public CMSVersion version;
    public AlgorithmIdentifier digestAlgorithm;
    /**
     * Carries the same universal constructed tag 16 as digestAlgorithm, so only position tells the
     * two apart during decoding.
     */
    public EncapsulatedContentInfo encapContentInfo;
    public Asn1OctetString digest;

    private static final long serialVersionUID = 55L;

    /**
     * Leaves all four fields null; encode throws on such an object until every field is assigned.
     */
    public DigestedData() {
        init();
    }

    /**
     * Stores the references as given without null checks, so a null argument only shows up as a
     * missing-field exception at encode time.
     */
    public DigestedData(CMSVersion version_,
                        AlgorithmIdentifier digestAlgorithm_,
                        EncapsulatedContentInfo encapContentInfo_,
                        Asn1OctetString digest_) {
        version = version_;
        digestAlgorithm = digestAlgorithm_;
        encapContentInfo = encapContentInfo_;
        digest = digest_;
    }

    public DigestedData(long version_,
                        AlgorithmIdentifier digestAlgorithm_,
                        EncapsulatedContentInfo encapContentInfo_,
                        byte [] digest_) {

        version = new CMSVersion (version_);
        digestAlgorithm = digestAlgorithm_;
        encapContentInfo = encapContentInfo_;
        digest = new Asn1OctetString (digest_);
    }

    /**
     * If decode throws partway, the fields decoded before the failure stay set and the remaining
     * ones stay null.
     */
    public void init() {
        version = null;
        digestAlgorithm = null;
        encapContentInfo = null;
        digest = null;
    }

    /**
     * When _explicit is true, the outer SEQUENCE tag is matched here and its length replaces len;
     * when false, the caller has already read the tag and len is the length of the contents.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int len)
            throws Asn1Exception, IOException {
        int ret=0;

        try

        {
            if (_explicit) {
                ret = matchTag(_b, Asn1Tag.SEQUENCE);
                len = ret;
            }
        }

        catch (Asn1Exception _e)

        {
            throw _e;
        }

        init();

        {
            // Bounds element matching to len bytes, so the checks below see only this SEQUENCE's
            // contents.
            Asn1BerDecodeContext _c2 = new Asn1BerDecodeContext (_b, len);
            IntHolder _l2 = new IntHolder();

            try

            {
                // The arguments are class, form and id, so (0, 0, 2) means a universal primitive
                // INTEGER; on a match _l2 holds the element length, and the nested decode runs
                // with explicit true so it reads its own tag.
                if (_c2.matchElemTag ( (short) 0x0, (short) 0x0,
                        2, _l2, false)) {
                    version = new CMSVersion();
                    version.decode(_b, true, _l2.value);
                }
                else {
                    throw new Asn1MissingRequiredException(_b,
                            labels[7]);
                }

                if (_c2.matchElemTag((short) 0x0, (short) 0x20,
                        16, _l2, false)) {
                    digestAlgorithm = new AlgorithmIdentifier();
                    digestAlgorithm.decode(_b, true, _l2.value);
                }
                else {
                    throw new Asn1MissingRequiredException(_b,
                            labels[8]);
                }

                // Uses the same tag test as digestAlgorithm, so if the two SEQUENCE elements are
                // swapped in the input they decode into the wrong fields rather than failing here.
                if (_c2.matchElemTag((short) 0x0, (short) 0x20,
                        16, _l2, false)) {
                    encapContentInfo = new EncapsulatedContentInfo();
                    encapContentInfo.decode(_b, true, _l2.value);
                }
                else {
                    throw new Asn1MissingRequiredException(_b,
                            labels[6]);
                }

                if (_c2.matchElemTag ( (short) 0x0, (short) 0x0,
                        4, _l2, false)) {
                    digest = new Asn1OctetString();
                    digest.decode(_b, true, _l2.value);
                }
                else {
                    throw new Asn1MissingRequiredException(_b,
                            labels[5]);
                }
            }

            catch (Asn1Exception _e)

            {
                throw _e;
            }

            // When bytes remain, the next tag is only peeked: a repeat of any of the four expected
            // tags signals an out-of-order or duplicate element, while any other tag is left
            // unread.
            if (!_c2.expired()) {
                Asn1Tag _t = _b.peekTag();

                try

                {
                    if (_t.equals((short) 0x0, (short) 0x0,
                            2) ||

                            _t.equals( (short) 0x0, (short) 0x20,
                                    16) ||

                            _t.equals( (short) 0x0, (short) 0x0,
                                    4)) {
                        throw new Asn1SeqOrderException();
                    }
                }

                catch (Asn1Exception _e)

                {
                    throw _e;
                }
            }

        }

        try

        {
            // indefinite length form: consume the end-of-contents marker
            if (_explicit && len == INDEFLEN) {
                matchTag(_b, Asn1Tag.EOC);
            }
        }

        catch (Asn1Exception _e)

        {
            throw _e;
        }

    }

    /**
     * Returns the total number of bytes written; the fields go in reverse of their wire order
     * (digest first, version last) so that the length prefix can be added after the contents.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        int _enclen = 0;

        if (digest != null)

        {

            try

            {
                _enclen += digest.encode(_b, true);
            }

            catch (Asn1Exception _e)

            {
                throw _e;
            }

        }

        else

        {
            throw new Asn1MissingRequiredException(labels[9]);
        }

        if (encapContentInfo != null)

        {

            try

            {
                _enclen += encapContentInfo.encode(_b, true);
            }

            catch (Asn1Exception _e)

            {
                throw _e;
            }

        }

        else

        {
            throw new Asn1MissingRequiredException(labels[12]);
        }

        if (digestAlgorithm != null)

        {

            try

            {
                _enclen += digestAlgorithm.encode(_b, true);
            }

            catch (Asn1Exception _e)

            {
                throw _e;
            }

        }

        else

        {
            throw new Asn1MissingRequiredException(labels[11]);
        }

        if (version != null)

        {

            try

            {
                _enclen += version.encode(_b, true);
            }

            catch (Asn1Exception _e)

            {
                throw _e;
            }

        }

        else

        {
            throw new Asn1MissingRequiredException(labels[10]);
        }

        // Example: if the four fields encode to 40 bytes, the short-form length takes one octet,
        // so the tag and length add 2 bytes and the method returns 42.
        if (_explicit) {
            _enclen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
        }


        return _enclen;
    }

    /**
     * Prints a header line, then each non-null field one level deeper, then an indented blank
     * line; null fields are skipped rather than reported.
     */
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        try

        {
            indent(_out, _level);
            _out.println(_varName + labels[0]);

            if (version != null) {
                version.print(_out, labels[1], _level + 1);
            }

        }

        catch (Asn1MissingRequiredException _ex)

        {
            throw _ex;
        }

        try

        {

            if (digestAlgorithm != null) {
                digestAlgorithm.print(_out, labels[4], _level + 1);
            }

        }

        catch (Asn1MissingRequiredException _ex)

        {
            throw _ex;
        }

        try

        {

            if (encapContentInfo != null) {
                encapContentInfo.print(_out, labels[3], _level + 1);
            }

        }

        catch (Asn1MissingRequiredException _ex)

        {
            throw _ex;
        }

        try

        {

            if (digest != null) {
                digest.print(_out, labels[2], _level + 1);
            }

        }

        catch (Asn1MissingRequiredException _ex)

        {
            throw _ex;
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Assigned once in the static block below; decode and encode take their missing-field messages
     * from it, and print takes field names from it.
     */
    private static final String[] labels;

    // XOR-decodes an obfuscated label with a repeating five-value key
    private static String decodeLabel(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5, so positions 0, 5
        // and 10 share the first key; the result is interned so equal labels share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Thirteen entries, indexed 0 to 12 by print, decode and encode.
        String temp[] = new String[13];
        temp[0] = decodeLabel("");
        temp[1] = decodeLabel("");
        temp[2] = decodeLabel("");
        temp[3] = decodeLabel("");
        temp[4] = decodeLabel("");
        temp[5] = decodeLabel("");
        temp[6] = decodeLabel("");
        temp[7] = decodeLabel("");
        temp[8] = decodeLabel("");
        temp[9] = decodeLabel("");
        temp[10] = decodeLabel("");
        temp[11] = decodeLabel("");
        temp[12] = decodeLabel("");
        labels = temp;
    }

    static {
        // Runs after the label table is built, since static initializers execute in textual order,
        // and passes RuntimeKey.key to the inherited setKey once per class load.
        setKey(RuntimeKey.key);
    }

}
