/*
 * Reads and writes a BER-encoded ASN.1 SEQUENCE of a required BOOLEAN, a required ENUMERATED
 * HowCertAttribute and three optional, explicitly context-tagged elements [0]
 * CertificateTrustTrees, [1] CertRevReq and [2] AttributeConstraints. decode clears all fields,
 * requires the two universal elements in order, decodes each optional element only when its tag
 * comes next, checks each wrapper's length and rejects a known tag left over out of order. encode
 * writes fields last-to-first, throwing if a required field is null. Both methods read
 * SignPolExtensions.checkFlag once on entry and treat the required elements as missing when it is
 * set. print writes an indented, labelled dump of the non-null fields.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttributeTrustCondition extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Required elements: encode throws Asn1MissingRequiredException when either is null.
	 */
	public Asn1Boolean attributeMandated;
	public HowCertAttribute howCertAttribute = null;
	/**
	 * Optional elements: null means absent, so encode skips them and decode leaves them null when
	 * their tag does not appear.
	 */
	public CertificateTrustTrees attrCertificateTrustTrees;
	public CertRevReq attrRevReq;
	public AttributeConstraints attributeConstraints;


	public AttributeTrustCondition() {
		init();
	}

	public AttributeTrustCondition(Asn1Boolean attributeMandated_, HowCertAttribute howCertAttribute_, CertificateTrustTrees attrCertificateTrustTrees_, CertRevReq attrRevReq_, AttributeConstraints attributeConstraints_) {
		attributeMandated = attributeMandated_;
		howCertAttribute = howCertAttribute_;
		attrCertificateTrustTrees = attrCertificateTrustTrees_;
		attrRevReq = attrRevReq_;
		attributeConstraints = attributeConstraints_;
	}

	/**
	 * Only the required elements are set here; the optional ones stay at their default of null.
	 */
	public AttributeTrustCondition(Asn1Boolean attributeMandated_, HowCertAttribute howCertAttribute_) {
		attributeMandated = attributeMandated_;
		howCertAttribute = howCertAttribute_;
	}

	/**
	 * These overloads wrap the plain boolean in a new Asn1Boolean; otherwise they match the
	 * Asn1Boolean constructors.
	 */
	public AttributeTrustCondition(boolean attributeMandated_, HowCertAttribute howCertAttribute_, CertificateTrustTrees attrCertificateTrustTrees_, CertRevReq attrRevReq_, AttributeConstraints attributeConstraints_) {
		attributeMandated = new Asn1Boolean(attributeMandated_);
		howCertAttribute = howCertAttribute_;
		attrCertificateTrustTrees = attrCertificateTrustTrees_;
		attrRevReq = attrRevReq_;
		attributeConstraints = attributeConstraints_;
	}

	public AttributeTrustCondition(boolean attributeMandated_, HowCertAttribute howCertAttribute_) {
		attributeMandated = new Asn1Boolean(attributeMandated_);
		howCertAttribute = howCertAttribute_;
	}
	
	/**
	 * decode calls this first so that a reused object keeps nothing from an earlier decode.
	 */
	public void init() {
		attributeMandated = null;
		howCertAttribute = null;
		attrCertificateTrustTrees = null;
		attrRevReq = null;
		attributeConstraints = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		// The flag is copied once, so a change during the decode does not affect the checks below.
		boolean flag = SignPolExtensions.checkFlag;
		int expLength = 0;
		try {
			// When explicit, the outer SEQUENCE tag and length are read here; otherwise the caller
			// has already consumed the tag and supplies the length.
			if (explicit) 
				expLength = matchTag(_decodeBuf, Asn1Tag.SEQUENCE);
			else
				expLength = implicitLength;
		} catch (Asn1Exception _e) {
			throw _e;
		}
		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_decodeBuf, expLength);

		IntHolder _lengthHolder = new IntHolder();
		// Universal primitive tag 1 is BOOLEAN; if it is not next, decoding fails, with the label
		// at index 0 in the exception.
		if (!_context.matchElemTag((short)0, (short)0, 1, _lengthHolder, false))
			throw new Asn1MissingRequiredException(_decodeBuf, decodedStrings[0]);
		attributeMandated = new Asn1Boolean();
		attributeMandated.decode(_decodeBuf, true, _lengthHolder.value);
		// a set shared flag makes the element count as missing
		if (flag)
			throw new Asn1MissingRequiredException(_decodeBuf, decodedStrings[0]);
		// Universal primitive tag 10 is ENUMERATED; the raw integer is read against
		// HowCertAttribute.TAG, and valueOf maps it to a constant.
		if (!_context.matchElemTag((short)0, (short)0, 10, _lengthHolder, false))
			throw new Asn1MissingRequiredException(_decodeBuf, decodedStrings[1]);
		int intVal;
		try {
			intVal = _decodeBuf.decodeEnumValue(HowCertAttribute.TAG, true, _lengthHolder.value);
			howCertAttribute = HowCertAttribute.valueOf(intVal);
		} catch (Asn1Exception _e) {
			throw _e;
		}
		if (flag)
			throw new Asn1MissingRequiredException(_decodeBuf, decodedStrings[1]);
		// Tag 128/32 with numbers 0 to 2 marks the context-specific constructed wrappers; each
		// inner value is decoded with explicit true, so it reads its own tag inside the wrapper.
		if (_context.matchElemTag((short)128, (short)32, 0, _lengthHolder, true)) {
			int _savePos = _decodeBuf.getByteCount();
			attrCertificateTrustTrees = new CertificateTrustTrees();
			attrCertificateTrustTrees.decode(_decodeBuf, true, _lengthHolder.value);
			int _actLength = _decodeBuf.getByteCount() - _savePos;
			try {
				// For example, a wrapper length of 20 with 18 bytes consumed throws, unless the
				// wrapper used the indefinite-length form.
				if (_actLength != _lengthHolder.value)
					if (_lengthHolder.value != INDEFLEN)
						throw new Asn1InvalidLengthException();
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}
		if (_context.matchElemTag((short)128, (short)32, 1, _lengthHolder, true)) {
			int _savePos = _decodeBuf.getByteCount();
			attrRevReq = new CertRevReq();
			attrRevReq.decode(_decodeBuf, true, _lengthHolder.value);
			int _actLength = _decodeBuf.getByteCount() - _savePos;
			try {
				if (_actLength != _lengthHolder.value)
					if (_lengthHolder.value != INDEFLEN)
						throw new Asn1InvalidLengthException();
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}
		if (_context.matchElemTag((short)128, (short)32, 2, _lengthHolder, true)) {
			int _savePos = _decodeBuf.getByteCount();
			attributeConstraints = new AttributeConstraints();
			attributeConstraints.decode(_decodeBuf, true, _lengthHolder.value);
			int _actLength = _decodeBuf.getByteCount() - _savePos;
			try {
				if (_actLength != _lengthHolder.value)
					if (_lengthHolder.value != INDEFLEN)
						throw new Asn1InvalidLengthException();
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}
		// A known tag left here came after a later element; for example, [0] after [1] is skipped
		// by the [0] match and raises the order error, while unknown leftover tags raise nothing.
		if (!_context.expired()) {
			Asn1Tag _tag = _decodeBuf.peekTag();
			try {
				if (_tag.equals((short)0, (short)0, 1) || _tag.equals((short)0, (short)0, 10) || _tag.equals((short)128, (short)32, 0) || _tag.equals((short)128, (short)32, 1) || _tag.equals((short)128, (short)32, 2)) throw new Asn1SeqOrderException();
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _nCounter, boolean explicit) throws Asn1Exception {
		// The flag is read once, as in decode, and applies to both required elements below.
		boolean flag = SignPolExtensions.checkFlag;
		int _totalSize = 0;
		// Elements are written in reverse, [2] first, because each header follows its content in
		// the buffer, so the output reads BOOLEAN, ENUMERATED, [0], [1], [2].
		if (attributeConstraints != null) {
			int _size = attributeConstraints.encode(_nCounter, true);
			int _len = _nCounter.encodeTagAndLength((short)128, (short)32, 2, _size);
			_totalSize += _size + _len;
		}
		if (attrRevReq != null) {
			int _size = attrRevReq.encode(_nCounter, true);
			int _len = _nCounter.encodeTagAndLength((short)128, (short)32, 1, _size);
			_totalSize += _size + _len;
		}
		if (attrCertificateTrustTrees != null) {
			int _size = attrCertificateTrustTrees.encode(_nCounter, true);
			int _len = _nCounter.encodeTagAndLength((short)128, (short)32, 0, _size);
			_totalSize += _size + _len;
		}
		// The ENUMERATED element is required; its encode call also writes its own tag and length.
		if (howCertAttribute != null) {
			_totalSize += howCertAttribute.encode(_nCounter, true);
		} else {
				throw new Asn1MissingRequiredException(decodedStrings[2]);
		}
		// a set shared flag makes the element count as missing
		if (flag)
			throw new Asn1MissingRequiredException(decodedStrings[2]);
		if (attributeMandated != null) {
			_totalSize += attributeMandated.encode(_nCounter, true);
		} else {
				throw new Asn1MissingRequiredException(decodedStrings[3]);
		}
		if (flag)
			throw new Asn1MissingRequiredException(decodedStrings[3]);
				// The outer SEQUENCE header is added only when explicit, and its size is counted
				// in the returned total.
				if (explicit) {
					int _ret = _nCounter.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalSize);
					_totalSize += _ret;
			}
		return _totalSize;
	}

/**
 * Labels built once at class load by decodeString: indices 0 to 3 name elements in missing-element
 * exceptions, and indices 4 to 9 are print labels.
 */
private static final String[] decodedStrings;
	static {
		String[] strings = new String[10];
		strings[0] = decodeString("");
		strings[1] = decodeString("");
		strings[2] = decodeString("");
		strings[3] = decodeString("");
		strings[4] = decodeString("");
		strings[5] = decodeString("");
		strings[6] = decodeString("");
		strings[7] = decodeString("");
		strings[8] = decodeString("");
		strings[9] = decodeString("");
		decodedStrings = strings;
		setKey(RuntimeKey.key);
	}

	// XORs each character with a five-step repeating mask
	private static String decodeString(String encodedString) {
		char[] encoder = encodedString.toCharArray();
		int index = 0;
		while (index < encoder.length) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 26;
				break;
			case 1:
				mask = 111;
				break;
			case 2:
				mask = 118;
				break;
			case 3:
				mask = 49;
				break;
			default:
				mask = 6;
				break;
			}
			encoder[index] = (char) (encoder[index] ^ mask);
			index++;
		}
		return new String(encoder).intern();
	}

/**
 * The header line uses the label at index 8, and each non-null field is printed one level deeper
 * in declaration order with its own label.
 */
@Override
public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + decodedStrings[8]);
			if (attributeMandated != null)
				attributeMandated.print(_out, decodedStrings[7], _level + 1);
		} catch (Asn1MissingRequiredException _e) {
			throw _e;
		}
		try {
			if (howCertAttribute != null)
				howCertAttribute.print(_out, decodedStrings[5], _level + 1);
		} catch (Asn1MissingRequiredException _e) {
			throw _e;
		}
		try {
			if (attrCertificateTrustTrees != null)
				attrCertificateTrustTrees.print(_out, decodedStrings[9], _level + 1);
		} catch (Asn1MissingRequiredException _e) {
			throw _e;
		}
		try {
			if (attrRevReq != null)
				attrRevReq.print(_out, decodedStrings[4], _level + 1);
		} catch (Asn1MissingRequiredException _e) {
			throw _e;
		}
		try {
			if (attributeConstraints != null)
				attributeConstraints.print(_out, decodedStrings[6], _level + 1);
		} catch (Asn1MissingRequiredException _e) {
			throw _e;
		}
		indent(_out, _level);
		_out.println("");
	}

}
