/*
 * Holds a certificate revocation list as three parts (the to-be-signed list body, the signature
 * algorithm and the signature bits) and converts it to and from BER-encoded ASN.1 as a SEQUENCE.
 * Decoding reads the three parts in order within the length bound of the outer SEQUENCE. It
 * rejects a missing part, or an extra one that carries a part's tag. Encoding writes the parts
 * back to front because the encode buffer fills from its end, then wraps the result in a SEQUENCE
 * header. The equality, hash and print methods each walk the same three fields in the same order.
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

public class CertificateList extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * The unsigned list contents; it is required, so encode throws while it is null.
     */
    public TBSCertList tbsCertList;
    public AlgorithmIdentifier signatureAlgorithm;
    /**
     * Signature value over the encoded tbsCertList, carried as a BIT STRING.
     */
    public Asn1BitString signature;
  
    /**
     * Leaves every field null; all three must be set, or filled by decode, before encode can
     * succeed.
     */
    public CertificateList()
    {
        init();
    }

    public CertificateList(TBSCertList tbsCertList, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature)
    {
        this.tbsCertList = tbsCertList;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    /**
     * Resets all three fields to null; decode calls this first so a reused object keeps nothing
     * from an earlier decode.
     */
    public void init()
    {
        tbsCertList = null;
        signatureAlgorithm = null;
        signature = null;
    }

    /**
     * Compares the three fields one by one, treating two nulls as equal and a null against a
     * non-null as different.
     */
    @Override public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (!(obj instanceof CertificateList)) return false;
        CertificateList elem = (CertificateList)obj;
        if (tbsCertList == null) {
            if (elem.tbsCertList != null)
                return false;
        }
        else if (!tbsCertList.equals(elem.tbsCertList))
            return false;
        if (signatureAlgorithm == null) {
            if (elem.signatureAlgorithm != null)
                return false;
        }
        else if (!signatureAlgorithm.equals(elem.signatureAlgorithm))
            return false;
        if (signature == null) {
            if (elem.signature != null)
                return false;
        }
        else if (!signature.equals(elem.signature))
            return false;
        return true;
    }

    /**
     * Folds each non-null field into a 31-based hash in field order; null fields are skipped
     * rather than mixed in as zero, so an instance with all fields null hashes to 1, and one whose
     * only set field has hash h gives 31 + h.
     */
    @Override public int hashCode()
    {
        int hash = 1;
        if (tbsCertList != null)
            hash = 31*hash + tbsCertList.hashCode();
        if (signatureAlgorithm != null)
            hash = 31*hash + signatureAlgorithm.hashCode();
        if (signature != null)
            hash = 31*hash + signature.hashCode();
        return hash;
    }

    @Override public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen) throws Asn1Exception, IOException
    {
        Asn1Tag   tag;
        int len = implLen;
        // With explicit set, the outer SEQUENCE tag and length are read here; otherwise the caller
        // has already consumed them and passes the content length as implLen.
        if (explicit) len = matchTag(buffer, Asn1Tag.SEQUENCE);
        init();
        // The context bounds the following reads to len bytes so expired() can tell when the
        // SEQUENCE contents are used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();
        // Tag class 0, form 32 and number 16 is a universal constructed SEQUENCE, the outer form
        // of TBSCertList; the matched content length comes back in lenHolder.
        if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
            tbsCertList = new TBSCertList();
            // The element is decoded with explicit set, the same mode this class uses to read its
            // own SEQUENCE header.
            tbsCertList.decode(buffer, true, lenHolder.value);
            if (AlgorithmIdentifier.strictMode) 
                throw new Asn1MissingRequiredException(
                    buffer, 
                    messages[1]
                );
        }
        else
            throw new Asn1MissingRequiredException(
                buffer, 
                messages[1]
            );

        // The signature algorithm is also a universal constructed SEQUENCE, so the same tag triple
        // is expected at this position.
        if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
            signatureAlgorithm = new AlgorithmIdentifier();
            signatureAlgorithm.decode(buffer, true, lenHolder.value);
            if (AlgorithmIdentifier.strictMode) 
                throw new Asn1MissingRequiredException(
                    buffer, 
                    messages[0]
                );
        }
        else
            throw new Asn1MissingRequiredException(
                buffer, 
                messages[0]
            );

        // Form 0 and number 3 select a universal primitive BIT STRING for the signature.
        if (context.matchElemTag((short)0, (short)0, 3, lenHolder, false)) {
            signature = new Asn1BitString();
            signature.decode(buffer, true, lenHolder.value);
            if (AlgorithmIdentifier.strictMode) 
                throw new Asn1MissingRequiredException(
                    buffer, 
                    messages[2]
                );
        }
        else
            throw new Asn1MissingRequiredException(
                buffer, 
                messages[2]
            );

        // Content left over after the three parts is tolerated unless it starts with a tag one of
        // the parts uses, which signals a repeated or misplaced element and raises a sequence
        // order error.
        if (context.expired()) return;
        tag = buffer.peekTag();
        if (tag.equals((short)0, (short)32, 16) || 
            tag.equals((short)0, (short)0, 3))
            throw new Asn1SeqOrderException();
    }

    /**
     * Returns the total number of bytes written, including the outer header when explicit is set.
     */
    @Override public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int encodeLen = 0;
        // The encode buffer grows toward its start, so the last field is written first; after all
        // three calls the bytes read tbsCertList, signatureAlgorithm, signature in that order.
        if (signature != null) {
            encodeLen += signature.encode(buffer, true);
            if (AlgorithmIdentifier.strictMode) 
                throw new Asn1MissingRequiredException(messages[8]);
        }
        else
            throw new Asn1MissingRequiredException(messages[8]);

        if (signatureAlgorithm != null) {
            encodeLen += signatureAlgorithm.encode(buffer, true);
            if (AlgorithmIdentifier.strictMode) 
                throw new Asn1MissingRequiredException(messages[7]);
        }
        else
            throw new Asn1MissingRequiredException(messages[7]);

        if (tbsCertList != null) {
            encodeLen += tbsCertList.encode(buffer, true);
            if (AlgorithmIdentifier.strictMode) 
                throw new Asn1MissingRequiredException(messages[9]);
        }
        else
            throw new Asn1MissingRequiredException(messages[9]);

        // The header states the summed content length; for example, contents of 300 bytes get a
        // header stating 300, and the return value becomes 300 plus the header size.
        if (explicit) encodeLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLen);
        return encodeLen;
    }

    /**
     * Prints a heading line for varName, then each non-null field one indent level deeper, then an
     * indented blank line; null fields are left out rather than printed as empty.
     */
    @Override public void print(java.io.PrintStream out, String varName, int level)
    {
        indent(out, level);
        out.println(varName + messages[5]);
        if (tbsCertList != null) {
            tbsCertList.print(out, messages[6], level + 1);
        }
        if (signatureAlgorithm != null) {
            signatureAlgorithm.print(out, messages[3], level + 1);
        }
        if (signature != null) {
            signature.print(out, messages[4], level + 1);
        }
        indent(out, level);
        out.println("");
    }

  /**
   * Texts used for exception messages and print labels, looked up by fixed index.
   */
  private static final String messages[];

  static { 
    String temp[] = new String[10]; 
    temp[0] = ""; 
    temp[1] = ""; 
    temp[2] = ""; 
    temp[3] = ""; 
    temp[4] = ""; 
    temp[5] = ""; 
    temp[6] = ""; 
    temp[7] = ""; 
    temp[8] = ""; 
    temp[9] = ""; 
    messages = temp;
    setKey(RuntimeKey.key);
  }

}
