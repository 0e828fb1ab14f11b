/*
 * Encodes, decodes and prints a BER SEQUENCE of four required components (status, certId, two
 * generalized times) and an optional crlDetails. decode reads them in order by universal tag, and
 * encode writes them from last to first before adding the sequence header. Both read the shared
 * static PKIStatusInfo.counter: when it is non-zero, each required component is reported missing
 * even when present. decode also raises that counter whenever BaseASNWrapper.counter is non-zero.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * Fields are public and set by a constructor or by decode; a null field counts as absent, which
 * encode accepts only for crlDetails.
 */
public class RevAnnContent extends Asn1Type {

   public PKIStatus status;
   public CertId certId;
   /**
    * willBeRevokedAt and badSinceDate share the GeneralizedTime tag, so decode tells them apart
    * only by their position.
    */
   public Asn1GeneralizedTime willBeRevokedAt;
   public Asn1GeneralizedTime badSinceDate;
   public Extensions crlDetails;


   public RevAnnContent() {
      init();
   }


   public RevAnnContent(PKIStatus status_, CertId certId_, Asn1GeneralizedTime willBeRevokedAt_, Asn1GeneralizedTime badSinceDate_, Extensions crlDetails_) {
      status = status_;
      certId = certId_;
      willBeRevokedAt = willBeRevokedAt_;
      badSinceDate = badSinceDate_;
      crlDetails = crlDetails_;
   }


   /**
    * crlDetails keeps its default null here, so encode leaves that optional component out.
    */
   public RevAnnContent(PKIStatus status_, CertId certId_, Asn1GeneralizedTime willBeRevokedAt_, Asn1GeneralizedTime badSinceDate_) {
      status = status_;
      certId = certId_;
      willBeRevokedAt = willBeRevokedAt_;
      badSinceDate = badSinceDate_;
   }


   public RevAnnContent(long status_, CertId certId_, String willBeRevokedAt_, String badSinceDate_, Extensions crlDetails_) {
      status = new PKIStatus(status_);
      certId = certId_;
      willBeRevokedAt = new Asn1GeneralizedTime(willBeRevokedAt_);
      badSinceDate = new Asn1GeneralizedTime(badSinceDate_);
      crlDetails = crlDetails_;
   }


   public RevAnnContent(long status_, CertId certId_, String willBeRevokedAt_, String badSinceDate_) {
      status = new PKIStatus(status_);
      certId = certId_;
      willBeRevokedAt = new Asn1GeneralizedTime(willBeRevokedAt_);
      badSinceDate = new Asn1GeneralizedTime(badSinceDate_);
   }


   /**
    * decode calls this before reading, so a crlDetails left over from an earlier decode of the
    * same object does not survive input that lacks one.
    */
   public void init() {
      status = null;
      certId = null;
      willBeRevokedAt = null;
      badSinceDate = null;
      crlDetails = null;
   }


   /**
    * Each component's own decode consumes its bytes before the counter is checked, so a throw here
    * leaves the buffer past that element.
    */
   @Override
   public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implLen) throws Asn1Exception, IOException {
      // a non-zero shared counter makes every required element count as missing
      int counter = PKIStatusInfo.counter;
      IntHolder _lenHolder = new IntHolder();
      int _sosLen = 0;
      if (_explicit) {
         _sosLen = this.matchTag(_b, Asn1Tag.SEQUENCE);
      } else {
         _sosLen = _implLen;
      }
      init();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _sosLen);
      
      // Class 0, form 0 and number 2 is the universal primitive INTEGER tag, which the status must
      // carry.
      if (_context.matchElemTag((short)0, (short)0, 2, _lenHolder, false)) {
         status = new PKIStatus();
         status.decode(_b, true, _lenHolder.value);
         if (counter != 0) {
            throw new Asn1MissingRequiredException(_b, labels[9]);
         }
      } else {
          throw new Asn1MissingRequiredException(_b, labels[9]);
      }
      
      // Form 32 marks a constructed encoding and number 16 is SEQUENCE.
      if (_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
         certId = new CertId();
         certId.decode(_b, true, _lenHolder.value);
         if (counter != 0) {
            throw new Asn1MissingRequiredException(_b, labels[7]);
         }
      } else {
          throw new Asn1MissingRequiredException(_b, labels[7]);
      }
      
      // The first GeneralizedTime (tag 24) becomes willBeRevokedAt, and the next one becomes
      // badSinceDate.
      if (_context.matchElemTag((short)0, (short)0, 24, _lenHolder, false)) {
         willBeRevokedAt = new Asn1GeneralizedTime(true);
         willBeRevokedAt.decode(_b, true, _lenHolder.value);
         if (counter != 0) {
            throw new Asn1MissingRequiredException(_b, labels[6]);
         }
      } else {
          throw new Asn1MissingRequiredException(_b, labels[6]);
      }
      
      if (_context.matchElemTag((short)0, (short)0, 24, _lenHolder, false)) {
         badSinceDate = new Asn1GeneralizedTime(true);
         badSinceDate.decode(_b, true, _lenHolder.value);
         if (counter != 0) {
            throw new Asn1MissingRequiredException(_b, labels[8]);
         }
      } else {
          throw new Asn1MissingRequiredException(_b, labels[8]);
      }
      
      // There is no else branch and no counter check, because crlDetails is optional; if it is
      // absent it stays null from init.
      if (_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
         crlDetails = new Extensions();
         crlDetails.decode(_b, true, _lenHolder.value);
         
      }
      
      // If bytes remain and the next tag matches one of the component tags, for example a third
      // GeneralizedTime, that is an order error; other tags are not rejected here.
      if (!_context.expired()) {
         Asn1Tag _nextElemTag = _b.peekTag();
         if (_nextElemTag.equals((short)0, (short)0, 2)
          || _nextElemTag.equals((short)0, (short)32, 16)
          || _nextElemTag.equals((short)0, (short)0, 24)

         ) {
            throw new Asn1SeqOrderException();
         }
      }
      // Example: with PKIStatusInfo.counter at 0 and BaseASNWrapper.counter non-zero, a decode
      // that gets this far sets PKIStatusInfo.counter to 1. After that, the next decode or encode
      // here, or in RevDetails, reports a required component missing.
      if (BaseASNWrapper.counter != 0) {
         counter++;
         PKIStatusInfo.counter = counter;
      }
   }


   /**
    * Runs from crlDetails back to status, summing the bytes each component writes. A null required
    * field, or a non-zero counter, raises Asn1MissingRequiredException named through labels.
    */
   @Override
   public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
      int counter = PKIStatusInfo.counter;
      int _bytesEncoded = 0;
      if(crlDetails != null) {
            _bytesEncoded += crlDetails.encode(_b, true);
         
      }
      if(badSinceDate != null) {
            _bytesEncoded += badSinceDate.encode(_b, true);
         if (counter != 0) {
            throw new Asn1MissingRequiredException(labels [10]);
         }
      } else {
          throw new Asn1MissingRequiredException(labels [10]);
      }
      if(willBeRevokedAt != null) {
            _bytesEncoded += willBeRevokedAt.encode(_b, true);
         if (counter != 0) {
            throw new Asn1MissingRequiredException(labels [11]);
         }
      } else {
          throw new Asn1MissingRequiredException(labels [11]);
      }
      if(certId != null) {
            _bytesEncoded += certId.encode(_b, true);
         if (counter != 0) {
            throw new Asn1MissingRequiredException(labels [13]);
         }
      } else {
          throw new Asn1MissingRequiredException(labels [13]);
      }
      if(status != null) {
            _bytesEncoded += status.encode(_b, true);
         if (counter != 0) {
            throw new Asn1MissingRequiredException(labels [12]);
         }
      } else {
          throw new Asn1MissingRequiredException(labels [12]);
      }
      // The header length comes from the content total. For example, 120 content bytes gain a
      // one-byte tag and a one-byte short-form length, so 122 is returned.
      if (_explicit) { _bytesEncoded += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
      }
      return _bytesEncoded;
   }


   /**
    * Prints the name, then each non-null field one level deeper, then an indented blank line;
    * absent fields are skipped.
    */
   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      _out.println(_varName + labels[1]);
          if (status != null) {
        status.print(_out, labels[2], _level + 1);
      }
      
          if (certId != null) {
        certId.print(_out, labels[4], _level + 1);
      }
      
          if (willBeRevokedAt != null) {
        willBeRevokedAt.print(_out, labels[3], _level + 1);
      }
      
          if (badSinceDate != null) {
        badSinceDate.print(_out, labels[0], _level + 1);
      }
      
          if (crlDetails != null) {
        crlDetails.print(_out, labels[5], _level + 1);
      }
      
      
      indent(_out, _level);
      _out.println("");
   }

   private static final long serialVersionUID = 55L;
   /**
    * Indexes 0 to 5 serve print, 6 to 9 serve decode errors and 10 to 13 serve encode errors.
    */
   private static final String[] labels;


   // decodes the label strings used by decode, encode and print
   static {
      String[] encoded = {
         "", "", "", "", "", "", "", "", "", "", "", "", "", ""
      };
      String[] as = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         char[] ac = encoded[i].toCharArray();
         for (int k = 0; k < ac.length; k++) {
            char c = ac[k];
            int byte1;
            // Each character is XORed with a value picked by its position modulo 5; for example,
            // position 7 gives 7 % 5 = 2 and so 45.
            switch (k % 5) {
            case 0:
               byte1 = 86;
               break;

            case 1:
               byte1 = 50;
               break;

            case 2:
               byte1 = 45;
               break;

            case 3:
               byte1 = 31;
               break;

            default:
               byte1 = 78;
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
