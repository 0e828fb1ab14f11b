// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;

/**
 * BER input: tags, lengths and contents read in order from a byte array or a stream
 * (a stream is read whole on first use). Supports mark/reset and peeking at the next tag.
 */
public class Asn1BerDecodeBuffer {

    private InputStream stream;
    private byte[] data;
    private int pos;
    private int markPos;
    private Asn1Tag lastTag;
    private final Asn1Context context = new Asn1Context();

    public Asn1BerDecodeBuffer(byte[] data) {
        this.data = data;
    }

    public Asn1BerDecodeBuffer(InputStream stream) {
        this.stream = stream;
    }

    private byte[] data() throws IOException {
        if (data == null) {
            data = stream.readAllBytes();
            stream = null;
        }
        return data;
    }

    /** Bytes read so far. */
    public int getByteCount() {
        return pos;
    }

    public void mark(int readLimit) {
        markPos = pos;
    }

    public void reset() {
        pos = markPos;
    }

    /** Goes back to an earlier byte count (leaves the mark alone). */
    void rewind(int byteCount) {
        pos = byteCount;
    }

    /** Whether unread bytes remain. */
    boolean hasMore() throws IOException {
        return pos < data().length;
    }

    int read() throws IOException {
        byte[] d = data();
        return pos < d.length ? d[pos++] & 0xFF : -1;
    }

    int readByte() throws IOException {
        int b = read();
        if (b < 0)
            throw new Asn1EndOfBufferException(this);
        return b;
    }

    /** Reads exactly len bytes. */
    byte[] readBytes(int len) throws IOException {
        byte[] d = data();
        if (len < 0 || len > d.length - pos)
            throw new Asn1EndOfBufferException(this);
        byte[] out = new byte[len];
        System.arraycopy(d, pos, out, 0, len);
        pos += len;
        return out;
    }

    /** Reads a tag into the given holder. */
    void decodeTag(Asn1Tag tag) throws Asn1Exception, IOException {
        int b = readByte();
        tag.mClass = (short) (b & 0xC0);
        tag.mForm = (short) (b & 0x20);
        int id = b & 0x1F;
        if (id == 0x1F) {
            id = 0;
            do {
                b = readByte();
                if (id > (Integer.MAX_VALUE >> 7))
                    throw new Asn1Exception(Asn1Exception.at(this, "tag number too large"));
                id = (id << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
        }
        tag.mIDCode = id;
        lastTag = new Asn1Tag(tag.mClass, tag.mForm, tag.mIDCode);
    }

    /** Reads a length; returns Asn1Type.INDEFLEN for the indefinite form. */
    int decodeLength() throws Asn1Exception, IOException {
        int b = readByte();
        if (b < 0x80)
            return b;
        if (b == 0x80)
            return Asn1Type.INDEFLEN;
        int n = b & 0x7F;
        if (n > 4)
            throw new Asn1InvalidLengthException(Asn1Exception.at(this, "length too large"));
        long len = 0;
        for (int i = 0; i < n; i++)
            len = (len << 8) | readByte();
        if (len > data().length - pos)
            throw new Asn1EndOfBufferException(this);
        return (int) len;
    }

    /** Reads a tag and its length; returns the length (Asn1Type.INDEFLEN for indefinite). */
    public int decodeTagAndLength(Asn1Tag tag) throws Asn1Exception, IOException {
        decodeTag(tag);
        int len = decodeLength();
        if (len == Asn1Type.INDEFLEN && !tag.isConstructed())
            throw new Asn1InvalidLengthException(Asn1Exception.at(this, "indefinite length on a primitive element"));
        return len;
    }

    /** The next tag, left unread. */
    public Asn1Tag peekTag() throws Asn1Exception, IOException {
        int saved = pos;
        Asn1Tag saveLast = lastTag;
        Asn1Tag tag = new Asn1Tag();
        try {
            decodeTag(tag);
        } finally {
            pos = saved;
            lastTag = saveLast;
        }
        return tag;
    }

    /** Whether the next two bytes are an end-of-contents marker (left unread). */
    boolean atEOC() throws IOException {
        byte[] d = data();
        return pos + 1 < d.length ? d[pos] == 0 && d[pos + 1] == 0 : pos >= d.length;
    }

    /** The tag read last: implicitly tagged strings learn from it whether they came constructed. */
    Asn1Tag getLastTag() {
        return lastTag;
    }

    /** Reads an ENUMERATED value (its tag too when explicit). */
    public int decodeEnumValue(boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        return decodeEnumValue(Asn1Enumerated.TAG, explicit, implicitLength);
    }

    /** Reads an ENUMERATED value carrying the given tag (read too when explicit). */
    public int decodeEnumValue(Asn1Tag tag, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Enumerated value = new Asn1Enumerated();
        value.decode(this, explicit, implicitLength, tag);
        return value.value;
    }

    /** Reads one whole element (tag, length, contents, end marker) and returns its bytes. */
    byte[] readElement() throws Asn1Exception, IOException {
        int start = pos;
        skipElement();
        int end = pos;
        pos = start;
        return readBytes(end - start);
    }

    private void skipElement() throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        int len = decodeTagAndLength(tag);
        if (len == Asn1Type.INDEFLEN) {
            while (true) {
                if (pos >= data().length)
                    throw new Asn1EndOfBufferException(this);
                if (atEOC())
                    break;
                skipElement();
            }
            pos += 2;
        } else {
            if (len > data().length - pos)
                throw new Asn1EndOfBufferException(this);
            pos += len;
        }
    }

    public Asn1Context getContext() {
        return context;
    }
}
