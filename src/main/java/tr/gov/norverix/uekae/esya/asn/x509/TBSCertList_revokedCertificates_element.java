/*
 * Represents one entry of a revocation list as a BER-coded ASN.1 SEQUENCE holding an integer, a
 * time and optional extensions, with equality, hashing and printing. decode reads the fields in
 * their declared order inside a context limited to the sequence length. The integer and a time
 * tagged 23 or 24 are required, and a constructed tag-16 SEQUENCE of extensions is optional.
 * encode writes the fields last to first and then the SEQUENCE header over their summed length.
 * Both methods read the shared static AlgorithmIdentifier.strictMode flag, and both use fieldNames
 * for error labels, as does print.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TBSCertList_revokedCertificates_element extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public Asn1BigInteger userCertificate;
    public Time revocationDate;
    public Extensions crlEntryExtensions;
    /**
     * Labels looked up by index for exception messages and print output; filled once by the static
     * initializer below, so the class cannot decode, encode or print before that has run.
     */
    private static final String[] fieldNames;

    static {
        // Names are stored masked in the class file and unmasked on load
        String[] masked = {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };
        String[] names = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            names[i] = unmask(masked[i]);
        }
        fieldNames = names;
        setKey(RuntimeKey.key);
    }

    /**
     * XORs each character with one of five fixed values picked by its position modulo 5, repeating
     * every five characters; for example position 7 gives 7 % 5 = 2, so mask 70. The result is
     * interned so equal labels share one instance.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 63;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     */
    public TBSCertList_revokedCertificates_element() {
        // All fields start null, so encode rejects the object until both required fields are set.
        init();
    }

    /**
     * Overloaded constructor
     */
    public TBSCertList_revokedCertificates_element
            (Asn1BigInteger userCertificate_,
             Time revocationDate_,
             Extensions crlEntryExtensions_) {

        // Arguments are stored by reference, so later changes to the passed objects show through
        // this entry.
        userCertificate = userCertificate_;
        revocationDate = revocationDate_;
        crlEntryExtensions = crlEntryExtensions_;
    }

    /**
     * Overloaded constructor
     */
    public TBSCertList_revokedCertificates_element
            (Asn1BigInteger userCertificate_,
             Time revocationDate_) {

        // crlEntryExtensions stays null here, so encode leaves the optional extensions out.
        userCertificate = userCertificate_;
        revocationDate = revocationDate_;
    }

    public void init(){
        this.userCertificate = null;
        this.revocationDate = null;
        this.crlEntryExtensions = null;
    }

    // Overrides Object.equals(Object) method
    public boolean equals(Object obj) {
        // Compares the three fields in turn; a field that is null on both sides counts as equal.
        if(this == obj)
            return true;

        if(!(obj instanceof TBSCertList_revokedCertificates_element))
            return false;

        TBSCertList_revokedCertificates_element pobj =
                (TBSCertList_revokedCertificates_element)obj;

        if (this.userCertificate == null) {
            if (pobj.userCertificate != null)
                return false;
        }
        else
            if (!this.userCertificate.equals(pobj.userCertificate))
                return false;

        if (this.revocationDate == null) {
            if (pobj.revocationDate != null)
                return false;
        }
        else
            if (!this.revocationDate.equals(pobj.revocationDate))
                return false;

        if (this.crlEntryExtensions == null) {
            if (pobj.crlEntryExtensions != null)
                return false;
        }
        else
            if (!this.crlEntryExtensions.equals(pobj.crlEntryExtensions))
                return false;

        return true;
    }

    // Overrides Object.hashCode() method
    public int hashCode() {
        // Folds each non-null field into a 31-multiplier hash and skips null ones. For example,
        // with only userCertificate set and its hash h, the result is 31 * 1 + h. Equal objects
        // have the same null fields and equal values, so they hash alike.
        int hashCode = 1;
        if (this.userCertificate != null)

            hashCode = 31*hashCode+this.userCertificate.hashCode();
        if (this.revocationDate != null)

            hashCode = 31*hashCode+this.revocationDate.hashCode();
        if (this.crlEntryExtensions != null)

            hashCode = 31*hashCode+this.crlEntryExtensions.hashCode();
        return hashCode;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
        throws Asn1Exception, IOException {
        // The flag is read once, so all checks in this call see the same value.
        boolean strictMode = AlgorithmIdentifier.strictMode;
        int seqDecodedLen;
        // With explicit set, the SEQUENCE tag is consumed here and its content length is used;
        // otherwise the caller has already read the tag and passes that length.
        if (explicit) {
            seqDecodedLen =  matchTag(buffer, Asn1Tag.SEQUENCE);
        } else {
            seqDecodedLen = len;
        }

        // Clears every field so an optional one left over from an earlier decode on this object
        // does not survive.
        init();

        // The context bounds reading to seqDecodedLen, so expired() reports when the sequence
        // content is used up.
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(buffer, seqDecodedLen);

        IntHolder lenHolder = new IntHolder();
          // Universal primitive tag 2 is an INTEGER; if it is absent, decoding stops with a
          // missing-field error.
          if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
              userCertificate = new Asn1BigInteger();
              userCertificate.decode(buffer, true, lenHolder.value);
          } else {
              throw new Asn1MissingRequiredException(buffer, fieldNames[5]);
          }
          if (strictMode)
              throw new Asn1MissingRequiredException(buffer, fieldNames[5]);

          // An exhausted sequence and a wrong tag raise errors with different labels; only tags 23
          // and 24 are taken as a time.
          if (!context.expired()) {
              Asn1Tag tag = buffer.peekTag();
              if (tag.equals((short)0, (short)0, 23) ||
                  tag.equals((short)0, (short)0, 24)) {
                  revocationDate = new Time();
                  revocationDate.decode(buffer, true, lenHolder.value);
              } else
                  throw new Asn1MissingRequiredException(buffer, fieldNames[6]);
          }
          else
              throw new Asn1MissingRequiredException(buffer, fieldNames[4]);
          if (strictMode)
              throw new Asn1MissingRequiredException(buffer, fieldNames[6]);

          // Class 0 with constructed bit 32 and number 16 is a SEQUENCE; if it does not match,
          // crlEntryExtensions stays null from init.
          if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
              crlEntryExtensions = new Extensions();
              crlEntryExtensions.decode(buffer, true, lenHolder.value);
          }

          // A further INTEGER or SEQUENCE after all fields means elements came out of order; other
          // trailing tags are not rejected here.
          if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short)0, (short)0, 2) ||
                tag.equals((short)0, (short)32, 16)) {
                throw new Asn1SeqOrderException();
            }
          }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception {
        boolean strictMode = AlgorithmIdentifier.strictMode;
        int totlen = 0 ;


        // Fields are written in reverse order, so the optional extensions go in first and only
        // when set.
        if (crlEntryExtensions != null) {
            totlen += crlEntryExtensions.encode(buffer, true);
        }

        if (revocationDate != null) {
            totlen += this.revocationDate.encode(buffer, true);
        } else
            throw new Asn1MissingRequiredException(fieldNames[7]);
        if (strictMode)
            throw new Asn1MissingRequiredException(fieldNames[7]);

        if (userCertificate != null)
            totlen += userCertificate.encode(buffer, true);
        else
            throw new Asn1MissingRequiredException(fieldNames[8]);
        if (strictMode)
            throw new Asn1MissingRequiredException(fieldNames[8]);

        // The returned count includes the SEQUENCE header only when explicit is set; otherwise the
        // caller adds its own tag.
        if (explicit)
           totlen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totlen);
        return totlen;
    }

    /**
     * Prints a header line, each non-null field one level deeper under its label, then an indented
     * blank line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + this.fieldNames[0]);

           if(userCertificate!=null)
              this.userCertificate.print(_out, this.fieldNames[3], _level + 1);

           if(revocationDate!=null)
              this.revocationDate.print(_out, this.fieldNames[1], _level + 1);

           if(crlEntryExtensions!=null)
              this.crlEntryExtensions.print(_out, this.fieldNames[2], _level + 1);
        indent(_out, _level); _out.println("");
    }

}
