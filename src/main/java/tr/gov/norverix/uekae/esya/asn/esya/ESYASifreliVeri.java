/*
 * Holds a pair of OCTET STRING values, sifreliAnahtar then sifreliVeri, and converts them to and
 * from a BER SEQUENCE through the ASN1C runtime. decode reads the two elements in that order
 * inside a context bounded by the sequence length. encode writes them in reverse, because the
 * encode buffer fills from the end backwards. print writes an indented dump. Labels for errors and
 * printout come from the strings table built once in the static initializer, and every method that
 * checks fields reads the shared _esyaValues.controlFlag, which makes decode and encode throw
 * Asn1MissingRequiredException right after handling each element when set.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYASifreliVeri extends Asn1Type {

   private static final long serialVersionUID = 55L;

   /**
    * Both fields are required: decode and encode throw Asn1MissingRequiredException when either is
    * absent.
    */
   public Asn1OctetString sifreliAnahtar;
   public Asn1OctetString sifreliVeri;
   /**
    * Indexed by the methods below: 0 and 1 for decode errors, 2 to 4 for print, 5 and 6 for encode
    * errors.
    */
   private static final String[] strings;

   public ESYASifreliVeri(){
      init();
   }

   /**
    * Wraps each array in a new Asn1OctetString; a later decode replaces these objects instead of
    * filling them.
    */
   public ESYASifreliVeri(byte[] sifreliAnahtar_, byte[] sifreliVeri_){
      this.sifreliAnahtar = new Asn1OctetString(sifreliAnahtar_);
      this.sifreliVeri = new Asn1OctetString(sifreliVeri_);
   }

   public ESYASifreliVeri(Asn1OctetString sifreliAnahtar_, Asn1OctetString sifreliVeri_){
      this.sifreliAnahtar = sifreliAnahtar_;
      this.sifreliVeri = sifreliVeri_;
   }

   /**
    * decode calls this first, so values from a constructor or an earlier decode do not survive a
    * new decode.
    */
   public void init() {
      this.sifreliAnahtar = null;
      this.sifreliVeri = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      boolean flag = _esyaValues.controlFlag;
      int length;
      // With explicit set, the outer SEQUENCE tag and length are read here; otherwise the caller
      // has consumed them and passes the content length.
      if (explicit) {
         try {
            length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
         } catch (Asn1Exception e) {
            throw e;
         }
      } else {
         length = implicitLength;
      }

      this.init();
      // The context limits matching to length bytes, so matchElemTag reports no match instead of
      // reading past this sequence.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);

      try {
         IntHolder holder = new IntHolder();
         // Class 0, form 0, id 4 is the universal primitive OCTET STRING; holder receives the
         // element length that decode then uses.
         if (context.matchElemTag((short)0, (short)0, 4, holder, false)) {
            this.sifreliAnahtar = new Asn1OctetString();
            this.sifreliAnahtar.decode(buffer, true, holder.value);
            if (flag) {
               throw new Asn1MissingRequiredException(buffer, strings[0]);
            }
         } else {
            throw new Asn1MissingRequiredException(buffer, strings[0]);
         }

         if (context.matchElemTag((short)0, (short)0, 4, holder, false)) {
            this.sifreliVeri = new Asn1OctetString();
            this.sifreliVeri.decode(buffer, true, holder.value);
            if (flag) {
               throw new Asn1MissingRequiredException(buffer, strings[1]);
            }
         } else {
            throw new Asn1MissingRequiredException(buffer, strings[1]);
         }

         // A sequence holding exactly the two elements ends here.
         if (context.expired()) {
            return;
         }

         // Remaining content is rejected only when it starts with another OCTET STRING tag; any
         // other tag returns and leaves those bytes unread.
         Asn1Tag tag = buffer.peekTag();
         if (!tag.equals((short)0, (short)0, 4)) {
            return;
         }

         throw new Asn1SeqOrderException();
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      boolean flag = _esyaValues.controlFlag;
      // sifreliVeri is encoded first so that it lands after sifreliAnahtar in the finished bytes.
      int length = 0;
      if (this.sifreliVeri != null) {
         length += this.sifreliVeri.encode(buffer, true);
         if (flag) {
            throw new Asn1MissingRequiredException(strings[6]);
         }
      } else {
         throw new Asn1MissingRequiredException(strings[6]);
      }

      if (this.sifreliAnahtar != null) {
         length += this.sifreliAnahtar.encode(buffer, true);
         if (flag) {
            throw new Asn1MissingRequiredException(strings[5]);
         }
      } else {
         throw new Asn1MissingRequiredException(strings[5]);
      }

      // length counts only the contents so far. For example, two 3-byte strings take 5 bytes each,
      // giving 10, and the SEQUENCE header adds 2, for 12 in total.
      if (explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream out, String varName, int level) {
      // Null fields are skipped silently, and a blank line at the caller's level closes the dump.
      this.indent(out, level);
      out.println(varName + strings[2]);

      try {
         if (this.sifreliAnahtar != null) {
            this.sifreliAnahtar.print(out, strings[4], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (this.sifreliVeri != null) {
            this.sifreliVeri.print(out, strings[3], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      this.indent(out, level);
      out.println("");
   }
   //IMPORTANT !!! Index numbers in strings array cannot exceed 6
   static {
      // Seven entries, one for each index 0 to 6 used above.
      String[] encoded = { "", "", "", "", "", "", "" };
      String[] decoded = new String[7];
      for (int index = 0; index < decoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int position = 0;
         // each character is XOR-masked with a repeating five-value key
         while (position < chars.length) {
            int mask;
            switch (position % 5) {
            case 0:
               mask = 53;
               break;
            case 1:
               mask = 55;
               break;
            case 2:
               mask = 63;
               break;
            case 3:
               mask = 46;
               break;
            default:
               mask = 46;
            }

            chars[position] = (char)(chars[position] ^ mask);
            position++;
         }

         decoded[index] = (new String(chars)).intern();
      }

      strings = decoded;
      setKey(RuntimeKey.key);
   }

}
