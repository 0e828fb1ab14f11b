package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1OpenType;

/**
 * OtherRevRefs.otherRevRefs: the value of the type that otherRevRefType names (ANY DEFINED BY otherRevRefType)
 */
public class OtherRevRefs_otherRevRefs extends Asn1OpenType {
   private static final long serialVersionUID = 55L;

   public OtherRevRefs_otherRevRefs () {
   }

   static {
      setKey (RuntimeKey.key);
   }
}
