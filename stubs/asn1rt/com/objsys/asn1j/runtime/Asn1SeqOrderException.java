// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** The elements of a SEQUENCE come in a wrong order. */
public class Asn1SeqOrderException extends Asn1Exception {

    private static final long serialVersionUID = 1L;

    public Asn1SeqOrderException() {
        super("SEQUENCE elements out of order");
    }
}
