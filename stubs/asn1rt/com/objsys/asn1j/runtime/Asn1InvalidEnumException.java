// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** An ENUMERATED value outside its list. */
public class Asn1InvalidEnumException extends Asn1Exception {

    private static final long serialVersionUID = 1L;

    public Asn1InvalidEnumException(long value) {
        super("invalid enumerated value " + value);
    }
}
