// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** The next tag is not the one the type expects. */
public class Asn1TagMatchFailedException extends Asn1Exception {

    private static final long serialVersionUID = 1L;

    public Asn1TagMatchFailedException(Asn1BerDecodeBuffer buffer, Asn1Tag expected, Asn1Tag parsed) {
        super(at(buffer, "tag " + expected + " expected, " + parsed + " found"));
    }
}
