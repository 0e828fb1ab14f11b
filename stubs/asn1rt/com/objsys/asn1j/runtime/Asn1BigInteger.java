// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

/** INTEGER of any size (serial numbers, key parts). */
public class Asn1BigInteger extends Asn1Type {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2);

    public BigInteger value;

    public Asn1BigInteger() {
    }

    public Asn1BigInteger(BigInteger value) {
        this.value = value;
    }

    static BigInteger parse(Asn1BerDecodeBuffer buffer, byte[] contents) {
        if (contents.length == 0)
            throw new Asn1InvalidLengthException(Asn1Exception.at(buffer, "empty integer"));
        return new BigInteger(contents);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        value = parse(buffer, readPrimitive(buffer, explicit, implicitLength, this, TAG));
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return writePrimitive(buffer, explicit, value.toByteArray(), TAG);
    }

    public boolean equals(Object obj) {
        return obj instanceof Asn1BigInteger && value != null && value.equals(((Asn1BigInteger) obj).value);
    }

    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    public String toString() {
        return String.valueOf(value);
    }
}
