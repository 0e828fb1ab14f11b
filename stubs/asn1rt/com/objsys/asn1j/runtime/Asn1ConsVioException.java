// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** A value breaks a size or range constraint. */
public class Asn1ConsVioException extends Asn1Exception {

    private static final long serialVersionUID = 1L;

    public Asn1ConsVioException(String name, long value) {
        super("constraint violated: " + name + " = " + value);
    }

}
