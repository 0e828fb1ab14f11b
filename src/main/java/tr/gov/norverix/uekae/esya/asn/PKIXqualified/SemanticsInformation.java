/*
 * Reads and writes a BER SEQUENCE made of an optional object identifier followed by an optional
 * NameRegistrationAuthorities value. decode clears both fields through init, then takes the
 * identifier and the authorities in that order, and rejects either one if it shows up again out of
 * place. encode writes the authorities first, the identifier next and the SEQUENCE header last,
 * once the content length is known. print labels its output with strings the static initializer
 * builds before any instance exists, and a null field is skipped by encode and print alike.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SemanticsInformation extends Asn1Type {
    /**
     * Labels for print: index 2 heads the block, 1 labels the identifier and 0 the authorities;
     * set once by the static initializer.
     */
    private static final String[] lookupStrings;
    private static final long serialVersionUID = 55L;

    public NameRegistrationAuthorities nameRegistrationAuthorities;
    public Asn1ObjectIdentifier semanticsIndentifier;

    // Unmasks the XOR-encoded lookup strings one character at a time.
    static {
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // nextStep drives a small state machine: -1 fills slot 0, 0 fills slot 1, and 1 fills slot
        // 2 and then publishes the array, so all three slots are written in order before
        // lookupStrings is assigned.
        int nextStep = -1;
        outer:
        while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] work = chars;
            int phase;
            // A one-character string goes straight to unmasking; otherwise phase 1 first tests
            // whether every position is done, which for an empty string is true at once.
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] dest = work;
                    int slot = pos;
                    while (true) {
                        char c = dest[slot];
                        int mask;
                        // The mask is picked by the character's position modulo 5, not by its
                        // value, so positions 0 and 5 share the same mask.
                        switch (pos % 5) {
                            case 0:
                                mask = 34;
                                break;
                            case 1:
                                mask = 126;
                                break;
                            case 2:
                                mask = 110;
                                break;
                            case 3:
                                mask = 50;
                                break;
                            default:
                                mask = 92;
                                break;
                        }
                        dest[slot] = (char) (c ^ mask);
                        pos++;
                        // limit is the string length, so any non-empty string leaves this loop
                        // after one character and returns to phase 1 to test whether the end is
                        // reached.
                        if (limit != 0) {
                            break;
                        }
                        dest = work;
                        slot = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(work).intern();
                    switch (step) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            // The array is published only after its last slot is set, and
                            // RuntimeKey.key is then handed to setKey.
                            lookupStrings = decoded;
                            setKey(RuntimeKey.key);
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Leaves both optional fields null, so encoding a fresh object writes nothing, or only an
     * empty SEQUENCE header when explicit is true.
     */
    public SemanticsInformation() {
        init();
    }

    /**
     * Either argument may be null; a null part is left out by encode and print.
     */
    public SemanticsInformation(Asn1ObjectIdentifier asn1ObjectIdentifier, NameRegistrationAuthorities nameRegistrationAuthorities) {
        this.semanticsIndentifier = asn1ObjectIdentifier;
        this.nameRegistrationAuthorities = nameRegistrationAuthorities;
    }

    /**
     * Builds the identifier from its arcs, e.g. {1, 2, 3} for 1.2.3.
     */
    public SemanticsInformation(int[] arcs, NameRegistrationAuthorities nameRegistrationAuthorities) {
        this.semanticsIndentifier = new Asn1ObjectIdentifier(arcs);
        this.nameRegistrationAuthorities = nameRegistrationAuthorities;
    }

    /**
     * With explicit true the outer SEQUENCE tag is matched here and its length bounds the context;
     * with explicit false the caller has already read the tag and passes the content length in
     * implicitLength.
     */
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length;
        if (explicit) {
            length = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        } else {
            length = implicitLength;
        }
        // Clearing first keeps values from an earlier decode of this object from surviving when
        // the new input omits a field.
        init();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        IntHolder intHolder = new IntHolder();
        // Universal primitive tag 6 is OBJECT IDENTIFIER; the match is optional, so a missing
        // identifier leaves the field null and decoding moves on.
        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 6, intHolder, false)) {
            this.semanticsIndentifier = new Asn1ObjectIdentifier();
            this.semanticsIndentifier.decode(asn1BerDecodeBuffer, true, intHolder.value);
        }
        // Universal constructed tag 16 is SEQUENCE, the form NameRegistrationAuthorities is read
        // in; it is only looked for after the identifier.
        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
            this.nameRegistrationAuthorities = new NameRegistrationAuthorities();
            this.nameRegistrationAuthorities.decode(asn1BerDecodeBuffer, true, intHolder.value);
        }
        // Content left over whose tag is one of the two already handled means an element was
        // repeated or out of order; e.g. with an identifier after the authorities, the first match
        // misses it, the second takes the authorities, and the leftover identifier lands here.
        if (!asn1BerDecodeContext.expired()) {
            Asn1Tag asn1Tag = asn1BerDecodeBuffer.peekTag();
            if (asn1Tag.equals((short) 0, (short) 0, 6) || asn1Tag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Returns the total bytes written. The header comes last because its length field needs i;
     * e.g. a 5-byte identifier and no authorities give i = 5, and with explicit a one-byte tag and
     * one-byte length make 7.
     */
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        int i = 0;
        if (this.nameRegistrationAuthorities != null) {
            i = 0 + this.nameRegistrationAuthorities.encode(asn1BerEncodeBuffer, true);
        }
        if (this.semanticsIndentifier != null) {
            i += this.semanticsIndentifier.encode(asn1BerEncodeBuffer, true);
        }
        if (explicit) {
            i += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        }
        return i;
    }

    public void init() {
        this.semanticsIndentifier = null;
        this.nameRegistrationAuthorities = null;
    }

    /**
     * Prints the heading, then each present field one level deeper, and closes with an indented
     * blank line.
     */
    public void print(PrintStream printStream, String varName, int level) {
        indent(printStream, level);
        printStream.println(varName + lookupStrings[2]);
        if (this.semanticsIndentifier != null) {
            this.semanticsIndentifier.print(printStream, lookupStrings[1], level + 1);
        }
        if (this.nameRegistrationAuthorities != null) {
            this.nameRegistrationAuthorities.print(printStream, lookupStrings[0], level + 1);
        }
        indent(printStream, level);
        printStream.println("");
    }
}
