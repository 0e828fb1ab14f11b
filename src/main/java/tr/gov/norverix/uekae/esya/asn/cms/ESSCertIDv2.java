/*
 * Models a three-field ASN.1 SEQUENCE (an optional algorithm identifier, a required octet-string
 * hash and an optional issuer/serial) and converts it to and from BER through the runtime's
 * Asn1Type contract. decode reads the fields in declared order inside a decode context bounded by
 * the sequence length, and rejects a leftover element that carries one of the sequence's tags.
 * encode writes the fields in reverse order, because the BER encode buffer grows from the end
 * backwards, then prefixes the SEQUENCE header when explicit. A static initializer fills a shared
 * label table, used for exception and print text, and calls setKey before any instance exists.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESSCertIDv2
    extends Asn1Type
{
    /**
     * Shared label table: slot 0 names the required field in decode errors, slot 1 in encode
     * errors, and slots 2 to 5 are print labels.
     */
    private static final java.lang.String[] decodedStrings;

    static {
        // Six slots, one per pass of the state machine below.
        java.lang.String[] decodedStringArr = new java.lang.String[6];
        java.lang.String[] decodedStringArr3 = decodedStringArr;
        java.lang.String stringValue = "";
        int stringIndex = 0;
        // Starting at -1 sends the first pass to the default branch, which fills slot 0; states 0
        // to 3 then fill slots 1 to 4 and set the next state, and state 4 fills slot 5 and leaves
        // the loop, giving six passes in all.
        int decodeState = -1;
    l1: while( true ) {
            int i = decodeState;
            char[] charArr = stringValue.toCharArray();
            int length = charArr.length;
            int charOffset = 0;
            // a one-character string is decoded before the length check
            boolean decodePending = length == 1;
            // Each character is XORed with a key chosen by its offset modulo 5, so offset 7 uses
            // the case-2 key and offset 10 wraps back to the case-0 key.
            while (true) {
                if (decodePending) {
                    char c = charArr[charOffset];
                    int keyValue;
                    switch (charOffset % 5) {
                        case 0: {
                            keyValue = 0x67;
                            break;
                        }
                        case 1: {
                            keyValue = 0x29;
                            break;
                        }
                        case 2: {
                            keyValue = 0x57;
                            break;
                        }
                        case 3: {
                            keyValue = 0x79;
                            break;
                        }
                        default: {
                            keyValue = 0x67;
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
            // Interning lets equal labels share one instance.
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
                    decodedStringArr3 = decodedStringArr;
                    stringIndex = 5;
                    stringValue = "";
                    decodeState = 4;
                    break;
                }
                case 4: {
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
        // Runs only after the label table is assigned, so the key is registered once the class is
        // fully set up.
        setKey(RuntimeKey.key);
    }

    /**
     * Optional; decode leaves it null when the first element is not a SEQUENCE, and encode skips
     * it when null.
     */
    public AlgorithmIdentifier hashAlgorithm;
    /**
     * Required: decode and encode both throw Asn1MissingRequiredException when it is absent.
     */
    public com.objsys.asn1j.runtime.Asn1OctetString certHash;
    /**
     * Optional, and carries the same universal SEQUENCE tag as hashAlgorithm, so only its position
     * after certHash tells the two apart.
     */
    public IssuerSerial issuerSerial;
    private static final long serialVersionUID = 55L;

    public ESSCertIDv2()
    {
        init();
    }

    public ESSCertIDv2(
        AlgorithmIdentifier _hashAlgorithm,
        com.objsys.asn1j.runtime.Asn1OctetString _certHash,
        IssuerSerial _issuerSerial)
    {
        hashAlgorithm = _hashAlgorithm;
        certHash = _certHash;
        issuerSerial = _issuerSerial;
    }

    public ESSCertIDv2(com.objsys.asn1j.runtime.Asn1OctetString _certHash)
    {
        certHash = _certHash;
    }

    /**
     * Wraps the raw bytes in a new Asn1OctetString.
     */
    public ESSCertIDv2(AlgorithmIdentifier _hashAlgorithm, byte[] _certHash, IssuerSerial _issuerSerial)
    {
        hashAlgorithm = _hashAlgorithm;
        certHash = new com.objsys.asn1j.runtime.Asn1OctetString (_certHash);
        issuerSerial = _issuerSerial;
    }

    public ESSCertIDv2(byte[] _certHash)
    {
        certHash = new com.objsys.asn1j.runtime.Asn1OctetString (_certHash);
    }

    /**
     * decode calls this first, so optional fields left over from an earlier decode do not survive
     * when they are absent from new input.
     */
    public void init()
    {
        hashAlgorithm = null;
        certHash = null;
        issuerSerial = null;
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
            // With explicit tagging, the outer SEQUENCE tag is read here and its content length
            // returned (possibly INDEFLEN); otherwise the caller has already read the tag and
            // passes the length in implTag.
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
            // Universal class, constructed form, tag 16 (SEQUENCE). Example: input holding
            // SEQUENCE, OCTET STRING fills hashAlgorithm and certHash and leaves issuerSerial
            // null.
            if (decContext.matchElemTag ((short)0,
                                         (short)32, 16, lenVal, false)) {
                hashAlgorithm = new AlgorithmIdentifier ();
                hashAlgorithm.decode (decodeBuf, true, lenVal.value);
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception caughtEx) {
            throw caughtEx;
        }
        try {
            // Universal primitive tag 4 (OCTET STRING); if it is not next, decoding stops with
            // label slot 0.
            if (decContext.matchElemTag ((short)0,
                                         (short)0, 4, lenVal, false)) {
                certHash = new com.objsys.asn1j.runtime.Asn1OctetString ();

                certHash.decode (decodeBuf, true, lenVal.value);
            }

            else {
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (decodeBuf, decodedStrings[0]);
            }
            // A nonzero CMSVersion.controlFlag raises the same exception even after certHash has
            // been decoded.
            if (CMSVersion.controlFlag != 0) {
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (decodeBuf, decodedStrings[0]);
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception caughtEx) {
            throw caughtEx;
        }
        try {
            if (decContext.matchElemTag ((short)0,
                                         (short)32, 16, lenVal, false)) {
                issuerSerial = new IssuerSerial ();
                issuerSerial.decode (decodeBuf, true, lenVal.value);
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception caughtEx) {
            throw caughtEx;
        }

        // a remaining element with one of this sequence's tags is out of order
        if (!decContext.expired()) {
            com.objsys.asn1j.runtime.Asn1Tag asnTag = decodeBuf.peekTag();
            if (asnTag.equals((short)0, (short)32, 16) ||
                asnTag.equals((short)0,  (short)0, 4)) {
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
                // An indefinite-length outer sequence must end with an end-of-contents marker,
                // which is consumed here.
                if (tlvByteCount == INDEFLEN) {
                    matchTag(decodeBuf, com.objsys.asn1j.runtime.Asn1Tag.EOC);
                }
            }
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception caughtEx) {
            throw caughtEx;
        }
    }

    /**
     * Returns the number of bytes written; fields go in reverse of declared order so that they
     * come out forwards in the finished buffer.
     */
    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer encodeBuf,
                      boolean explicit)
        throws com.objsys.asn1j.runtime.Asn1Exception
    {
        int len = 0;

        if (issuerSerial != null) {
            len += issuerSerial.encode (encodeBuf, true);
        }

        if (certHash != null) {
            len += certHash.encode (encodeBuf, true);
        }
        else {
            // Uses label slot 1, not the slot 0 label that decode uses.
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (decodedStrings[1]);
        }
        if (CMSVersion.controlFlag != 0) {
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (decodedStrings[1]);
        }

        if (hashAlgorithm != null) {
            len += hashAlgorithm.encode (encodeBuf, true);
        }

        if (explicit) {
            // The header covers only the field bytes summed so far, so len must not yet include
            // it.
            len += encodeBuf.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, len);
        }

        return len;
    }

    @Override
    public void print(java.io.PrintStream _out, java.lang.String _varName, int _level)
    {
        indent(_out, _level);
        // Prints the header with label slot 5, then each present field one level deeper under
        // slots 4, 2 and 3; null fields print nothing.
        _out.println(_varName + decodedStrings[5]);

        if (hashAlgorithm != null) {
            hashAlgorithm.print (_out, decodedStrings[4], _level + 1);
        }
        if (certHash != null) {
            certHash.print (_out, decodedStrings[2], _level + 1);
        }
        if (issuerSerial != null) {
            issuerSerial.print (_out, decodedStrings[3], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }
}
