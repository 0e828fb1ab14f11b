// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.util.Calendar;
import java.util.regex.Pattern;

/** GeneralizedTime: YYYYMMDDhh[mm[ss[.fff]]] and Z, an offset or nothing (local time). */
public class Asn1GeneralizedTime extends Asn1Time {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 24);

    private static final Pattern PATTERN = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})(\\d{2})(\\d{2})?(\\d{2})?([.,]\\d+)?(Z|[+-]\\d{2}(?:\\d{2})?)?");

    public Asn1GeneralizedTime() {
        this((String) null);
    }

    /** DER rules or not, setTime writes the DER form. */
    public Asn1GeneralizedTime(boolean useDerRules) {
        this((String) null);
    }

    public Asn1GeneralizedTime(String value) {
        super(value, TAG);
    }

    protected Pattern pattern() {
        return PATTERN;
    }

    protected int year(String digits) {
        return Integer.parseInt(digits);
    }

    /** Seconds always; milliseconds only when not zero, without trailing zeros (DER). */
    protected String format(Calendar utc) {
        String s = String.format("%04d%02d%02d%02d%02d%02d", utc.get(Calendar.YEAR), utc.get(Calendar.MONTH) + 1,
                utc.get(Calendar.DAY_OF_MONTH), utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE), utc.get(Calendar.SECOND));
        int ms = utc.get(Calendar.MILLISECOND);
        if (ms != 0)
            s += String.format(".%03d", ms).replaceAll("0+$", "");
        return s + "Z";
    }
}
