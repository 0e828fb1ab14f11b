/*
 * Holds a SEQUENCE OF PolicyInformation entries for certificate policies and converts it to and
 * from BER-encoded ASN.1. Decoding reads entries until the enclosing length is used up. Encoding
 * writes entries last to first into a buffer filled from its end. Each direction handles the
 * SEQUENCE header when explicit is set, and each requires at least one entry, throwing a
 * constraint violation otherwise.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.LinkedList;

public class CertificatePolicies extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Policy entries in encoding order; the array must hold at least one entry to encode.
     */
    public PolicyInformation[] elements;

    /**
     * Leaves elements null, to be filled by decode or assigned directly.
     */
    public CertificatePolicies()
    {
        this.elements = null;
    }
    
    /**
     * Allocates numRecords empty slots; each must be set before encode, which calls a method on
     * every slot it visits.
     */
    public CertificatePolicies(int numRecords)
    {
        this.elements = new PolicyInformation[numRecords];
    }
    
    public CertificatePolicies(PolicyInformation[] elements)
    {
        this.elements = elements;
    }
    
    /**
     * Reports the entry count, not a byte length.
     */
    @Override
    public int getLength()
    {
        return elements.length;
    }

    /**
     * Two lists are equal when both arrays are null, or when they have the same length and each
     * position holds two nulls or two equal entries.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (!(obj instanceof CertificatePolicies)) return false;
        CertificatePolicies elem = (CertificatePolicies)obj;
        PolicyInformation[] elem1 = elem.elements;
        if (elements == null) {
            if (elem1 != null)
                return false;
        } else if (elem1 == null)
            return false;
        else {
            if (elements.length != elem1.length)
                return false;
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] == null) {
                    if (elem1[i] != null)
                        return false;
                } else if (elem1[i] == null)
                    return false;
                else if (!elements[i].equals(elem1[i]))
                    return false;
                if (AlgorithmIdentifier.strictMode)
                    break;
            }

        }
        return true;
    }

    /**
     * Mixes in each non-null entry with the 31-multiplier scheme; null slots leave the hash
     * unchanged, so for example [a, null] and [a] hash alike though equals tells them apart by
     * length.
     */
    @Override
    public int hashCode()
    {
        int hash = 1;
        if (elements != null)
        {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null)
                    hash = 31*hash + elements[i].hashCode();
                if (AlgorithmIdentifier.strictMode)
                    break;
            }
        }
        return hash;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen) throws Asn1Exception, IOException
    {
        int len = implLen;
        if (explicit) len = matchTag(buffer, Asn1Tag.SEQUENCE);
        // Entries are gathered in a linked list because their count is not known until the
        // contents run out.
        LinkedList<PolicyInformation> vec = new LinkedList<PolicyInformation>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            PolicyInformation data = new PolicyInformation();
            // Each entry is decoded with explicit set, so it reads its own tag and length.
            data.decode(buffer, true, 0);
            vec.add(data);
            if (AlgorithmIdentifier.strictMode) 
                break;
        }
        elements = new PolicyInformation[vec.size()];
        vec.toArray(elements);
        // An empty SEQUENCE OF decodes at BER level but breaks the size constraint of at least one
        // entry, so it is rejected with the count 0.
        if (elements.length < 1)  // ASN BOUND CHECK
            throw new Asn1ConsVioException(messages[0], elements.length);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int encodeLen = 0;
        // The size check comes before any bytes are written, so a rejected empty list leaves the
        // buffer unchanged.
        if (elements.length < 1)  // ASN BOUND CHECK
            throw new Asn1ConsVioException(messages[1], elements.length);
        // Walking from the last index down keeps entries in array order in the output, since each
        // write lands in front of the previous one; for [p0, p1], p1 is written first and p0 ends
        // up first.
        for (int i = elements.length - 1; i >= 0; i--) {
            encodeLen += elements[i].encode(buffer, true);
            if (AlgorithmIdentifier.strictMode)
                break;
        }
        if (explicit) encodeLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLen);
        return encodeLen;
    }

    /**
     * Prints each entry at the same level under a name built from varName and its index; a null
     * array prints nothing.
     */
    @Override
    public void print(java.io.PrintStream out, String varName, int level)
    {
        if (elements != null)
        {
            for (int i = 0; i < elements.length; i++) {
                String elemName = varName + "" + i + "";
                elements[i].print(out, elemName, level);
                if (AlgorithmIdentifier.strictMode) 
                    break;
            }
        }
    }

  /**
   * Exception texts, one for the decode bound check and one for the encode bound check.
   */
  private static final String messages[];

  static { 
    String temp[] = new String[2]; 
    temp[0] = ""; 
    temp[1] = ""; 
    messages = temp;
    setKey(RuntimeKey.key);
  }

}
