/*
 * Represents the ASN.1 version INTEGER whose named values v1, v2 and v3 correspond to 0, 1 and 2,
 * and inherits all of its encoding from Asn1Integer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/*
 *
 * version ::= INTEGER { v1(0), v2(1), v3(2) }
 *
 */
public class Version extends Asn1Integer {

private static final long serialVersionUID = 55L;
public static final int v1 = 0;
public static final int v2 = 1;
public static final int v3 = 2;

public Version () {
}

public Version (long value_) {
   super (value_);
}

/**
 * Prints the variable name, an unmasked label and the integer value on one indented line.
 */
public void print (PrintStream _out, String _varName, int _level) {
   indent (_out, _level);
   _out.println (_varName + s_label + toString ());
}

private static final String s_label;

static {
   // The label is unmasked once at class load and then reused by every print call.
   s_label = unmask ("");
   setKey (RuntimeKey.key);
}

// reverses the XOR masking of the stored label text
private static String unmask (String text) {
   // Applies the same position-cycled XOR scheme as the other message tables, but with its own
   // five values.
   char[] chars = text.toCharArray ();
   for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
         case 0:
            mask = 41;
            break;
         case 1:
            mask = 53;
            break;
         case 2:
            mask = 76;
            break;
         case 3:
            mask = 29;
            break;
         default:
            mask = 4;
            break;
      }
      chars[i] = (char) (chars[i] ^ mask);
   }
   return new String (chars).intern ();
}

}
