// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

/** OCTET STRING; ordered by contents the way DER orders SET OF encodings. */
public class Asn1OctetString extends Asn1Type implements Comparable<Asn1OctetString> {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4);

    public byte[] value;

    public Asn1OctetString() {
    }

    public Asn1OctetString(byte[] data) {
        value = data;
    }

    public Asn1OctetString(byte[] data, int offset, int length) {
        value = Arrays.copyOfRange(data, offset, offset + length);
    }

    /** From hexadecimal text. */
    public Asn1OctetString(String hex) throws Asn1ValueParseException {
        String h = hex.replaceAll("\\s", "");
        if (h.length() % 2 != 0 || !h.matches("[0-9A-Fa-f]*"))
            throw new Asn1ValueParseException("not a hexadecimal string: " + hex);
        value = new byte[h.length() / 2];
        for (int i = 0; i < value.length; i++)
            value[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        value = join(readSegments(buffer, explicit, implicitLength, this, TAG));
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return writePrimitive(buffer, explicit, value == null ? new byte[0] : value, TAG);
    }

    public int getLength() {
        return value == null ? 0 : value.length;
    }

    public int compareTo(Asn1OctetString other) {
        return Arrays.compareUnsigned(value == null ? new byte[0] : value, other.value == null ? new byte[0] : other.value);
    }

    public boolean equals(Object obj) {
        return obj instanceof Asn1OctetString && Arrays.equals(value, ((Asn1OctetString) obj).value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        return hex(value);
    }

    static String hex(byte[] bytes) {
        if (bytes == null)
            return "null";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
