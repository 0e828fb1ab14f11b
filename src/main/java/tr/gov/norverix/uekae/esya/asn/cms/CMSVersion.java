/*
 * Represents the version number as an INTEGER with named constants v0 to v5, and prints it as one
 * name = value line.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * CMSVersion ::= INTEGER  { v0(0), v1(1), v2(2), v3(3), v4(4), v5(5) }
 */
public class CMSVersion extends Asn1Integer {
   private static final long serialVersionUID = 55L;
   public static final int v0 = 0;
   public static final int v1 = 1;
   public static final int v2 = 2;
   public static final int v3 = 3;
   public static final int v4 = 4;
   public static final int v5 = 5;

   // flags that the classes of this module read; nothing sets them
   public static int flowFlag;
   public static int controlFlag;
   public static int checkFlag;
   public static int flag;
   public static int FLAG;
   public static int branchFlag;
   public static int flowControl;
   public static int flowState;
   public static int mode;

   public CMSVersion () {
   }

   /**
    * The value is not checked against the named constants; any long is accepted.
    */
   public CMSVersion (long value_) {
      super (value_);
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      // Prints the whole value on the caller's indentation level, with no nested block.
      _out.println (_varName + " = " + toString ());
   }

   static {
      setKey (RuntimeKey.key);
   }
}
