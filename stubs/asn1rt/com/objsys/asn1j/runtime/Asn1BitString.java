// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.List;

/** BIT STRING: numbits bits, most significant bit of value[0] first. */
public class Asn1BitString extends Asn1Type {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 3);

    public int numbits;
    public byte[] value;

    public Asn1BitString() {
    }

    public Asn1BitString(int numbits, byte[] data) {
        this.numbits = numbits;
        this.value = data;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        List<byte[]> segments = readSegments(buffer, explicit, implicitLength, this, TAG);
        int total = 0;
        for (byte[] s : segments) {
            if (s.length == 0 || (s[0] & 0xFF) > 7 || (s.length == 1 && s[0] != 0))
                throw new Asn1InvalidLengthException(Asn1Exception.at(buffer, "malformed bit string"));
            total += s.length - 1;
        }
        value = new byte[total];
        int at = 0;
        for (byte[] s : segments) {
            System.arraycopy(s, 1, value, at, s.length - 1);
            at += s.length - 1;
        }
        numbits = total * 8 - (segments.get(segments.size() - 1)[0] & 0xFF);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int n = (numbits + 7) / 8;
        if (numbits < 0 || (n > 0 && (value == null || value.length < n)))
            throw new Asn1InvalidLengthException("bit string of " + numbits + " bits holds too few bytes");
        byte[] contents = new byte[n + 1];
        contents[0] = (byte) (n * 8 - numbits);
        if (n > 0) {
            System.arraycopy(value, 0, contents, 1, n);
            contents[n] &= (byte) (0xFF << contents[0]);
        }
        return writePrimitive(buffer, explicit, contents, TAG);
    }

    /** Whether bit i (0 = first) is one. */
    public boolean isSet(int i) {
        return i >= 0 && i < numbits && (value[i / 8] & (0x80 >> (i % 8))) != 0;
    }

    public int getLength() {
        return numbits;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Asn1BitString) || ((Asn1BitString) obj).numbits != numbits)
            return false;
        for (int i = 0; i < numbits; i++)
            if (isSet(i) != ((Asn1BitString) obj).isSet(i))
                return false;
        return true;
    }

    public int hashCode() {
        int h = numbits;
        for (int i = 0; i < numbits; i++)
            h = h * 31 + (isSet(i) ? 1 : 0);
        return h;
    }

    public String toString() {
        return numbits + " bits " + Asn1OctetString.hex(value);
    }
}
