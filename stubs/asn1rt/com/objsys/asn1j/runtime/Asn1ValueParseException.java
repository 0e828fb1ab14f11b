// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** A value given as text that cannot be parsed. */
public class Asn1ValueParseException extends Asn1Exception {

    private static final long serialVersionUID = 1L;

    public Asn1ValueParseException(String message) {
        super(message);
    }
}
