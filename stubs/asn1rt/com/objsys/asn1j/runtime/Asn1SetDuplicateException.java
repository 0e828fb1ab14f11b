// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** An element occurs twice in a SET. */
public class Asn1SetDuplicateException extends Asn1Exception {

    private static final long serialVersionUID = 1L;

    public Asn1SetDuplicateException(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
        super(at(buffer, "duplicate SET element " + tag));
    }
}
