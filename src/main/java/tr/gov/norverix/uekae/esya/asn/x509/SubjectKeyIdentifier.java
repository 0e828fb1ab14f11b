/*
 * Holds a subject key identifier as the bare octet string of a KeyIdentifier, with no wrapping of
 * its own; the byte constructor passes the value straight to the octet string.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1OctetString;

/**
 * SubjectKeyIdentifier ::= KeyIdentifier
 * KeyIdentifier ::= OCTET STRING
 */
public class SubjectKeyIdentifier extends Asn1OctetString {
   private static final long serialVersionUID = 55L;

   public SubjectKeyIdentifier () {
   }

   public SubjectKeyIdentifier (byte[] value_) {
      super (value_);
   }

   static {
      setKey (RuntimeKey.key);
   }
}
