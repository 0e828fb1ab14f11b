// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.IOException;

/** BOOLEAN; DER writes TRUE as FF. */
public class Asn1Boolean extends Asn1Type {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 1);

    public boolean value;

    public Asn1Boolean() {
    }

    public Asn1Boolean(boolean value) {
        this.value = value;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        byte[] contents = readPrimitive(buffer, explicit, implicitLength, this, TAG);
        if (contents.length != 1)
            throw new Asn1InvalidLengthException(Asn1Exception.at(buffer, "boolean of " + contents.length + " bytes"));
        value = contents[0] != 0;
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return writePrimitive(buffer, explicit, new byte[] {(byte) (value ? 0xFF : 0)}, TAG);
    }

    public boolean equals(boolean other) {
        return value == other;
    }

    public boolean equals(Object obj) {
        return obj instanceof Asn1Boolean && ((Asn1Boolean) obj).value == value;
    }

    public int hashCode() {
        return value ? 1 : 0;
    }

    public String toString() {
        return Boolean.toString(value);
    }
}
