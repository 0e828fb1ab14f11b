// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** BER written front to back onto a stream (for encodings too big to hold, such as streamed CRLs). */
public class Asn1BerOutputStream extends FilterOutputStream {

    public Asn1BerOutputStream(OutputStream out) {
        super(out);
    }

    public void encodeTag(Asn1Tag tag) throws IOException {
        write(tagBytes(tag.mClass, tag.mForm, tag.mIDCode));
    }

    public void encodeLength(int length) throws IOException {
        write(lengthBytes(length));
    }

    public void encodeTagAndLength(Asn1Tag tag, int length) throws IOException {
        encodeTag(tag);
        encodeLength(length);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    static byte[] tagBytes(short tagClass, short tagForm, int id) {
        int first = (tagClass & 0xC0) | (tagForm & 0x20);
        if (id < 31)
            return new byte[] {(byte) (first | id)};
        int n = 1;
        for (int v = id >>> 7; v != 0; v >>>= 7)
            n++;
        byte[] out = new byte[n + 1];
        out[0] = (byte) (first | 0x1F);
        for (int i = n; i >= 1; i--, id >>>= 7)
            out[i] = (byte) ((id & 0x7F) | (i == n ? 0 : 0x80));
        return out;
    }

    /** Definite length in its shortest form; the indefinite marker for Asn1Type.INDEFLEN. */
    static byte[] lengthBytes(int length) {
        if (length == Asn1Type.INDEFLEN)
            return new byte[] {(byte) 0x80};
        if (length < 0)
            throw new Asn1InvalidLengthException("negative length " + length);
        if (length < 0x80)
            return new byte[] {(byte) length};
        int n = 1;
        for (int v = length >>> 8; v != 0; v >>>= 8)
            n++;
        byte[] out = new byte[n + 1];
        out[0] = (byte) (0x80 | n);
        for (int i = n; i >= 1; i--, length >>>= 8)
            out[i] = (byte) length;
        return out;
    }
}
