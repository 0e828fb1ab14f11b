// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.io.Serializable;

/** A BER tag: class, form (primitive/constructed) and number. Two tags are the same when class and number agree. */
public class Asn1Tag implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final short UNIV = 0;
    public static final short APPL = 0x40;
    public static final short CTXT = 0x80;
    public static final short PRIV = 0xC0;
    public static final short PRIM = 0;
    public static final short CONS = 0x20;

    public static final Asn1Tag EOC = new Asn1Tag(UNIV, PRIM, 0);
    public static final Asn1Tag SEQUENCE = new Asn1Tag(UNIV, CONS, 16);
    public static final Asn1Tag SET = new Asn1Tag(UNIV, CONS, 17);

    public short mClass;
    public short mForm;
    public int mIDCode;

    public Asn1Tag() {
    }

    public Asn1Tag(short tagClass, short tagForm, int tagIDCode) {
        mClass = tagClass;
        mForm = tagForm;
        mIDCode = tagIDCode;
    }

    /** The form is an encoding detail (a BER string may come constructed), so it takes no part. */
    public boolean equals(short tagClass, short tagForm, int tagIDCode) {
        return mClass == tagClass && mIDCode == tagIDCode;
    }

    public boolean equals(Object obj) {
        return obj instanceof Asn1Tag && equals(((Asn1Tag) obj).mClass, ((Asn1Tag) obj).mForm, ((Asn1Tag) obj).mIDCode);
    }

    public int hashCode() {
        return mClass * 31 + mIDCode;
    }

    boolean isConstructed() {
        return mForm == CONS;
    }

    public String toString() {
        String cls = mClass == UNIV ? "UNIVERSAL " : mClass == APPL ? "APPLICATION " : mClass == CTXT ? "" : "PRIVATE ";
        return "[" + cls + mIDCode + (mForm == CONS ? "] (constructed)" : "]");
    }
}
