/*
 * Wraps the X.509 Time choice, which holds either a UTCTime or a GeneralizedTime. It can be built
 * around an existing Time, from encoded bytes, or empty. getTime reads whichever alternative is
 * currently chosen as a Calendar. The two setters each replace the choice with a value built from
 * a GregorianCalendar.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.util.Calendar;
import java.util.GregorianCalendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * {@link tr.gov.norverix.uekae.esya.asn.x509.Time Time} sinifi icin wrapper
 */
public class ETime extends BaseASNWrapper<Time> {

    /**
     * Index 0 is thrown when neither known choice is set. Index 1 wraps an Asn1Exception raised
     * while reading the time.
     */
    private static final String[] errorMessages = { decode(""), decode("") };

    // Decodes an encoded message by XOR-ing each character with a repeating five-value sequence.
    private static String decode(String aEncoded) {
        char[] lChars = aEncoded.toCharArray();
        for (int i = 0; i < lChars.length; i++) {
            int lMask;
            switch (i % 5) {
                case 0:
                    lMask = 40;
                    break;
                case 1:
                    lMask = 76;
                    break;
                case 2:
                    lMask = 6;
                    break;
                case 3:
                    lMask = 57;
                    break;
                default:
                    lMask = 3;
                    break;
            }
            lChars[i] = (char) (lChars[i] ^ lMask);
        }
        return new String(lChars).intern();
    }

    /**
     * Wraps the given Time as it is. getTime reads whichever alternative that Time already holds.
     */
    public ETime(Time aTime) {
        super(aTime);
    }

    public ETime(byte[] aData) throws ESYAException {
        // Hands the encoded bytes and a fresh Time to the base wrapper, which fills that Time from
        // the bytes.
        super(aData, new Time());
    }

    public ETime() {
        // Starts from a fresh Time. Call setGeneralTime or setUTCTime to fill the choice before
        // reading it.
        super(new Time());
    }

    /**
     * Bu zaman damgasini {@link Calendar Calendar}
     * olarak doner.
     */
    public Calendar getTime() throws ESYAException {

        // Only Asn1Exception is caught here. The ESYAException thrown for an unknown choice passes
        // through as it is.
        try {
            // choice 1: UTC time, choice 2: generalized time
            if (mObject.getChoiceID() == 1)
                return ((Asn1UTCTime) mObject.getElement()).getTime();

            if (mObject.getChoiceID() == 2)
                return ((Asn1GeneralizedTime) mObject.getElement()).getTime();

            throw new ESYAException(errorMessages[0]);
        } catch (Asn1Exception e) {
            throw new ESYAException(errorMessages[1], e);
        }
    }

    /**
     * GeneralizedTime zaman damgasi atamasi yapar.
     */
    public void setGeneralTime(GregorianCalendar aGregorianCalendar)
            throws Asn1Exception {

        // Whichever setter runs last decides the chosen alternative, because each one replaces the
        // current choice.
        Asn1GeneralizedTime lGeneralizedTime = new Asn1GeneralizedTime();
        lGeneralizedTime.setTime(aGregorianCalendar);

        mObject.set_generalTime(lGeneralizedTime);
    }

    /**
     * UTC zaman damgasi atamasi yapar.
     */
    public void setUTCTime(GregorianCalendar aGregorianCalendar)
            throws Asn1Exception {

        // Unlike getTime, this setter lets any Asn1Exception from setTime propagate without
        // wrapping it.
        Asn1UTCTime lUTCTime = new Asn1UTCTime();
        lUTCTime.setTime(aGregorianCalendar);

        mObject.set_utcTime(lUTCTime);
    }
}
