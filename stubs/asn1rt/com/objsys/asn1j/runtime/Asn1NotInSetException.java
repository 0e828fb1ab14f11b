// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** An element that does not belong to the SET. */
public class Asn1NotInSetException extends Asn1Exception {

    private static final long serialVersionUID = 1L;

    public Asn1NotInSetException(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
        super(at(buffer, "element " + tag + " not in SET"));
    }
}
