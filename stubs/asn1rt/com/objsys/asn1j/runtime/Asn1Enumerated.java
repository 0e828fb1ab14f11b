// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

/** ENUMERATED; the generated subclasses keep one shared instance per value. */
public class Asn1Enumerated extends Asn1Type {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 10);

    public int value;

    public Asn1Enumerated() {
    }

    public Asn1Enumerated(int value) {
        this.value = value;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        decode(buffer, explicit, implicitLength, TAG);
    }

    void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength, Asn1Tag tag) throws Asn1Exception, IOException {
        BigInteger v = Asn1BigInteger.parse(buffer, readPrimitive(buffer, explicit, implicitLength, this, tag));
        if (v.bitLength() > 31)
            throw new Asn1InvalidEnumException(v.longValue());
        value = v.intValue();
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return writePrimitive(buffer, explicit, BigInteger.valueOf(value).toByteArray(), TAG);
    }

    public boolean equals(int other) {
        return value == other;
    }

    public boolean equals(Object obj) {
        return obj instanceof Asn1Enumerated && ((Asn1Enumerated) obj).value == value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return Integer.toString(value);
    }
}
