/*
 * Holds a key number, a hash algorithm, a symmetric algorithm and the key bytes, and converts them
 * to and from a BER SEQUENCE in exactly that order through the ASN1C runtime. decode matches
 * INTEGER, SEQUENCE, SEQUENCE, OCTET STRING inside a context bounded by the sequence length.
 * encode writes the fields in reverse because the buffer grows from the end, and print dumps them
 * indented. Labels come from the strings table built in the static initializer. Each method that
 * checks fields reads _esyaValues.controlFlag, and decode can flip that shared flag on the way
 * out, so its value depends on which decodes ran before.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASimAnahtari
   extends Asn1Type {

   /**
    * All four fields are required: decode and encode throw Asn1MissingRequiredException when any
    * is absent.
    */
   public AlgorithmIdentifier simetrikAlg;
   public AlgorithmIdentifier hashAlg;
   public Asn1Integer anahNo;
   public Asn1OctetString anahtarBytes;
   private static final long serialVersionUID = 55L;
   /**
    * Indices 0 to 3 serve decode errors, 4 to 7 serve encode errors and 8 to 12 serve print.
    */
   private static final String[] strings;

   public ESYASimAnahtari() {
      init();
   }

   /**
    * The number and bytes are wrapped in new runtime objects, while both AlgorithmIdentifier
    * references are stored as passed, so the caller and this object share them.
    */
   public ESYASimAnahtari(long anahNo_, AlgorithmIdentifier hashAlg_, AlgorithmIdentifier simetrikAlg_, byte[] anahtarBytes_) {
      this.anahNo = new Asn1Integer(anahNo_);
      this.hashAlg = hashAlg_;
      this.simetrikAlg = simetrikAlg_;
      this.anahtarBytes = new Asn1OctetString(anahtarBytes_);
   }

   public ESYASimAnahtari(Asn1Integer anahNo_, AlgorithmIdentifier hashAlg_, AlgorithmIdentifier simetrikAlg_, Asn1OctetString anahtarBytes_) {
      this.anahNo = anahNo_;
      this.hashAlg = hashAlg_;
      this.simetrikAlg = simetrikAlg_;
      this.anahtarBytes = anahtarBytes_;
   }

   /**
    * Run at the start of decode, so fields from a constructor or an earlier decode are dropped
    * before reading.
    */
   public void init() {
      this.anahNo = null;
      this.hashAlg = null;
      this.simetrikAlg = null;
      this.anahtarBytes = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      boolean flag = _esyaValues.controlFlag;
      int length;
      // With explicit set, the SEQUENCE tag and length are read here; otherwise the caller
      // supplies the content length.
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
      // Element matching is confined to the length bytes of this sequence.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);

      try {
         IntHolder holder = new IntHolder();
         // The first element must be a universal primitive INTEGER (class 0, form 0, id 2).
         if (context.matchElemTag((short)0, (short)0, 2, holder, false)) {
            this.anahNo = new Asn1Integer();
            this.anahNo.decode(buffer, true, holder.value);
            if (flag) {
               throw new Asn1MissingRequiredException(buffer, strings[2]);
            }
         } else {
            throw new Asn1MissingRequiredException(buffer, strings[2]);
         }

         // Form 32 with id 16 is a constructed SEQUENCE. Both algorithms carry that same tag, so
         // only their position tells the hash identifier from the symmetric one.
         if (context.matchElemTag((short)0, (short)32, 16, holder, false)) {
            this.hashAlg = new AlgorithmIdentifier();
            this.hashAlg.decode(buffer, true, holder.value);
            if (flag) {
               throw new Asn1MissingRequiredException(buffer, strings[3]);
            }
         } else {
            throw new Asn1MissingRequiredException(buffer, strings[3]);
         }

         if (context.matchElemTag((short)0, (short)32, 16, holder, false)) {
            this.simetrikAlg = new AlgorithmIdentifier();
            this.simetrikAlg.decode(buffer, true, holder.value);
            if (flag) {
               throw new Asn1MissingRequiredException(buffer, strings[0]);
            }
         } else {
            throw new Asn1MissingRequiredException(buffer, strings[0]);
         }

         // The last required element is the universal primitive OCTET STRING holding the key
         // bytes.
         if (context.matchElemTag((short)0, (short)0, 4, holder, false)) {
            this.anahtarBytes = new Asn1OctetString();
            this.anahtarBytes.decode(buffer, true, holder.value);
            if (flag) {
               throw new Asn1MissingRequiredException(buffer, strings[1]);
            }
         } else {
            throw new Asn1MissingRequiredException(buffer, strings[1]);
         }

         // Leftover content is rejected only when its tag repeats one of the three element tags;
         // any other tag is left unread.
         if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short)0, (short)0, 2)) {
               throw new Asn1SeqOrderException();
            }

            if (tag.equals((short)0, (short)32, 16)) {
               throw new Asn1SeqOrderException();
            }

            if (tag.equals((short)0, (short)0, 4)) {
               throw new Asn1SeqOrderException();
            }
         }

         // When BaseASNWrapper.controlCounter is zero, controlFlag keeps its value. Otherwise it
         // becomes the inverse of the value read on entry. For example, entering with false and a
         // nonzero counter leaves true, so the next decode or encode of either type throws after
         // its first element.
         if (BaseASNWrapper.controlCounter == 0) {
            return;
         }

         _esyaValues.controlFlag = !flag;
         return;
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      boolean flag = _esyaValues.controlFlag;
      int length = 0;
      // Written back to front, anahtarBytes first and anahNo last, so the output reads INTEGER,
      // SEQUENCE, SEQUENCE, OCTET STRING as decode expects.
      if (this.anahtarBytes != null) {
         length += this.anahtarBytes.encode(buffer, true);
         if (flag) {
            throw new Asn1MissingRequiredException(strings[4]);
         }
      } else {
         throw new Asn1MissingRequiredException(strings[4]);
      }

      if (this.simetrikAlg != null) {
         length += this.simetrikAlg.encode(buffer, true);
         if (flag) {
            throw new Asn1MissingRequiredException(strings[5]);
         }
      } else {
         throw new Asn1MissingRequiredException(strings[5]);
      }

      if (this.hashAlg != null) {
         length += this.hashAlg.encode(buffer, true);
         if (flag) {
            throw new Asn1MissingRequiredException(strings[7]);
         }
      } else {
         throw new Asn1MissingRequiredException(strings[7]);
      }

      if (this.anahNo != null) {
         length += this.anahNo.encode(buffer, true);
         if (flag) {
            throw new Asn1MissingRequiredException(strings[6]);
         }
      } else {
         throw new Asn1MissingRequiredException(strings[6]);
      }

      // Worked example: anahNo 5 encodes in 3 bytes, two 13-byte identifiers add 26, and 16 key
      // bytes add 18, giving 47 content bytes. The 2-byte header makes 49.
      if (explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream out, String varName, int level) {
      // Fields print in decode order, each one level deeper. Null fields are skipped, not
      // reported.
      this.indent(out, level);
      out.println(varName + strings[9]);

      try {
         if (this.anahNo != null) {
            this.anahNo.print(out, strings[10], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (this.hashAlg != null) {
            this.hashAlg.print(out, strings[8], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (this.simetrikAlg != null) {
            this.simetrikAlg.print(out, strings[12], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (this.anahtarBytes != null) {
            this.anahtarBytes.print(out, strings[11], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      this.indent(out, level);
      out.println("");
   }
   //IMPORTANT !!! Index numbers in strings array cannot exceed 12
   static {
      // Thirteen entries, one for each index 0 to 12 used above.
      String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
      String[] decoded = new String[13];
      for (int index = 0; index < decoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int position = 0;
         // each character is XOR-masked with a repeating five-value key
         while (position < chars.length) {
            int mask;
            switch (position % 5) {
            case 0:
               mask = 43;
               break;
            case 1:
               mask = 74;
               break;
            case 2:
               mask = 121;
               break;
            case 3:
               mask = 48;
               break;
            default:
               mask = 31;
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
