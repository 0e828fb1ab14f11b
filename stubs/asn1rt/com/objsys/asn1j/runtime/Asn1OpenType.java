// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.IOException;

/** An element of any type (ANY / open type): keeps its whole encoding and writes it back verbatim. */
public class Asn1OpenType extends Asn1OctetString {

    private static final long serialVersionUID = 1L;

    public Asn1OpenType() {
    }

    public Asn1OpenType(byte[] encoded) {
        super(encoded);
    }

    /** Reads the next whole element, whatever its tag; explicit and the length do not apply. */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        value = buffer.readElement();
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return value == null ? 0 : buffer.copy(value);
    }
}
