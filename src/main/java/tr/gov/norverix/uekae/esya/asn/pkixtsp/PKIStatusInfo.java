/*
 * Models a PKI status record as an ASN.1 SEQUENCE and converts it to and from BER. The record
 * holds a required status integer, an optional free-text statusString and an optional failInfo.
 * decode clears the three public fields and then reads the elements in that fixed order, each only
 * if its tag matches. encode writes them in reverse order and adds a SEQUENCE header when
 * explicit. print walks the fields as an indented tree, with labels from a table built when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cmp.PKIFreeText;

public class PKIStatusInfo extends Asn1Type {

    /**
     * Only this constructor calls init; the others set the given fields and leave the rest null by
     * default.
     */
    public PKIStatusInfo() {
        init();
    }
    public PKIStatusInfo(PKIStatus status_,
                         PKIFreeText statusString_,
                         PKIFailureInfo failInfo_) {
        status = status_;
        statusString = statusString_;
        failInfo = failInfo_;
    }
    public PKIStatusInfo(PKIStatus status_) {
        status = status_;
    }
    public PKIStatusInfo(long value_, PKIFreeText myStatusString_, PKIFailureInfo myFailInfo_) {
        status = new PKIStatus(value_);
        statusString = myStatusString_;
        failInfo = myFailInfo_;
    }
    public PKIStatusInfo(long value_) {
        status = new PKIStatus(value_);
    }

    /** Sets all fields, if any, to null. */
    public void init () {
        status = null;
        statusString = null;
        failInfo = null;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer _bb, boolean explicit, int myLength) throws Asn1Exception, IOException{
        // When explicit, the outer SEQUENCE tag is read here and its content length replaces
        // myLength; otherwise the caller has already read the header.
        if (explicit) {
            try {
                myLength = matchTag (_bb, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }
        }
        // Clearing first stops a reused object from keeping an optional value from an earlier
        // decode.
        init ();
        Asn1BerDecodeContext _context =
                new Asn1BerDecodeContext (_bb, myLength);

        IntHolder _tmpTagLength = new IntHolder ();
        // The arguments are class, form and tag number: universal, primitive, 2 (INTEGER). Status
        // is the one required element, so a mismatch is an error.
        if (_context.matchElemTag((short) 0, (short) 0, 2, _tmpTagLength, false)) {
            status = new PKIStatus ();

            status.decode (_bb, true,_tmpTagLength.value);

        }
        else
            throw new Asn1MissingRequiredException (_bb,fieldNames[5]);
        // Form 32 means constructed and 16 is SEQUENCE. On a mismatch statusString stays null and
        // matching moves on.
        if (_context.matchElemTag((short) 0, (short) 32,16,_tmpTagLength,false)) {
            statusString = new PKIFreeText ();

            statusString.decode (_bb, true, _tmpTagLength.value);

        }
        // Tag 3 is the universal BIT STRING tag.
        if (_context.matchElemTag((short) 0, (short) 0,3,_tmpTagLength,false)) {
            failInfo = new PKIFailureInfo ();

            failInfo.decode (_bb, true,_tmpTagLength.value);

        }
        // If content is left over and its tag is one of the three element tags, the elements were
        // out of order or repeated, so decoding fails.
        if (!_context.expired()) {
            Asn1Tag _tag = _bb.peekTag ();
            if (_tag.equals ((short) 0, (short) 0, 2) ||
                    _tag.equals ((short) 0, (short) 32, 16) ||
                    _tag.equals ((short) 0, (short) 0, 3))
                throw new Asn1SeqOrderException ();
        }
        // An indefinite-length sequence ends with an end-of-contents marker, which must be read so
        // the buffer moves past this value.
        if (explicit && myLength == INDEFLEN) matchTag (_bb, Asn1Tag.EOC);
    }

    @Override
    public int encode (Asn1BerEncodeBuffer _bb, boolean explicit) throws Asn1Exception
    {
        int _total = 0;
        // The BER encode buffer fills from its end, so elements are written last to first. For
        // example, with status 0 alone the integer adds 3 bytes, an explicit header adds 2, and
        // encode returns 5.
        if (failInfo != null)
            _total += failInfo.encode(_bb, true);
        if (statusString != null)
            _total += statusString.encode(_bb, true);
        if (status != null)
            _total += status.encode(_bb, true);
        else
            throw new Asn1MissingRequiredException (fieldNames[0]);
        if (explicit) {
            // The header length is the sum of all element encodings, so the header can only be
            // added after them.
            _total += _bb.encodeTagAndLength (Asn1Tag.SEQUENCE, _total);
        }

        return (_total);
    }

    @Override
    public void print (PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println (_varName + fieldNames[3]);
        // Null fields are skipped, and children are printed one level deeper than the header line.
        if (status != null)
            status.print (_out, fieldNames[1], _level + 1);
        if (statusString != null)
            statusString.print (_out, fieldNames[2], _level + 1);
        if (failInfo != null)
            failInfo.print (_out, fieldNames[4], _level + 1);

        indent(_out, _level);
        _out.println ("");
    }

    public PKIStatus status;
    public PKIFreeText statusString;
    public PKIFailureInfo failInfo;
    private static final long serialVersionUID = 55L;
    private static final String [] fieldNames;

    static {
        fieldNames = new String[] {
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal(""),
                reveal("")
        };
        setKey(RuntimeKey.key);
    }

    /** Reverses the XOR masking applied to the string constants. */
    private static String reveal(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 49;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
