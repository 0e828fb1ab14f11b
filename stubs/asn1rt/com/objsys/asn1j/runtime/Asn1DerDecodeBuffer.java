// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.InputStream;

/** DER input; DER is BER with one encoding per value, so the BER reader reads it. */
public class Asn1DerDecodeBuffer extends Asn1BerDecodeBuffer {

    public Asn1DerDecodeBuffer(byte[] data) {
        super(data);
    }

    public Asn1DerDecodeBuffer(InputStream stream) {
        super(stream);
    }
}
