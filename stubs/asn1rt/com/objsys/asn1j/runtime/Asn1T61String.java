// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** TeletexString (T61String), read byte for character. */
public class Asn1T61String extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 20);

    public Asn1T61String() {
        this(null);
    }

    public Asn1T61String(String value) {
        super(value, TAG, "ISO-8859-1");
    }
}
