/*
 * Holds a BER sequence of three optional fields: a country name, a locality name and a postal
 * address, each inside its own explicit context tag [0], [1] or [2]. decode reads the fields in
 * tag order from an Asn1BerDecodeBuffer and checks each wrapper's length. encode writes them back
 * into an Asn1BerEncodeBuffer in reverse order, and print writes an indented text dump. decode
 * resets every field through init before reading, so an instance can be reused. A static block
 * fills the print labels and registers the runtime key when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class SignerLocation extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public tr.gov.norverix.uekae.esya.asn.x509.DirectoryString countryName;

	public tr.gov.norverix.uekae.esya.asn.x509.DirectoryString localityName;

	/**
	 * Decoded from tag [2]. It stays null when that tag is absent, and encode and print then skip
	 * it.
	 */
	public tr.gov.norverix.uekae.esya.asn.cms.PostalAddress postalAdddress;

	public SignerLocation() {
		init();
	}

	/**
	 * Stores the given references as they are. Any argument may be null, which marks that field as
	 * absent.
	 */
	public SignerLocation(
			tr.gov.norverix.uekae.esya.asn.x509.DirectoryString v_countryName_,
			tr.gov.norverix.uekae.esya.asn.x509.DirectoryString v_localityName_,
			tr.gov.norverix.uekae.esya.asn.cms.PostalAddress v_postalAdddress_) {
		countryName = v_countryName_;
		localityName = v_localityName_;
		postalAdddress = v_postalAdddress_;
	}

	public void init() {

		countryName = null;

		localityName = null;

		postalAdddress = null;
	}

	/**
	 * When explicit_ is true, the outer SEQUENCE tag is read here and its length bounds the
	 * context; otherwise implicitLength_ is that bound. Fields missing from the input stay null,
	 * because none of the three is required.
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
		// Clears earlier values, so a field absent from this input does not keep a value from a
		// previous decode.
		init();
		ctxt = new Asn1BerDecodeContext(buf_, vsize);
		IntHolder vsizeH = new IntHolder();

		// INDEFLEN marks an indefinite length
		if (ctxt.matchElemTag((short) 128, (short) 32, 0, vsizeH, true)) {
			vsize_ = vsizeH.value;
			int vstart_ = buf_.getByteCount();

			countryName = new tr.gov.norverix.uekae.esya.asn.x509.DirectoryString();
			countryName.decode(buf_, true, vsize_);
			// Bytes the inner decode actually consumed. For example, a wrapper length of 9 must
			// see exactly 9 bytes read, or an Asn1InvalidLengthException is thrown, unless the
			// wrapper length was indefinite.
			vstart_ = buf_.getByteCount() - vstart_;
			try {
				if (vstart_ != vsize_) {
					if (vsize_ != INDEFLEN)
						throw new Asn1InvalidLengthException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		if (ctxt.matchElemTag((short) 128, (short) 32, 1, vsizeH, true)) {
			vsize_ = vsizeH.value;
			int vstart_ = buf_.getByteCount();

			localityName = new tr.gov.norverix.uekae.esya.asn.x509.DirectoryString();
			localityName.decode(buf_, true, vsize_);
			vstart_ = buf_.getByteCount() - vstart_;
			try {
				if (vstart_ != vsize_) {
					if (vsize_ != INDEFLEN)
						throw new Asn1InvalidLengthException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		if (ctxt.matchElemTag((short) 128, (short) 32, 2, vsizeH, true)) {
			vsize_ = vsizeH.value;
			int vstart_ = buf_.getByteCount();

			postalAdddress = new PostalAddress();
			postalAdddress.decode(buf_, true, vsize_);
			vstart_ = buf_.getByteCount() - vstart_;
			try {
				if (vstart_ != vsize_) {
					if (vsize_ != INDEFLEN)
						throw new Asn1InvalidLengthException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		// Fields are matched only in order. A [0], [1] or [2] tag still pending after the three
		// checks came out of order or was repeated, so a sequence-order error is raised.
		if (!ctxt.expired()) {
			vtag_ = buf_.peekTag();
			try {
				if (vtag_.equals((short) 128, (short) 32, 0)
						|| vtag_.equals((short) 128, (short) 32, 1)
						|| vtag_.equals((short) 128, (short) 32, 2)) {
					throw new Asn1SeqOrderException();
				}

			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Each field's content is written before its wrapper tag and length, and the fields are
	 * written last to first, which matches a buffer that fills from the end toward the front. The
	 * return value is the total byte count, including the SEQUENCE header only when explicit_ is
	 * true.
	 */
	public int encode(Asn1BerEncodeBuffer buf_, boolean explicit_)
			throws Asn1Exception {
		int size_ = 0;
		int ssize_ = 0;

		if (postalAdddress != null) {
			ssize_ = postalAdddress.encode(buf_, true);
			size_ += ssize_;
			// ssize_ is the inner length. For example, 12 content bytes under tag [2] add 12 plus
			// however many bytes the tag-and-length header takes.
			size_ += buf_
					.encodeTagAndLength((short) 128, (short) 32, 2, ssize_);
		}

		if (localityName != null) {
			ssize_ = localityName.encode(buf_, true);
			size_ += ssize_;
			size_ += buf_
					.encodeTagAndLength((short) 128, (short) 32, 1, ssize_);
		}

		if (countryName != null) {
			ssize_ = countryName.encode(buf_, true);
			size_ += ssize_;
			size_ += buf_
					.encodeTagAndLength((short) 128, (short) 32, 0, ssize_);
		}

		if (explicit_) {
			size_ += buf_.encodeTagAndLength(Asn1Tag.SEQUENCE, size_);
		}

		return size_;
	}

	/**
	 * Strings used by print for the heading and the field names. Their indices do not follow field
	 * order: the heading is at 3.
	 */
	private static final String labels[];
	static {
		// each label is stored XOR-masked with a repeating five-value key
		String[] encoded = { "", "", "", "" };
		labels = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] temp = encoded[n].toCharArray();
			// Each char is XORed with one of five key values chosen by its position modulo 5, and
			// the result is interned.
			for (int i = 0; i < temp.length; i++) {
		    	char c = temp[i];
		    	switch (i % 5) {
			    	case 0: c ^= 127; break;
			    	case 1: c ^= 73; break;
			    	case 2: c ^= 106; break;
			    	case 3: c ^= 87; break;
			    	default: c ^= 125; break;
			    }
		    	temp[i] = c;
		    }
			labels[n] = new String(temp).intern();
		}
	    // Registers the runtime key with Asn1Type once, when the class is first loaded.
	    Asn1Type.setKey(RuntimeKey.key);
	}

	/**
	 * Prints the heading at _level, then each non-null field one level deeper, then an indented
	 * empty line.
	 */
	public void print(java.io.PrintStream _out, java.lang.String _varName,
			int _level) {

		Asn1Type.indent(_out, _level);
		_out.println(_varName + labels[3]);
		try {
			if (countryName != null) {
				countryName.print(_out, labels[0], _level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1InvalidLengthException _ile) {
			throw _ile;
		}

		try {
			if (localityName != null) {
				localityName.print(_out, labels[2], _level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1InvalidLengthException _ile) {
			throw _ile;
		}

		try {
			if (postalAdddress != null) {
				postalAdddress.print(_out, labels[1], _level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1InvalidLengthException _ile) {
			throw _ile;
		}
		Asn1Type.indent(_out, _level);
		_out.println("");
	}
}
