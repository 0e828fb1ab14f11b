// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.IOException;

/** NULL. */
public class Asn1Null extends Asn1Type {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 5);

    public static final Asn1Null NULL_VALUE = new Asn1Null();

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        if (readPrimitive(buffer, explicit, implicitLength, this, TAG).length != 0)
            throw new Asn1InvalidLengthException(Asn1Exception.at(buffer, "NULL with contents"));
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return writePrimitive(buffer, explicit, new byte[0], TAG);
    }

    public boolean equals(Object obj) {
        return obj instanceof Asn1Null;
    }

    public int hashCode() {
        return 5;
    }

    public String toString() {
        return "NULL";
    }
}
