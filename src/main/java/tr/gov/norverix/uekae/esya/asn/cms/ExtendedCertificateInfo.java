/*
 * Holds one ExtendedCertificateInfo value as a BER SEQUENCE of a version INTEGER, a certificate
 * SEQUENCE and an attribute SET, all required and in that order. decode checks each tag in turn,
 * and encode writes the elements last to first before prefixing the SEQUENCE header.
 * ExtendedCertificate decodes and encodes this type as its first element. Labels for exceptions
 * and print come from a string table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * This class corresponds to ASN.1 type ExtendedCertificateInfo.
 */

public class ExtendedCertificateInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * All three fields are required. encode throws when one is null, and decode replaces each one
     * with a new object.
     */
    public CMSVersion version;
    public Certificate certificate;
    public UnauthAttributes attributes;

    public ExtendedCertificateInfo () {
        init ();
    }

    /**
     * Keeps the given references without checks. A null is only reported when encode runs.
     */
    public ExtendedCertificateInfo (
            CMSVersion version_,
            Certificate certificate_,
            UnauthAttributes attributes_)
    {
        version = version_;
        certificate = certificate_;
        attributes = attributes_;
    }

    /**
     * Convenience constructor for 64-bit value.
     *
     * @param version_ Fixed length integral decimal value.
     */
    public ExtendedCertificateInfo (
            long version_,
            Certificate certificate_,
            UnauthAttributes attributes_)
    {
        // Wraps the long in a new CMSVersion, so a caller can pass a plain number such as 1.
        version = new CMSVersion (version_);
        certificate = certificate_;
        attributes = attributes_;
    }
    /**
     * decode calls this first. After a failed decode, fields past the failing element stay null.
     */
    public void init () {
        version = null;
        certificate = null;
        attributes = null;
    }

    /**
     * With explicit true the SEQUENCE tag and length are read here. Otherwise expLength is the
     * content length, because the caller has already read the tag.
     */
    @Override
    public void decode (Asn1BerDecodeBuffer decodeBuffer,boolean explicit,int expLength)
            throws Asn1Exception, IOException
    {
        // Taken once from the static CMSVersion field. If it is non-zero, the first element
        // decodes and is then rejected with Asn1MissingRequiredException.
        int branchFlag = CMSVersion.branchFlag;
        int implLength;
        if (explicit) {
            implLength = matchTag (decodeBuffer, Asn1Tag.SEQUENCE);
        }
        else implLength = expLength;

        init ();
        // The context stops element reads at implLength bytes, which is what lets expired report
        // the end of this sequence.
        Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext (decodeBuffer, implLength);
        IntHolder elmLength = new IntHolder ();

        // MANDATORY
        if (!decodeContext.matchElemTag ((short)0, (short)0, 2, elmLength, false)) {
            // The version must come first, as a universal primitive tag 2 (INTEGER).
            throw new Asn1MissingRequiredException (decodeBuffer, strings[9]);
        }
        version = new CMSVersion ();
        version.decode (decodeBuffer, true, elmLength.value);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException (decodeBuffer, strings[9]);
        }

        // MANDATORY
        if (!decodeContext.matchElemTag((short)0, (short)32, 16, elmLength, false)) {
            // The certificate must follow as a universal constructed tag 16 (SEQUENCE).
            throw new Asn1MissingRequiredException (decodeBuffer, strings[8]);
        }
        certificate = new Certificate ();
        certificate.decode (decodeBuffer, true, elmLength.value);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException (decodeBuffer, strings[8]);
        }

        // MANDATORY
        if (!decodeContext.matchElemTag((short)0, (short)32, 17, elmLength, false)) {
            // The attributes must come third, as a universal constructed tag 17 (SET).
            throw new Asn1MissingRequiredException (decodeBuffer, strings[7]);
        }
        attributes = new UnauthAttributes ();
        // The element's length came from matchElemTag. With explicit true, UnauthAttributes reads
        // its own SET tag.
        attributes.decode (decodeBuffer, true, elmLength.value);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException (decodeBuffer, strings[7]);
        }

        // Extra bytes whose next tag repeats an element tag are reported as an order error. For
        // example, a second INTEGER after the attributes would be caught here.
        if (!decodeContext.expired ()) {
            Asn1Tag tag = decodeBuffer.peekTag ();
            if (tag.equals ((short)0, (short)0, 2) || tag.equals ((short)0, (short)32, 16) || tag.equals ((short)0, (short)32, 17)) {
                throw new Asn1SeqOrderException ();
            }
        }

        // INDEFLEN marks an indefinite length
        if (explicit && implLength == INDEFLEN) {
            // An indefinite length ends with an end-of-contents marker. Consuming it here leaves
            // the buffer positioned after this value.
            matchTag (decodeBuffer, Asn1Tag.EOC);
        }
    }

    /**
     * Returns the bytes written. Because the attributes go in first and the version last, the
     * version ends up at the front, and the SEQUENCE header added after the sum goes before all
     * three.
     */
    @Override
    public int encode (Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
            throws Asn1Exception
    {
        int branchFlag = CMSVersion.branchFlag;
        int encodeLength = 0;

        // Each null check comes before that element's encode, so nothing is written for the
        // missing element. Elements already written stay in the buffer.
        if (attributes == null) {
            throw new Asn1MissingRequiredException (strings[1]);
        }
        encodeLength += attributes.encode (encodeBuffer, true);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException (strings[1]);
        }

        if (certificate == null) {
            throw new Asn1MissingRequiredException (strings[0]);
        }
        encodeLength += certificate.encode (encodeBuffer, true);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException (strings[0]);
        }

        if (version == null) {
            throw new Asn1MissingRequiredException (strings[2]);
        }
        encodeLength += version.encode (encodeBuffer, true);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException (strings[2]);
        }

        if (explicit) {
            // The header covers the summed content. For example, 3 + 600 + 40 = 643 bytes are
            // wrapped in one SEQUENCE tag and length.
            encodeLength += encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, encodeLength);
        }
        return encodeLength;
    }

    /**
     * Prints the name with a suffix from the table, each non-null field one level deeper, and a
     * closing indented blank line.
     */
    @Override
    public void print (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        _out.println (_varName + strings[5]);
        if (version != null) {
            version.
                    print (_out, strings[3], _level + 1);
        }

        // Certificate
        if (certificate != null) {
            certificate.
                    print (_out, strings[6], _level + 1);
        }

        // UnauthAttributes
        if (attributes != null) {
            attributes.
                    print (_out, strings[4], _level + 1);
        }

        indent (_out, _level);
        _out.println ("");
    }

    /**
     * Ten labels. decode uses slots 7 to 9, encode uses slots 0 to 2, and print uses slots 3 to 6.
     */
    private static final String[] strings;

    // Builds the XOR-obfuscated table of element names and error messages
    static {
        // The loop fills the slots in order. The initial state of -1 writes slot 0, states 0 to 7
        // write slots 1 to 8, and state 8 writes slot 9 and leaves through the label.
        String[] _char_dummy_ = new String[10];
        String[] _char_s = _char_dummy_;
        int index = 0;
        String nextValue = "";byte state = -1;
        decoding:
        while(true)
        {
            byte _state_ = state;
            char[] _char_array = nextValue.toCharArray();
            int off = 0;
            int len = _char_array.length;
            while (off < len) {
                char c = _char_array[off];
                char key = 0;
                // A five-character repeating key. Offset 6 uses the same key as offset 1, which is
                // '\007'.
                switch(off % 5)
                {
                    case 0:
                        key = 'F';
                        break;

                    case 1:
                        key = '\007';
                        break;

                    case 2:
                        key = 'O';
                        break;

                    case 3:
                        key = 'U';
                        break;

                    default:
                        key = 'A';
                        break;
                }
                // XOR with the same key reverses itself, so this recovers the stored characters.
                _char_array[off] = (char)(c ^ key);
                off++;
            }
            // Interned so that equal labels share one String instance.
            String s = (new String(_char_array)).intern();
            switch(_state_)
            {
                case 0:
                    _char_s[index]  = s;
                    _char_s = _char_dummy_;
                    index = 2;
                    nextValue = "";
                    state = 1;
                    break;

                case 1:
                    _char_s[index]  = s;
                    _char_s = _char_dummy_;
                    index = 3;
                    nextValue = "";
                    state = 2;
                    break;

                case 2:
                    _char_s[index]  = s;
                    _char_s = _char_dummy_;
                    index = 4;
                    nextValue = "";
                    state = 3;
                    break;

                case 3:
                    _char_s[index]  = s;
                    _char_s = _char_dummy_;
                    index = 5;
                    nextValue = "";
                    state = 4;
                    break;

                case 4:
                    _char_s[index]  = s;
                    _char_s = _char_dummy_;
                    index = 6;
                    nextValue = "";
                    state = 5;
                    break;

                case 5:
                    _char_s[index]  = s;
                    _char_s = _char_dummy_;
                    index = 7;
                    nextValue = "";
                    state = 6;
                    break;

                case 6:
                    _char_s[index]  = s;
                    _char_s = _char_dummy_;
                    index = 8;
                    nextValue = "";
                    state = 7;
                    break;

                case 7:
                    _char_s[index]  = s;
                    _char_s = _char_dummy_;
                    index = 9;
                    nextValue = "";
                    state = 8;
                    break;

                case 8:
                    _char_s[index]  = s;
                    break decoding;

                default:
                    _char_s[index]  = s;
                    _char_s = _char_dummy_;
                    index = 1;
                    nextValue = "";
                    state = 0;
                    break;
            }
        }
        // The table is assigned only after all ten slots are written, and the key is then set once
        // for the class.
        strings = _char_dummy_;
        setKey(RuntimeKey.key);
    }
}
