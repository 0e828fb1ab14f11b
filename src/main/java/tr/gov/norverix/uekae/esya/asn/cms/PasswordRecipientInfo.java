/*
 * Represents a CMS PasswordRecipientInfo as a BER-codable ASN.1 SEQUENCE. The SEQUENCE holds a
 * version, an optional [0]-tagged key derivation algorithm, a key encryption algorithm and the
 * encrypted key octets. decode reads these components strictly in that order, rejecting missing
 * required ones and repeated or out-of-order ones. encode writes them last-to-first into the
 * encode buffer and wraps them in a SEQUENCE header when explicit, and print walks the same fields
 * for a readable dump. The public fields are the shared state: decode resets and fills them, while
 * encode and print only read them.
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

public class PasswordRecipientInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public CMSVersion version;
    /**
     * Optional: when null it is left out of the encoding, and decode leaves it null if no [0] tag
     * is present.
     */
    public AlgorithmIdentifier keyDerivationAlgorithm;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public Asn1OctetString encryptedKey;

    public PasswordRecipientInfo() {
        init();
    }

    public PasswordRecipientInfo(
            CMSVersion version,
            AlgorithmIdentifier keyDerivationAlgorithm,
            AlgorithmIdentifier keyEncryptionAlgorithm,
            Asn1OctetString encryptedKey) {
        this.version = version;
        this.keyDerivationAlgorithm = keyDerivationAlgorithm;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    /**
     * Leaves keyDerivationAlgorithm null, so the resulting encoding has no [0] component.
     */
    public PasswordRecipientInfo(
            CMSVersion version,
            AlgorithmIdentifier keyEncryptionAlgorithm,
            Asn1OctetString encryptedKey) {
        this.version = version;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    /**
     * Wraps the raw version number and key bytes in their ASN.1 types before storing them.
     */
    public PasswordRecipientInfo(
            long version,
            AlgorithmIdentifier keyDerivationAlgorithm,
            AlgorithmIdentifier keyEncryptionAlgorithm,
            byte[] encryptedKey) {
        this.version = new CMSVersion(version);
        this.keyDerivationAlgorithm = keyDerivationAlgorithm;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = new Asn1OctetString(encryptedKey);
    }

    public PasswordRecipientInfo(
            long version,
            AlgorithmIdentifier keyEncryptionAlgorithm,
            byte[] encryptedKey) {
        this.version = new CMSVersion(version);
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = new Asn1OctetString(encryptedKey);
    }

    /**
     * Clears every component so a reused object keeps nothing from an earlier decode; without this
     * an absent optional keyDerivationAlgorithm would keep a stale value.
     */
    public void init() {
        version = null;
        keyDerivationAlgorithm = null;
        keyEncryptionAlgorithm = null;
        encryptedKey = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer berIS, boolean explicit, int berTag)
            throws Asn1Exception, IOException {

        int elemLen;

        try {
            // With explicit tagging the outer SEQUENCE tag is read here and its content length
            // returned; otherwise the caller has already consumed the tag and berTag carries the
            // content length.
            if (explicit) {
                elemLen = matchTag(berIS, Asn1Tag.SEQUENCE);
            } else {
                elemLen = berTag;
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        init();

        // The context limits the component reads to this element's contents, so expired() below
        // tells whether bytes remain.
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(berIS, elemLen);

        IntHolder lenHolder = new IntHolder();

        try {

            // Universal primitive tag 2 (INTEGER) must come first; if it is absent a
            // missing-required error is raised.
            if (!context.matchElemTag((short) 0, (short) 0, (int) (2), lenHolder,
                    false)) {
                throw new Asn1MissingRequiredException(berIS, labels[7]);
            }

            version = new CMSVersion();
            version.decode(berIS, true, lenHolder.value);

            // keyDerivationAlgorithm is optional
            if (context.matchElemTag((short) 128, (short) 32, (int) (0), lenHolder,
                    true)) {

                // The implicit [0] tag replaces AlgorithmIdentifier's own SEQUENCE tag, so it is
                // decoded with explicit false and reads only lenHolder.value content bytes.
                keyDerivationAlgorithm = new AlgorithmIdentifier();
                keyDerivationAlgorithm.decode(berIS, false, lenHolder.value);

                // An indefinite-length [0] ends with an end-of-contents marker that the implicit
                // decode does not consume, so it is matched here.
                if (lenHolder.value == INDEFLEN) {
                    matchTag(berIS, Asn1Tag.EOC);
                }
            }

            // Universal constructed tag 16 (SEQUENCE) introduces the required
            // keyEncryptionAlgorithm.
            if (!context.matchElemTag((short) 0, (short) 32, (int) (16), lenHolder,
                    false)) {
                throw new Asn1MissingRequiredException(berIS, labels[6]);
            }

            keyEncryptionAlgorithm = new AlgorithmIdentifier();
            keyEncryptionAlgorithm.decode(berIS, true, lenHolder.value);

            // Universal primitive tag 4 (OCTET STRING) introduces the required encryptedKey.
            if (!context.matchElemTag((short) 0, (short) 0, (int) (4), lenHolder,
                    false)) {
                throw new Asn1MissingRequiredException(berIS, labels[5]);
            }

            encryptedKey = new Asn1OctetString();
            encryptedKey.decode(berIS, true, lenHolder.value);

            // If bytes remain after the last component, a tag equal to any of the four component
            // tags means a component was repeated or misplaced, and a sequence order error is
            // raised.
            if (!context.expired()) {

                Asn1Tag tag = berIS.peekTag();

                if (tag.equals((short)0,(short)0,(int) (2)) || tag.equals((short)128, (short)32, (int)(0))
                            || tag.equals((short)0,(short)32, (int)(16)) || tag.equals((short)0,(short)0, (int)(4)))
                    throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // An explicit indefinite-length SEQUENCE ends with an end-of-contents marker, which
            // must be consumed so the buffer is left after this element.
            if (explicit && elemLen == INDEFLEN) {
                matchTag(berIS, Asn1Tag.EOC);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer berOS, boolean explicit)
            throws Asn1Exception {
        // Running total of bytes written; each encode call returns the bytes it added, including
        // tags and lengths.
        int heapTagLen = 0;

        try {
            // Components are written from last to first because the buffer is filled backwards, so
            // they appear in declaration order; e.g. a 16-byte key adds 18 bytes (one tag byte,
            // one length byte and 16 content bytes).
            if (encryptedKey != null) {
                heapTagLen += encryptedKey.encode(berOS, true);
            } else {
                throw new Asn1MissingRequiredException(labels[8]);
            }

            if (keyEncryptionAlgorithm != null) {
                heapTagLen += keyEncryptionAlgorithm.encode(berOS, true);
            } else {
                throw new Asn1MissingRequiredException(labels[9]);
            }

            if (keyDerivationAlgorithm != null) {
                // The contents are encoded without their SEQUENCE tag and then prefixed with the
                // [0] constructed tag and that length, mirroring the implicit decode; e.g. len 11
                // adds 11 + 2 = 13 bytes.
                int len = keyDerivationAlgorithm.encode(berOS, false);
                heapTagLen += len;
                heapTagLen += berOS.encodeTagAndLength((short)128, (short)32,
                        (int)(0), len);
            }

            if (version != null) {
                heapTagLen += version.encode(berOS, true);
            } else {
                throw new Asn1MissingRequiredException(labels[10]);
            }

        } catch (Asn1Exception ex) {
            throw ex;
        }

        // The SEQUENCE header is added last so that it precedes all components; with heapTagLen
        // 100 it adds two bytes, returning 102.
        if (explicit) {
            heapTagLen += berOS.encodeTagAndLength(Asn1Tag.SEQUENCE, heapTagLen);
        }
        return heapTagLen;
    }

    @Override
    public void print(PrintStream ps, String fieldName, int indentLevel) {
        try {
            indent(ps, indentLevel);
            ps.println(fieldName + labels[0]);
            if (version != null) {
                version.print(ps, labels[3], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException mre) {
            throw mre;
        }

        try {

            if (keyDerivationAlgorithm != null) {
                keyDerivationAlgorithm.print(ps, labels[4], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException mre) {
            throw mre;
        }
        try {

            if (keyEncryptionAlgorithm != null) {
                keyEncryptionAlgorithm.print(ps, labels[1], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException mre) {
            throw mre;
        }
        try {

            if (encryptedKey != null) {
                encryptedKey.print(ps, labels[2], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException mre) {
            throw mre;
        }
        indent(ps, indentLevel);
        ps.println("");
    }


    /**
     * Label strings used for missing-component errors and printed field names, looked up by index.
     */
    private static final String[] labels;

    // Label strings are stored masked and unmasked when the class is loaded
    static {
        String[] masked = {"", "", "", "", "", "", "", "", "", "", ""};
        labels = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            labels[i] = unmask(masked[i]);
        }
        setKey(RuntimeKey.key);
    }

    /**
     * Each character is XORed with one of five fixed values chosen by its index modulo 5, so
     * running the routine twice restores the input; the result is interned so equal labels share
     * one instance.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 18;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
