package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import javax.security.auth.x500.X500Principal;

import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;

/**
 * Helpers for X.500 names.
 */
public class UtilName {

   /**
    * Makes a Name from its string form ("CN=...,O=...,C=...").
    *
    * @param aName the name string
    * @param aMostSpecificFirst true when the string lists the most specific RDN first (RFC 2253/4514
    *        order); false when it lists them in encoding order (country first)
    */
   public static Name string2Name (String aName, boolean aMostSpecificFirst)
      throws Asn1Exception, IOException
   {
      Name name = new Name ();
      name.decode (new Asn1DerDecodeBuffer (new X500Principal (aName).getEncoded ()));
      if (!aMostSpecificFirst)
         Collections.reverse (Arrays.asList (((RDNSequence) name.getElement ()).elements));
      return name;
   }
}
