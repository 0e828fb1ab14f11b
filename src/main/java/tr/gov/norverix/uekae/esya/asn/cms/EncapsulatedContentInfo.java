/*
 * Models an ASN.1 SEQUENCE holding a required object-identifier content type and an optional
 * octet-string content wrapped in an explicit context tag [0], and converts it to and from BER
 * through the runtime's Asn1Type contract. decode matches the type first, then the [0] wrapper,
 * checking that the inner string used exactly the wrapper's declared length and consuming its
 * end-of-contents marker when it is indefinite. encode writes the content and its [0] header
 * before the type, since the BER encode buffer grows backwards. A static initializer fills a
 * shared label table for exception and print text and calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Type;

public class EncapsulatedContentInfo
    extends Asn1Type
{
    /**
     * Slot 0 names the required field in encode errors, slot 1 in decode errors, and slots 2 to 4
     * are print labels.
     */
    private static final java.lang.String[] decodedStrings;

    static {
        // Five slots: state -1 fills slot 0, states 0 to 2 fill slots 1 to 3, and state 3 fills
        // slot 4 and exits.
        java.lang.String[] decodedStringArr = new java.lang.String[5];
        java.lang.String[] decodedStringArr3 = decodedStringArr;
        java.lang.String stringValue = "";
        int stringIndex = 0;
        int decodeState = -1;
    l1: while( true ) {
            int i = decodeState;
            char[] charArr = stringValue.toCharArray();
            int length = charArr.length;
            int charOffset = 0;
            // a one-character string is decoded before the length check
            boolean decodePending = length == 1;
            while (true) {
                if (decodePending) {
                    char c = charArr[charOffset];
                    int keyValue;
                    // Same offset-modulo-5 key choice as the other ASN.1 classes, but with this
                    // class's own five keys.
                    switch (charOffset % 5) {
                        case 0: {
                            keyValue = 0x1b;
                            break;
                        }
                        case 1: {
                            keyValue = 0x3c;
                            break;
                        }
                        case 2: {
                            keyValue = 0x62;
                            break;
                        }
                        case 3: {
                            keyValue = 0x19;
                            break;
                        }
                        default: {
                            keyValue = 0x41;
                            break;
                        }
                    }
                    charArr[charOffset] = (char) (c ^ keyValue);
                    charOffset++;
                    decodePending = false;
                    continue;
                }
                if (length <= charOffset) {
                    break;
                }
                decodePending = true;
            }
            java.lang.String decodedString = new java.lang.String(charArr).intern();
            switch (i) {
                case 0: {
                    decodedStringArr3[stringIndex] = decodedString;
                    decodedStringArr3 = decodedStringArr;
                    stringIndex = 2;
                    stringValue = "";
                    decodeState = 1;
                    break;
                }
                case 1: {
                    decodedStringArr3[stringIndex] = decodedString;
                    decodedStringArr3 = decodedStringArr;
                    stringIndex = 3;
                    stringValue = "";
                    decodeState = 2;
                    break;
                }
                case 2: {
                    decodedStringArr3[stringIndex] = decodedString;
                    decodedStringArr3 = decodedStringArr;
                    stringIndex = 4;
                    stringValue = "";
                    decodeState = 3;
                    break;
                }
                case 3: {
                    decodedStringArr3[stringIndex] = decodedString;
                    break l1;
                }
                default: {
                    decodedStringArr3[stringIndex] = decodedString;
                    decodedStringArr3 = decodedStringArr;
                    stringIndex = 1;
                    stringValue = "";
                    decodeState = 0;
                    break;
                }
            }
        }
        decodedStrings = decodedStringArr;
        // Registers the key only after the label table is assigned.
        setKey(RuntimeKey.key);
    }

    /**
     * Required; a missing value throws in both decode and encode.
     */
    public com.objsys.asn1j.runtime.Asn1ObjectIdentifier eContentType;
    /**
     * Optional; encoded inside the [0] wrapper only when non-null.
     */
    public com.objsys.asn1j.runtime.Asn1OctetString eContent;
    private static final long serialVersionUID = 55L;

    public EncapsulatedContentInfo()
    {
        init();
    }

    public EncapsulatedContentInfo(
        com.objsys.asn1j.runtime.Asn1ObjectIdentifier _eContentType,
        com.objsys.asn1j.runtime.Asn1OctetString _eContent)
    {
        eContentType = _eContentType;
        eContent = _eContent;
    }

    public EncapsulatedContentInfo(com.objsys.asn1j.runtime.Asn1ObjectIdentifier _eContentType)
    {
        eContentType = _eContentType;
    }

    /**
     * The int array supplies the object identifier's arcs; the byte array becomes the content
     * octets.
     */
    public EncapsulatedContentInfo(int[] _eContentType, byte[] _eContent)
    {
        eContentType = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier (_eContentType);
        eContent = new com.objsys.asn1j.runtime.Asn1OctetString (_eContent);
    }

    public EncapsulatedContentInfo(int[] _eContentType)
    {
        eContentType = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier (_eContentType);
    }

    /**
     * Called at the start of decode so an absent eContent reads as null, not as a value left over
     * from an earlier decode.
     */
    public void init()
    {
        eContentType = null;
        eContent = null;
    }

    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer decodeBuf,
                       boolean explicit,
                       int implTag)
        throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        int bytesDecoded = 0;
        int tlvByteCount = 0;

        // matching tag if tag is required by explicit tagging
        try {
            tlvByteCount = (explicit) ?
                           matchTag(decodeBuf, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : implTag;
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception caughtEx) {
            throw caughtEx;
        }

        bytesDecoded = tlvByteCount;

        init();

        // Value of constructed type
        com.objsys.asn1j.runtime.Asn1BerDecodeContext decContext = new com.objsys.asn1j.runtime.Asn1BerDecodeContext (decodeBuf, bytesDecoded);
        com.objsys.asn1j.runtime.IntHolder lenVal = new com.objsys.asn1j.runtime.IntHolder();
        try {
            // Universal primitive tag 6 (OBJECT IDENTIFIER); it must be the first element, or
            // decoding fails with label slot 1.
            if (decContext.matchElemTag ((short)0,
                                         (short)0, 6, lenVal, false)) {
                eContentType = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier ();
                eContentType.decode (decodeBuf, true, lenVal.value);
            }

            else {
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (decodeBuf, decodedStrings[1]);
            }
            if (CMSVersion.controlFlag != 0) {
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (decodeBuf, decodedStrings[1]);
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception caughtEx) {
            throw caughtEx;
        }
        try {
            // Context-specific class (0x80), constructed form (0x20), tag number 0, i.e. the [0]
            // wrapper; the OCTET STRING inside it keeps its own universal tag, so it is decoded as
            // explicit.
            if (decContext.matchElemTag ((short)0x80,
                                         (short)0x20, 0, lenVal, true)) {
                // Byte counts taken before and after decoding the inner string give the bytes it
                // used. Example: a [0] length of 10 with an inner encoding of 8 bytes throws
                // Asn1InvalidLengthException; an indefinite [0] length skips the check.
                int stringLen = decodeBuf.getByteCount();
                eContent = new com.objsys.asn1j.runtime.Asn1OctetString ();
                eContent.decode (decodeBuf, true, lenVal.value);
                if ((decodeBuf.getByteCount() - stringLen) != lenVal.value &&
                    lenVal.value != INDEFLEN) {
                    try {
                        throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException ();
                    }
                    catch (com.objsys.asn1j.runtime.Asn1Exception caughtEx) {
                        throw caughtEx;
                    }
                }
                try {
                    // An indefinite-length [0] has its own end-of-contents marker, separate from
                    // the outer sequence marker matched at the end.
                    if (lenVal.value == INDEFLEN) {
                        matchTag(decodeBuf, com.objsys.asn1j.runtime.Asn1Tag.EOC);
                    }
                }
                catch (com.objsys.asn1j.runtime.Asn1Exception caughtEx) {
                    throw caughtEx;
                }
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception caughtEx) {
            throw caughtEx;
        }

        // a remaining element with one of this sequence's tags is out of order
        if (!decContext.expired()) {
            com.objsys.asn1j.runtime.Asn1Tag asnTag = decodeBuf.peekTag();
            if (asnTag.equals((short)0, (short)0, 6) ||
                asnTag.equals((short)0x80, (short)0x20, 0)) {
                try {
                    throw new com.objsys.asn1j.runtime.Asn1SeqOrderException ();
                }
                catch (com.objsys.asn1j.runtime.Asn1Exception caughtEx) {
                    throw caughtEx;
                }
            }
        }
        // Match EOC for explicit indefinite length encoding
        try {
            if (explicit) {
                if (tlvByteCount == INDEFLEN) {
                    matchTag(decodeBuf, com.objsys.asn1j.runtime.Asn1Tag.EOC);
                }
            }
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception caughtEx) {
            throw caughtEx;
        }
    }

    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer encodeBuf,
                      boolean explicit)
        throws com.objsys.asn1j.runtime.Asn1Exception
    {
        int len = 0;

        if (eContent != null) {
            int octCount = eContent.encode (encodeBuf, true);
            // octCount is the full inner OCTET STRING encoding, so the [0] header declares that
            // length. Example: a 12-byte inner encoding gets a [0] header with length 12, and len
            // grows by 12 plus the header size.
            len += octCount + encodeBuf.encodeTagAndLength ((short)0x80, (short)0x20, 0, octCount);
        }

        // Written after eContent because the buffer is filled backwards, which puts the type first
        // in the output.
        if (eContentType != null) {
            len += eContentType.encode (encodeBuf, true);
        }
        else {
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (decodedStrings[0]);
        }
        // A nonzero CMSVersion.controlFlag throws here even when eContentType was written.
        if (CMSVersion.controlFlag != 0) {
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (decodedStrings[0]);
        }

        if (explicit) {
            // Wraps everything written so far in a universal SEQUENCE header whose length is len.
            len += encodeBuf.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, len);
        }

        return len;
    }

    @Override
    public void print(java.io.PrintStream _out, java.lang.String _varName, int _level)
    {
        indent(_out, _level);
        // Header uses label slot 3; the type and content print one level deeper under slots 4 and
        // 2, and a null field prints nothing.
        _out.println(_varName + decodedStrings[3]);

        if (eContentType != null) {
            eContentType.print (_out, decodedStrings[4], _level + 1);
        }
        if (eContent != null) {
            eContent.print (_out, decodedStrings[2], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }
}
