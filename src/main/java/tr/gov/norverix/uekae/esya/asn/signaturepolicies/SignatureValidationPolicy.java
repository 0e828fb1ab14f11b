/*
 * Represents a signature validation policy: a signing period, common rules and commitment rules,
 * all mandatory, plus optional policy extensions, converted to and from BER. decode takes the four
 * fields in declaration order inside a length-bounded context and hands each to its own type's
 * decoder. encode takes them in reverse, because the BER buffer grows toward the front, and then
 * adds the outer SEQUENCE header. print writes the set fields one level deeper than the caller's
 * level.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SignatureValidationPolicy ::= SEQUENCE { signingPeriod SigningPeriod, commonRules CommonRules,
 *     commitmentRules CommitmentRules, signPolExtensions SignPolExtensions OPTIONAL }
 */
public class SignatureValidationPolicy extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public SigningPeriod signingPeriod;
    public CommonRules commonRules;
    public CommitmentRules commitmentRules;
    public SignPolExtensions signPolExtensions;

    static {
        setKey(RuntimeKey.key);
    }

    /**
     * Starts with every field null; encode throws until the three mandatory ones are set.
     */
    public SignatureValidationPolicy() {
        init();
    }

    public SignatureValidationPolicy(SigningPeriod signingPeriod_, CommonRules commonRules_,
                                     CommitmentRules commitmentRules_, SignPolExtensions signPolExtensions_) {
        signingPeriod = signingPeriod_;
        commonRules = commonRules_;
        commitmentRules = commitmentRules_;
        signPolExtensions = signPolExtensions_;
    }

    public void init() {
        signingPeriod = null;
        commonRules = null;
        commitmentRules = null;
        signPolExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // Explicit true reads the outer SEQUENCE tag here; false uses the length of an implicit
        // tag that the caller has already consumed.
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Resets all four fields so a reused instance carries nothing over, which matters most for
        // the optional extensions left null when absent.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // All four fields carry universal constructed tag 16 (SEQUENCE), so the tag cannot tell
        // them apart; which field a SEQUENCE is decoded as depends only on its position.
        if (!context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "signingPeriod");
        signingPeriod = new SigningPeriod();
        signingPeriod.decode(buffer, true, elemLen.value);
        // Second SEQUENCE in the content is always taken as commonRules.
        if (!context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "commonRules");
        commonRules = new CommonRules();
        commonRules.decode(buffer, true, elemLen.value);
        // Third SEQUENCE is commitmentRules; running out of content before it throws the
        // missing-field error.
        if (!context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "commitmentRules");
        commitmentRules = new CommitmentRules();
        commitmentRules.decode(buffer, true, elemLen.value);
        // Optional last field: if the context is used up or the next tag is not a SEQUENCE,
        // signPolExtensions stays null and decode returns normally.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(buffer, true, elemLen.value);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Starts at 0 because the optional field may add nothing.
        int len = 0;
        // Written first because the buffer fills backward, so it ends up last; when null it is
        // skipped, matching decode leaving it null.
        if (signPolExtensions != null) len += signPolExtensions.encode(buffer, true);
        // Each null check sits just before its own write, so a missing mandatory field can throw
        // after the fields that follow it in the sequence have already gone into the buffer.
        if (commitmentRules == null) throw new Asn1MissingRequiredException("commitmentRules");
        len += commitmentRules.encode(buffer, true);
        if (commonRules == null) throw new Asn1MissingRequiredException("commonRules");
        len += commonRules.encode(buffer, true);
        if (signingPeriod == null) throw new Asn1MissingRequiredException("signingPeriod");
        len += signingPeriod.encode(buffer, true);
        // Header goes in front of the summed content length only when the type is encoded with its
        // own tag.
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        // Null fields are left out silently, so the output shows only what is set.
        if (signingPeriod != null) signingPeriod.print(_out, "signingPeriod", _level + 1);
        if (commonRules != null) commonRules.print(_out, "commonRules", _level + 1);
        if (commitmentRules != null) commitmentRules.print(_out, "commitmentRules", _level + 1);
        if (signPolExtensions != null) signPolExtensions.print(_out, "signPolExtensions", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
