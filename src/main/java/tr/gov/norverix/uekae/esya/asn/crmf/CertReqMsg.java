/*
 * Holds one certificate request message as three components, a required CertRequest, an optional
 * ProofOfPossession and an optional CertReqMsg_regInfo, and converts it to and from a BER
 * SEQUENCE. decode clears the fields with init, reads the components in order, each chosen by its
 * tag, and then rejects a trailing SEQUENCE. encode writes them last to first and wraps the
 * content in a SEQUENCE tag when explicit is true. Both paths also throw
 * Asn1MissingRequiredException when CertId.loopBreak is true after certReq is handled, and error
 * texts and print labels come from the static messages table.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

public class CertReqMsg extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Required: decode and encode both throw Asn1MissingRequiredException when it is absent.
	 */
	public CertRequest certReq;
	/**
	 * Optional: decoded only when the next tag is context-specific constructed [0] to [3].
	 */
	public ProofOfPossession pop;
	public CertReqMsg_regInfo regInfo;

	public CertReqMsg() {
		init();
	}

	public CertReqMsg(CertRequest certReq_,
			ProofOfPossession pop_, CertReqMsg_regInfo regInfo_) {
		certReq = certReq_;
		pop = pop_;
		regInfo = regInfo_;
	}

	/**
	 * Leaves pop and regInfo null, so encode omits them.
	 */
	public CertReqMsg(CertRequest certReq_) {
		certReq = certReq_;
	}

	/**
	 * decode calls this first, so no component from an earlier decode survives into the new
	 * result.
	 */
	public void init() {
		certReq = null;
		pop = null;
		regInfo = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		int seq_len, seq_explicitLen;
		Asn1Tag tag;
		// With explicit false the caller has already consumed the SEQUENCE tag and passes its
		// content length here; with explicit true matchTag reads the tag and returns that length.
		seq_len = implicitLength;
		if (explicit) {
			try {
				seq_len = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		init();
		// The context limits reading to seq_len bytes, so expired() reports when the SEQUENCE
		// content is used up.
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer, seq_len);
		IntHolder implicit_IntHolder = new IntHolder();
		try {
			// Tag class 0, form 32, number 16 is a universal constructed SEQUENCE; the first
			// component must be one, otherwise there is no certReq and decoding fails.
			if (ctxt.matchElemTag((short) 0, (short) 32, 16,
					implicit_IntHolder, false)) { // check tag
				seq_explicitLen = implicit_IntHolder.value;
				certReq = new CertRequest();
				certReq.decode(buffer, true, seq_explicitLen);
				if (CertId.loopBreak)
					throw new Asn1MissingRequiredException(buffer, messages[5]);
			} else {
				throw new Asn1MissingRequiredException(buffer, messages[5]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// pop is tried only while content remains, and only the four context-specific constructed
		// tags [0] to [3] select it; any other tag leaves pop null and falls through to the
		// regInfo check.
		if (!ctxt.expired()) {
			tag = buffer.peekTag();
			try {
				if (tag.equals((short) 128, (short) 32, 0)
						|| tag.equals((short) 128, (short) 32, 1)
						|| tag.equals((short) 128, (short) 32, 2)
						|| tag.equals((short) 128, (short) 32, 3)) { // check tag
					pop = new ProofOfPossession();
					pop.decode(buffer, true, implicit_IntHolder.value);
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		// A remaining SEQUENCE is taken as regInfo; if none matches, regInfo stays null.
		try {
			if (ctxt.matchElemTag((short) 0, (short) 32, 16,
					implicit_IntHolder, false)) { // check tag

				regInfo = new CertReqMsg_regInfo();
				regInfo.decode(buffer, true, implicit_IntHolder.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// A SEQUENCE still present after regInfo is a repeated or out-of-order component, so
		// decoding rejects it.
		if (!ctxt.expired()) {
			tag = buffer.peekTag();
			try {
				if (tag.equals((short) 0, (short) 32, 16)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int totalLen;
		int extLen;
		extLen = 0;

		// Components are written in reverse, regInfo, then pop, then certReq, because the BER
		// encode buffer fills from the end backward; extLen sums the byte counts each call
		// returns.
		if (regInfo != null) {

			extLen += regInfo.encode(buffer, true);

		}

		if (pop != null) {

			extLen += pop.encode(buffer, true);

		}

		if (certReq != null) {

			extLen += certReq.encode(buffer, true);
			if (CertId.loopBreak) throw new Asn1MissingRequiredException(messages[4]);

		} else {
			throw new Asn1MissingRequiredException(messages[4]);
		}

		// Example: certReq of 40 bytes and pop of 12 give extLen 52; with explicit true the
		// SEQUENCE tag and a one-byte length add 2, so 54 is returned.
		totalLen = extLen;
		if (explicit == true) {
			totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, extLen);
		}
		return totalLen;
	}

	/**
	 * Prints a header line at level, each non-null component one level deeper, then an empty
	 * indented line.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {
		try {
			indent(out, level);
			out.println(varName + messages[3]);

			if (certReq != null) {
				certReq.print(out, messages[2], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {

			if (pop != null) {
				pop.print(out, messages[0], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {

			if (regInfo != null) {
				regInfo.print(out, messages[1], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent(out, level);
		out.println("");
	}

    /**
     * Six entries are used by index: 0 to 2 label pop, regInfo and certReq, 3 is the header
     * suffix, 4 the encode error and 5 the decode error for a missing certReq.
     */
    private static final String[] messages;
    // unmasks the string table with a repeating five-value XOR key
    static {
        String s = "";
        String[] as = new String[6];
        int i = 0;
        int j = -1;
        decoding:
        while (true)
        {
            char[] ac = s.toCharArray();
            int l = ac.length;
            int i1 = 0;
            while (l > i1)
            {
                int j1;
                switch (i1 % 5)
                {
                case 0:
                    j1 = 58;
                    break;
                case 1:
                    j1 = 56;
                    break;
                case 2:
                    j1 = 110;
                    break;
                case 3:
                    j1 = 118;
                    break;
                default:
                    j1 = 124;
                    break;
                }
                ac[i1] = (char) (ac[i1] ^ j1);
                i1++;
            }
            String s2 = new String(ac).intern();
            // j selects the slot the current string fills and i the next slot; the default branch
            // handles the first pass with j at -1, and case 4 stores the sixth entry and ends the
            // loop.
            switch (j)
            {
            case 0:
                as[i] = s2;
                i = 2;
                s = "";
                j = 1;
                break;
            case 1:
                as[i] = s2;
                i = 3;
                s = "";
                j = 2;
                break;
            case 2:
                as[i] = s2;
                i = 4;
                s = "";
                j = 3;
                break;
            case 3:
                as[i] = s2;
                i = 5;
                s = "";
                j = 4;
                break;
            case 4:
                as[i] = s2;
                break decoding;
            default:
                as[i] = s2;
                i = 1;
                s = "";
                j = 0;
                break;
            }
        }
        messages = as;
        setKey(RuntimeKey.key);
    }
}
