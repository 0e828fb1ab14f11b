/*
 * Reads and writes a BER SEQUENCE holding a required OBJECT IDENTIFIER and an optional open-type
 * parameters element. decode requires the identifier first and takes any element that follows,
 * with no tag check, as the parameters. encode writes the parameters and then the identifier,
 * since the buffer is filled from the end. A missing identifier raises
 * Asn1MissingRequiredException, with an entry from labels as the member name.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SMIMECapability extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Required: when it is null, encode throws Asn1MissingRequiredException.
     */
    public Asn1ObjectIdentifier capabilityID;
    /**
     * Held as an undecoded open type, so any single element can sit here.
     */
    public Asn1OpenType parameters; //OPTIONAL
    private static final String[] labels;

    static {
        String[] s = new String[5];
        String[] v = {"", "", "", "", ""};
        // each entry is XOR-decoded with a five-value rotating key
        for (int p = 0; p < v.length; p++) {
            char[] chars = v[p].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int k;
                switch (i % 5) {
                case 0: k = 71; break;
                case 1: k = 78; break;
                case 2: k = 99; break;
                case 3: k = 99; break;
                default: k = 101; break;
                }
                chars[i] = (char) (chars[i] ^ k);
            }
            s[p] = (new String(chars)).intern();
        }
        labels = s;
        setKey(RuntimeKey.key);
    }

    public SMIMECapability() {
        init();
    }

    public SMIMECapability(Asn1ObjectIdentifier capabilityID_, Asn1OpenType parameters_) {
        this.capabilityID = capabilityID_;
        this.parameters = parameters_;
    }

    /**
     * Leaves parameters null, so encode omits that element.
     */
    public SMIMECapability(Asn1ObjectIdentifier capabilityID_) {
        this.capabilityID = capabilityID_;
    }
    /**
     * The int array gives the identifier's arcs and is wrapped in a new Asn1ObjectIdentifier.
     */
    public SMIMECapability(int[] capabilityID_, Asn1OpenType parameters_) {
        this.capabilityID = new Asn1ObjectIdentifier(capabilityID_);
        this.parameters = parameters_;
    }

    public SMIMECapability(int[] capabilityID_) {
        this.capabilityID = new Asn1ObjectIdentifier(capabilityID_);
    }

    public void init() {
        capabilityID = null;
        parameters = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws Asn1Exception, IOException {
        int _llen = 0;
        int _ltag_len = 0;

        if (_explicit) {
            try {
                _ltag_len = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception f) {
                throw f;
            }
            _llen = _ltag_len;
        } else {
            _llen = _len;
        }

        init();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _llen);
        IntHolder _lenHolder = new IntHolder();

        try {
            // Class 0, form 0 and id 6 is the universal primitive OBJECT IDENTIFIER tag. If it is
            // not the next element, decoding fails as a missing required member.
            if (_context.matchElemTag((short) 0, (short) 0, 6, _lenHolder, false)) {
                capabilityID = new Asn1ObjectIdentifier();
                capabilityID.decode(_b, true, _lenHolder.value);
                // A nonzero CMSVersion.controlFlag makes this throw even after the identifier was
                // read.
                if (CMSVersion.controlFlag != 0) {
                    throw new Asn1MissingRequiredException(_b, labels[4]);
                }
            } else {
                throw new Asn1MissingRequiredException(_b, labels[4]);
            }

        } catch (Asn1Exception _e) {
            throw _e;
        }


        try {
            // Any bytes left in the sequence are read as one open-type element. The open type
            // reads its own tag and length, which is why 0 is passed as the length.
            if (!_context.expired()) {
                parameters = new Asn1OpenType();
                parameters.decode(_b, true, 0);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }


        // An identifier tag left over after the parameters is rejected as an ordering error.
        if (!_context.expired()) {
            Asn1Tag nextTag = _b.peekTag();

            try {
                if (nextTag.equals((short) 0, (short) 0, 6)) {
                    throw new Asn1SeqOrderException();
                }

            } catch (Asn1Exception _e) {
                throw _e;
            }
        }

        try {

            // An explicit sequence of indefinite length ends with end-of-contents octets that must
            // be consumed.
            if (_explicit) {
                if (_llen == INDEFLEN) {
                    matchTag(_b, com.objsys.asn1j.runtime.Asn1Tag.EOC);
                }
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        int _totallen = 0;

        // Written before the identifier because the buffer is filled from the end, so the
        // parameters follow the identifier in the output.
        if (parameters != null) {
            _totallen += parameters.encode(_b, true);
        }

        try {
            if (capabilityID != null) {
                _totallen += capabilityID.encode(_b, true);
                // As in decode, a nonzero CMSVersion.controlFlag makes encoding fail even when the
                // identifier is set.
                if (CMSVersion.controlFlag != 0) {
                    throw new Asn1MissingRequiredException(labels[3]);
                }
            } else {
                throw new Asn1MissingRequiredException(labels[3]);
            }

        } catch (Asn1Exception _e) {
            throw _e;
        }


        // For example, an 11-byte identifier and 2-byte parameters give 13 bytes, and the 2-byte
        // SEQUENCE header raises the returned length to 15.
        if (_explicit) {
            _totallen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
        }

        return _totallen;

    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        try {
            indent(_out, _level);
            _out.println(_varName + (labels[1]));
            if (capabilityID != null) {
                capabilityID.print(_out, labels[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }


        try {
            if (parameters != null) {
                parameters.print(_out, labels[0], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }


        indent(_out, _level);
        _out.println("");

    }

}
