/*
 * Reads and writes a BER-encoded SEQUENCE holding an optional policyAuthority under a constructed
 * context tag [0], followed by a required values sequence. decode clears both fields, reads the
 * optional [0] part, then requires values and rejects a trailing tag that would repeat either
 * field. encode writes the parts in reverse order and adds the SEQUENCE header last. print shows
 * each field that is set, one indent deeper than its header line.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IetfAttrSyntax extends Asn1Type
{
    public GeneralNames policyAuthority;
    public _SeqOfIetfAttrSyntax_values_element values;

    public IetfAttrSyntax() {	init();
    }

    public IetfAttrSyntax( GeneralNames policyAuthority, _SeqOfIetfAttrSyntax_values_element values)
    {
        this.policyAuthority = policyAuthority;
        this.values = values;
    }
    /**
     * Leaves policyAuthority null, so encode omits the [0] part.
     */
    public IetfAttrSyntax( _SeqOfIetfAttrSyntax_values_element values)
    {
        this.values = values;
    }

    public void init()
    {
        policyAuthority = null;
        values = null;
    }

    public void decode(Asn1BerDecodeBuffer decodeBuffer_, boolean explicit_, int len_)
    throws Asn1Exception, java.io.IOException
    {
        // With explicit_ the SEQUENCE header is read here; otherwise the caller has already read
        // it and passes its length in len_, which then bounds the context.
        int implicitLength_ = explicit_ ? matchTag(decodeBuffer_, Asn1Tag.SEQUENCE) : len_;
        // Clears any earlier result, so an absent [0] part leaves policyAuthority null.
        init();
        com.objsys.asn1j.runtime.Asn1BerDecodeContext _context;

        _context = new com.objsys.asn1j.runtime.Asn1BerDecodeContext(decodeBuffer_, implicitLength_);

        com.objsys.asn1j.runtime.IntHolder _s = new com.objsys.asn1j.runtime.IntHolder();
        // Class 128 is context-specific, 32 the constructed form, tag 0, giving identifier byte
        // 0xA0; _s.value receives the length that follows.
        if (_context.matchElemTag((short) 128, (short) 32, 0, _s, true)) {
            int explicitBytes = decodeBuffer_.getByteCount();

            // the [0] tag stands in place of the GeneralNames sequence tag
            policyAuthority = new GeneralNames();
            policyAuthority.decode(decodeBuffer_, false, _s.value);

            // the field must fill its declared length unless indefinite length coding was used
            int explicitBytesRead = decodeBuffer_.getByteCount() - explicitBytes;
            if ( (explicitBytesRead != _s.value) && (_s.value != INDEFLEN) )
                throw new Asn1InvalidLengthException();
        }
        if (_context.matchElemTag((short) 0, (short) 32, 16, _s, false)) {
            values = new _SeqOfIetfAttrSyntax_values_element();
            values.decode(decodeBuffer_, true, _s.value);
        }else {
            // values is required, so a missing universal constructed SEQUENCE (tag 16) ends the
            // decode with an error built from decodedStrings[3].
            throw new Asn1MissingRequiredException(decodeBuffer_, decodedStrings[3]);
        }
        // Remaining bytes that start with [0] or SEQUENCE mean a field is out of order or
        // repeated; other tags are not checked.
        if (!_context.expired())
        {
            Asn1Tag _next_tag = decodeBuffer_.peekTag();
            if (_next_tag.equals((short) 128, (short) 32, 0)
            ||  _next_tag.equals((short) 0, (short) 32, 16)
            ) throw new Asn1SeqOrderException();
        }
    }

    public  int encode(Asn1BerEncodeBuffer _b, boolean explicit_) throws Asn1Exception
    {
        int _bytes = 0;
        // Checked before anything is written, so a missing values leaves the buffer unchanged.
        if (values == null) throw new Asn1MissingRequiredException(decodedStrings[4]);
        // The SEQUENCE header is written after the contents yet must precede them, so the buffer
        // fills from the end: values is written first and comes last in the output.
        _bytes += values.encode(_b, true);
        if (policyAuthority != null) {
            int _len = policyAuthority.encode(_b, false);
            // The [0] header replaces the GeneralNames SEQUENCE header; e.g. 20 content bytes plus
            // a two-byte header give 22, so with 10 bytes of values _bytes is 32.
            _bytes += _len + _b.encodeTagAndLength((short) 128, (short) 32, 0, _len);
        }

        // Continuing the example, a two-byte SEQUENCE header brings the returned count to 34.
        if (explicit_) _bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
        return _bytes;
    }

    public void print(java.io.PrintStream _s, String varName, int indent)
    {
        indent(_s, indent);
        _s.println(varName + decodedStrings[0]);

        if (policyAuthority != null) {
            policyAuthority.print(_s,decodedStrings[1], indent+1);
        }
        if (values != null) {
            values.print(_s,decodedStrings[2], indent+1);
        }
        indent(_s, indent);
        _s.println("");
    }

    private static final long serialVersionUID = 55L;
    private static final String[] decodedStrings;
    // the strings are stored masked with a five-value XOR key
    static {
        String[] s = new String[5];
        String[] masked = { "", "", "", "", "" };
        for (int i = 0; i < masked.length; i++) {
            char[] c = masked[i].toCharArray();
            for (int g = 0; g < c.length; g++) {
                int i2;
                switch (g % 5) { case 0: i2 = 1; break;  case 1: i2 = 59; break;  case 2: i2 = 53; break;  case 3: i2 = 18; break;  default: i2 = 41; break; }
                c[g] = (char)(c[g] ^ i2);
            }
            s[i] = new String(c).intern();
        }
        decodedStrings = s;
        setKey(RuntimeKey.key);
    }
} // End of IetfAttrSyntax
