// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** NumericString. */
public class Asn1NumericString extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 18);

    public Asn1NumericString() {
        this(null);
    }

    public Asn1NumericString(String value) {
        super(value, TAG, "ISO-8859-1");
    }
}
