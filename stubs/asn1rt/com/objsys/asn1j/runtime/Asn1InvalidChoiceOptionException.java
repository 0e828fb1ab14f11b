// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** A CHOICE holds (or the input brings) no known alternative. */
public class Asn1InvalidChoiceOptionException extends Asn1Exception {

    private static final long serialVersionUID = 1L;

    public Asn1InvalidChoiceOptionException() {
        super("invalid CHOICE option");
    }

    public Asn1InvalidChoiceOptionException(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
        super(at(buffer, "invalid CHOICE option " + tag));
    }
}
