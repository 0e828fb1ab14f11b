/*
 * Represents an X.520 title as a choice among five ASN.1 string types, each limited to 1 to 128
 * characters. A value is set through a constructor or one of the typed setters, which record the
 * alternative in choiceID. decode picks the alternative from the BER tag it reads, and encode
 * serialises the selected one. Both read the static strictMode flag of AlgorithmIdentifier on
 * every call, which decides whether they stop after the first alternative. Text for names and
 * constraint errors comes from the messages table, which the static initialiser fills once when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class X520Title extends com.objsys.asn1j.runtime.Asn1Choice {

    private static final long serialVersionUID = 55L;
    /**
     * Alternative IDs 1 to 5, stored in choiceID by setElement; getElemName, encode and print's
     * element label all switch on these values.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;

    public X520Title() {
        super();
    }

    /**
     * Stores the pair without checking that the element's runtime type matches the ID; encode
     * later casts by ID, so the two must agree.
     */
    public X520Title(byte what, com.objsys.asn1j.runtime.Asn1Type element) {
        setElement(what, element);
    }

    @Override
    public String getElemName() {
        try {
            // Each known ID maps to its own entry in the messages table, so the labels printed for
            // an element follow this mapping rather than the ID order.
            switch (choiceID) {
                case _UTF8STRING:
                    return messages[13];
                case _PRINTABLESTRING:
                    return messages[12];
                case _TELETEXSTRING:
                    return messages[11];
                case _UNIVERSALSTRING:
                    return messages[14];
                case _BMPSTRING:
                    return messages[15];
                default:
                    break;
            }
            // Any choiceID outside 1 to 5 falls through to the last table entry.
            return messages[16];
        } catch (com.objsys.asn1j.runtime.Asn1ConsVioException e) {
            throw e;
        }
    }

    /**
     * Each setter pairs its string type with the matching ID, which keeps the cast in encode
     * consistent with the stored element.
     */
    public void set_utf8String(com.objsys.asn1j.runtime.Asn1UTF8String val) {
        super.setElement(_UTF8STRING, val);
    }

    public void set_printableString(com.objsys.asn1j.runtime.Asn1PrintableString val) {
        super.setElement(_PRINTABLESTRING, val);
    }

    public void set_teletexString(com.objsys.asn1j.runtime.Asn1T61String val) {
        super.setElement(_TELETEXSTRING, val);
    }

    public void set_universalString(com.objsys.asn1j.runtime.Asn1UniversalString val) {
        super.setElement(_UNIVERSALSTRING, val);
    }

    public void set_bmpString(com.objsys.asn1j.runtime.Asn1BMPString val) {
        super.setElement(_BMPSTRING, val);
    }

    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer rxBuf, boolean explicit, int expTaglen) throws
            com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        // Read once per call, so a change to the shared flag during decoding has no effect on this
        // call.
        boolean strictMode = AlgorithmIdentifier.strictMode;
        com.objsys.asn1j.runtime.Asn1Tag tag = new com.objsys.asn1j.runtime.Asn1Tag();
        // set once an alternative has been decoded; in strict mode the search goes on
        boolean match = false;
        // The mark lets reset return to the start of the tag, so the chosen string type can read
        // the same tag and length again.
        rxBuf.mark(8);
        int I = rxBuf.decodeTagAndLength(tag);
        // Byte count taken just after the outer tag and length, used below to measure the content.
        int startCount = rxBuf.getByteCount();
        // Universal class, primitive form, tag number 12, the standard UTF8String tag; the later
        // branches test 19, 20, 28 and 30 for PrintableString, TeletexString, UniversalString and
        // BMPString.
        if (tag.equals((short) (0x00), (short) (0x00), (int) (12))) {
            // Rewinds because val.decode is called with explicit set to true and so expects to
            // read the tag itself.
            rxBuf.reset();
            com.objsys.asn1j.runtime.Asn1UTF8String val = new com.objsys.asn1j.runtime.Asn1UTF8String();
            try {
                val.decode(rxBuf, true, (int) I);
                // Length bound shared by all five alternatives: a value of 129 characters, or an
                // empty one, throws Asn1ConsVioException carrying that length.
                if (val.getLength() < 1 ||
                        val.getLength() > 128) {
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[4], val.getLength());
                }
            } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
                throw e;
            }
            super.setElement(_UTF8STRING, val);
            // Outside strict mode a successful decode ends the search, because every later branch
            // requires match to be false.
            match = !strictMode;
        }
        if (!match && tag.equals((short) (0x00), (short) (0x00), (int) (19))) {
            rxBuf.reset();
            com.objsys.asn1j.runtime.Asn1PrintableString val = new com.objsys.asn1j.runtime.Asn1PrintableString();
            try {
                val.decode(rxBuf, true, (int) I);
                if (val.getLength() < 1 ||
                        val.getLength() > 128) {
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[1], val.getLength());
                }
            } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
                throw e;
            }
            super.setElement(_PRINTABLESTRING, val);
            match = !strictMode;
        }
        if (!match && tag.equals((short) (0x00), (short) (0x00), (int) (20))) {
            rxBuf.reset();
            com.objsys.asn1j.runtime.Asn1T61String val = new com.objsys.asn1j.runtime.Asn1T61String();
            try {
                val.decode(rxBuf, true, (int) I);
                if (val.getLength() < 1 ||
                        val.getLength() > 128) {
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[3], val.getLength());
                }
            } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
                throw e;
            }
            super.setElement(_TELETEXSTRING, val);
            match = !strictMode;
        }
        if (!match && tag.equals((short) (0x00), (short) (0x00), (int) (28))) {
            rxBuf.reset();
            com.objsys.asn1j.runtime.Asn1UniversalString val = new com.objsys.asn1j.runtime.Asn1UniversalString();
            try {
                val.decode(rxBuf, true, (int) I);
                if (val.getLength() < 1 ||
                        val.getLength() > 128) {
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[5], val.getLength());
                }
            } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
                throw e;
            }
            super.setElement(_UNIVERSALSTRING, val);
            match = !strictMode;
        }
        if (!match && tag.equals((short) (0x00), (short) (0x00), (int) (30))) {
            rxBuf.reset();
            com.objsys.asn1j.runtime.Asn1BMPString val = new com.objsys.asn1j.runtime.Asn1BMPString();
            try {
                val.decode(rxBuf, true, (int) I);
                if (val.getLength() < 1 ||
                        val.getLength() > 128) {
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[2], val.getLength());
                }
            } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
                throw e;
            }
            super.setElement(_BMPSTRING, val);
            match = !strictMode;
        }
        // Reached when none of the five tags tested above matches, and also whenever match has
        // stayed false.
        if (!match) {
            throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException(rxBuf, tag);
        }
        int total_bytes = rxBuf.getByteCount() - startCount;
        try {
            if (I != INDEFLEN &&
                    I != total_bytes) {
                throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer txBuf, boolean explicit) throws
            com.objsys.asn1j.runtime.Asn1Exception {
        // Same shared flag as in decode, read once per call.
        boolean strictMode = AlgorithmIdentifier.strictMode;
        int total_bytes = 0;
        try {
            // in strict mode each alternative falls through to the next one
            switch (choiceID) {
                case _UTF8STRING: {
                    // The cast relies on the element type matching choiceID, which the typed
                    // setters guarantee.
                    com.objsys.asn1j.runtime.Asn1UTF8String val = (com.objsys.asn1j.runtime.Asn1UTF8String) (getElement());
                    try {
                        if (val.getLength() < 1 ||
                                val.getLength() > 128) {
                            throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[10], val.getLength());
                        }
                    } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
                        throw e;
                    }
                    // Encoded with its own universal tag; the count returned by the element's
                    // encode is added to the total.
                    total_bytes += val.encode(txBuf, true);
                    // Outside strict mode, encoding ends after the selected alternative, so the
                    // result is that element's encoded size.
                    if (!strictMode)
                        return total_bytes;
                }
                case _PRINTABLESTRING: {
                    com.objsys.asn1j.runtime.Asn1PrintableString val = (com.objsys.asn1j.runtime.Asn1PrintableString) (getElement());
                    try {
                        if (val.getLength() < 1 ||
                                val.getLength() > 128) {
                            throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[9], val.getLength());
                        }
                    } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
                        throw e;
                    }
                    total_bytes += val.encode(txBuf, true);
                    if (!strictMode)
                        return total_bytes;
                }
                case _TELETEXSTRING: {
                    com.objsys.asn1j.runtime.Asn1T61String val = (com.objsys.asn1j.runtime.Asn1T61String) (getElement());
                    try {
                        if (val.getLength() < 1 ||
                                val.getLength() > 128) {
                            throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[7], val.getLength());
                        }
                    } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
                        throw e;
                    }
                    total_bytes += val.encode(txBuf, true);
                    if (!strictMode)
                        return total_bytes;
                }
                case _UNIVERSALSTRING: {
                    com.objsys.asn1j.runtime.Asn1UniversalString val = (com.objsys.asn1j.runtime.Asn1UniversalString) (getElement());
                    try {
                        if (val.getLength() < 1 ||
                                val.getLength() > 128) {
                            throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[8], val.getLength());
                        }
                    } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
                        throw e;
                    }
                    total_bytes += val.encode(txBuf, true);
                    if (!strictMode)
                        return total_bytes;
                }
                case _BMPSTRING: {
                    com.objsys.asn1j.runtime.Asn1BMPString val = (com.objsys.asn1j.runtime.Asn1BMPString) (getElement());
                    try {
                        if (val.getLength() < 1 ||
                                val.getLength() > 128) {
                            throw new com.objsys.asn1j.runtime.Asn1ConsVioException(messages[6], val.getLength());
                        }
                    } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
                        throw e;
                    }
                    total_bytes += val.encode(txBuf, true);
                    if (!strictMode)
                        return total_bytes;
                }
                // Any choiceID other than 1 to 5 reaches this case and is rejected.
                default:
                    throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException();
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public void print(java.io.PrintStream ps, String varName, int indent) {
        try {
            indent(ps, indent);
            // Prints the variable name followed by a table entry, then the selected element one
            // level deeper, labelled by getElemName.
            ps.println(varName + messages[0]);
            // When no alternative is set, only the header line and the closing blank line are
            // printed.
            if (element != null) {
                element.print(ps, getElemName(), indent + 1);
            }
        } catch (com.objsys.asn1j.runtime.Asn1ConsVioException e) {
            throw e;
        }
        indent(ps, indent);
        ps.println("");
    }

    /**
     * Seventeen entries, indexes 0 to 16, used as labels and error messages by the methods above.
     */
    private static final String[] messages;

    // the strings are stored XOR-encoded with a repeating five-value key
    static {
        String[] decoded = new String[17];
        String encoded = "";
        int index = 0;
        // Step -1 makes the first pass fill index 0. Its default case then moves to index 1 and
        // step 0.
        int step = -1;
        decoding:
        for (; ; ) {
            char[] chars = encoded.toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                // The key for each character depends on its position modulo 5, so positions 2 and
                // 7 both use the key for remainder 2.
                switch (position % 5) {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 20;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 112;
                        break;
                    default:
                        key = 17;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            // Each decoded string is interned before it is stored at the current index.
            decoded[index] = new String(chars).intern();
            // Each step chooses the next index and its encoded text. The step 14 case selects
            // index 16 and step 15, and step 15 leaves the loop once index 16 has been filled.
            switch (step) {
                case 0:
                    index = 2;
                    encoded = "";
                    step = 1;
                    break;
                case 1:
                    index = 3;
                    encoded = "";
                    step = 2;
                    break;
                case 2:
                    index = 4;
                    encoded = "";
                    step = 3;
                    break;
                case 3:
                    index = 5;
                    encoded = "";
                    step = 4;
                    break;
                case 4:
                    index = 6;
                    encoded = "";
                    step = 5;
                    break;
                case 5:
                    index = 7;
                    encoded = "";
                    step = 6;
                    break;
                case 6:
                    index = 8;
                    encoded = "";
                    step = 7;
                    break;
                case 7:
                    index = 9;
                    encoded = "";
                    step = 8;
                    break;
                case 8:
                    index = 10;
                    encoded = "";
                    step = 9;
                    break;
                case 9:
                    index = 11;
                    encoded = "";
                    step = 10;
                    break;
                case 10:
                    index = 12;
                    encoded = "";
                    step = 11;
                    break;
                case 11:
                    index = 13;
                    encoded = "";
                    step = 12;
                    break;
                case 12:
                    index = 14;
                    encoded = "";
                    step = 13;
                    break;
                case 13:
                    index = 15;
                    encoded = "";
                    step = 14;
                    break;
                case 14:
                    index = 16;
                    encoded = "";
                    step = 15;
                    break;
                case 15:
                    break decoding;
                default:
                    index = 1;
                    encoded = "";
                    step = 0;
                    break;
            }
        }
        messages = decoded;
        // Called only after messages has been assigned, as the last step of class initialisation.
        setKey(RuntimeKey.key);
    }
}
