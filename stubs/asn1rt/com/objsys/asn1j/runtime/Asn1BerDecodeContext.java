// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The contents of one constructed element being decoded: knows where they end (a byte count,
 * or the end-of-contents marker for the indefinite form) and matches the tags of its elements.
 */
public class Asn1BerDecodeContext {

    private final Asn1BerDecodeBuffer buffer;
    private final int end;
    private final List<Asn1Tag> decoded = new ArrayList<Asn1Tag>();

    public Asn1BerDecodeContext(Asn1BerDecodeBuffer buffer, int length) {
        this.buffer = buffer;
        this.end = length == Asn1Type.INDEFLEN ? -1 : buffer.getByteCount() + length;
    }

    /** Whether the contents are used up; an end-of-contents marker is left for the caller to read. */
    public boolean expired() throws IOException {
        if (end < 0)
            return buffer.atEOC();
        if (buffer.getByteCount() > end)
            throw new Asn1InvalidLengthException(Asn1Exception.at(buffer, "element overruns its container"));
        return buffer.getByteCount() == end;
    }

    /**
     * Whether the next element carries the given tag. If it does, its length goes to elemLength
     * and, when advance is set, its tag and length are read; otherwise nothing is read.
     */
    public boolean matchElemTag(short tagClass, short tagForm, int tagIDCode, IntHolder elemLength, boolean advance)
            throws Asn1Exception, IOException {
        if (expired())
            return false;
        int start = buffer.getByteCount();
        Asn1Tag tag = new Asn1Tag();
        int len = buffer.decodeTagAndLength(tag);
        if (!tag.equals(tagClass, tagForm, tagIDCode)) {
            buffer.rewind(start);
            return false;
        }
        if (end >= 0 && (len == Asn1Type.INDEFLEN ? buffer.getByteCount() : buffer.getByteCount() + len) > end)
            throw new Asn1InvalidLengthException(Asn1Exception.at(buffer, "element overruns its container"));
        if (elemLength != null)
            elemLength.value = len;
        if (!advance)
            buffer.rewind(start);
        return true;
    }

    /** Whether an element of this tag was already decoded (SET members). */
    public boolean hasDecoded(Asn1Tag tag) {
        return decoded.contains(tag);
    }

    public void addTag(Asn1Tag tag) {
        decoded.add(new Asn1Tag(tag.mClass, tag.mForm, tag.mIDCode));
    }
}
