// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** Base of the codec's errors (unchecked: callers catch it where they can act on it). */
public class Asn1Exception extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public Asn1Exception() {
    }

    public Asn1Exception(String message) {
        super(message);
    }

    public Asn1Exception(String message, Throwable cause) {
        super(message, cause);
    }

    /** Message with the decode position of the buffer. */
    static String at(Asn1BerDecodeBuffer buffer, String message) {
        return message + " (at offset " + buffer.getByteCount() + ")";
    }
}
