// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.nio.charset.Charset;

/** The character string types: a String value, a universal tag and the character set of the encoding. */
public abstract class Asn1CharString extends Asn1Type {

    private static final long serialVersionUID = 1L;

    public String value;

    private final Asn1Tag tag;
    private final String charset;

    protected Asn1CharString(String value, Asn1Tag tag, String charset) {
        this.value = value;
        this.tag = tag;
        this.charset = charset;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        value = new String(join(readSegments(buffer, explicit, implicitLength, this, tag)), Charset.forName(charset));
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return writePrimitive(buffer, explicit, (value == null ? "" : value).getBytes(Charset.forName(charset)), tag);
    }

    public int getLength() {
        return value == null ? 0 : value.length();
    }

    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && String.valueOf(value).equals(String.valueOf(((Asn1CharString) obj).value));
    }

    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    public String toString() {
        return value;
    }
}
