/*
 * Reads, writes and prints a BER SEQUENCE made of five optional implicitly tagged fields followed
 * by one required BIT STRING. The optional fields are context tags [0] intendedAlg, [1] symmAlg,
 * [2] encSymmKey, [3] keyAlg and [4] valueHint. Tags [0], [1] and [3] are constructed and [2] and
 * [4] are primitive. decode clears all fields, reads the optional ones in tag order, requires
 * encValue and rejects a known tag that follows it. encode writes the same fields in reverse order
 * into a buffer that grows toward the front. print labels each field using a string table filled
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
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

public class EncryptedValue extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * The optional fields stay null when absent from the input, and encode skips any field that is
     * null.
     */
    public AlgorithmIdentifier intendedAlg;
    public AlgorithmIdentifier symmAlg;
    public Asn1BitString encSymmKey;
    public AlgorithmIdentifier keyAlg;
    public Asn1OctetString valueHint;
    /**
     * Required: encode throws Asn1MissingRequiredException when it is null.
     */
    public Asn1BitString encValue;

    /**
     * Only encValue is set; the optional fields keep their default null and are left out of the
     * encoding.
     */
    public EncryptedValue(Asn1BitString encValue) {

        this.encValue = encValue;
    }

    public EncryptedValue(AlgorithmIdentifier intendedAlg,
                          AlgorithmIdentifier symmAlg,
                          Asn1BitString encSymmKey,
                          AlgorithmIdentifier keyAlg,
                          Asn1OctetString valueHint,
                          Asn1BitString encValue) {

        this.intendedAlg = intendedAlg;
        this.symmAlg = symmAlg;
        this.encSymmKey = encSymmKey;
        this.keyAlg = keyAlg;
        this.valueHint = valueHint;
        this.encValue = encValue;
    }

    /**
     * Same as the previous constructor, except the raw valueHint bytes are wrapped in a new
     * Asn1OctetString.
     */
    public EncryptedValue(AlgorithmIdentifier intendedAlg,
                          AlgorithmIdentifier symmAlg,
                          Asn1BitString encSymmKey,
                          AlgorithmIdentifier keyAlg,
                          byte[] valueHint,
                          Asn1BitString encValue) {

        this.intendedAlg = intendedAlg;
        this.symmAlg = symmAlg;
        this.encSymmKey = encSymmKey;
        this.keyAlg = keyAlg;
        this.valueHint = new Asn1OctetString(valueHint);
        this.encValue = encValue;
    }

    public EncryptedValue() {
        init();
    }

    /**
     * decode calls this first, so a field missing from the input ends up null instead of keeping a
     * value from an earlier decode.
     */
    public void init() {

        this.intendedAlg = null;
        this.symmAlg = null;
        this.encSymmKey = null;
        this.keyAlg = null;
        this.valueHint = null;
        this.encValue = null;
    }

    public void decode(Asn1BerDecodeBuffer __b, boolean explicit,
                       int implicitLength)
            throws Asn1Exception, IOException {
        boolean loopBreak = CertId.loopBreak;
        int __l;

        if (explicit) {

            // read the length of the encoding
            try {
                __l = matchTag(__b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            __l = implicitLength;
        }

        // After each matched tag, i.value holds that element's content length, which is then
        // passed as the implicit length.
        IntHolder i = new IntHolder();
        init();

        Asn1BerDecodeContext lcontext2 = new Asn1BerDecodeContext(__b, __l);
        // Context class 128, constructed form 32, tag 0. The context tag takes the place of the
        // field's own SEQUENCE tag, so it is decoded with explicit false.
        if (lcontext2.matchElemTag((short) 128, (short) 32, 0, i, true)) {
            int lenstart_3 = __b.getByteCount();

            intendedAlg = new AlgorithmIdentifier();
            try {
                intendedAlg.decode(__b, false, i.value);
                // For a definite length, the bytes actually read must equal the declared length;
                // 13 declared but 12 read throws Asn1InvalidLengthException. An indefinite length
                // (INDEFLEN) skips this check.
                int delta_4 = __b.getByteCount() - lenstart_3;
                if ((delta_4 != i.value) && (i.value != INDEFLEN)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        if (lcontext2.matchElemTag((short) 128, (short) 32, 1, i, true)) {
            int lenstart_5 = __b.getByteCount();

            symmAlg = new AlgorithmIdentifier();
            try {
                symmAlg.decode(__b, false, i.value);
                int delta_6 = __b.getByteCount() - lenstart_5;
                if ((delta_6 != i.value) && (i.value != INDEFLEN)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Tag [2] uses primitive form 0 because a BIT STRING is carried as raw content.
        if (lcontext2.matchElemTag((short) 128, (short) 0, 2, i, true)) {
            int lenstart_7 = __b.getByteCount();

            encSymmKey = new Asn1BitString();
            try {
                encSymmKey.decode(__b, false, i.value);
                int delta_8 = __b.getByteCount() - lenstart_7;
                if ((delta_8 != i.value) && (i.value != INDEFLEN)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        if (lcontext2.matchElemTag((short) 128, (short) 32, 3, i, true)) {
            int lenstart_9 = __b.getByteCount();

            keyAlg = new AlgorithmIdentifier();
            try {
                keyAlg.decode(__b, false, i.value);
                int delta_10 = __b.getByteCount() - lenstart_9;
                if ((delta_10 != i.value) && (i.value != INDEFLEN)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Tag [4] is also primitive and carries octet-string content.
        if (lcontext2.matchElemTag((short) 128, (short) 0, 4, i, true)) {
            int lenstart_11 = __b.getByteCount();

            valueHint = new Asn1OctetString();
            try {
                valueHint.decode(__b, false, i.value);
                int delta_12 = __b.getByteCount() - lenstart_11;
                if ((delta_12 != i.value) && (i.value != INDEFLEN)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        try {
            // encValue has no context tag: it is matched on universal class 0, tag 3 (BIT STRING),
            // and decoded explicitly so it rereads its own tag. If it is absent, decoding stops
            // with a missing-required error.
            if (lcontext2.matchElemTag((short) 0, (short) 0, 3, i, false)) {
                encValue = new Asn1BitString();
                encValue.decode(__b, true, i.value);
                if (loopBreak) {
                    throw new Asn1MissingRequiredException(__b,
                            decodedStrings[0]);
                }
            } else {
                throw new Asn1MissingRequiredException(__b,
                        decodedStrings[0]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // If bytes remain and the next tag is one of the six field tags, a field appeared out of
        // order, so Asn1SeqOrderException is raised. Any other trailing tag is left unread.
        if (!lcontext2.expired()) {
            Asn1Tag t = __b.peekTag();
            try {
                if ((t.equals((short) 128, (short) 32, 0))
                        || (t.equals((short) 128, (short) 32, 1))
                        || (t.equals((short) 128, (short) 0, 2))
                        || (t.equals((short) 128, (short) 32, 3))
                        || (t.equals((short) 128, (short) 0, 4))
                        || (t.equals((short) 0, (short) 0, 3))) {
                    try {
                        throw new Asn1SeqOrderException();
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        if (BaseASNWrapper.flagCounter != 0) {
            CertId.loopBreak = !loopBreak;
        }
    }

    /**
     * Fields are written from last to first because each one is placed in front of what is already
     * in the buffer. A missing encValue fails before anything is written.
     */
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit)
            throws Asn1Exception {
        int __length = 0;
        int seqlen_14;
        try {
            if (encValue != null) {
                __length += encValue.encode(__b, true);
                if (CertId.loopBreak) {
                    throw new Asn1MissingRequiredException(decodedStrings[1]);
                }
            } else {
                throw new Asn1MissingRequiredException(decodedStrings[1]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        if (valueHint != null) {
            // Each optional field writes its content without its own tag; its context tag and the
            // content length are then placed in front. For a 3-byte valueHint, that is 3 bytes
            // plus tag 0x84 and length 0x03, so __length grows by 5.
            seqlen_14 = valueHint.encode(__b, false);
            __length += seqlen_14;
            __length += __b.encodeTagAndLength((short) 128, (short) 0, 4, seqlen_14);
        }
        if (keyAlg != null) {
            seqlen_14 = keyAlg.encode(__b, false);
            __length += seqlen_14;
            __length += __b.encodeTagAndLength((short) 128, (short) 32, 3, seqlen_14);
        }
        if (encSymmKey != null) {
            seqlen_14 = encSymmKey.encode(__b, false);
            __length += seqlen_14;
            __length += __b.encodeTagAndLength((short) 128, (short) 0, 2, seqlen_14);
        }
        if (symmAlg != null) {
            seqlen_14 = symmAlg.encode(__b, false);
            __length += seqlen_14;
            __length += __b.encodeTagAndLength((short) 128, (short) 32, 1, seqlen_14);
        }
        if (intendedAlg != null) {
            seqlen_14 = intendedAlg.encode(__b, false);
            __length += seqlen_14;
            __length += __b.encodeTagAndLength((short) 128, (short) 32, 0, seqlen_14);
        }
        // The SEQUENCE header is added only when explicit is true; otherwise the caller writes its
        // own tag using the returned length.
        if (explicit) {
            __length += __b.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, __length);
        }
        return __length;
    }

    /**
     * Prints a header line with _varName, then each present field one level deeper in declaration
     * order, then a closing line at the original level. Null fields are skipped.
     */
    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        _out.println(_varName + decodedStrings[5]);
        try {
            if (intendedAlg != null) {
                intendedAlg.print(_out, decodedStrings[3], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (symmAlg != null) {
                symmAlg.print(_out, decodedStrings[2], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (encSymmKey != null) {
                encSymmKey.print(_out, decodedStrings[6], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (keyAlg != null) {
                keyAlg.print(_out, decodedStrings[4], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (valueHint != null) {
                valueHint.print(_out, decodedStrings[8], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (encValue != null) {
                encValue.print(_out, decodedStrings[7], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Holds nine entries: slot 0 is the missing-field text for decode, slot 1 the one for encode,
     * and slots 2 to 8 are the labels and header suffix used by print.
     */
    private static final String decodedStrings[];

    static {
        String decodingTable[] = new String[9];

        int keyIndex = -1;
        String tmpKey = "";
        int decodedCharacter;
        int characterIndex;
        char[] encodedCharacters;
        // Fills slots 0 to 8 one per pass, using the same scheme as Controls but with a different
        // five-value cycle.
        do {
            keyIndex++;
            encodedCharacters = tmpKey.toCharArray();
            // each character is XOR-ed with a repeating five-value key
            for (characterIndex = 0; characterIndex < encodedCharacters.length; characterIndex++) {
                switch (characterIndex % 5) {
                    case 0:
                        decodedCharacter = 43;
                        break;
                    case 1:
                        decodedCharacter = 107;
                        break;
                    case 2:
                        decodedCharacter = 87;
                        break;
                    case 3:
                        decodedCharacter = 96;
                        break;
                    default:
                        decodedCharacter = 93;
                        break;
                }
                encodedCharacters[characterIndex] ^= decodedCharacter;
            }
            decodingTable[keyIndex] = new String(encodedCharacters).intern();
            switch (keyIndex) {
                case 0:
                    tmpKey = "";
                    break;
                case 1:
                    tmpKey = "";
                    break;
                case 2:
                    tmpKey = "";
                    break;
                case 3:
                    tmpKey = "";
                    break;
                case 4:
                    tmpKey = "";
                    break;
                case 5:
                    tmpKey = "";
                    break;
                case 6:
                    tmpKey = "";
                    break;
                case 7:
                    tmpKey = "";
                    break;
            }
        } while (keyIndex < decodingTable.length - 1);
        decodedStrings = decodingTable;
        // Passes RuntimeKey.key to the inherited setKey after all nine entries exist.
        setKey(RuntimeKey.key);
    }
}
