// Stand-in replacement for the commercial ASN.1 runtime (com.objsys.asn1j.runtime), written from its callers in this project.
package com.objsys.asn1j.runtime;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The time types: the text of the value, read as and set from a Calendar. */
public abstract class Asn1Time extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    protected Asn1Time(String value, Asn1Tag tag) {
        super(value, tag, "ISO-8859-1");
    }

    /** The text's form; groups: year, month, day, hour, minute, second, fraction, zone. */
    protected abstract Pattern pattern();

    /** Four-digit year of the text's year digits. */
    protected abstract int year(String digits);

    /** The text for a time in UTC. */
    protected abstract String format(Calendar utc);

    /** The time the value states; local time when the text names no zone. */
    public Calendar getTime() throws Asn1Exception {
        Matcher m = pattern().matcher(value == null ? "" : value);
        if (!m.matches())
            throw new Asn1Exception("invalid time " + value);
        String zone = m.group(8);
        TimeZone tz = zone == null ? TimeZone.getDefault()
                : TimeZone.getTimeZone(zone.equals("Z") ? "UTC" : "GMT" + zone.substring(0, 3) + ":" + (zone.length() > 3 ? zone.substring(3) : "00"));
        GregorianCalendar c = new GregorianCalendar(tz);
        c.clear();
        c.setLenient(false);
        c.set(year(m.group(1)), num(m.group(2)) - 1, num(m.group(3)), num(m.group(4)), num(m.group(5)), num(m.group(6)));
        String fraction = m.group(7);
        if (fraction != null && !fraction.isEmpty())
            c.set(Calendar.MILLISECOND, (int) (Double.parseDouble("0." + fraction.substring(1)) * 1000));
        try {
            c.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            throw new Asn1Exception("invalid time " + value, e);
        }
        return c;
    }

    private static int num(String digits) {
        return digits == null ? 0 : Integer.parseInt(digits);
    }

    /** Sets the value to the given time, written in UTC. */
    public void setTime(Calendar time) {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(time.getTimeInMillis());
        value = format(utc);
    }
}
