package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.Calendar;

/**
 * Dogrulamanin "simdi" olarak kullandigi zaman.
 */
public interface TimeProvider {
    Calendar getCurrentTime();
}
