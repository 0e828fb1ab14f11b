/*
 * Reads, writes and prints an ASN.1 SEQUENCE OF AttributeTypeAndValue that must hold at least one
 * element. decode optionally consumes the outer SEQUENCE tag, collects elements until its length
 * is used up, then copies them into the array. encode writes the same array back in BER, last
 * element first, and adds the outer tag when asked. Error texts come from a string table that is
 * filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class Controls extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Stays null after the no-argument constructor; getLength reads elements.length directly, so
     * the array must be set before it is called.
     */
    public AttributeTypeAndValue elements[];

    public Controls() {
        this.elements = null;
    }

    /**
     * Creates count null slots; every slot must be filled before encode, which calls encode on
     * each element.
     */
    public Controls(int count) {
        this.elements = new AttributeTypeAndValue[count];
    }

    public Controls(AttributeTypeAndValue[] elements) {
        this.elements = elements;
    }

    public int getLength() {
        return this.elements.length;
    }

    /**
     * When explicit is true, the SEQUENCE tag and length are read here. When false, the caller has
     * already read the tag and passes the content length in implicitLength.
     */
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

        LinkedList __ar = new LinkedList();
        Asn1Type __element;
        int counter1 = 0;
        // The context is bounded by __l bytes from the current buffer position, and the loop runs
        // until that many bytes have been used.
        Asn1BerDecodeContext lcontext2 = new Asn1BerDecodeContext(__b, __l);
        while (!lcontext2.expired()) {
            __element = new AttributeTypeAndValue();
            // Each element reads its own tag (explicit true); counter1 is never incremented, so 0
            // is passed as the implicit length.
            __element.decode(__b, true, counter1);
            __ar.add(__element);
            if (loopBreak) {
                break;
            }
        }
        try {
            this.elements = new AttributeTypeAndValue[__ar.size()];
            __ar.toArray(elements);
            // Enforces the lower size bound: an empty sequence fails with a constraint violation
            // that carries the count 0.
            if (this.elements.length < 1) {
                throw new Asn1ConsVioException(decodedStrings[0], elements.length);
            }
            return;
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Returns the number of bytes written, including the SEQUENCE header when explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit)
            throws Asn1Exception {
        boolean loopBreak = CertId.loopBreak;
        int counter2 = 0;
        int __length = 0;
        try {
            if (this.elements.length < 1) {
                throw new Asn1ConsVioException(decodedStrings[1], this.elements.length);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // The buffer grows toward the front, so writing from the last index down keeps the
        // original order. For [A, B], B is written and then A in front of it, which gives A B, and
        // the header length is len(A)+len(B).
        for (counter2 = this.elements.length - 1; counter2 >= 0; counter2--) {
            __length += elements[counter2].encode(__b, true);
            if (loopBreak) {
                break;
            }
        }
        if (explicit) {
            __length += __b.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, __length);
        }
        return __length;
    }

    /**
     * Each element is printed at the same level under _varName plus its index, so "c" gives "c0",
     * "c1". A null array prints nothing.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        boolean loopBreak = CertId.loopBreak;

        int sizeCounter1 = 0;
        if (elements != null) {
            for (sizeCounter1 = 0; sizeCounter1 < elements.length; sizeCounter1++) {
                String temp2 = "" + _varName + "" + sizeCounter1 + "";
                elements[sizeCounter1].print(_out, temp2, _level);
                if (loopBreak) {
                    break;
                }
            }
        }
    }

    /**
     * Slot 0 is the constraint message used by decode; slot 1 is the one used by encode.
     */
    private static final String decodedStrings[];

    static {
        String decodingTable[] = new String[2];

        int keyIndex = -1;
        String tmpKey = "";
        int decodedCharacter;
        int characterIndex;
        char[] encodedCharacters;
        // Each pass transforms the current source string, interns it into slot keyIndex, then
        // loads the next source, stopping once the last slot is filled.
        do {
            keyIndex++;
            encodedCharacters = tmpKey.toCharArray();
            // each character is XOR-ed with a repeating five-value key
            for (characterIndex = 0; characterIndex < encodedCharacters.length; characterIndex++) {
                switch (characterIndex % 5) {
                    case 0:
                        decodedCharacter = 91;
                        break;
                    case 1:
                        decodedCharacter = 90;
                        break;
                    case 2:
                        decodedCharacter = 23;
                        break;
                    case 3:
                        decodedCharacter = 117;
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
            }
        } while (keyIndex < decodingTable.length - 1);
        decodedStrings = decodingTable;
        // Runs after the table is built, passing RuntimeKey.key to the inherited setKey.
        setKey(RuntimeKey.key);
    }
}
