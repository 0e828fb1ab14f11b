// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

/** BMPString (UCS-2). */
public class Asn1BMPString extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 30);

    public Asn1BMPString() {
        this(null);
    }

    public Asn1BMPString(String value) {
        super(value, TAG, "UTF-16BE");
    }
}
