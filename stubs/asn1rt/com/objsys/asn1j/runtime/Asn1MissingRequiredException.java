// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** A required element is absent. */
public class Asn1MissingRequiredException extends Asn1Exception {

    private static final long serialVersionUID = 1L;

    public Asn1MissingRequiredException(String element) {
        super("missing required element " + element);
    }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer) {
        super(at(buffer, "missing required element"));
    }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer, String element) {
        super(at(buffer, "missing required element " + element));
    }
}
