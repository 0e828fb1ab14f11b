/*
 * Converts an ASN.1 SEQUENCE of an object identifier followed by an open-type value to and from
 * BER. decode reads the outer SEQUENCE header when explicit and resets both fields through init.
 * It then reads the identifier and the open-type element in that order, inside a length-bounded
 * context. encode writes the fields last-first and puts the SEQUENCE header in front, and print
 * dumps whichever fields are set. A missing field or a nonzero CMSVersion.controlFlag raises
 * Asn1MissingRequiredException.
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

public class OtherRevocationInfoFormat extends Asn1Type {

	private static final long serialVersionUID = 55L;

	// ALANLAR -----------------------------------------------------------------
	public Asn1ObjectIdentifier otherRevInfoFormat; // Mandatory
	public Asn1OpenType otherRevInfo; // Mandatory

	// ASN1 EŞLEME ------------------------------------------------------------------
	public OtherRevocationInfoFormat() {
		super();
		init();
	}

	/**
	 * Stores the given references as they are; unlike the no-argument constructor it does not call
	 * init.
	 */
	public OtherRevocationInfoFormat(Asn1ObjectIdentifier otherRevInfoFormat_, Asn1OpenType otherRevInfo_) {
		super();
		this.otherRevInfoFormat = otherRevInfoFormat_;
		this.otherRevInfo = otherRevInfo_;
	}

	/**
	 * Builds the identifier from its arc numbers, so the caller passes plain ints instead of an
	 * Asn1ObjectIdentifier.
	 */
	public OtherRevocationInfoFormat(int[] otherRevInfoFormat_, Asn1OpenType otherRevInfo_) {
		super();
		this.otherRevInfoFormat = new Asn1ObjectIdentifier(otherRevInfoFormat_);
		this.otherRevInfo = otherRevInfo_;
	}

	/**
	 * decode calls this first, so a reused instance keeps no field from an earlier decode.
	 */
	public void init() {
		this.otherRevInfoFormat = null;
		this.otherRevInfo = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int _len) throws Asn1Exception, IOException {
		// a nonzero control flag aborts as if a mandatory field were missing
		int _flag = CMSVersion.controlFlag;
		// When explicit, matchTag consumes the SEQUENCE tag and returns the content length;
		// otherwise the caller has already read the header and passes the length in.
		int _data_len;
		if (explicit)
			_data_len = matchTag(_b, Asn1Tag.SEQUENCE);
		else
			_data_len = _len;

		this.init();

		// The context bounds reading to _data_len, so expired() reports when the SEQUENCE content
		// is used up.
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _data_len);
		IntHolder _mlen;

		_mlen = new IntHolder();
		// Universal class, primitive form, tag 6 is OBJECT IDENTIFIER; anything else in first
		// position means the mandatory field is absent.
		if (_c.matchElemTag((short) (0), (short) (0), 0x06, _mlen, false)) {
			otherRevInfoFormat = new Asn1ObjectIdentifier();
			otherRevInfoFormat.decode(_b, true, _mlen.value);
		} else
			throw new Asn1MissingRequiredException(_b, labels[0]);
		if (_flag != 0)
			throw new Asn1MissingRequiredException(_b, labels[0]);

		if (!_c.expired()) {
			otherRevInfo = new Asn1OpenType();
			// With explicit set and length 0 the open type takes the next complete element,
			// whatever its tag.
			otherRevInfo.decode(_b, true, 0);
		} else
			throw new Asn1MissingRequiredException(_b);
		if (_flag != 0)
			throw new Asn1MissingRequiredException(_b);

		// A further OBJECT IDENTIFIER after both fields means the elements are out of order, so
		// decoding stops instead of ignoring it.
		if (!_c.expired()) {
			Asn1Tag _t = _b.peekTag();
			if (_t.equals((short) (0), (short) (0), 0x06)) {
				throw new Asn1SeqOrderException();
			}
		}

		// INDEFLEN marks an indefinite length
		if (explicit) {
			if (_data_len == INDEFLEN)
				matchTag(_b, Asn1Tag.EOC);

		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		int _flag = CMSVersion.controlFlag;
		int _enc_len = 0;

		// The encode buffer fills from the end, so the last field is encoded first and each call
		// returns the bytes it added.
		if (otherRevInfo != null)
			_enc_len += otherRevInfo.encode(_b, true);
		else
			throw new Asn1MissingRequiredException(labels[1]);
		if (_flag != 0)
			throw new Asn1MissingRequiredException(labels[1]);

		if (otherRevInfoFormat != null)
			_enc_len += otherRevInfoFormat.encode(_b, true);
		else
			throw new Asn1MissingRequiredException(labels[2]);
		if (_flag != 0)
			throw new Asn1MissingRequiredException(labels[2]);

		// The header length is the sum of both field encodings.
		if (explicit)
			_enc_len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _enc_len);

		return _enc_len;
	}

	/**
	 * Prints a header line, each non-null field one level deeper, then a blank line at the
	 * original level; null fields are skipped without error.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {

		indent(_out, _level);
		_out.println(_varName + labels[3]);

		try {
			if (otherRevInfoFormat != null)
				otherRevInfoFormat.print(_out, labels[5], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (otherRevInfo != null)
				otherRevInfo.print(_out, labels[4], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent(_out, _level);
		_out.println("");

	}

	// XOR key cycle for the encoded labels
	static private final int[] LABEL_KEY = { 22, 10, 101, 52, 125 };

	/**
	 * Static fields initialise in textual order, so LABEL_KEY already holds its values when
	 * labels_init runs here.
	 */
	static private final String[] labels = labels_init();

	static {
		setKey(RuntimeKey.key);
	}

	static private final String[] labels_init() {
		String[] _encoded = { "", "", "", "", "", "" };
		String[] _labels = new String[6];

		// Each entry is XOR-decoded and interned; an empty entry yields an empty label.
		for (int ii = 0; ii < _encoded.length; ii++)
			_labels[ii] = decodeLabel(_encoded[ii]).intern();

		return _labels;
	}

	static private String decodeLabel(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
			cs[i] = (char) (cs[i] ^ LABEL_KEY[i % LABEL_KEY.length]);
		return new String(cs);
	}

}
