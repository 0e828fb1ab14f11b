// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** UTF8String. */
public class Asn1UTF8String extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 12);

    public Asn1UTF8String() {
        this(null);
    }

    public Asn1UTF8String(String value) {
        super(value, TAG, "UTF-8");
    }
}
