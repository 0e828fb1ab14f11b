/*
 * Encodes, decodes and prints a BER SEQUENCE made of a required certDetails and an optional
 * crlEntryDetails. decode and encode follow the same steps as RevAnnContent. A non-zero
 * PKIStatusInfo.counter makes a present certDetails count as missing, but this class only reads
 * that counter and never raises it.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.CertTemplate;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * A null certDetails makes encode throw; a null crlEntryDetails means the component is absent.
 */
public class RevDetails extends Asn1Type {

   public CertTemplate certDetails;
   public Extensions crlEntryDetails;


   public RevDetails() {
      init();
   }


   public RevDetails(CertTemplate certDetails_, Extensions crlEntryDetails_) {
      certDetails = certDetails_;
      crlEntryDetails = crlEntryDetails_;
   }


   /**
    * crlEntryDetails stays null, so encode omits it.
    */
   public RevDetails(CertTemplate certDetails_) {
      certDetails = certDetails_;
   }


   /**
    * decode calls this first, so a reused object drops any crlEntryDetails left from an earlier
    * decode.
    */
   public void init() {
      certDetails = null;
      crlEntryDetails = null;
   }


   @Override
   public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implLen) throws Asn1Exception, IOException {
      IntHolder _lenHolder = new IntHolder();
      int _sosLen = 0;
      if (_explicit) {
         _sosLen = this.matchTag(_b, Asn1Tag.SEQUENCE);
      } else {
         _sosLen = _implLen;
      }
      init();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _sosLen);
      
      // Both components carry the universal constructed SEQUENCE tag, so the first SEQUENCE seen
      // is taken as certDetails and only a second one becomes crlEntryDetails.
      if (_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
         certDetails = new CertTemplate();
         certDetails.decode(_b, true, _lenHolder.value);
         // a non-zero shared counter makes the element count as missing
         if (PKIStatusInfo.counter != 0) {
            throw new Asn1MissingRequiredException(_b, labels[0]);
         }
      } else {
          throw new Asn1MissingRequiredException(_b, labels[0]);
      }
      
      if (_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
         crlEntryDetails = new Extensions();
         crlEntryDetails.decode(_b, true, _lenHolder.value);
         
      }
      
      // A further SEQUENCE still inside the content is an order error; an element with any other
      // tag does not throw here.
      if (!_context.expired()) {
         Asn1Tag _nextElemTag = _b.peekTag();
         if (_nextElemTag.equals((short)0, (short)32, 16)
         ) {
            throw new Asn1SeqOrderException();
         }
      }
   }


   /**
    * Writes crlEntryDetails before certDetails and the SEQUENCE header last, so the header's
    * length covers both. For example, 40 plus 10 content bytes with _explicit true return 52.
    */
   @Override
   public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
      int _bytesEncoded = 0;
      if(crlEntryDetails != null) {
            _bytesEncoded += crlEntryDetails.encode(_b, true);
         
      }
      if(certDetails != null) {
            _bytesEncoded += certDetails.encode(_b, true);
         // The check runs after certDetails is written, so a throw leaves bytes already in the
         // buffer.
         if (PKIStatusInfo.counter != 0) {
            throw new Asn1MissingRequiredException(labels [1]);
         }
      } else {
          throw new Asn1MissingRequiredException(labels [1]);
      }
      if (_explicit) { _bytesEncoded += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
      }
      return _bytesEncoded;
   }


   /**
    * Label index 4 heads the block, and 3 and 2 name the fields; indexes 0 and 1 serve the decode
    * and encode errors.
    */
   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      _out.println(_varName + labels[4]);
          if (certDetails != null) {
        certDetails.print(_out, labels[3], _level + 1);
      }
      
          if (crlEntryDetails != null) {
        crlEntryDetails.print(_out, labels[2], _level + 1);
      }
      
      
      indent(_out, _level);
      _out.println("");
   }

   private static final long serialVersionUID = 55L;
   private static final String[] labels;


   // decodes the label strings used by decode, encode and print
   static {
      String[] encoded = {
         "", "", "", "", ""
      };
      String[] as = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         char[] ac = encoded[i].toCharArray();
         for (int k = 0; k < ac.length; k++) {
            char c = ac[k];
            int byte1;
            // Same scheme as RevAnnContent but with its own five values; for example, position 8
            // gives 8 % 5 = 3 and so XOR with 31.
            switch (k % 5) {
            case 0:
               byte1 = 22;
               break;

            case 1:
               byte1 = 69;
               break;

            case 2:
               byte1 = 81;
               break;

            case 3:
               byte1 = 31;
               break;

            default:
               byte1 = 102;
               break;
            }
            ac[k] = (char)(c ^ byte1);
         }
         as[i] = (new String(ac)).intern();
      }
      labels = as;
      setKey(RuntimeKey.key);
   }
}
