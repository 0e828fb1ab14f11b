// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** IA5String. */
public class Asn1IA5String extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 22);

    public Asn1IA5String() {
        this(null);
    }

    public Asn1IA5String(String value) {
        super(value, TAG, "ISO-8859-1");
    }
}
