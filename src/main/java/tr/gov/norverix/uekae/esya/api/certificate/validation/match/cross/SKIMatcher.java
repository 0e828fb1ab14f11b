/*
 * Cross-certificate check that compares the Subject Key Identifier extensions of the two
 * certificates and decides by which of them carry one.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.cross;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectKeyIdentifier;

/**
 * <p>Programin Amaci : Caprazlanmis Sertifika Kontrolu Subject Key Identifier Matcher</p>
 * <p>Kullanim : _matchCrossCertificate override edilerek extend edilir.</p>
 */
public class SKIMatcher
    extends CrossCertificateMatcher {

  private String name;
  public SKIMatcher() {
  }

  @Override
  protected boolean _matchCrossCertificate(ECertificate aSertifika,
                                           ECertificate aCaprazSertifika) {
    ESubjectKeyIdentifier ski1 = aSertifika.getExtensions().
        getSubjectKeyIdentifier();
    ESubjectKeyIdentifier ski2 = aCaprazSertifika.getExtensions().
        getSubjectKeyIdentifier();

    //extension sifirsa,REFUSE YAPMAYACAGIM.
    if (ski1 == null && ski2 == null) {
      // Both extensions absent counts as a match, so certificates without SKIs are not refused.
      return true;
    }
    else if (ski1 != null && ski2 != null) {
      // With both present, the result is their equals comparison.
      boolean skiUyumu = ski1.equals(ski2);
      return skiUyumu;
    }
	else {
        // Exactly one certificate carrying an SKI is treated as a mismatch.
        return false;
    }
  }

}
