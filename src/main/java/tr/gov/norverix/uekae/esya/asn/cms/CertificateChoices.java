/*
 * Represents an ASN.1 CHOICE among five certificate forms and holds one chosen element with its
 * choiceID, converting it to and from BER. decode reads the next tag to pick the alternative. A
 * universal SEQUENCE tag selects a plain Certificate, and context-specific constructed tags [0] to
 * [3] select the other four forms, which are decoded implicitly under that tag. encode does the
 * reverse, dispatching on choiceID and writing the context tag after the element's content. The
 * setters and the two-argument constructor fix the element and its number together, and
 * getElemName and print use the labels table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateV1;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CertificateChoices extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * These choice numbers are stored in choiceID; decode maps tags [0] to [3] onto values 2 to 5,
     * and encode maps them back.
     */
    public final static byte _CERTIFICATE = 1;
    public final static byte _EXTENDEDCERTIFICATE = 2;
    public final static byte _V1ATTRCERT = 3;
    public final static byte _V2ATTRCERT = 4;
    public final static byte _OTHER = 5;


    /**
     * The body sets nothing; the choice is normally fixed later by a set_ method or by decode.
     */
    public CertificateChoices () {
    }
    /**
     * The caller must pair choiceId_ with an element of the matching class, because encode casts
     * getElement() by choiceID. For example, _OTHER with a Certificate element would fail there
     * with a ClassCastException.
     */
    public CertificateChoices
    (byte choiceId_, Asn1Type element_) {
        setElement (choiceId_, element_);
    }

    /**
     * Returns labels[3] for any choiceID outside 1 to 5; print passes the result as the element's
     * name.
     */
    public String getElemName () {
        try {
            switch (choiceID) {
                case _CERTIFICATE:
                    return labels [4];
                case _EXTENDEDCERTIFICATE:
                    return labels [5];
                case _V1ATTRCERT:
                    return labels [0];
                case _V2ATTRCERT:
                    return labels [1];
                case _OTHER:
                    return labels [2];
                default:
                    return labels [3];
            }
        } catch (Asn1InvalidChoiceOptionException _e) {
            throw _e;
        }
    }

    public void set_certificate (Certificate value) {
        setElement (_CERTIFICATE, value);
    }

    public void set_extendedCertificate (ExtendedCertificate value) {
        setElement (_EXTENDEDCERTIFICATE, value);
    }

    public void set_v1AttrCert (AttributeCertificateV1 value) {
        setElement (_V1ATTRCERT, value);
    }

    public void set_v2AttrCert (AttributeCertificate value) {
        setElement (_V2ATTRCERT, value);
    }

    public void set_other (OtherCertificateFormat value) {
        setElement (_OTHER, value);
    }

    public void decode
    (Asn1BerDecodeBuffer   pBuf, boolean explicit, int implicitLen)
            throws  Asn1Exception, IOException
    {
        int elemLen;
        Asn1Tag _tag = new Asn1Tag ();

        // mark(8) lets reset return here, so the SEQUENCE case can rewind and let Certificate read
        // its own header.
        pBuf.mark (8);
        elemLen = pBuf.decodeTagAndLength (_tag);
        // startPos is the byte count just after the tag and length, so actualLen below covers only
        // the content bytes.
        int startPos = pBuf.getByteCount ();

        // An untagged Certificate shows up as its own SEQUENCE tag, so the buffer is rewound and
        // Certificate decodes with explicit true, reading the header again.
        if (_tag.equals ((short) 0, (short) 32, 16)) {
            pBuf.reset ();
            Certificate cert__0 = new Certificate ();
            cert__0.decode (pBuf, true, elemLen);
            setElement (_CERTIFICATE, cert__0);
        } else
        if (_tag.equals ((short) 128, (short) 32, 0)) {
            ExtendedCertificate cert__1 = new ExtendedCertificate ();
            cert__1.decode (pBuf, false, elemLen);
            setElement (_EXTENDEDCERTIFICATE, cert__1);
            // With an indefinite length, the content is followed by an end-of-contents marker,
            // which is matched here after the element.
            if (elemLen == INDEFLEN)
                matchTag (pBuf, Asn1Tag.EOC);
        } else
        if (_tag.equals ((short) 128, (short) 32, 1)) {
            AttributeCertificateV1 cert__2 = new AttributeCertificateV1 ();
            cert__2.decode (pBuf, false, elemLen);
            setElement (_V1ATTRCERT, cert__2);
            if (elemLen == INDEFLEN)
                matchTag (pBuf, Asn1Tag.EOC);
        } else
        if (_tag.equals ((short) 128, (short) 32, 2)) {
            AttributeCertificate cert__3 = new AttributeCertificate ();
            cert__3.decode (pBuf, false, elemLen);
            setElement (_V2ATTRCERT, cert__3);
            if (elemLen == INDEFLEN)
                matchTag (pBuf, Asn1Tag.EOC);
        } else
        if (_tag.equals ((short) 128, (short) 32, 3)) {
            OtherCertificateFormat cert__4 = new OtherCertificateFormat ();
            cert__4.decode (pBuf, false, elemLen);
            setElement (_OTHER, cert__4);
            if (elemLen == INDEFLEN)
                matchTag (pBuf, Asn1Tag.EOC);
        } else throw new Asn1InvalidChoiceOptionException (pBuf, _tag);

        // Any other tag was already rejected as an invalid choice. For definite lengths, the bytes
        // consumed since startPos must equal the header length: a header of 200 with 198 bytes
        // read throws Asn1InvalidLengthException. Indefinite lengths skip this check.
        int actualLen = pBuf.getByteCount() - startPos;
        if (elemLen != INDEFLEN && elemLen != actualLen)
            throw new Asn1InvalidLengthException ();
    }

    public int encode (Asn1BerEncodeBuffer pBuf, boolean explicit)
            throws  Asn1Exception
    {
        int _totalLen = 0;
        int _len = 0;

        // Each tagged alternative encodes its content with explicit false, then adds its context
        // tag and that content length. For example, a 120-byte [2] attribute certificate plus a
        // one-byte tag and one-byte length returns 122. The Certificate case adds no extra tag
        // because it writes its own SEQUENCE header.
        switch (choiceID) {

            case _CERTIFICATE:
                _totalLen += ((Certificate)getElement()).encode (pBuf, true);
                break;

            case _EXTENDEDCERTIFICATE:
                _len = ((ExtendedCertificate)getElement()).encode (pBuf, false);
                _totalLen += _len;
                _totalLen += pBuf.encodeTagAndLength ((short) 128,
                        (short) 32, 0, _len);
                break;

            case _V1ATTRCERT:
                _len = ((AttributeCertificateV1)getElement()).encode (pBuf, false);
                _totalLen += _len;
                _totalLen += pBuf.encodeTagAndLength ((short) 128,
                        (short) 32, 1, _len);
                break;

            case _V2ATTRCERT:
                _len = ((AttributeCertificate)getElement()).encode (pBuf, false);
                _totalLen += _len;
                _totalLen += pBuf.encodeTagAndLength ((short) 128,
                        (short) 32, 2, _len);
                break;

            case _OTHER:
                _len = ((OtherCertificateFormat)getElement()).encode (pBuf, false);
                _totalLen += _len;
                _totalLen += pBuf.encodeTagAndLength ((short) 128,
                        (short) 32, 3, _len);
                break;

            default:
                // Reached for any choiceID outside 1 to 5, so an unknown choice number throws
                // before anything is written.
                throw new Asn1InvalidChoiceOptionException ();
        }

        return _totalLen;
    }

    /**
     * Prints the name with the labels[6] suffix, then the element one level deeper under
     * getElemName(). A null element prints only this header line and the trailing blank line.
     */
    public void print (PrintStream _out, String _varName, int _level) {
        try {
            indent (_out, _level);
            _out.println (_varName + labels [6]);

            if (element != null) {
                element.print (_out, getElemName (), _level + 1);
            }

        } catch (Asn1InvalidChoiceOptionException  _e) {
            throw _e;
        }
        indent (_out, _level);
        _out.println ("");
    }

    /**
     * Entries 0 to 5 are the names returned by getElemName, with 3 as the fallback, and entry 6 is
     * print's header suffix. The static block fills each entry by XOR-ing every character of a
     * literal with a five-value mask cycled by index, then interning it.
     */
    private static final String labels [] = new String [7];
    static {
        char[]  cArrayTemp_33 = "qc*{rn}xfd|w*0H\177qhm~b*>HpxlOc".toCharArray();
        for (int i=0; (i <= 0 || i < cArrayTemp_33.length); i++) {
            cArrayTemp_33[i] ^= (char)((i % 5 == 0) ? 0x13 : (i % 5 == 1) ? 0x3F : (i % 5 == 2) ? 0x6B : (i % 5 == 3) ? 0x15 : 0x67);
            if (1 < cArrayTemp_33.length) continue;
            break;
        }
        String strTemp_33 = new String (cArrayTemp_33).intern();
        labels[1] = strTemp_33;
        char[]  cArrayTemp_32 = "qc*{rn}xfd|w*9}itbO3xpptbm!6vg}c$".toCharArray();
        for (int i=0; (i <= 1 || i < cArrayTemp_32.length); i++) {
            cArrayTemp_32[i] ^= (char)((i % 5 == 0) ? 0x13 : (i % 5 == 1) ? 0x3F : (i % 5 == 2) ? 0x6B : (i % 5 == 3) ? 0x15 : 0x67);
            if (1 < cArrayTemp_32.length) continue;
            break;
        }
        String strTemp_32 = new String (cArrayTemp_32).intern();
        labels[3] = strTemp_32;
        char[]  cArrayTemp_35 = "qjc!hpcOzs~h".toCharArray();
        for (int i=0; (i <= 0 || i < cArrayTemp_35.length); i++) {
            cArrayTemp_35[i] ^= (char)((i % 5 == 0) ? 0x13 : (i % 5 == 1) ? 0x3F : (i % 5 == 2) ? 0x6B : (i % 5 == 3) ? 0x15 : 0x67);
            if (1 < cArrayTemp_35.length) continue;
            break;
        }
        String strTemp_35 = new String (cArrayTemp_35).intern();
        labels[0] = strTemp_35;
        char[]  cArrayTemp_36 = "xhmTenW|hs6pisbm|kndlf}iqd4qd`".toCharArray();
        for (int i=0; (i <= 1 || i < cArrayTemp_36.length); i++) {
            cArrayTemp_36[i] ^= (char)((i % 5 == 0) ? 0x13 : (i % 5 == 1) ? 0x3F : (i % 5 == 2) ? 0x6B : (i % 5 == 3) ? 0x15 : 0x67);
            if (1 < cArrayTemp_36.length) continue;
            break;
        }
        String strTemp_36 = new String (cArrayTemp_36).intern();
        labels[2] = strTemp_36;
        char[]  cArrayTemp_34 = "pcNtl/jl{z".toCharArray();
        for (int i=0; (i <= 1 || i < cArrayTemp_34.length); i++) {
            cArrayTemp_34[i] ^= (char)((i % 5 == 0) ? 0x13 : (i % 5 == 1) ? 0x3F : (i % 5 == 2) ? 0x6B : (i % 5 == 3) ? 0x15 : 0x67);
            if (1 < cArrayTemp_34.length) continue;
            break;
        }
        String strTemp_34 = new String (cArrayTemp_34).intern();
        labels[6] = strTemp_34;
        char[]  cArrayTemp_37 = "prk\"cbzwe\177UjSC^".toCharArray();
        for (int i=0; (i <= 3 || i < cArrayTemp_37.length); i++) {
            cArrayTemp_37[i] ^= (char)((i % 5 == 0) ? 0x13 : (i % 5 == 1) ? 0x3F : (i % 5 == 2) ? 0x6B : (i % 5 == 3) ? 0x15 : 0x67);
            if (1 < cArrayTemp_37.length) continue;
            break;
        }
        String strTemp_37 = new String (cArrayTemp_37).intern();
        labels[4] = strTemp_37;
        char[]  cArrayTemp_38 = "'n3Sbc)Ia,YbdXxl".toCharArray();
        for (int i=0; (i <= 1 || i < cArrayTemp_38.length); i++) {
            cArrayTemp_38[i] ^= (char)((i % 5 == 0) ? 0x13 : (i % 5 == 1) ? 0x3F : (i % 5 == 2) ? 0x6B : (i % 5 == 3) ? 0x15 : 0x67);
            if (1 < cArrayTemp_38.length) continue;
            break;
        }
        String strTemp_38 = new String (cArrayTemp_38).intern();
        labels[5] = strTemp_38;
        setKey (RuntimeKey.key);
    }
}
