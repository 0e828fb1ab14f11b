package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.util.Calendar;
import java.util.TimeZone;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * Helpers for ASN.1 times.
 */
public class UtilTime {

   /**
    * Time as RFC 3280 wants it: in UTC, whole seconds, UTCTime through the year 2049 and
    * GeneralizedTime from 2050 on.
    */
   public static Time calendarToTimeFor3280 (Calendar aTime) {
      Calendar utc = Calendar.getInstance (TimeZone.getTimeZone ("UTC"));
      utc.setTimeInMillis (aTime.getTimeInMillis ());
      utc.set (Calendar.MILLISECOND, 0);  // no fractions of seconds in certificates and CRLs
      Time time = new Time ();
      if (utc.get (Calendar.YEAR) < 2050) {
         Asn1UTCTime utcTime = new Asn1UTCTime ();
         utcTime.setTime (utc);
         time.set_utcTime (utcTime);
      }
      else {
         Asn1GeneralizedTime generalTime = new Asn1GeneralizedTime ();
         generalTime.setTime (utc);
         time.set_generalTime (generalTime);
      }
      return time;
   }
}
