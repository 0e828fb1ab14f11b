// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** The input ended inside an element. */
public class Asn1EndOfBufferException extends Asn1Exception {

    private static final long serialVersionUID = 1L;

    public Asn1EndOfBufferException(Asn1BerDecodeBuffer buffer) {
        super(at(buffer, "unexpected end of input"));
    }
}
