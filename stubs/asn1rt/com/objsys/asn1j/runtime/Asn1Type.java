// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Base of every ASN.1 value: BER decoding, DER encoding (into a buffer filled from its end) and printing. */
public abstract class Asn1Type implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Indefinite length marker returned by the decoders. */
    public static final int INDEFLEN = -9999;

    private static volatile String key;

    /** Records the runtime key a module hands over; this stand-in checks nothing. */
    public static void setKey(String aKey) {
        key = aKey;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        throw new Asn1Exception(getClass().getName() + " has no decoder");
    }

    public void decode(Asn1BerDecodeBuffer buffer) throws Asn1Exception, IOException {
        decode(buffer, true, 0);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        throw new Asn1Exception(getClass().getName() + " has no encoder");
    }

    public int encode(Asn1BerEncodeBuffer buffer) throws Asn1Exception {
        return encode(buffer, true);
    }

    /** Reads the next tag and length, which must carry the given tag; returns the length. */
    public int matchTag(Asn1BerDecodeBuffer buffer, Asn1Tag tag) throws Asn1Exception, IOException {
        return matchTag(buffer, tag.mClass, tag.mForm, tag.mIDCode);
    }

    public int matchTag(Asn1BerDecodeBuffer buffer, short tagClass, short tagForm, int tagIDCode)
            throws Asn1Exception, IOException {
        Asn1Tag parsed = new Asn1Tag();
        int len = buffer.decodeTagAndLength(parsed);
        if (!parsed.equals(tagClass, tagForm, tagIDCode))
            throw new Asn1TagMatchFailedException(buffer, new Asn1Tag(tagClass, tagForm, tagIDCode), parsed);
        return len;
    }

    /** Size of the value (characters, octets, bits or elements); the types that have one say it. */
    public int getLength() {
        throw new UnsupportedOperationException(getClass().getName() + " has no length");
    }

    /** Contents of a primitive element: its tag and length read first when explicit. */
    static byte[] readPrimitive(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength, Asn1Type type, Asn1Tag tag)
            throws Asn1Exception, IOException {
        int len = explicit ? type.matchTag(buffer, tag) : implicitLength;
        if (len == INDEFLEN)
            throw new Asn1InvalidLengthException(Asn1Exception.at(buffer, "indefinite length on a primitive element"));
        return buffer.readBytes(len);
    }

    /**
     * Contents of a string element, one array per primitive segment: BER may send a string
     * constructed, as nested segments, with a definite or indefinite length.
     */
    static List<byte[]> readSegments(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength, Asn1Type type, Asn1Tag tag)
            throws Asn1Exception, IOException {
        int len = explicit ? type.matchTag(buffer, tag) : implicitLength;
        List<byte[]> segments = new ArrayList<byte[]>();
        Asn1Tag last = buffer.getLastTag();
        if (last == null || !last.isConstructed()) {
            if (len == INDEFLEN)
                throw new Asn1InvalidLengthException(Asn1Exception.at(buffer, "indefinite length on a primitive element"));
            segments.add(buffer.readBytes(len));
            return segments;
        }
        readNested(buffer, len, segments);
        if (explicit && len == INDEFLEN)
            type.matchTag(buffer, Asn1Tag.EOC);
        return segments;
    }

    private static void readNested(Asn1BerDecodeBuffer buffer, int len, List<byte[]> segments)
            throws Asn1Exception, IOException {
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        Asn1Tag segment = new Asn1Tag();
        while (!context.expired()) {
            int segLen = buffer.decodeTagAndLength(segment);
            if (segment.mClass != Asn1Tag.UNIV)
                throw new Asn1TagMatchFailedException(buffer, new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4), segment);
            if (!segment.isConstructed()) {
                segments.add(buffer.readBytes(segLen));
                continue;
            }
            readNested(buffer, segLen, segments);
            if (segLen == INDEFLEN)
                buffer.readBytes(2);
        }
        if (len == INDEFLEN && !buffer.hasMore())
            throw new Asn1EndOfBufferException(buffer);
    }

    static byte[] join(List<byte[]> segments) {
        if (segments.size() == 1)
            return segments.get(0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] s : segments)
            out.write(s, 0, s.length);
        return out.toByteArray();
    }

    /** Prepends contents, then their tag and length when explicit; returns the bytes added. */
    static int writePrimitive(Asn1BerEncodeBuffer buffer, boolean explicit, byte[] contents, Asn1Tag tag) {
        int len = buffer.copy(contents);
        return explicit ? len + buffer.encodeTagAndLength(tag, len) : len;
    }

    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " = " + this);
    }

    public static void indent(PrintStream out, int level) {
        for (int i = 0; i < level * 3; i++)
            out.print(' ');
    }
}
