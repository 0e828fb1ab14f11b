/*
 * Pairs the trust trees that a signer's certificate must chain to with the revocation-checking
 * requirement for that signer, and converts the pair to and from BER. decode expects the two
 * mandatory SEQUENCE elements in order and hands each to its own type. encode checks both fields
 * first, then writes them last-to-first into the backward-filling buffer before the SEQUENCE
 * header. print shows the fields that are set.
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
 * SigningCertTrustCondition ::= SEQUENCE { signerTrustTrees CertificateTrustTrees, signerRevReq CertRevReq }
 */
public class SigningCertTrustCondition extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public CertificateTrustTrees signerTrustTrees;
    public CertRevReq signerRevReq;

    static {
        setKey(RuntimeKey.key);
    }

    /**
     * Leaves both fields null; encode throws until both are assigned.
     */
    public SigningCertTrustCondition() {
        init();
    }

    public SigningCertTrustCondition(CertificateTrustTrees signerTrustTrees_, CertRevReq signerRevReq_) {
        signerTrustTrees = signerTrustTrees_;
        signerRevReq = signerRevReq_;
    }

    public void init() {
        signerTrustTrees = null;
        signerRevReq = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // The length comes from the SEQUENCE tag read here when explicit, otherwise from the
        // caller's implicit tag.
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears old values so a failed decode cannot leave a mix of old and new fields.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Both elements are universal constructed SEQUENCEs (tag 16), so the first one is always
        // taken as the trust trees and the second as the revocation requirement.
        if (!context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "signerTrustTrees");
        signerTrustTrees = new CertificateTrustTrees();
        signerTrustTrees.decode(buffer, true, elemLen.value);
        // A missing second SEQUENCE or an expired context throws naming signerRevReq.
        if (!context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) throw new Asn1MissingRequiredException(buffer, "signerRevReq");
        signerRevReq = new CertRevReq();
        signerRevReq.decode(buffer, true, elemLen.value);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Both checks come before any write, so a missing field leaves the buffer untouched.
        if (signerRevReq == null) throw new Asn1MissingRequiredException("signerRevReq");
        if (signerTrustTrees == null) throw new Asn1MissingRequiredException("signerTrustTrees");
        // signerRevReq is written first because the buffer grows toward the front, which places
        // signerTrustTrees ahead of it in the output.
        int len = signerRevReq.encode(buffer, true);
        len += signerTrustTrees.encode(buffer, true);
        // Adds the tag and length that the sum of both field encodings needs, only in explicit
        // mode.
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (signerTrustTrees != null) signerTrustTrees.print(_out, "signerTrustTrees", _level + 1);
        if (signerRevReq != null) signerRevReq.print(_out, "signerRevReq", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
