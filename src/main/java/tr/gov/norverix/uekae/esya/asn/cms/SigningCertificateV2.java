package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * Signing Certificate v2
 */
public class SigningCertificateV2 extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * A sequence of certificate identifiers to uniquely identify a certificate
	 */
	public tr.gov.norverix.uekae.esya.asn.cms._SeqOfESSCertIDv2 certs;

	/**
	 * Optional. It is null unless a second SEQUENCE follows certs inside the outer bounds.
	 */
	public tr.gov.norverix.uekae.esya.asn.cms._SeqOfPolicyInformation policies;

	public SigningCertificateV2() {
		init();
	}

	public SigningCertificateV2(
			tr.gov.norverix.uekae.esya.asn.cms._SeqOfESSCertIDv2 v_certs_,
			tr.gov.norverix.uekae.esya.asn.cms._SeqOfPolicyInformation v_policies_) {
		certs = v_certs_;
		policies = v_policies_;
	}

	public SigningCertificateV2(
			tr.gov.norverix.uekae.esya.asn.cms._SeqOfESSCertIDv2 v_certs_) {
		// policies is left unset here, so encode and print skip it.
		certs = v_certs_;
	}

	public void init() {

		certs = null;

		policies = null;
	}

	/**
	 * With explicit_ true, the outer SEQUENCE header supplies the length. Otherwise the caller
	 * passes it in implicitLength_. Fields are cleared before reading.
	 */
	public void decode(Asn1BerDecodeBuffer buf_,
			boolean explicit_, int implicitLength_) throws Asn1Exception,
			java.io.IOException {
		Asn1BerDecodeContext ctxt = null;
		int vsize_;
		Asn1Tag vtag_;
		int vsize;
		if (explicit_) {
			try {
				vsize = matchTag(buf_, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else {
			vsize = implicitLength_;
		}
		init();
		ctxt = new Asn1BerDecodeContext(buf_, vsize);
		IntHolder vsizeH = new IntHolder();
		try {

			// Tag class 0, constructed flag 32 and number 16 identify a SEQUENCE. The first one
			// found is certs, and its absence fails decoding.
			if (ctxt.matchElemTag((short) 0, (short) 32, 16, vsizeH, false)) {
				vsize_ = vsizeH.value;
				certs = new tr.gov.norverix.uekae.esya.asn.cms._SeqOfESSCertIDv2();
				certs.decode(buf_, true, vsize_);
			} else {
				throw new Asn1MissingRequiredException(buf_, labels[4]);
			}

			// the decoded certs are only accepted while the shared state is clear
			if (CMSVersion.flowState != 0) {
				throw new Asn1MissingRequiredException(buf_, labels[4]);
			}

			// Because both elements share one tag, the second SEQUENCE match is taken as policies.
			if (ctxt.matchElemTag((short) 0, (short) 32, 16, vsizeH, false)) {
				vsize_ = vsizeH.value;
				policies = new tr.gov.norverix.uekae.esya.asn.cms._SeqOfPolicyInformation();
				policies.decode(buf_, true, vsize_);
			}

			// A third SEQUENCE still within the bounds is out of place and raises a sequence-order
			// error.
			if (!ctxt.expired()) {
				vtag_ = buf_.peekTag();
				try {
					if (vtag_.equals((short) 0, (short) 32, 16)) {
						throw new Asn1SeqOrderException();
					}

				} catch (Asn1Exception e) {
					throw e;
				}
			}

			// INDEFLEN marks an indefinite length, closed by an end-of-contents tag
			if (explicit_) {
				if (vsize == INDEFLEN) {
					try {
						matchTag(buf_, Asn1Tag.EOC);
					} catch (Asn1Exception e) {
						throw e;
					}
				}

			}

		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
	}

	/**
	 * Writes policies before certs, which places certs first in the output. A null certs, or certs
	 * with a non-zero flowState, raises a missing-required error instead of returning a length.
	 */
	public int encode(Asn1BerEncodeBuffer buf_, boolean explicit_)
			throws Asn1Exception {
		int size_ = 0;
		int ssize_ = 0;

		if (policies != null) {
			ssize_ = policies.encode(buf_, true);
			size_ += ssize_;
		}

		if (certs != null) {
			ssize_ = certs.encode(buf_, true);
			size_ += ssize_;
			if (CMSVersion.flowState != 0) {
				throw new Asn1MissingRequiredException(labels[0]);
			}
		} else {
			throw new Asn1MissingRequiredException(labels[0]);
		}

		if (explicit_) {
			size_ += buf_.encodeTagAndLength(Asn1Tag.SEQUENCE, size_);
		}

		return size_;
	}

	/**
	 * Labels for errors and print, with the heading at index 3. Each char is XORed by position
	 * modulo 5 with one of five key values, then interned, and the runtime key is registered after
	 * the loop.
	 */
	private static final String labels[];
	static {
		// each label is stored XOR-masked with a repeating five-value key
		String[] encoded = { "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] temp = encoded[n].toCharArray();
			for (int i = 0; i < temp.length; i++) {
		    	char c = temp[i];
		    	switch (i % 5) {
			    	case 0: c ^= 95; break;
			    	case 1: c ^= 25; break;
			    	case 2: c ^= 86; break;
			    	case 3: c ^= 67; break;
			    	default: c ^= 42; break;
			    }
		    	temp[i] = c;
		    }
			labels[n] = new String(temp).intern();
		}
	    Asn1Type.setKey(RuntimeKey.key);
	}

	/**
	 * Writes the heading, then certs and policies one level deeper when set, and finishes with an
	 * indented empty line.
	 */
	public void print(java.io.PrintStream _out, java.lang.String _varName,
			int _level) {

		Asn1Type.indent(_out, _level);
		_out.println(_varName + labels[3]);
		try {
			if (certs != null) {
				certs.print(_out, labels[1], _level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException _mre) {
			throw _mre;
		}

		try {
			if (policies != null) {
				policies.print(_out, labels[2], _level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException _mre) {
			throw _mre;
		}
		Asn1Type.indent(_out, _level);
		_out.println("");
	}
}
