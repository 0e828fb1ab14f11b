/*
 * Restricts a PrintableString to exactly two characters for an X.520 country name. The check runs
 * after the base decode has read the value, and before the base encode writes anything. The two
 * error texts come from a message table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class X520countryName extends com.objsys.asn1j.runtime.Asn1PrintableString {

    private static final long serialVersionUID = 55L;

    public X520countryName() {
        super();
    }

    public X520countryName(String value) {
        super(value);
    }

    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer rxBuf, boolean explicit, int p_len) throws
            com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        try {
            // The base class reads the tag, length and characters first, so the length can be
            // checked on the decoded value.
            super.decode(rxBuf, explicit, p_len);
            // For example, "TR" passes, while a three-letter value has length 3 and throws
            // Asn1ConsVioException with that length.
            if (getLength() != 2) {
                throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[1], getLength());
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer txBuf, boolean explicit) throws
            com.objsys.asn1j.runtime.Asn1Exception {
        try {
            // Checked before encoding, so a value of the wrong length is rejected before the base
            // encode is called.
            if (getLength() != 2) {
                throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[0], getLength());
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }
        // Result is the byte count reported by the base PrintableString encoding.
        return super.encode(txBuf, explicit);
    }

    private static final String[] messages;

    // the strings are stored XOR-encoded with a repeating five-value key
    static {
        String[] decoded = new String[2];
        String encoded = "";
        int index = 0;
        // Step -1 fills index 0 first. The default case then selects index 1 and step 0, and step
        // 0 leaves the loop after index 1 is filled.
        int step = -1;
        decoding:
        for (; ; ) {
            char[] chars = encoded.toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 80;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 105;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            decoded[index] = new String(chars).intern();
            switch (step) {
                case 0:
                    break decoding;
                default:
                    index = 1;
                    encoded = "";
                    step = 0;
                    break;
            }
        }
        messages = decoded;
        // Runs after both entries have been assigned to messages.
        setKey(RuntimeKey.key);
    }
}
