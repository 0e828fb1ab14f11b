// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/**
 * Encoding output, filled from its end: a constructed value encodes its last element first,
 * then prepends its own tag and length. Every method returns the number of bytes it added.
 */
public class Asn1BerEncodeBuffer {

    private byte[] data;
    private int start;
    private final Asn1Context context = new Asn1Context();

    public Asn1BerEncodeBuffer() {
        data = new byte[1024];
        start = data.length;
    }

    private void room(int n) {
        if (start >= n)
            return;
        int used = data.length - start;
        int size = Math.max(data.length * 2, used + n);
        byte[] bigger = new byte[size];
        System.arraycopy(data, start, bigger, size - used, used);
        data = bigger;
        start = size - used;
    }

    /** Prepends bytes. */
    int copy(byte[] bytes) {
        return copy(bytes, 0, bytes.length);
    }

    int copy(byte[] bytes, int offset, int length) {
        room(length);
        start -= length;
        System.arraycopy(bytes, offset, data, start, length);
        return length;
    }

    /** Prepends a definite length. */
    int encodeLength(int length) {
        return copy(Asn1BerOutputStream.lengthBytes(length));
    }

    /** Prepends a tag. */
    int encodeTag(Asn1Tag tag) {
        return copy(Asn1BerOutputStream.tagBytes(tag.mClass, tag.mForm, tag.mIDCode));
    }

    /** Prepends a tag and the length of the contents already in the buffer. */
    public int encodeTagAndLength(Asn1Tag tag, int length) {
        return encodeTagAndLength(tag.mClass, tag.mForm, tag.mIDCode, length);
    }

    public int encodeTagAndLength(short tagClass, short tagForm, int tagIDCode, int length) {
        int n = encodeLength(length);
        return n + copy(Asn1BerOutputStream.tagBytes(tagClass, tagForm, tagIDCode));
    }

    /** A copy of the encoding made so far. */
    public byte[] getMsgCopy() {
        byte[] out = new byte[data.length - start];
        System.arraycopy(data, start, out, 0, out.length);
        return out;
    }

    public int getMsgLength() {
        return data.length - start;
    }

    /** Empties the buffer for a new encoding. */
    public void reset() {
        start = data.length;
    }

    public Asn1Context getContext() {
        return context;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < data.length; i++)
            sb.append(String.format("%02X", data[i] & 0xFF));
        return sb.toString();
    }
}
