/*
 * Encodes, decodes and prints a two-element ASN.1 BER SEQUENCE of octet strings on the ObjSys
 * asn1j runtime: publicKeyHash under implicit context tag [0], then imza under [1]. decode reads
 * the two elements in tag order and checks each element's consumed length. encode writes them in
 * reverse, because the runtime's encode buffer grows backwards, then prepends the SEQUENCE header
 * when explicit. Both methods read the shared static KokSertifikaTipi.flag. Their error messages
 * and the print labels come from stringTable, which the static initializer fills once when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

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

public class DepoASNRawImza extends Asn1Type {

    /**
     * Both fields are required: encode throws if either is null, and decode leaves each null until
     * its element has been read.
     */
    public Asn1OctetString publicKeyHash;
    public Asn1OctetString imza;

    public DepoASNRawImza() {
        init();
    }

    public DepoASNRawImza(Asn1OctetString publicKeyHash_, Asn1OctetString imza_) {
        this.publicKeyHash = publicKeyHash_;
        this.imza = imza_;
    }

    /**
     * Convenience form that wraps each raw byte array in its own Asn1OctetString.
     */
    public DepoASNRawImza(byte[] publicKeyHash_, byte[] imza_) {
        this.publicKeyHash = new Asn1OctetString(publicKeyHash_);
        this.imza = new Asn1OctetString(imza_);
    }

    /**
     * Also run at the start of decode, so a decode that throws part-way may leave publicKeyHash
     * set and imza null, or both null.
     */
    public void init() {
        this.publicKeyHash = null;
        this.imza = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // a non-zero flag turns every path into a missing-element error
        int flag = KokSertifikaTipi.flag;
        int length = 0;
        int consumed = 0;
        IntHolder holder;
        // With explicit set, the outer SEQUENCE tag is read here and its length bounds the
        // context; otherwise the caller has already consumed the tag and passes the length in.
        if (explicit) {
            length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
        } else {
            length = implicitLength;
        }

        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        holder = new IntHolder();
        // Tag class 128 is context-specific, primitive form, so [0] must come first; matchElemTag
        // fills holder.value with that element's length.
        if (context.matchElemTag((short) 128, (short) 0, 0, holder, true)) {

            int startCount = buffer.getByteCount();
            this.publicKeyHash = new Asn1OctetString();
            this.publicKeyHash.decode(buffer, false, holder.value);
            consumed = buffer.getByteCount() - startCount;
            // Bytes consumed must equal the declared length unless the length is indefinite and so
            // not known in advance; for example, a declared 20 with 19 consumed throws.
            if (consumed != holder.value && holder.value != INDEFLEN) {
                throw new Asn1InvalidLengthException();
            }

            if (flag == 0) {
                if (context.matchElemTag((short) 128, (short) 0, 1, holder, true)) {
                    startCount = buffer.getByteCount();
                    this.imza = new Asn1OctetString();
                    this.imza.decode(buffer, false, holder.value);
                    consumed = buffer.getByteCount() - startCount;
                    if (consumed != holder.value && holder.value != INDEFLEN) {
                        throw new Asn1InvalidLengthException();
                    }

                    if (flag == 0) {
                        // Once the SEQUENCE's length is used up, decoding is complete.
                        if (context.expired()) {
                            return;
                        }

                        // Trailing elements with other tags are left alone, but another [0] or [1]
                        // means a field was repeated or out of order.
                        Asn1Tag tag = buffer.peekTag();
                        if (tag.equals((short) 128, (short) 0, 0) || tag.equals((short) 128, (short) 0, 1)) {
                            throw new Asn1SeqOrderException();
                        }

                        return;
                    }
                }

                // Reached when [1] is absent after [0]; a missing [0] falls through to the error
                // below instead.
                throw new Asn1MissingRequiredException(buffer, stringTable[3]);
            }

        }

        throw new Asn1MissingRequiredException(buffer, stringTable[2]);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int flag = KokSertifikaTipi.flag;
        int length = 0;
        // BER encode buffers fill from the end, so the last field, imza, is written first and
        // publicKeyHash ends up before it in the output.
        if (this.imza != null) {
            int elementLength = this.imza.encode(buffer, false);
            // Each element adds its content plus its tag and length header; for example, a 64-byte
            // imza adds 66.
            length += elementLength + buffer.encodeTagAndLength((short) 128, (short) 0, 1, elementLength);

            if (flag == 0) {
                if (this.publicKeyHash != null) {
                    elementLength = this.publicKeyHash.encode(buffer, false);
                    // Continuing the example, a 20-byte hash adds 22, for 88 in total.
                    length += elementLength + buffer.encodeTagAndLength((short) 128, (short) 0, 0, elementLength);

                    if (flag == 0) {
                        if (explicit) {
                            // The SEQUENCE header covers everything written so far; in the example
                            // it adds 2, returning 90.
                            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
                        }

                        return length;
                    }
                }

                // Index 1 reports a missing publicKeyHash and index 0 below a missing imza, which
                // matches the reverse write order.
                throw new Asn1MissingRequiredException(stringTable[1]);
            }

        }

        throw new Asn1MissingRequiredException(stringTable[0]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name line, then each non-null field one level deeper under its own label,
        // then an indented empty line to close the block.
        this.indent(_out, _level);
        _out.println(_varName + stringTable[6]);
        if (this.publicKeyHash != null) {
            this.publicKeyHash.print(_out, stringTable[4], _level + 1);
        }

        if (this.imza != null) {
            this.imza.print(_out, stringTable[5], _level + 1);
        }

        this.indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;
    /**
     * Seven entries: indexes 0 to 3 are the encode and decode error messages, and 4 to 6 are the
     * print labels.
     */
    private static final String[] stringTable;

    static {
        // Each outer pass transforms one source string, stores it in table at index, then sets the
        // next index and step. nextStep starts at -1, so the default case fills index 0, steps 0
        // to 5 fill indexes 1 to 6, and case 5 ends the loop.
        String[] table = new String[7];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int nextStep = -1;

        outer:
        while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int charCount = chars.length;
            int position = 0;
            int limit = charCount;
            char[] work = chars;
            // The inner loop alternates: state 0 XORs the character at position with one of five
            // keys picked by position modulo 5 and advances, and state 1 checks whether position
            // has reached the length.
            int state = charCount == 1 ? 0 : 1;

            while (true) {
                if (state == 0) {
                    char[] current = work;
                    int at = position;

                    while (true) {
                        char original = current[at];
                        byte key = 0;
                        switch (position % 5) {
                            case 0 -> key = 28;
                            case 1 -> key = 75;
                            case 2 -> key = 106;
                            case 3 -> key = 90;
                            default -> key = 10;
                        }

                        current[at] = (char) (original ^ key);
                        ++position;
                        if (limit != 0) {
                            break;
                        }
                        current = work;
                        at = limit;
                    }

                    state = 1;
                    continue;
                }

                if (limit <= position) {
                    // Interning makes the stored text share the JVM string pool instance.
                    String decoded = (new String(work)).intern();
                    switch (step) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            nextStep = 5;
                            continue outer;
                        case 5:
                            target[index] = decoded;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue outer;
                    }
                }

                state = 0;
            }
        }

        // The table is published before setKey is called with RuntimeKey.key.
        stringTable = table;
        setKey(RuntimeKey.key);
    }

}
