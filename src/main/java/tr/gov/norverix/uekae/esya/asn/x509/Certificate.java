/*
 * Models a certificate as an ASN.1 SEQUENCE of three required parts in fixed order: the
 * to-be-signed body, the signature algorithm and the signature bit string. decode reads them from
 * a BER buffer in that order, each part decoding itself, and throws as soon as one is absent.
 * encode writes them last-to-first and adds the SEQUENCE tag and length only afterwards, once the
 * content length is known. A static table of labels names the parts in exceptions and in print
 * output.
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

public class Certificate extends Asn1Type
{
    private static final long serialVersionUID = 55L;


    /**
     * All three parts are required by encode and decode, but the public fields may be null, as
     * they are after the no-argument constructor or init.
     */
    public TBSCertificate tbsCertificate;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;

    public Certificate() { init(); }
    public Certificate(TBSCertificate tbsCertificate,
                       AlgorithmIdentifier signatureAlgorithm,
                       Asn1BitString signature) {
        this.tbsCertificate = tbsCertificate;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    /**
     * decode calls this first, so no value from an earlier decode survives a failed one.
     */
    public void init() {
        tbsCertificate = null;
        signatureAlgorithm = null;
        signature = null;
    }

    /**
     * Ten names, filled once in the static block and read by index in decode, encode and print.
     */
    private static final String[] labels;

    static {
        // Every entry is produced by decodeLabel, and setKey receives RuntimeKey.key before any
        // instance exists.
        String[] decoded = new String[10];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decodeLabel("");
        }
        labels = decoded;
        setKey(RuntimeKey.key);
    }

    // XORs each character with a repeating five-value key
    private static String decodeLabel(String encoded) {
        // The same position-based transform applies to any input, and an empty input yields an
        // empty result.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Certificate)) {
            return false;
        }

        Certificate that = (Certificate)obj;

        // Each part compares null-safely: two nulls match, and a null only ever matches a null.
        if (this.tbsCertificate == null) {
            if (that.tbsCertificate != null) {
                return false;
            }
        }
        else {
            if (!this.tbsCertificate.equals(that.tbsCertificate)) {
                return false;
            }
        }
        if (this.signatureAlgorithm == null) {
            if (that.signatureAlgorithm != null) {
                return false;
            }
        }
        else {
            if (!this.signatureAlgorithm.equals(that.signatureAlgorithm)) {
                return false;
            }
        }
        if (this.signature == null) {
            if (that.signature != null) {
                return false;
            }
        }
        else {
            if (!this.signature.equals(that.signature)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null part is skipped rather than folded in as zero. With all parts null the result
        // stays 1, and with only signature set it is 31 + signature.hashCode().
        int result = 1;
        if (tbsCertificate != null) {
            result = 31 * result + this.tbsCertificate.hashCode();
        }

        if (signatureAlgorithm != null) {
            result = 31 * result + this.signatureAlgorithm.hashCode();
        }

        if (signature != null) {
            result = 31 * result + this.signature.hashCode();
        }
        return result;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) 
      throws Asn1Exception, IOException
    {
boolean strictMode = AlgorithmIdentifier.strictMode;
// When explicit, the outer SEQUENCE tag is read here and its content length replaces _len.
// Otherwise the caller's _len bounds the content.
if (_explicit) {
    _len = matchTag(_b, Asn1Tag.SEQUENCE);

}
init();

// The context limits matching to the _len content bytes, so parts cannot be read past the end of
// this SEQUENCE.
Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _len);
IntHolder _lenHolder = new IntHolder();

// Universal constructed tag 16 is a SEQUENCE. The last argument false leaves the tag unread, which
// is why the part decodes with explicit true and reads its own tag.
if(_context.matchElemTag((short)0x0, (short)0x20, (int)0x10, _lenHolder, false)) {
tbsCertificate = new TBSCertificate();
(tbsCertificate).decode(_b, true, _lenHolder.value);
if (strictMode) { throw new Asn1MissingRequiredException(_b, labels[2]); }

    // Each part is tried only after the one before it matched, so the else branches report the
    // first missing part.
    if(_context.matchElemTag((short)0x0, (short)0x20, (int)0x10, _lenHolder, false)) {
signatureAlgorithm = new AlgorithmIdentifier();
(signatureAlgorithm).decode(_b, true, _lenHolder.value);
if (strictMode) { throw new Asn1MissingRequiredException(_b, labels[0]); }

        // Universal primitive tag 3 is a BIT STRING.
        if(_context.matchElemTag((short)0x0, (short)0x0, (int)0x3, _lenHolder, false)) {
signature = new Asn1BitString();
(signature).decode(_b, true, _lenHolder.value);
if (strictMode) { throw new Asn1MissingRequiredException(_b, labels[1]); }

        }
        else {
throw new Asn1MissingRequiredException(_b, labels[1]);
        }
    }
    else {
throw new Asn1MissingRequiredException(_b, labels[0]);
    }
}
else {
throw new Asn1MissingRequiredException(_b, labels[2]);
}
// Leftover content whose tag matches one of the parts' tags means an element out of order.
// Leftover content with any other tag is left unread.
if (!_context.expired()) {
     Asn1Tag _tag = _b.peekTag();
     if (_tag.equals((short)0x0, (short)0x20, (int)0x10) ||
          _tag.equals((short)0x0, (short)0x0, (int)0x3)) {
          throw new Asn1SeqOrderException();
     }
}

    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
      throws Asn1Exception
    {
        boolean strictMode = AlgorithmIdentifier.strictMode;
        // Each child returns its encoded byte count, so _len ends as the content length of the
        // SEQUENCE.
        int _len = 0;

        // The signature, the last part of the SEQUENCE, is written first. The nested checks throw
        // for the first null part met in this reverse order.
        if (signature != null) {
            _len += signature.encode(_b, true);
            if (strictMode) { throw new Asn1MissingRequiredException(labels[8]); }

            if (signatureAlgorithm != null) {
                _len += signatureAlgorithm.encode(_b, true);
                if (strictMode) { throw new Asn1MissingRequiredException(labels[9]); }

                if (tbsCertificate != null) {
                    _len += tbsCertificate.encode(_b, true);
                    if (strictMode) { throw new Asn1MissingRequiredException(labels[7]); }

                }
                else {
                    throw new Asn1MissingRequiredException(labels[7]);
                }
            }
            else {
                throw new Asn1MissingRequiredException(labels[9]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(labels[8]);
        }

if (_explicit) {
    // The tag and length go in only after the content, because the length is the accumulated _len.
    _len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);

}

        // With explicit true the result includes the outer tag and length bytes; otherwise it
        // counts only the content.
        return _len;
    }

    @Override
    public void print(PrintStream _ps, String _varName, int _level) {
// Parts that are null are not printed, and each present part is printed one level deeper than this
// one.
indent(_ps, _level);
_ps.println(_varName + labels[5]);
if (tbsCertificate != null) {
tbsCertificate.print(_ps, labels[4], _level+1);
}
if (signatureAlgorithm != null) {
signatureAlgorithm.print(_ps, labels[3], _level+1);
}
if (signature != null) {
signature.print(_ps, labels[6], _level+1);
}
indent(_ps, _level);
_ps.println("");
    }


}
