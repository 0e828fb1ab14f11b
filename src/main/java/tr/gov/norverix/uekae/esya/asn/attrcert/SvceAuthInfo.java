/*
 * Models an ASN.1 SEQUENCE of two required GeneralName values, service and ident, and an optional
 * OCTET STRING, authInfo, and converts it to and from BER with the asn1j runtime. decode reads the
 * fields in order inside a length-bounded context, encode writes them last-first into the encode
 * buffer, and print dumps them as an indented tree. All three work directly on the public fields,
 * so callers fill them before encode and read them after decode, which first clears them through
 * init. The print labels and the arguments passed to the missing-field exceptions come from a
 * string table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SvceAuthInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required first element; encode throws if it is null.
	 */
	public tr.gov.norverix.uekae.esya.asn.x509.GeneralName service;

	/**
	 * Required second element; encode checks it before service, so a null here is reported even
	 * when service is also null.
	 */
	public tr.gov.norverix.uekae.esya.asn.x509.GeneralName ident;

	/**
	 * Optional trailing element; a null value is simply left out of the encoding.
	 */
	public com.objsys.asn1j.runtime.Asn1OctetString authInfo;

    public SvceAuthInfo() { init(); }

    public SvceAuthInfo(
        tr.gov.norverix.uekae.esya.asn.x509.GeneralName service_,
        tr.gov.norverix.uekae.esya.asn.x509.GeneralName ident_,
        com.objsys.asn1j.runtime.Asn1OctetString authInfo_) {

        service = service_;
        ident = ident_;
        authInfo = authInfo_;
    }

    /**
     * Leaves authInfo null, so the encoding carries only the two required names.
     */
    public SvceAuthInfo(
        tr.gov.norverix.uekae.esya.asn.x509.GeneralName service_,
        tr.gov.norverix.uekae.esya.asn.x509.GeneralName ident_) {

        service = service_;
        ident = ident_;
    }

    public SvceAuthInfo(
        tr.gov.norverix.uekae.esya.asn.x509.GeneralName service_,
        tr.gov.norverix.uekae.esya.asn.x509.GeneralName ident_,
        byte[] authInfo_) {

        service = service_;
        ident = ident_;
        // Wraps the raw bytes in an OCTET STRING value; the array itself is handed to that
        // constructor unchanged.
        authInfo = new com.objsys.asn1j.runtime.Asn1OctetString (authInfo_);

    }

    /**
     * Called by the no-arg constructor and at the start of decode, so values from an earlier
     * decode never survive into a new one.
     */
    public void init() {
        service = null;
        ident = null;
        authInfo = null;
    }

    /**
     * Reads a SEQUENCE from the buffer into the fields. When explicit is true the SEQUENCE tag and
     * length are read here; otherwise tlvByteCount is the length already read by the caller. The
     * nested do/while(false) blocks use break as a jump: any failure is stored in t9 and thrown at
     * the end, while full success leaves through the return.
     */
    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int tlvByteCount)
      throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        com.objsys.asn1j.runtime.Asn1Tag implicitTag;
        int seqTlCount;
        com.objsys.asn1j.runtime.IntHolder lenHolder = new com.objsys.asn1j.runtime.IntHolder();

        try {
            if (explicit) {
                seqTlCount = matchTag (buffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
            }
            else {
                seqTlCount = tlvByteCount;
            }
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
            throw ex;
        }

        // Clearing the fields only after the header is read means a bad outer tag leaves the
        // previous values untouched.
        init();

        // Bounds all later reads to the SEQUENCE contents, so expired() reports when those bytes
        // are used up.
        com.objsys.asn1j.runtime.Asn1BerDecodeContext context2 =
            new com.objsys.asn1j.runtime.Asn1BerDecodeContext (buffer, seqTlCount);

        com.objsys.asn1j.runtime.Asn1Exception t9 = null;
        do {
            try {
                // Empty contents mean the required service element is absent.
                if (context2.expired()) {
                    t9 = new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
                        buffer, encodedStrings[6]);
                    break;
                }

                // Peek tag

                com.objsys.asn1j.runtime.Asn1Tag tagId = buffer.peekTag();

                // Decode field: service

                com.objsys.asn1j.runtime.Asn1Exception t8 = null;
                do {
                    try {
                        // Accepts the context-specific tags 0 through 8 of the GeneralName choice:
                        // constructed for 0, 3, 4 and 5, primitive for the rest. Any other tag is
                        // reported as a missing service.
                        if (tagId.equals((short)128, (short)32, 0) ||
                            tagId.equals((short)128, (short)0, 1) ||
                            tagId.equals((short)128, (short)0, 2) ||
                            tagId.equals((short)128, (short)32, 3) ||
                            tagId.equals((short)128, (short)32, 4) ||
                            tagId.equals((short)128, (short)32, 5) ||
                            tagId.equals((short)128, (short)0, 6) ||
                            tagId.equals((short)128, (short)0, 7) ||
                            tagId.equals((short)128, (short)0, 8)) {
                            service = new GeneralName();
                            service.decode(buffer, true, lenHolder.value);
                            break;
                        }

                        t8 = new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
                            buffer, encodedStrings[8]);
                    }
                    catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
                        t8 = ex;
                    }
                    break;
                } while (false);

                t9 = t8;
                if (t8 != null) {
                    break;
                }

                // Contents that end right after service mean ident is missing.
                if (context2.expired()) {
                    t9 = new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
                        buffer, encodedStrings[7]);
                    break;
                }

                // Peek tag

                tagId = buffer.peekTag();

                // Decode field: ident

                com.objsys.asn1j.runtime.Asn1Exception t10 = null;
                do {
                    try {
                        // Same tag test as for service, since ident is also a GeneralName.
                        if (tagId.equals((short)128, (short)32, 0) ||
                            tagId.equals((short)128, (short)0, 1) ||
                            tagId.equals((short)128, (short)0, 2) ||
                            tagId.equals((short)128, (short)32, 3) ||
                            tagId.equals((short)128, (short)32, 4) ||
                            tagId.equals((short)128, (short)32, 5) ||
                            tagId.equals((short)128, (short)0, 6) ||
                            tagId.equals((short)128, (short)0, 7) ||
                            tagId.equals((short)128, (short)0, 8)) {
                            ident = new GeneralName();
                            ident.decode(buffer, true, lenHolder.value);
                            break;
                        }

                        t10 = new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
                           buffer, encodedStrings[9]);
                    }
                    catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
                        t10 = ex;
                    }
                    break;
                } while (false);

                t9 = t10;
                if (t10 != null) {
                    break;
                }

                // Decode optional field: authInfo

                try {
                    // Matches a universal primitive tag 4, an OCTET STRING; if the next element
                    // has some other tag, authInfo stays null and no error is raised.
                    if (context2.matchElemTag ((short)0, (short)0, 4, lenHolder, false)) {
                        authInfo = new com.objsys.asn1j.runtime.Asn1OctetString ();
                        authInfo.decode (buffer, true, lenHolder.value);
                    }
                }
                catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
                    t9 = ex;
                    throw t9;
                }

                // Check next tag

                if (!context2.expired()) {
                    implicitTag = buffer.peekTag();
                    if (implicitTag.equals ((short)0, (short)0, 4)) {
                        t9 = new com.objsys.asn1j.runtime.Asn1SeqOrderException();
                        break;
                    }
                }

                return ;
            }
            catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
                t9 = ex;
            }
            break;
        } while (false);

        throw t9;
    }

    /**
     * Writes the fields in reverse order (authInfo, ident, service) because the SEQUENCE header is
     * added after its contents, using their total length. For example, contents of 10 + 8 + 12
     * bytes give totalCount 30, and an explicit header adds a one-byte tag and one-byte length, so
     * 32 is returned.
     */
    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
        int totalCount=0;

        if (authInfo != null) {
            totalCount += authInfo.encode (buffer, true);
        }

        // ident is checked before service, so a missing ident is reported first and nothing is
        // returned for a partial encoding.
        if (ident != null) {
            totalCount += ident.encode (buffer, true);

            if (service != null) {
                totalCount += service.encode (buffer, true);

                // With explicit false the caller writes the tag itself, usually an implicit one,
                // and only the content length is returned.
                if (explicit) {
                    totalCount += buffer.encodeTagAndLength (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, totalCount);
                }

                return totalCount;
            }

            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(encodedStrings[5]);
        }

        throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(encodedStrings[4]);
    }

    /**
     * Prints the name and a header label at the given level, then each non-null field one level
     * deeper, in declaration order, and closes with an indented empty line.
     */
    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + encodedStrings[3]);

            if (service != null) {
                service.print(_out, encodedStrings[1], _level + 1);
            }
        }
        catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (ident != null) {
                ident.print(_out, encodedStrings[0], _level + 1);
            }
        }
        catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (authInfo != null) {
                authInfo.print (_out, encodedStrings[2], _level + 1);
            }
        }
        catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Shared by decode, encode and print for labels and missing-field exception arguments; filled
     * once when the class is loaded.
     */
    private static final String[] encodedStrings;

    // Decodes the string table by XOR-ing each character with a five-value key cycle.
    static {
        String[] translationTable = new String[10];
        String[] raw = { "", "", "", "", "", "", "", "", "", "" };
        for (int index = 0; index < translationTable.length; index++) {
            char[] chars = raw[index].toCharArray();
            for (int translationCharIndex = 0; translationCharIndex < chars.length; translationCharIndex++) {
                int key;
                switch (translationCharIndex % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 117;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 58;
                        break;
                    default:
                        key = 84;
                        break;
                }
                chars[translationCharIndex] = (char) (chars[translationCharIndex] ^ key);
            }
            // Interning makes each decoded entry the canonical instance of its string.
            translationTable[index] = new String(chars).intern();
        }
        encodedStrings = translationTable;
        // Runs after the table is filled and passes RuntimeKey.key to the inherited setKey.
        setKey(RuntimeKey.key);
    }
}
