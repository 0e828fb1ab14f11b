/*
 * Models elliptic-curve domain parameters as an ASN.1 SEQUENCE of version, field ID, curve, base
 * octet string, order and an optional cofactor, coded with BER through the ASN.1 runtime. The
 * constructors or decode fill the public fields, encode writes them back, and print dumps them as
 * an indented tree. Decode reads the fields front to back. Encode writes them in reverse order and
 * puts the SEQUENCE header last, so the header's length is already known when it is written.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class ECParameters extends Asn1Type
{
    /**
     * Fixed so Java serialization keeps accepting streams written by other builds of this class.
     */
    private static final long serialVersionUID = 55L;

    /**
     * Each field is public and shared by decode, encode and print. A null cofactor means absent,
     * and a null in any other field makes encode throw.
     */
    public ECPVer version;
    public FieldID fieldID;
    public Curve          curve;
    public Asn1OctetString base;
    public Asn1BigInteger order;
    public Asn1BigInteger cofactor;

    public ECParameters()
    {
        init();
    }

    public ECParameters(ECPVer        version_,
                        FieldID       fieldID_,
                        Curve         curve_,
                        Asn1OctetString base_,
                        Asn1BigInteger order_,
                        Asn1BigInteger cofactor_)
    {
        version = version_;
        fieldID = fieldID_;
        curve = curve_;
        base = base_;
        order = order_;
        cofactor = cofactor_;
    }


    /**
     * Leaves cofactor null, so encode omits that element entirely.
     */
    public ECParameters(ECPVer        version_,
                        FieldID       fieldID_,
                        Curve         curve_,
                        Asn1OctetString base_,
                        Asn1BigInteger order_)
    {
        version = version_;
        fieldID = fieldID_;
        curve = curve_;
        base = base_;
        order = order_;
    }

    /**
     * Convenience form: wraps the raw version number in ECPVer and the raw base bytes in an
     * Asn1OctetString.
     */
    public ECParameters(long            version_,
                        FieldID         fieldID_,
                        Curve           curve_,
                        byte[]          base_,
                        Asn1BigInteger  order_,
                        Asn1BigInteger  cofactor_)
    {
        version = new ECPVer(version_);
        fieldID = fieldID_;
        curve = curve_;
        base = new Asn1OctetString(base_);
        order = order_;
        cofactor = cofactor_;
    }


    /**
     * Same wrapping as above, with cofactor left null.
     */
    public ECParameters(long             version_,
                        FieldID          fieldID_,
                        Curve            curve_,
                        byte[]           base_,
                        Asn1BigInteger   order_)
    {
        version = new ECPVer(version_);
        fieldID = fieldID_;
        curve = curve_;
        base = new Asn1OctetString(base_);
        order = order_;
    }

    /**
     * Nulls every field. The no-argument constructor and decode both call this so that no value
     * from earlier use survives.
     */
    public void init() {
        version = null;
        fieldID = null;
        curve = null;
        base = null;
        order = null;
        cofactor = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean explicit,
                       int implicitLength)
            throws Asn1Exception, IOException
    {
        boolean disabled = _algorithmsValues.disabled;
        int len;

        // With explicit set, the SEQUENCE tag and length are read from the buffer. Otherwise the
        // caller has already consumed them and passes the length in.
        if (explicit) {
            len = matchTag(_buf, Asn1Tag.SEQUENCE);
        }

        else {
            len = implicitLength;
        }

        init();

        // Bounds matching to the len bytes of this SEQUENCE, so matchElemTag and expired see only
        // this element's contents.
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(_buf, len);

        IntHolder lenHolder = new IntHolder();

        // Tag (universal, primitive, 2) is INTEGER. A missing version is reported with
        // messages[12].
        if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)){
            version = new ECPVer();
            version.decode(_buf, true, lenHolder.value);
            if (disabled)
            {
                BaseASNWrapper.errorCount++;
                throw new Asn1MissingRequiredException(_buf, messages[12]);
            }
        }
        else
            throw new Asn1MissingRequiredException(_buf, messages[12]);

        // Tag (universal, constructed, 16) is SEQUENCE. FieldID and Curve both carry it, so only
        // their position tells them apart.
        if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)){
            fieldID = new FieldID();
            fieldID.decode(_buf, true, lenHolder.value);
            if (disabled)
                throw new Asn1MissingRequiredException(_buf, messages[13]);
        }
        else
            throw new Asn1MissingRequiredException(_buf, messages[13]);

        if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)){
            curve = new Curve();
            curve.decode(_buf, true, lenHolder.value);
            if (disabled)
                throw new Asn1MissingRequiredException(_buf, messages[14]);
        }
        else
            throw new Asn1MissingRequiredException(_buf, messages[14]);

        // Tag 4 is OCTET STRING, which holds the base.
        if (context.matchElemTag((short)0, (short)0, 4, lenHolder, false)){
            base = new Asn1OctetString();
            base.decode(_buf, true, lenHolder.value);
            if (disabled)
                throw new Asn1MissingRequiredException(_buf, messages[16]);
        }
        else
            throw new Asn1MissingRequiredException(_buf, messages[16]);

        if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
            order = new Asn1BigInteger();
            order.decode(_buf, true, lenHolder.value);
            if (disabled)
                throw new Asn1MissingRequiredException(_buf, messages[15]);
        }
        else
            throw new Asn1MissingRequiredException(_buf, messages[15]);


        // The cofactor is optional. If the context has run out, or the next tag is not INTEGER, it
        // stays null and no error is raised.
        if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
            cofactor = new Asn1BigInteger();
            cofactor.decode(_buf, true, lenHolder.value);
        }

        // If bytes remain and the next tag is one of the field types used above, it is an element
        // out of sequence and is rejected. Any other tag is left unread.
        if (!context.expired()) {
            Asn1Tag tag = _buf.peekTag();
            if (tag.equals((short)0, (short)0, 2) ||
                    tag.equals((short)0, (short)32, 16) ||
                    tag.equals((short)0, (short)0, 4))
                throw new Asn1SeqOrderException();
        }
        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
            throws Asn1Exception
    {
        boolean disabled = _algorithmsValues.disabled;

        // Accumulates the byte counts returned by each element's encode. That sum becomes the
        // SEQUENCE length.
        int total = 0;

        // Written before order because the buffer is filled last-to-first. An absent cofactor adds
        // nothing.
        if (cofactor != null) {
            total += cofactor.encode(_buf, true);
        }

        if (order != null) {
            total += order.encode(_buf, true);
            if (disabled)
                throw new Asn1MissingRequiredException(messages[1]);
        }
        else
            throw new Asn1MissingRequiredException(messages[1]);

        if (base != null) {
            total += base.encode(_buf, true);
            if (disabled)
                throw new Asn1MissingRequiredException(messages[0]);
        }
        else
            throw new Asn1MissingRequiredException(messages[0]);

        if (curve != null) {
            total += curve.encode(_buf, true);
            if (disabled)
                throw new Asn1MissingRequiredException(messages[4]);
        }
        else
            throw new Asn1MissingRequiredException(messages[4]);

        if (fieldID != null) {
            total += fieldID.encode(_buf, true);
            if (disabled)
                throw new Asn1MissingRequiredException(messages[2]);
        }
        else
            throw new Asn1MissingRequiredException(messages[2]);

        if (version != null) {
            total += version.encode(_buf, true);
            if (disabled)
                throw new Asn1MissingRequiredException(messages[3]);
        }
        else
            throw new Asn1MissingRequiredException(messages[3]);


        // The header is added only when explicit. For example, contents of 100 bytes take a
        // one-byte tag and a one-byte length (100 < 128), giving 102.
        if (explicit) {
            total += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        }
        return total;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try{
            indent(_out, _level);
            _out.println(_varName + messages[7]);
            if (version != null)
                version.print(_out, messages[5], _level + 1);
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (fieldID != null)
                fieldID.print(_out, messages[10], _level + 1);
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (curve != null)
                curve.print(_out, messages[11], _level + 1);
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (base != null)
                base.print(_out, messages[8], _level + 1);
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (order != null)
                order.print(_out, messages[6], _level + 1);
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }


        try {
            if (cofactor != null)
                cofactor.print(_out, messages[9], _level + 1);
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }

    // Strings are stored XOR-masked and unmasked when the class is loaded.
    private static String decodeString(String encoded) {
        // The mask cycles with position: index i uses the i % 5 entry. For example, i = 7 gives 7
        // % 5 = 2, so that char is XORed with 84.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 102;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the shared pooled instance for equal text.
        return new String(chars).intern();
    }

    /**
     * Index meanings come from their use above. Decode errors use 12 to 16, encode errors use 0 to
     * 4, and print labels use 5 to 11. The position of each entry must stay fixed.
     */
    private static final String[] messages = {
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString("")
    };

    static {
        // Runs once at class load, after the messages initializer above, since static initializers
        // execute in textual order.
        setKey(RuntimeKey.key);
    }

}
