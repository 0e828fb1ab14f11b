/*
 * INTEGER subtype for the request version, whose only named value, v1, is 0; print writes it on
 * one line as name = value at the given indent.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * Version ::= INTEGER  {  v1(0) }
 */
public class Version extends Asn1Integer {
   private static final long serialVersionUID = 55L;
   public static final int v1 = 0;

   public Version () {
   }

   public Version (long value_) {
      super (value_);
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " = " + toString ());
   }

   static {
      setKey (RuntimeKey.key);
   }
}
