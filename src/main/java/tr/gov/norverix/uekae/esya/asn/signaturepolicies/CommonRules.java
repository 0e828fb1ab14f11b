/*
 * Holds the CommonRules SEQUENCE of a signature policy as six optional, context-tagged components
 * and converts it to and from BER through the asn1j runtime. decode first resets every field, then
 * reads the components in tag order [0] to [5], building each one that is present and checking its
 * byte length. encode walks the same components in reverse, because the encode buffer fills from
 * the end. print writes an indented dump whose labels come from a name table built once in the
 * static initializer. The public fields are the shared state: a null field means the component is
 * absent, is skipped on encode and stays null after decode.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * <!-- Begin ASN.1 source snippet -->
 *
 *<pre>
 *CommonRules  ::=  SEQUENCE {
 *           signerAndVeriferRules   [0] SignerAndVerifierRules OPTIONAL,
 *           signingCertTrustCondition  [1] SigningCertTrustCondition OPTIONAL,
 *           timeStampTrustCondition    [2] TimestampTrustCondition OPTIONAL,
 *           attributeTrustCondition    [3] AttributeTrustCondition OPTIONAL,
 *           algorithmConstraintSet    [4] AlgorithmConstraintSet OPTIONAL,
 *           signPolExtensions         [5] SignPolExtensions OPTIONAL
 *           }
 *</pre>
 *
 * <!-- End ASN.1 source snippet -->
 *
 */

public class CommonRules extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Each component field is null when absent; decode resets all six, and encode emits only the
     * non-null ones.
     */
    public SignerAndVerifierRules signerAndVeriferRules;
    public SigningCertTrustCondition signingCertTrustCondition;
    public TimestampTrustCondition timeStampTrustCondition;
    public AttributeTrustCondition attributeTrustCondition;
    public AlgorithmConstraintSet algorithmConstraintSet;
    public SignPolExtensions signPolExtensions;

    public CommonRules () {
        // Starts with every component absent, so encoding a fresh instance yields an empty
        // SEQUENCE.
        init();
    }

    public CommonRules (
                        SignerAndVerifierRules signerAndVeriferRules_,
                        SigningCertTrustCondition signingCertTrustCondition_,
                        TimestampTrustCondition timeStampTrustCondition_,
                        AttributeTrustCondition attributeTrustCondition_,
                        AlgorithmConstraintSet algorithmConstraintSet_,
                        SignPolExtensions signPolExtensions_) {
            // The same objects passed in are stored; any argument may be null to leave that
            // component out of the encoding.
            signerAndVeriferRules = signerAndVeriferRules_;
            signingCertTrustCondition = signingCertTrustCondition_;
            timeStampTrustCondition = timeStampTrustCondition_;
            attributeTrustCondition = attributeTrustCondition_;
            algorithmConstraintSet = algorithmConstraintSet_;
            signPolExtensions = signPolExtensions_;
    }

    public void init () {
        signerAndVeriferRules = null;
        signingCertTrustCondition = null;
        timeStampTrustCondition = null;
        attributeTrustCondition = null;
        algorithmConstraintSet = null;
        signPolExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int explicitLen)
      throws Asn1Exception, java.io.IOException {
        int total_len;

        try
        {
        // With an explicit tag the SEQUENCE header is read here and its length bounds the content;
        // otherwise the caller has already consumed the header and passes the content length in.
        if (_explicit) {
        total_len = matchTag(_b, Asn1Tag.SEQUENCE);
        } else {
        total_len = explicitLen;
        }
        }
        catch (Asn1Exception e)
        {
        throw e;
        }

        // Clearing the fields first keeps components from an earlier decode of this object from
        // surviving when they are absent in the new input.
        init();
        // The context marks where this SEQUENCE's content ends, which both the tag matching below
        // and the final expired check rely on.
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, total_len);
        IntHolder lenHolder = new IntHolder();

        // Decode signerAndVeriferRules
        if (_bc.matchElemTag ((short) 128, (short) 32, 0, lenHolder, true)) {
            // Reached only when the next tag is context-specific (128), constructed (32), number
            // 0; the later blocks test numbers 1 to 5 in turn, once each, so components are
            // accepted only in ascending order.
            int expectedLen = lenHolder.value;
            int startCount = _b.getByteCount();
            signerAndVeriferRules = new SignerAndVerifierRules();
            // The inner value is decoded with its own explicit tag, because the [0] wrapper
            // encloses a complete tagged value rather than bare content.
            signerAndVeriferRules.decode(_b, true, lenHolder.value);
            // The bytes consumed must equal the wrapper's declared length; an indefinite length
            // has no such count, so a mismatch is tolerated in that case only.
            if ((_b.getByteCount() - startCount) != expectedLen)
            {
                if (lenHolder.value != INDEFLEN)
                {
                throw new Asn1InvalidLengthException();
                }
            }
        }

        // Decode signingCertTrustCondition
        if (_bc.matchElemTag ((short) 128, (short) 32, 1, lenHolder, true)) {
            int expectedLen = lenHolder.value;
            int startCount = _b.getByteCount();
            signingCertTrustCondition = new SigningCertTrustCondition();
            signingCertTrustCondition.decode(_b, true, lenHolder.value);
            if ((_b.getByteCount() - startCount) != expectedLen)
            {
                if (lenHolder.value != INDEFLEN)
                {
                throw new Asn1InvalidLengthException();
                }
            }
        }

        // Decode timeStampTrustCondition
        if (_bc.matchElemTag ((short) 128, (short) 32, 2, lenHolder, true)) {
            int expectedLen = lenHolder.value;
            int startCount = _b.getByteCount();
            timeStampTrustCondition = new TimestampTrustCondition();
            timeStampTrustCondition.decode(_b, true, lenHolder.value);
            if ((_b.getByteCount() - startCount) != expectedLen)
            {
                if (lenHolder.value != INDEFLEN)
                {
                throw new Asn1InvalidLengthException();
                }
            }
        }

        // Decode attributeTrustCondition
        if (_bc.matchElemTag ((short) 128, (short) 32, 3, lenHolder, true)) {
            int expectedLen = lenHolder.value;
            int startCount = _b.getByteCount();
            attributeTrustCondition = new AttributeTrustCondition();
            attributeTrustCondition.decode(_b, true, lenHolder.value);
            if ((_b.getByteCount() - startCount) != expectedLen)
            {
                if (lenHolder.value != INDEFLEN)
                {
                throw new Asn1InvalidLengthException();
                }
            }
        }

        // Decode algorithmConstraintSet
        if (_bc.matchElemTag ((short) 128, (short) 32, 4, lenHolder, true)) {
            int expectedLen = lenHolder.value;
            int startCount = _b.getByteCount();
            algorithmConstraintSet = new AlgorithmConstraintSet();
            algorithmConstraintSet.decode(_b, true, lenHolder.value);
            if ((_b.getByteCount() - startCount) != expectedLen)
            {
                if (lenHolder.value != INDEFLEN)
                {
                throw new Asn1InvalidLengthException();
                }
            }
        }

        // Decode signPolExtensions
        if (_bc.matchElemTag ((short) 128, (short) 32, 5, lenHolder, true)) {
            int expectedLen = lenHolder.value;
            int startCount = _b.getByteCount();
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(_b, true, lenHolder.value);
            if ((_b.getByteCount() - startCount) != expectedLen)
            {
                if (lenHolder.value != INDEFLEN)
                {
                throw new Asn1InvalidLengthException();
                }
            }
        }

        // Leftover content that starts with one of the six tags means a component came out of
        // order or twice. Example: for input [1] then [0], the [0] test fails, [1] is decoded,
        // tests 2 to 5 fail, and [0] is still waiting, so Asn1SeqOrderException is thrown. Other
        // leftover tags are not rejected here.
        if (!_bc.expired()) {
            Asn1Tag openTag = _b.peekTag();
            if (openTag.equals ((short) 128, (short) 32, 0) ||
                openTag.equals ((short) 128, (short) 32, 1) ||
                openTag.equals ((short) 128, (short) 32, 2) ||
                openTag.equals ((short) 128, (short) 32, 3) ||
                openTag.equals ((short) 128, (short) 32, 4) ||
                openTag.equals ((short) 128, (short) 32, 5))
            {
            throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
      throws Asn1Exception {
        // The BER encode buffer is filled from the end toward the start, so components are written
        // from [5] down to [0] and come out in ascending order.
        int len = 0;
        if (signPolExtensions != null) {
            // elemLen is the full inner encoding including its own tag; encodeTagAndLength then
            // prepends the [5] header and returns the header size, so a 10-byte inner value with a
            // 2-byte header adds 12 to len.
            int elemLen = signPolExtensions.encode(_b, true);
            len += elemLen + _b.encodeTagAndLength ((short) 128,
                (short) 32, 5, elemLen);
        }

        if (algorithmConstraintSet != null) {
            int elemLen = algorithmConstraintSet.encode(_b, true);
            len += elemLen + _b.encodeTagAndLength ((short) 128,
                (short) 32, 4, elemLen);
        }

        if (attributeTrustCondition != null) {
            int elemLen = attributeTrustCondition.encode(_b, true);
            len += elemLen + _b.encodeTagAndLength ((short) 128,
                (short) 32, 3, elemLen);
        }

        if (timeStampTrustCondition != null) {
            int elemLen = timeStampTrustCondition.encode(_b, true);
            len += elemLen + _b.encodeTagAndLength ((short) 128,
                (short) 32, 2, elemLen);
        }

        if (signingCertTrustCondition != null) {
            int elemLen = signingCertTrustCondition.encode(_b, true);
            len += elemLen + _b.encodeTagAndLength ((short) 128,
                (short) 32, 1, elemLen);
        }

        if (signerAndVeriferRules != null) {
            int elemLen = signerAndVeriferRules.encode(_b, true);
            len += elemLen + _b.encodeTagAndLength ((short) 128,
                (short) 32, 0, elemLen);
        }

        // The SEQUENCE header wraps everything written so far; when all components are null and
        // _explicit is true, only that header is produced, with a content length of zero.
        if (_explicit) {
            len += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
        }
        // The result is the number of bytes this call added to the buffer, header included only
        // when _explicit was set.
        return len;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        try {
        indent(_out, _level);
        // Labels come from elementNames by index; the index used for each component is fixed in
        // this method and does not follow the component's position in the SEQUENCE.
        _out.println(_varName + elementNames[1]);
        // Absent components print nothing, and each present one is indented one level deeper than
        // the header line.
        if (signerAndVeriferRules != null)
            signerAndVeriferRules.print(_out, elementNames[6], _level + 1);
    }
    catch (Asn1InvalidLengthException e)
    {
        throw e;
    }

    try
    {
        if (signingCertTrustCondition != null)
            signingCertTrustCondition.print(_out, elementNames[4], _level + 1);
    }
    catch (Asn1InvalidLengthException e)
    {
        throw e;
    }

    try
    {
        if (timeStampTrustCondition != null)
            timeStampTrustCondition.print(_out, elementNames[2], _level + 1);
    }
    catch (Asn1InvalidLengthException e)
    {
        throw e;
    }

    try
    {
        if (attributeTrustCondition != null)
            attributeTrustCondition.print(_out, elementNames[5], _level + 1);
    }
    catch (Asn1InvalidLengthException e)
    {
        throw e;
    }

    try
    {
        if (algorithmConstraintSet != null)
            algorithmConstraintSet.print(_out, elementNames[0], _level + 1);
    }
    catch (Asn1InvalidLengthException e)
    {
        throw e;
    }

    try
    {
        if (signPolExtensions != null)
            signPolExtensions.print(_out, elementNames[3], _level + 1);
    }
    catch (Asn1InvalidLengthException e)
    {
        throw e;
    }

        // A line at the caller's own level closes the block.
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Seven labels used by print, filled once when the class loads.
     */
    private static final String[] elementNames;

    static {
        // The names are stored masked with a repeating five-value XOR key.
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] decoded = new String[7];
        // Each stored string is unmasked character by character, the mask chosen by position
        // modulo five, so the same key cycles along a string of any length.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning lets equal labels share one String instance.
            decoded[index] = new String(chars).intern();
        }
        elementNames = decoded;
        // Called once at class load, after the name table has been assigned.
        setKey(RuntimeKey.key);
    }

 }
