// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** DER output: the types always encode definite lengths and minimal contents; SET OF order is the generated code's. */
public class Asn1DerEncodeBuffer extends Asn1BerEncodeBuffer {

    public Asn1DerEncodeBuffer() {
    }
}
