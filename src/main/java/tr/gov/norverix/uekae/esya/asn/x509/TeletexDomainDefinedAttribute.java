/*
 * Models an ASN.1 SEQUENCE of two T.61 strings, a type of 1 to 8 characters followed by a value of
 * 1 to 128 characters, and converts it to and from BER through the asn1j runtime. decode first
 * clears both fields with init, then reads type and value in that order, checking each length
 * bound as soon as the string is read. encode writes value before type, then adds the SEQUENCE
 * header when explicit is set, so the bytes come out in the same order that decode reads. equals
 * and hashCode compare both fields null-safely, and print writes an indented dump labelled from
 * the static messages table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TeletexDomainDefinedAttribute extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Must hold 1 to 8 characters by the time encode runs; decode enforces the same bound on
     * input.
     */
    public Asn1T61String type;
    public Asn1T61String value;

    /**
     * Leaves both fields null so decode can fill them; encoding such an object throws a
     * missing-required exception.
     */
    public TeletexDomainDefinedAttribute() {
        init();
    }

    /**
     * Stores the given objects as they are, with no length check; the bounds are only enforced
     * when encoding.
     */
    public TeletexDomainDefinedAttribute(Asn1T61String type_, Asn1T61String value_) {
        type = type_;
        value = value_;
    }

    /**
     * Wraps plain Java strings; as with the other constructor, lengths are checked only at encode
     * time.
     */
    public TeletexDomainDefinedAttribute(String type_, String value_) {
        type = new Asn1T61String(type_);
        value = new Asn1T61String(value_);
    }

    public void init() {
        type = null;
        value = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        
        if (!(obj instanceof TeletexDomainDefinedAttribute))
            return false;
        TeletexDomainDefinedAttribute other = (TeletexDomainDefinedAttribute) obj;
        // Two null fields count as equal, and a null never equals a non-null field.
        if (type == null) {
            if (other.type != null)
                return false;
        }
        else if (!type.equals(other.type))
            return false;
        if (value == null) {
            if (other.value != null)
                return false;
        }
        else if (!value.equals(other.value))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null fields are skipped rather than mixed in as 0: both null gives 1, and only type set
        // with hash h gives 31 + h.
        if (type != null)
            result = prime * result + type.hashCode();
        if (value != null)
            result = prime * result + value.hashCode();
        return result;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {

        // In explicit mode the SEQUENCE tag is consumed here and its length is used; in implicit
        // mode the caller has already read the outer tag and passes the content length.
        int len = explicit ? matchTag(_decBuf, Asn1Tag.SEQUENCE) : implicitLen;
        // Clears earlier contents so a decode that fails partway never leaves a field from a
        // previous decode.
        init();
        Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(_decBuf, len);
        IntHolder elemLen_ = new IntHolder();
        try {
            // Class 0, form 0, number 20 is the universal T61String tag; matchElemTag reports
            // whether the next element in the context carries it and stores that element's length
            // in elemLen_.
            if (_dc.matchElemTag((short) 0, (short) 0, 20, elemLen_, false)) {
                type = new Asn1T61String();
                type.decode(_decBuf, true, elemLen_.value);
                // A well-formed but 9-character type is still rejected here, before value is read.
                if (type.getLength() < 1 || type.getLength() > 8)
                    throw new Asn1ConsVioException(messages[7], type.getLength());
                if (_dc.matchElemTag((short) 0, (short) 0, 20, elemLen_, false)) {
                    value = new Asn1T61String();
                    value.decode(_decBuf, true, elemLen_.value);
                    if (value.getLength() < 1 || value.getLength() > 128)
                        throw new Asn1ConsVioException(messages[9], value.getLength());
                    // If bytes remain after value, a further T61String is reported as a
                    // sequence-order error; a trailing element with another tag is not checked
                    // here.
                    if (!_dc.expired()) {
                        Asn1Tag tag = _decBuf.peekTag();
                        if (tag.equals((short) 0, (short) 0, 20))
                            throw new Asn1SeqOrderException();
                    }
                } else {
                    throw new Asn1MissingRequiredException(_decBuf, messages[10]);
                }
            } else {
                throw new Asn1MissingRequiredException(_decBuf, messages[8]);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit) throws Asn1Exception {
        boolean _uek_strictMode;
        _uek_strictMode = AlgorithmIdentifier.strictMode;

        // Accumulates bytes written so the header length covers both strings: a 2-character type
        // encodes to 4 bytes and a 3-character value to 5, giving 9, and the short-form header
        // adds 2, so 11 is returned.
        int _codeLen = 0;
        try {
            // The encode buffer is filled from the back, so value is written before type to land
            // after it in the output, matching decode's order.
            if (value != null) {
                if (value.getLength() < 1 || value.getLength() > 128)
                    throw new Asn1ConsVioException(messages[1], value.getLength());
                _codeLen += value.encode(_encBuf, true);

                if (!_uek_strictMode) {

                    if (type != null) {
                        if (type.getLength() < 1 || type.getLength() > 8)
                            throw new Asn1ConsVioException(messages[2], type.getLength());
                        _codeLen += type.encode(_encBuf, true);

                        if (!_uek_strictMode) {
                            if (explicit) {
                                _codeLen += _encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _codeLen);
                            }
                        } else {
                            throw new Asn1MissingRequiredException(messages[3]);
                        }
                    } else {
                        throw new Asn1MissingRequiredException(messages[3]);
                    }
                } else {
                    throw new Asn1MissingRequiredException(messages[0]);
                }
            } else {
                throw new Asn1MissingRequiredException(messages[0]);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }
        return _codeLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name line, then each non-null field one level deeper, then an indented blank
        // line.
        indent(_out, _level);
        _out.println(_varName + messages[6]);
        if (type != null)
            type.print(_out, messages[4], _level + 1);
        if (value != null)
            value.print(_out, messages[5], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    private static final int[] KEY = {86, 68, 85, 11, 32};

    /**
     * Indexed 0 to 10 by the exception and print calls above; filled by the static initializer
     * before any instance method can run.
     */
    private static final String[] messages;

    static {
        messages = new String[11];
        messages[0] = mesSet("", KEY);
        messages[1] = mesSet("", KEY);
        messages[2] = mesSet("", KEY);
        messages[3] = mesSet("", KEY);
        messages[4] = mesSet("", KEY);
        messages[5] = mesSet("", KEY);
        messages[6] = mesSet("", KEY);
        messages[7] = mesSet("", KEY);
        messages[8] = mesSet("", KEY);
        messages[9] = mesSet("", KEY);
        messages[10] = mesSet("", KEY);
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
