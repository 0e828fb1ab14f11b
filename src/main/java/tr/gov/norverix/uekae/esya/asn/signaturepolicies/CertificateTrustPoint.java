/*
 * Represents a signature-policy trust point as a BER SEQUENCE holding a mandatory certificate
 * followed by four optional elements, each wrapped in an explicit context tag from [0] to [3].
 * decode reads the elements in that fixed order within the SEQUENCE's bounds and leaves absent
 * optional fields null. encode writes them last-to-first into the encode buffer, so the output
 * comes out in schema order. Both directions reject a negative path length and a missing
 * certificate, and both check the shared SignPolExtensions.failFlag after handling the
 * certificate. Error messages and print labels come from a string table built once by the static
 * initializer.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CertificateTrustPoint extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required element: decode throws if it is absent, and encode throws if it is null.
     */
    public Certificate trustpoint;
    /**
     * Optional element under tag [0]. When present it must be zero or greater, and this is checked
     * on both decode and encode.
     */
    public Asn1Integer pathLenConstraint;
    /**
     * Optional elements under tags [1], [2] and [3]. A null value is left out of the encoding.
     */
    public AcceptablePolicySet acceptablePolicySet;
    public NameConstraints nameConstraints;
    public PolicyConstraints policyConstraints;


    public CertificateTrustPoint() {
        init();
    }

    public CertificateTrustPoint(Certificate trustpoint_,
                                 Asn1Integer pathLenConstraint_,
                                 AcceptablePolicySet acceptablePolicySet_,
                                 NameConstraints nameConstraints_,
                                 PolicyConstraints policyConstraints_) {
        trustpoint = trustpoint_;
        pathLenConstraint = pathLenConstraint_;
        acceptablePolicySet = acceptablePolicySet_;
        nameConstraints = nameConstraints_;
        policyConstraints = policyConstraints_;
    }

    /**
     * Leaves the four optional fields null, so encode writes only the certificate inside the
     * SEQUENCE.
     */
    public CertificateTrustPoint(Certificate trustpoint_) {
        trustpoint = trustpoint_;
    }

    public CertificateTrustPoint(Certificate trustpoint_,
                                 long pathLenConstraint_,
                                 AcceptablePolicySet acceptablePolicySet_,
                                 NameConstraints nameConstraints_,
                                 PolicyConstraints policyConstraints_) {
        trustpoint = trustpoint_;
        // The range check runs only at encode time, so a negative value is accepted here and
        // rejected later.
        pathLenConstraint = new Asn1Integer(pathLenConstraint_);
        acceptablePolicySet = acceptablePolicySet_;
        nameConstraints = nameConstraints_;
        policyConstraints = policyConstraints_;
    }

    /**
     * decode calls this first, so an optional element missing from the input does not keep a value
     * from an earlier decode into the same object.
     */
    public void init() {
        trustpoint = null;
        pathLenConstraint = null;
        acceptablePolicySet = null;
        nameConstraints = null;
        policyConstraints = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf,
                       boolean explicit, int implLen)
            throws Asn1Exception, java.io.IOException {
        int l;

        try {
            // With explicit tagging, the SEQUENCE tag and its length are read here. Otherwise the
            // caller has already consumed the tag and passes the length in.
            if (explicit) {
                l = matchTag(buf, Asn1Tag.SEQUENCE);
            } else {
                l = implLen;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        init();

        // The context limits element matching to l bytes, which is how matchElemTag and expired
        // know where this SEQUENCE ends.
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(buf, l);

        IntHolder lenHolder = new IntHolder();

        try {
            // Class 0, form 32, number 16 is a universal constructed SEQUENCE. The false argument
            // makes this element mandatory, so a mismatch falls through to the else branch.
            if (context.matchElemTag((short) 0,
                    (short) 32, 16,
                    lenHolder, false)) {

                trustpoint =
                        new Certificate();
                trustpoint.decode(buf, true, lenHolder.value);
                // When the shared flag is set, the certificate is reported as missing even though
                // its bytes were already consumed.
                if (SignPolExtensions.failFlag) {
                    throw new Asn1MissingRequiredException(buf, strings[8]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, strings[8]);
            }

            // Class 128 is context-specific, so this matches [0]. The true argument marks the
            // element optional, and a mismatch simply skips it.
            if (context.matchElemTag((short) 128,
                    (short) 32, 0,
                    lenHolder, true)) {

                pathLenConstraint =
                        new Asn1Integer();
                pathLenConstraint.decode(buf, true, lenHolder.value);
                // For example, a [0] holding INTEGER -1 is decoded in full and then raises a
                // constraint violation that carries the value -1.
                if (pathLenConstraint.value < 0) {
                    throw new Asn1ConsVioException(strings[9], pathLenConstraint.value);
                }
            }

            if (context.matchElemTag((short) 128,
                    (short) 32, 1,
                    lenHolder, true)) {

                // Comparing the byte count before and after the inner decode gives the bytes
                // actually consumed. If a [1] declares length 20 but its content decodes in 18
                // bytes, dataLen is 18 and the length error is thrown.
                int startLen = buf.getByteCount();
                acceptablePolicySet =
                        new AcceptablePolicySet();
                acceptablePolicySet.decode(buf, true, lenHolder.value);
                int dataLen = buf.getByteCount() - startLen;
                // INDEFLEN marks an indefinite length
                if ((dataLen != lenHolder.value) &&
                        (lenHolder.value != INDEFLEN)) {
                    throw new Asn1InvalidLengthException();
                }
            }

            if (context.matchElemTag((short) 128,
                    (short) 32, 2,
                    lenHolder, true)) {

                // The same consumed-length check as for [1], applied to the [2] wrapper and,
                // below, to [3].
                int startLen = buf.getByteCount();
                nameConstraints =
                        new NameConstraints();
                nameConstraints.decode(buf, true, lenHolder.value);
                int dataLen = buf.getByteCount() - startLen;
                if ((dataLen != lenHolder.value) &&
                        (lenHolder.value != INDEFLEN)) {
                    throw new Asn1InvalidLengthException();
                }
            }

            if (context.matchElemTag((short) 128,
                    (short) 32, 3,
                    lenHolder, true)) {

                int startLen = buf.getByteCount();
                policyConstraints =
                        new PolicyConstraints();
                policyConstraints.decode(buf, true, lenHolder.value);
                int dataLen = buf.getByteCount() - startLen;
                if ((dataLen != lenHolder.value) &&
                        (lenHolder.value != INDEFLEN)) {
                    throw new Asn1InvalidLengthException();
                }
            }

            // Bytes left after the last optional element are allowed only if they begin with an
            // unrecognised tag. A repeat of any tag above means an element is out of order or
            // duplicated.
            if (!context.expired()) {
                Asn1Tag tag = buf.peekTag();
                if (tag.equals((short) 0, (short) 32, 16) ||
                        tag.equals((short) 128, (short) 32, 0) ||
                        tag.equals((short) 128, (short) 32, 1) ||
                        tag.equals((short) 128, (short) 32, 2) ||
                        tag.equals((short) 128, (short) 32, 3)) {
                    throw new Asn1SeqOrderException();
                }
                // Unrecognised trailing content is left unread, and the method returns without
                // error.
                return;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {

        int size = 0;

        // Each encode call returns its content size, and the context tag and length are then
        // prepended around exactly that many bytes.
        if (policyConstraints != null) {
            int size0 = policyConstraints.encode(buf, true);
            size += size0;
            // size adds up both content and header bytes, so it ends as the full length of the
            // SEQUENCE body.
            size += buf.encodeTagAndLength((short) 128, (short) 32, 3, size0);
        }

        if (nameConstraints != null) {
            int size0 = nameConstraints.encode(buf, true);
            size += size0;
            size += buf.encodeTagAndLength((short) 128, (short) 32, 2, size0);
        }

        if (acceptablePolicySet != null) {
            int size0 = acceptablePolicySet.encode(buf, true);
            size += size0;
            size += buf.encodeTagAndLength((short) 128, (short) 32, 1, size0);
        }

        try {
            if (pathLenConstraint != null) {
                if (pathLenConstraint.value < 0) {
                    throw new Asn1ConsVioException(strings[7], pathLenConstraint.value);
                }
                int size0 = pathLenConstraint.encode(buf, true);
                size += size0;
                size += buf.encodeTagAndLength((short) 128, (short) 32, 0, size0);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // The certificate is encoded last because it comes first in the output. It carries its
            // own SEQUENCE tag, so no context header is added.
            if (trustpoint != null) {
                int size0 = trustpoint.encode(buf, true);
                size += size0;
                // As in decode, a set shared flag turns a completed certificate encode into a
                // missing-element error.
                if (SignPolExtensions.failFlag) {
                    throw new Asn1MissingRequiredException(strings[6]);
                }
            } else {
                throw new Asn1MissingRequiredException(strings[6]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Only explicit encoding adds the outer SEQUENCE header. With implicit tagging, the caller
        // writes its own tag around the returned size.
        if (explicit) {
            size += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }

        return size;
    }

    private static final String[] strings;

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        // Prints the variable name with its label, then each non-null field one level deeper, and
        // ends with an indented blank line.
        indent(_out, _level);
        _out.println(_varName + strings[0]);
        try {
            if (trustpoint != null) {
                trustpoint.print(_out, strings[2], _level + 1);
            }
            if (pathLenConstraint != null) {
                pathLenConstraint.print(_out, strings[3], _level + 1);
            }
            if (acceptablePolicySet != null) {
                acceptablePolicySet.print(_out, strings[1], _level + 1);
            }
            if (nameConstraints != null) {
                nameConstraints.print(_out, strings[4], _level + 1);
            }
            if (policyConstraints != null) {
                policyConstraints.print(_out, strings[5], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;

        }
        indent(_out, _level);
        _out.println("");
    }

    // Decodes the obfuscated string table with a repeating XOR key
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        int[] key = {12, 90, 98, 36, 42};
        String[] decoded = new String[encoded.length];
        // Each character is XORed with the key entry at its position modulo 5. For example,
        // position 7 uses key[2], and position 10 wraps back to key[0].
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            // Interning makes each entry the canonical String instance for its text.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // Runs only after strings is assigned, passing RuntimeKey.key to setKey.
        setKey(RuntimeKey.key);
    }
}
