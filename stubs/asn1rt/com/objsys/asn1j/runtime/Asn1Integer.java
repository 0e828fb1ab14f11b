// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

/** INTEGER held in a long. */
public class Asn1Integer extends Asn1Type {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2);

    public long value;

    public Asn1Integer() {
    }

    public Asn1Integer(long value) {
        this.value = value;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        BigInteger v = Asn1BigInteger.parse(buffer, readPrimitive(buffer, explicit, implicitLength, this, TAG));
        if (v.bitLength() > 63)
            throw new Asn1Exception(Asn1Exception.at(buffer, "integer too large for a long"));
        value = v.longValue();
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return writePrimitive(buffer, explicit, BigInteger.valueOf(value).toByteArray(), TAG);
    }

    public boolean equals(long other) {
        return value == other;
    }

    public boolean equals(Object obj) {
        return obj instanceof Asn1Integer && ((Asn1Integer) obj).value == value;
    }

    public int hashCode() {
        return Long.hashCode(value);
    }

    public String toString() {
        return Long.toString(value);
    }
}
