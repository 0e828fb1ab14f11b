/*
 * Abstract base for checks that compare a base certificate with a cross certificate; subclasses
 * supply _matchCrossCertificate and callers go through matchCrossCertificate.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.cross;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.match.Matcher;

/**
 * <p>Programin Amaci : Caprazlanmis Sertifika Kontrolu Abstract Sinifi</p>
 * <p>Kullanim : _matchCrossCertificate fonksiyonu override edilerek extend edilir.</p>
 */
public abstract class CrossCertificateMatcher
    extends Matcher {
  @SuppressWarnings("unused")
public static int toggle;
  public CrossCertificateMatcher() {
  }

  protected abstract boolean _matchCrossCertificate(ECertificate aBaseCert,
                                                    ECertificate aCrossCertificate);

  /**
   * Public entry point; it passes the two certificates to the subclass check in the same order and
   * returns its result unchanged, so one call evaluates only this matcher.
   */
  public boolean matchCrossCertificate(ECertificate aBaseCert,
                                       ECertificate aCrossCertificate) {
    return _matchCrossCertificate(aBaseCert, aCrossCertificate);
  }

}
