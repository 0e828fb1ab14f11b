/*
 * SubjectPublicKeyInfo models an ASN.1 SEQUENCE of an AlgorithmIdentifier followed by a BIT STRING
 * key, and both fields are required. decode first clears the fields with init. It then expects the
 * algorithm's SEQUENCE tag and then the BIT STRING tag within the outer length, and it rejects a
 * repeat of either tag. encode writes the two fields in reverse order into the BER buffer and adds
 * the outer tag when explicit. equals and hashCode combine both fields with null checks, and print
 * writes a labelled block with each present field one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SubjectPublicKeyInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;


   /**
    * Fields are compared pairwise: a null field matches only another null, and non-null fields use
    * their own equals.
    */
   @Override
   public boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(!(obj instanceof SubjectPublicKeyInfo)) {
         return false;
      } else {
         SubjectPublicKeyInfo other = (SubjectPublicKeyInfo)obj;
         if(this.algorithm != null) {
            if(!this.algorithm.equals(other.algorithm)) {
               return false;
            }
         } else if(other.algorithm != null) {
            return false;
         }

         if(this.subjectPublicKey != null) {
            if(!this.subjectPublicKey.equals(other.subjectPublicKey)) {
               return false;
            }
         } else if(other.subjectPublicKey != null) {
            return false;
         }

         return true;
      }
   }

   /**
    * Null fields are skipped, so an instance with only algorithm set hashes to 31 +
    * algorithm.hashCode().
    */
   @Override
   public int hashCode() {
      int value = 1;
      if(this.algorithm != null) {
         value = 31 * value + this.algorithm.hashCode();
      }

      if(this.subjectPublicKey != null) {
         value = 31 * value + this.subjectPublicKey.hashCode();
      }

      return value;
   }

   /**
    * Both public fields must be set before encode; init resets both to null.
    */
   public AlgorithmIdentifier algorithm;
    public Asn1BitString subjectPublicKey;

    public SubjectPublicKeyInfo() {
        init();
    }

    /**
     * Stores the given references as they are, without copying them.
     */
    public SubjectPublicKeyInfo(AlgorithmIdentifier new_algorithm, Asn1BitString new_subjectPublicKey) {
        this.algorithm = new_algorithm;
        this.subjectPublicKey = new_subjectPublicKey;
    }

    public void init() {
        this.algorithm = null;
        this.subjectPublicKey = null;
    }

   /**
    * Labels for print and texts for the missing-field exceptions, built once when the class loads.
    */
   private static final String[] messages;

   static {
      String[] encoded = {"", "", "", "", "", "", ""};
      int[] key = {4, 58, 121, 63, 4};
      String[] decoded = new String[encoded.length];
      for (int n = 0; n < encoded.length; n++) {
         char[] chars = encoded[n].toCharArray();
         int i = 0;
         // each character is XORed with the key cycled by its index
         while (i < chars.length) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
            i++;
         }
         decoded[n] = new String(chars).intern();
      }
      messages = decoded;
      setKey(RuntimeKey.key);
   }

    @Override
    public void decode(Asn1BerDecodeBuffer asnBuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      boolean strict = AlgorithmIdentifier.strictMode;

      int decodeLength;
        try {
            if (explicit)
                decodeLength = matchTag(asnBuf, Asn1Tag.SEQUENCE);
            else
                decodeLength = implicitLength;
        } catch (Asn1Exception e) {
            throw e;
        }

        // Clearing first means that values from an earlier decode of this object do not survive a
        // new decode.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(asnBuf, decodeLength);
        IntHolder lenHolder = new IntHolder();

        try {
            // Matches universal class, constructed form and tag number 16 (SEQUENCE), and on
            // success stores the element's length in lenHolder; any other tag means the required
            // algorithm is absent.
            if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                algorithm = new AlgorithmIdentifier();
                algorithm.decode(asnBuf, true, lenHolder.value);
                if (strict)
                    throw new Asn1MissingRequiredException(asnBuf, messages[6]);
            } else {
                throw new Asn1MissingRequiredException(asnBuf, messages[6]);
            }

            // Universal primitive tag number 3 is the BIT STRING holding the key; it must come
            // directly after the algorithm.
            if (context.matchElemTag((short) 0, (short) 0, 3, lenHolder, false)) {
                subjectPublicKey = new Asn1BitString();
                subjectPublicKey.decode(asnBuf, true, lenHolder.value);
                if (strict)
                    throw new Asn1MissingRequiredException(asnBuf, messages[5]);
            } else {
                throw new Asn1MissingRequiredException(asnBuf, messages[5]);
            }

            // If bytes remain, a second algorithm or key tag means a field was repeated and raises
            // Asn1SeqOrderException; any other trailing element is returned without being read.
            if (!context.expired()) {
                Asn1Tag sequenceTag = asnBuf.peekTag();
                if (sequenceTag.equals((short) 0, (short) 32, 16) ||
                        sequenceTag.equals((short) 0, (short) 0, 3))
                    throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asnBuf, boolean explicit) throws Asn1Exception {
      boolean strict = AlgorithmIdentifier.strictMode;
        int size = 0;

        // Because the buffer fills backwards, the key is written before the algorithm so that the
        // output has the algorithm first; a null key throws before the algorithm is touched.
        if (subjectPublicKey != null) {
            size += subjectPublicKey.encode(asnBuf, true);
            if (strict)
                throw new Asn1MissingRequiredException(messages[0]);
        } else {
            throw new Asn1MissingRequiredException(messages[0]);
        }
        if (algorithm != null) {
            size += algorithm.encode(asnBuf, true);
            if (strict)
                throw new Asn1MissingRequiredException(messages[1]);
        } else {
            throw new Asn1MissingRequiredException(messages[1]);
        }

        // The outer tag and length are added last, once size covers both fields.
        if (explicit)
            size += asnBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);

        return size;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        String curVarName;

        try {
            indent(_out, _level);
            // The header line is the variable name followed by a label from messages, indented to
            // _level.
            _out.println(_varName + messages[3]);

            // Absent fields are skipped rather than printed as empty.
            if (algorithm != null) {
                curVarName = messages[2];
                algorithm.print(_out, curVarName, _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (subjectPublicKey != null) {
                curVarName = messages[4];
                subjectPublicKey.print(_out, curVarName, _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        // The closing line returns to the caller's indent level after both fields.
        indent(_out, _level);
        _out.println("");
    }

}
