// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** UniversalString (UCS-4). */
public class Asn1UniversalString extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 28);

    public Asn1UniversalString() {
        this(null);
    }

    public Asn1UniversalString(String value) {
        super(value, TAG, "UTF-32BE");
    }
}
