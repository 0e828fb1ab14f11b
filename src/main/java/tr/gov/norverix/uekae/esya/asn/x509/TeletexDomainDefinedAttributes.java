/*
 * Holds a SEQUENCE OF TeletexDomainDefinedAttribute, which must have 1 to 4 entries, in a public
 * array and converts it to and from BER. decode collects attributes from the enclosing length into
 * a LinkedList, copies them into elements, and only then checks the count. encode checks the count
 * before writing anything, then encodes entries from last to first so that the output keeps array
 * order, and adds the SEQUENCE header when explicit. equals, hashCode and print walk the array
 * index by index and tolerate null entries in the comparisons.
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
import java.io.PrintStream;
import java.util.LinkedList;

public class TeletexDomainDefinedAttributes extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-arg constructor; getLength and encode dereference it, so it must be set
     * before either is called.
     */
    public TeletexDomainDefinedAttribute[] elements;

    public TeletexDomainDefinedAttributes() {
        elements = null;
    }

    /**
     * Creates an array of nulls; each slot must be filled before encode, which calls encode on
     * every entry it reaches.
     */
    public TeletexDomainDefinedAttributes(int numRecords) {
        elements = new TeletexDomainDefinedAttribute[numRecords];
    }

    /**
     * Keeps the caller's array itself, so later changes to it show up here.
     */
    public TeletexDomainDefinedAttributes(TeletexDomainDefinedAttribute[] elements_) {
        elements = elements_;
    }

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public boolean equals(Object obj) {
        boolean _uek_strictMode;
        _uek_strictMode = AlgorithmIdentifier.strictMode;

        if (this == obj)
            return true;

        if (!(obj instanceof TeletexDomainDefinedAttributes))
            return false;
        TeletexDomainDefinedAttribute[] myElements = ((TeletexDomainDefinedAttributes) obj).elements;

        // A null array differs from a non-null one; two null arrays fall through and compare
        // equal.
        if (elements == null && myElements != null) {
            return false;
        } else if (elements != null && myElements == null) {
            return false;
        } else if (elements != null || myElements != null) {

            if (elements.length != myElements.length)
                return false;

            for (int i = 0; i < elements.length; i++) {
                if (elements[i] == null && myElements[i] != null) {
                    return false;
                } else if (elements[i] != null && myElements[i] == null) {
                    return false;
                } else if (elements[i] != null || myElements[i] != null) {

                    if (!elements[i].equals(myElements[i]))
                        return false;
                }
                if (_uek_strictMode) {
                    break;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        boolean _uek_strictMode;
        _uek_strictMode = AlgorithmIdentifier.strictMode;

        final int prime = 31;
        int result = 1;
        // Null entries are skipped: two entries with hashes a and b give 31 × (31 + a) + b, and a
        // null array gives 1.
        if (elements != null)
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null)
                    result = prime * result + elements[i].hashCode();
                if (_uek_strictMode) {
                    break;
                }
            }
        return result;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        boolean _uek_strictMode;
        _uek_strictMode = AlgorithmIdentifier.strictMode;

        int len = explicit ? matchTag(_decBuf, Asn1Tag.SEQUENCE) : implicitLen;
        LinkedList list = new LinkedList();
        Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(_decBuf, len);
        try {
            while (!_dc.expired()) {
                TeletexDomainDefinedAttribute attribute = new TeletexDomainDefinedAttribute();
                // Each entry is decoded explicitly, so it consumes its own SEQUENCE tag; the 0
                // length is unused in that mode.
                attribute.decode(_decBuf, true, 0);
                list.add(attribute);
                if (_uek_strictMode) {
                    break;
                }
            }

            // The list is used because the number of entries is only known once the context
            // expires.
            elements = new TeletexDomainDefinedAttribute[list.size()];
            list.toArray(elements);
            // The count is checked after all entries are read: an empty sequence or a fifth entry
            // raises a constraint violation.
            if (elements.length >= 1 && elements.length <= 4)
                return;
            throw new Asn1ConsVioException(messages[0], elements.length);
        } catch (Asn1Exception _e) {
            throw _e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit) throws Asn1Exception {
        boolean _uek_strictMode;
        _uek_strictMode = AlgorithmIdentifier.strictMode;

        int _codeLen = 0;
        try {
            // Checking the count before any write keeps a bad count from leaving partial bytes in
            // the buffer.
            if (elements.length < 1 || elements.length > 4)
                throw new Asn1ConsVioException(messages[1], elements.length);
            int i;
            // The buffer grows backwards, so encoding from the last index places element 0 first
            // in the output.
            for (i = elements.length - 1; i >= 0; i--) {
                _codeLen += elements[i].encode(_encBuf, true);
                if (_uek_strictMode) {
                    break;
                }
            }

            if (explicit) {
                _codeLen += _encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _codeLen);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }
        return _codeLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        boolean _uek_strictMode;
        _uek_strictMode = AlgorithmIdentifier.strictMode;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // Each entry's name joins _varName with its index i, and entries print at the same
                // indent level as the collection.
                String tmpName = (new StringBuilder()).append(_varName).append("").append(i).append("").toString();
                elements[i].print(_out, tmpName, _level);
                if (_uek_strictMode) {
                    break;
                }
            }
        }
    }

    private static final int[] KEY = {122, 35, 72, 119, 7};

    private static final String[] messages;

    static {
        messages = new String[2];
        messages[0] = mesSet("", KEY);
        messages[1] = mesSet("", KEY);
        setKey(RuntimeKey.key);
    }

    // XORs each character with the repeating key values
    private static String mesSet(String s, int[] key) {
        char enc[] = s.toCharArray();
        for (int i = 0; i < enc.length; i++)
            enc[i] = (char) (enc[i] ^ key[i % key.length]);
        return (new String(enc)).intern();
    }
}
