// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.util.Calendar;
import java.util.regex.Pattern;

/** UTCTime: YYMMDDhhmm[ss] and Z or an offset; years 50-99 are 19xx. */
public class Asn1UTCTime extends Asn1Time {

    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 23);

    private static final Pattern PATTERN = Pattern.compile("(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})?()?(Z|[+-]\\d{4})?");

    public Asn1UTCTime() {
        this((String) null);
    }

    /** DER rules or not, setTime writes the DER form. */
    public Asn1UTCTime(boolean useDerRules) {
        this((String) null);
    }

    public Asn1UTCTime(String value) {
        super(value, TAG);
    }

    protected Pattern pattern() {
        return PATTERN;
    }

    protected int year(String digits) {
        int y = Integer.parseInt(digits);
        return y < 50 ? 2000 + y : 1900 + y;
    }

    protected String format(Calendar utc) {
        if (utc.get(Calendar.YEAR) < 1950 || utc.get(Calendar.YEAR) > 2049)
            throw new Asn1Exception("year " + utc.get(Calendar.YEAR) + " outside UTCTime");
        return String.format("%02d%02d%02d%02d%02d%02dZ", utc.get(Calendar.YEAR) % 100, utc.get(Calendar.MONTH) + 1,
                utc.get(Calendar.DAY_OF_MONTH), utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE), utc.get(Calendar.SECOND));
    }
}
