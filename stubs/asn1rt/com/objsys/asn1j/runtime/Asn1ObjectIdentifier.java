// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** OBJECT IDENTIFIER, its arcs in value. */
public class Asn1ObjectIdentifier extends Asn1Type {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6);

    public int[] value;

    public Asn1ObjectIdentifier() {
    }

    public Asn1ObjectIdentifier(int[] value) {
        this.value = value;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        byte[] c = readPrimitive(buffer, explicit, implicitLength, this, TAG);
        if (c.length == 0 || (c[c.length - 1] & 0x80) != 0)
            throw new Asn1InvalidLengthException(Asn1Exception.at(buffer, "malformed object identifier"));
        int[] arcs = new int[c.length + 1];
        int n = 0;
        long arc = 0;
        for (byte b : c) {
            arc = (arc << 7) | (b & 0x7F);
            if (arc > Integer.MAX_VALUE + 80L)
                throw new Asn1Exception(Asn1Exception.at(buffer, "object identifier arc too large"));
            if ((b & 0x80) != 0)
                continue;
            if (n == 0) {
                int first = arc < 40 ? 0 : arc < 80 ? 1 : 2;
                arcs[n++] = first;
                arc -= first * 40L;
            }
            if (arc > Integer.MAX_VALUE)
                throw new Asn1Exception(Asn1Exception.at(buffer, "object identifier arc too large"));
            arcs[n++] = (int) arc;
            arc = 0;
        }
        value = Arrays.copyOf(arcs, n);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (value == null || value.length < 2 || value[0] > 2 || (value[0] < 2 && value[1] > 39))
            throw new Asn1Exception("invalid object identifier " + this);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < value.length; i++) {
            long arc = i == 1 ? value[0] * 40L + value[1] : value[i] & 0xFFFFFFFFL;
            int shift = 0;
            while ((arc >>> shift) >= 0x80)
                shift += 7;
            for (; shift > 0; shift -= 7)
                out.write((int) ((arc >>> shift) & 0x7F) | 0x80);
            out.write((int) (arc & 0x7F));
        }
        return writePrimitive(buffer, explicit, out.toByteArray(), TAG);
    }

    public boolean equals(Object obj) {
        return obj instanceof Asn1ObjectIdentifier && Arrays.equals(value, ((Asn1ObjectIdentifier) obj).value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        if (value == null)
            return "null";
        StringBuilder sb = new StringBuilder();
        for (int arc : value)
            sb.append(sb.length() == 0 ? "" : ".").append(arc);
        return sb.toString();
    }
}
