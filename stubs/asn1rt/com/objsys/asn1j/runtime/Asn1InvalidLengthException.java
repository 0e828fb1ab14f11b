// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** An element whose length does not agree with its content or its container. */
public class Asn1InvalidLengthException extends Asn1Exception {

    private static final long serialVersionUID = 1L;

    public Asn1InvalidLengthException() {
        super("invalid length");
    }

    public Asn1InvalidLengthException(String message) {
        super(message);
    }
}
